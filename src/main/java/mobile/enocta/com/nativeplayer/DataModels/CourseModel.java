/*
 * Turns a course's organization, settings, language, quiz, video and transcript documents into
 * public lists and flags, then derives each page's URLs from them. Each parse method fills its own
 * fields. parseOrganization builds the entry tree and reports failure with false, while the others
 * swallow errors and keep defaults or whatever was read before the failure. prepareAllItems then
 * runs configureItem over tocItems, which reads baseUrl, token, mp3Labels, contentPageLabels,
 * videoItems, quizItems and videos, so those parsers and baseUrl need to be set first.
 * parseSettings also reads baseUrl while parsing, to build the logo URL.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.util.Log;
import android.widget.RelativeLayout;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.google.gson.Gson;
import org.json.JSONArray;
import org.json.JSONObject;
import mobile.enocta.com.nativeplayer.utils.StringUtils;

public class CourseModel {
    /**
     * Non-header entries in the order parseTableOfContents meets them, parent before children;
     * these are the entries prepareAllItems configures.
     */
    public ArrayList<ChoiceOption> tocItems;
    /**
     * Every table-of-contents entry, headers included, in the same parent-first order.
     */
    public ArrayList<Object> allItems;
    public int layoutIndex;
    public String courseTitle;
    public String courseCode;
    public String projectId;
    public String baseUrl;
    /**
     * Videos from parseVideoList, whose evidenceId and fileUrl are filled by buildVideoUrl when
     * the source gives no evidence id.
     */
    public ArrayList<EntryDetails> videos;
    public ArrayList<TranscriptEntry> transcripts;
    public ArrayList<QuizQuestion> quizItems;
    /**
     * Address parts read from VideSettings; its name is the download prefix that buildVideoUrl
     * appends entry ids to.
     */
    public TimedSegment videoSettings;
    public ArrayList<LetterGroup> letterGroups;
    /**
     * Filled by parseVideoItems with VideoEntry objects; isVideoSeek and getVideoId cast each
     * element to VideoEntry.
     */
    public ArrayList<Object> videoItems;
    /**
     * Audio page labels with their language prefix and without .mp3, rebuilt empty by each
     * parseLanguages call.
     */
    public ArrayList<String> mp3Labels;
    /**
     * Identifiers of header entries, those whose trimmed label is empty.
     */
    public ArrayList<Object> emptyTitleIds;
    public String logoUrl;
    public boolean logoEnabled;
    public RelativeLayout.LayoutParams logoLayoutParams;
    public float scale;
    public boolean multiLanguage;
    /**
     * Design window size; parseSettings resets it to 1024 by 748, and a winSize or hybritWinSize
     * setting replaces it.
     */
    public float winWidth = 1024f;
    public float winHeight = 748f;
    public boolean scoreSetByContent;
    public boolean soundCompletePointer;
    public boolean treeButtonEnabled;
    public boolean navigationEnabled;
    /**
     * Read from the passTrashold setting; 95 when absent or when the settings fail to parse.
     */
    public int passThreshold = 95;
    /**
     * Labels listed in setByContentPages; configureItem marks a page setByContent on an exact
     * match.
     */
    public String[] contentPageLabels = new String[0];
    public boolean errorFlag;
    public boolean hybridWinSizeEnabled;
    public boolean showSelectMenu;
    public boolean lastPageControlEnabled;
    /**
     * Appended as the mobiletoken query value to every page webUrl built in configureItem.
     */
    private String token;
    public int pageSpan;

    /**
     * tocItems must already be filled by parseOrganization; header entries are not in it, so
     * prepareAllItems does not configure them.
     */
    public void prepareAllItems() {
        for (int i = 0, j = this.tocItems.size(); i < j; i++) {
            ChoiceOption item = this.tocItems.get(i);
            this.configureItem(item);
        }
    }

    private boolean isVideoSeek(String label) {
        // The first entry with an equal label wins; false when none matches or videoItems was
        // never parsed.
        if (this.videoItems != null)
            for (int i = 0, j = this.videoItems.size(); i < j; i++) {
                VideoEntry entry = (VideoEntry) this.videoItems.get(i);
                if (entry.label.equals(label))
                    return entry.videoSeek;
            }

        return false;
    }

    private EntryDetails findVideoById(String id) {
        if (this.videos != null)
            for (int i = 0, j = this.videos.size(); i < j; i++) {
                EntryDetails entry = this.videos.get(i);
                // contentEquals compares the characters of the stored id with the given id; the
                // first match is returned.
                if (entry.id.contentEquals(id))
                    return entry;
            }

        return null;
    }

    private String getVideoId(String label) {
        if (this.videoItems != null)
            for (int i = 0, j = this.videoItems.size(); i < j; i++) {
                VideoEntry entry = (VideoEntry) this.videoItems.get(i);
                if (entry.label.equals(label))
                    return entry.videoId;
            }

        // An empty string, not null, means no video item is linked to the label.
        return "";
    }

    private boolean isSetByContent(String label) {
        if (this.contentPageLabels != null)
            for (int i = 0, j = this.contentPageLabels.length; i < j; i++) {
                String pageLabel = this.contentPageLabels[i];
                // Exact, case-sensitive match without trimming: setByContentPages "p1, p2" yields
                // " p2", which does not equal "p2".
                if (pageLabel.equals(label))
                    return true;
            }

        return false;
    }

    /**
     * Expects exactly two comma-separated numbers: "1280,720" sets 1280 by 720, while "1280" or
     * "1,2,3" leave the size unchanged. A non-number throws NumberFormatException, which the catch
     * in parseSettings turns into a reset of the defaults.
     */
    private void parseWinSize(String value) {
        String[] parts = value.split(",");
        if (parts.length == 2) {
            this.winWidth = Float.parseFloat(parts[0]);
            this.winHeight = Float.parseFloat(parts[1]);
        }

    }

    // Builds the download URL from the video settings when no evidence id is given
    private void buildVideoUrl(EntryDetails video) {
        if (video.evidenceId == null || video.evidenceId.length() == 0) {
            StringBuilder builder = new StringBuilder();
            // Both evidenceId and fileUrl get the same string: with name "N/", entryId "e",
            // flavorId "f" and fileId "x" it is "N/e/flavor/f/relocate/x".
            video.evidenceId = video.fileUrl = builder.append(this.videoSettings.name).append(video.entryId).append("/flavor/").append(video.flavorId).append("/relocate/").append(video.fileId).toString();
        }

        // contentType is cleared for every video, even when an evidence id was already present.
        video.contentType = "";
    }

    private QuizQuestion findQuiz(String label) {
        if (this.quizItems != null)
            for (int i = 0, j = this.quizItems.size(); i < j; i++) {
                QuizQuestion quiz = this.quizItems.get(i);
                // Label match is exact; null means the page has no quiz.
                if (quiz.label.equals(label))
                    return quiz;
            }

        return null;
    }

    public CourseModel(String token) {
        this.token = token;
    }

    /**
     * mp3Labels must already exist, as parseLanguages creates it before calling here.
     */
    public void addAudioLabels(String prefix, String labels) {
        // The prefix "$oksuz" is replaced by an empty prefix, so its labels are stored bare.
        if (prefix.equals("$oksuz"))
            prefix = "";

        String[] parts = labels.split(",");
        int i = 0;
        for (int j = parts.length; i < j; ++i)
            this.mp3Labels.add(prefix + parts[i].replace(".mp3", ""));

    }

    /**
     * Walks the entries depth-first, attaching each to its parent before its children. allItems
     * therefore ends up parent-first. The JSONArray branch handles several entries, the other branch a
     * single one.
     */
    public void parseTableOfContents(Object node, ChoiceOption parent) throws org.json.JSONException {
        // Exact class comparison: anything that is not exactly JSONArray is cast to JSONObject.
        if (node.getClass() == JSONArray.class) {
            JSONArray array = (JSONArray) node;
            for (int iter = 0, j = array.length(); iter < j; iter++) {
                JSONObject jObj = array.getJSONObject(iter);

                ChoiceOption opt = new ChoiceOption();
                // getString throws JSONException on a missing label, title, href or identifier,
                // which ends the whole parse and makes parseOrganization return false.
                opt.label = jObj.getString("label").trim();
                opt.title = jObj.getString("title");
                opt.href = jObj.getString("href");
                opt.key = jObj.getString("identifier");
                opt.identifier = jObj.getString("identifier");
                opt.setText(opt.title);
                // isHeader is true exactly when the trimmed label is empty. Such entries stay out
                // of tocItems.
                if (opt.label == null)
                    opt.isHeader = true;
                else
                    opt.isHeader = opt.label.trim().length() == 0;
                // nodeType is -1 unless nodetype is read. pageType keeps its initial value
                // unless pageType is read.
                opt.nodeType = jObj.has("nodetype") ? jObj.getInt("nodetype") : -1;
                if (jObj.has("pageType"))
                    opt.pageType = jObj.getInt("pageType");

                // Entries with an empty label are kept out of the page list
                if (!opt.isHeader) {
                    this.tocItems.add(opt);
                } else {
                    this.emptyTitleIds.add(opt.identifier);
                    // Header titles are upper-cased with the default locale after setText has
                    // already received the original title.
                    opt.title = opt.title.toUpperCase(Locale.getDefault());
                }

                if (parent != null) {
                    // parentId links a child to its parent's key.
                    opt.parentId = parent.key;
                    parent.children.add(opt);
                }

                this.allItems.add(opt);
                // A nested item key may hold an array or a single object; a null from optJSONArray
                // selects the object form, and the recursion passes this entry as the parent.
                if (jObj.has("item"))
                    this.parseTableOfContents(jObj.optJSONArray("item") != null ? jObj.getJSONArray("item") : jObj.getJSONObject("item"), opt);
            }

        } else {
            JSONObject jObjSingle = (JSONObject) node;

            ChoiceOption opt = new ChoiceOption();
            opt.label = jObjSingle.getString("label").trim();
            opt.key = jObjSingle.getString("identifier");
            opt.title = jObjSingle.getString("title");
            opt.href = jObjSingle.getString("href");
            opt.setText(opt.title);
            opt.isHeader = opt.label == null || opt.label.trim().length() == 0;
            opt.nodeType = jObjSingle.has("nodetype") ? jObjSingle.getInt("nodetype") : -1;
            if (jObjSingle.has("pageType"))
                opt.pageType = jObjSingle.getInt("pageType");

            opt.identifier = jObjSingle.getString("identifier");
            if (!opt.isHeader)
                this.tocItems.add(opt);
            else
                opt.title = opt.title.toUpperCase(Locale.getDefault());

            if (parent != null) {
                opt.parentId = parent.key;
                parent.children.add(opt);
            }

            this.allItems.add(opt);
            if (jObjSingle.has("item"))
                this.parseTableOfContents(jObjSingle.optJSONArray("item") != null ? jObjSingle.getJSONArray("item") : jObjSingle.getJSONObject("item"), opt);

        }
    }

    /**
     * Fills per-page fields from earlier parse results. pageType 2 or 4 gets the video id and
     * seek flag, 0 gets a png path and 1 gets its quiz. Other values get none of these.
     */
    public void configureItem(ChoiceOption item) {
        item.webUrl = "";
        item.flagged = false;
        // With multiLanguage, isAudioInFileList is set only on an exact, case-sensitive match in
        // mp3Labels. getAudioUrl, by contrast, ignores case.
        if (!multiLanguage) item.isAudioInFileList = true;
        else item.isAudioInFileList = this.mp3Labels.contains(item.label);

        item.setByContent = this.isSetByContent(item.label);
        // pageType values other than 0, 1, 2 and 4 skip all of these cases.
        switch (item.pageType) {
            case 2:
            case 4: {
                // An empty evidId here means videoItems has no entry for the label.
                item.evidId = this.getVideoId(item.label);
                item.videoSeek = this.isVideoSeek(item.label);
                break;
            }
            case 0: {
                // baseUrl "B" and label "p1" give "B/animasyon/p1.png".
                item.imageUrl = this.baseUrl + "/animasyon/" + item.label + ".png";
                break;
            }
            case 1: {
                item.question = this.findQuiz(item.label);
            }
        }

        // A video whose id equals the label overrides evidId for any pageType.
        EntryDetails anim = this.findVideoById(item.label);
        if (anim != null) item.evidId = anim.evidenceId;

        // Always overwrites the empty webUrl set above. baseUrl "B", label "p1" and token "t"
        // give "B/animasyon/p1.html?mobiletoken=t".
        item.webUrl = this.baseUrl + "/animasyon/" + item.label + ".html?mobiletoken=" + this.token;
        // Null unless multiLanguage is on and mp3Labels holds the label, ignoring case.
        item.audioUrl = this.getAudioUrl(item.label);
    }

    /**
     * The URL uses the label as passed, not the stored spelling: baseUrl "B" and label "P1"
     * matching "p1" give "B/ses/P1.mp3". Stored entries carry their language prefix, so an
     * unprefixed label matches only entries whose prefix was empty.
     */
    public String getAudioUrl(String label) {
        if (!multiLanguage)
            return null;

        if (this.mp3Labels == null)
            return null;

        String ret = null;
        for (int i = 0, j = this.mp3Labels.size(); i < j; i++)
            if (this.mp3Labels.get(i).equalsIgnoreCase(label)) {
                ret = this.baseUrl + "/ses/" + label + ".mp3";
                break;
            }
        return ret;
    }

    /**
     * Same lookup as findVideoById but using equals; null when not found or when videos was never
     * parsed.
     */
    public EntryDetails findVideo(String id) {
        if (this.videos != null)
            for (int i = 0; i < this.videos.size(); i++) {
                EntryDetails entry = this.videos.get(i);
                if (entry.id.equals(id))
                    return entry;
            }

        return null;
    }

    /**
     * Resets the threshold, navigation, tree button, window size, content pages and the two menu
     * flags first, so those do not carry over from an earlier call; a null document leaves these
     * defaults, with treeButtonEnabled true.
     */
    public void parseSettings(String xml) {
        this.passThreshold = 95;
        this.navigationEnabled = true;
        this.treeButtonEnabled = true;
        this.winHeight = 748f;
        this.winWidth = 1024f;
        this.contentPageLabels = new String[0];
        this.showSelectMenu = false;
        this.lastPageControlEnabled = false;

        if (xml != null) {
            // Removes byte order mark characters, U+FEFF, which would otherwise reach the parser.
            xml = xml.replace("\ufeff", "");
            try {
                // With a document present the tree button stays off unless a button setting with
                // value tree turns it on.
                this.treeButtonEnabled = false;
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(xml));
                int type = parser.getEventType();
                this.hybridWinSizeEnabled = false;
                while (type != XmlPullParser.END_DOCUMENT) {
                    // Any tag carrying a name attribute is treated as a setting, whatever its tag
                    // name; its value attribute is read from the same tag.
                    String name = parser.getAttributeValue(null, "name");
                    if (name != null) {
                        String value = parser.getAttributeValue(null, "value");
                        switch (name) {
                            case "setByContentPages":
                                this.contentPageLabels = value.split(",");
                                break;
                            case "button":
                                if (value.equals("tree"))
                                    this.treeButtonEnabled = true;
                                break;
                            case "navigationEnable":
                                // Only "0" disables navigation; any other value, "false" included,
                                // enables it.
                                this.navigationEnabled = !value.equals("0");
                                break;
                            case "winSize":
                                // Ignored once a hybrid window size has been read
                                if (!this.hybridWinSizeEnabled)
                                    this.parseWinSize(value);
                                break;
                            case "hybritWinSize":
                                // hybritWinSize wins in either order: it always applies, and it
                                // sets the flag that makes any later winSize setting skip.
                                this.hybridWinSizeEnabled = true;
                                this.parseWinSize(value);
                                break;
                            case "logo":
                                this.logoEnabled = value.equals("1");
                                if (this.logoEnabled)
                                    this.logoUrl = this.baseUrl + "/" + parser.getAttributeValue(null, "url");
                                break;
                            case "passTrashold":
                                // A non-integer value throws, which sends control to the catch and
                                // restores the defaults.
                                this.passThreshold = Integer.parseInt(value);
                                break;
                            case "scoreSetByContent":
                                this.scoreSetByContent = value.equals("1");
                                break;
                            case "SoundComletePointer":
                                this.soundCompletePointer = value.equals("1");
                                break;
                            case "lastPageControlEnable":
                                this.lastPageControlEnabled = value.equals("1");
                                break;
                            case "showSelectMenu":
                                // Only the exact text "true" enables the menu, whereas the other
                                // flags here compare against "1".
                                this.showSelectMenu = value.equals("true");
                                break;
                        }
                    }

                    type = parser.next();
                }
            } catch (Exception ignored) {
                // Restores the same defaults as the top of the method and clears errorFlag;
                // logoEnabled, logoUrl, scoreSetByContent, soundCompletePointer and
                // hybridWinSizeEnabled keep any value read before the failure.
                this.passThreshold = 95;
                this.navigationEnabled = true;
                this.treeButtonEnabled = true;
                this.winHeight = 748f;
                this.winWidth = 1024f;
                this.contentPageLabels = new String[0];
                this.errorFlag = false;
                this.showSelectMenu = false;
                this.lastPageControlEnabled = false;
            }
        }
    }

    /**
     * Starts single-language with an empty mp3Labels; a null or unreadable document leaves it that
     * way.
     */
    public void parseLanguages(String json) {
        this.multiLanguage = false;
        this.mp3Labels = new ArrayList<>();
        if (json == null)
            return;

        try {
            json = StringUtils.decodeText(json);
            JSONObject idx = new JSONObject(json);
            idx = idx.getJSONObject("PAGES");
            JSONObject info = idx.getJSONObject("info");
            // A versiyon below 2 keeps the course single-language.
            if (info.getInt("versiyon") < 2) {
                return;
            }

            // From here on multiLanguage stays true even if reading P fails partway, leaving
            // mp3Labels partly filled.
            this.multiLanguage = true;
            if (!idx.has("P"))
                return;

            // P may be an array of groups or a single group; each has a prefix L and a comma list
            // LS.
            if (idx.optJSONArray("P") != null) {
                JSONArray jArray = idx.getJSONArray("P");
                for (int i = 0, j = jArray.length(); i < j; i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    this.addAudioLabels(obj.getString("L"), obj.getString("LS"));
                }
            } else {
                JSONObject obj = idx.getJSONObject("P");
                this.addAudioLabels(obj.getString("L"), obj.getString("LS"));
            }

        } catch (Exception ignored) {
        }

    }

    /**
     * letterGroups is replaced only after Gson succeeds; on failure the earlier list, or null,
     * stays.
     */
    public void parseLetters(String text) {
        try {
            String json = new JSONObject(text).getJSONArray("letters").toString();
            Gson parser = new Gson();
            LetterGroup[] groups = parser.fromJson(json, LetterGroup[].class);
            this.letterGroups = new ArrayList<>();
            this.letterGroups.addAll(Arrays.asList(groups));
        } catch (Exception ignored) {
        }

    }

    /**
     * Clears the three entry lists before parsing, so a failed call returns false with them empty
     * or partly filled.
     */
    public boolean parseOrganization(String json) {
        this.allItems = new ArrayList<>();
        this.tocItems = new ArrayList<>();
        this.emptyTitleIds = new ArrayList<>();
        try {
            json = StringUtils.decodeText(json);
            JSONObject idx = new JSONObject(json);
            idx = idx.getJSONObject("organization");
            JSONObject prj = idx.getJSONObject("project");

            this.courseTitle = prj.getString("title");
            this.courseCode = prj.getString("code");
            // optInt gives 0 for a missing or non-numeric id, in which case projectId keeps its
            // earlier value.
            if (prj.optInt("id") != 0)
                this.projectId = "" + prj.optInt("id");

            // Top-level entries have no parent and get no parentId.
            ChoiceOption option = null;

            JSONObject contents = idx.getJSONObject("tableofcontents");
            // The top-level item, like nested ones, may be an array or a single object.
            Object part = contents.optJSONArray("item") != null ? contents.optJSONArray("item") : contents.getJSONObject("item");
            this.parseTableOfContents(part, option);

            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * quizItems is recreated empty first; an element that is not an object ends the loop, keeping
     * the questions before it.
     */
    public void parseQuizzes(String json) {
        this.quizItems = new ArrayList<>();
        if (json == null)
            return;

        try {
            JSONArray idx = new JSONArray(json);
            for (int i = 0, len = idx.length(); i < len; i++) {
                JSONObject obj = idx.getJSONObject(i);
                QuizQuestion item = new QuizQuestion(obj);
                this.quizItems.add(item);
            }
        } catch (Exception ignored) {
        }
    }

    public void parseVideoItems(String json) {
        this.videoItems = new ArrayList<>();
        if (json == null)
            return;

        try {
            JSONArray idx = new JSONArray(json);

            for (int i = 0, len = idx.length(); i < len; i++) {
                JSONObject obj = idx.getJSONObject(i);
                VideoEntry item = new VideoEntry();
                // A missing Label throws and ends the loop; entries already added stay.
                item.label = obj.getString("Label").trim();
                item.videoId = obj.optString("evidId").trim();
                item.videoSeek = obj.optBoolean("VideoSeek");
                // evidId wins and an empty one falls back to videoURL: Label " p3 ", evidId "" and
                // videoURL "v.mp4" give label "p3" with video id "v.mp4".
                if (item.videoId == null)
                    item.videoId = obj.optString("videoURL").trim();
                else if (item.videoId.length() == 0)
                    item.videoId = obj.optString("videoURL").trim();

                this.videoItems.add(item);
            }
        } catch (Exception ignored) {
        }
    }

    public void parseTranscripts(String text) {
        try {
            // Recreated before parsing, so a failure leaves an empty list rather than the previous
            // one.
            this.transcripts = new ArrayList<>();
            JSONObject base = new JSONObject(text);
            String json = base.getJSONArray("trasncripts").toString();
            Gson parser = new Gson();
            TranscriptEntry[] array = parser.fromJson(json, TranscriptEntry[].class);
            this.transcripts.addAll(Arrays.asList(array));
        } catch (Exception e) {
            Log.e(e.getMessage(), "a");
        }
    }

    /**
     * A null document leaves videos and videoSettings as they were.
     */
    public void parseVideoList(String json) {
        EntryDetails item;
        if (json == null)
            return;

        try {
            json = StringUtils.decodeText(json);

            JSONObject obj = new JSONObject(json);
            obj = obj.getJSONObject("videoList");

            JSONObject settings = obj.getJSONObject("VideSettings");
            this.videoSettings = new TimedSegment();
            // Each of cid, sp and kalturaadres is copied only when present, so absent ones keep
            // the initial values of the new TimedSegment.
            if (settings.has("cid"))
                this.videoSettings.segmentEnd = settings.optLong("cid");
            if (settings.has("sp"))
                this.videoSettings.segmentStart = settings.optLong("sp");
            if (settings.has("kalturaadres"))
                this.videoSettings.unit = settings.optString("kalturaadres");

            if (this.videoSettings.segmentEnd > -1 && this.videoSettings.segmentStart > -1)
                this.videoSettings.name = this.videoSettings.unit + "/p/" + this.videoSettings.segmentEnd + "/sp/" + this.videoSettings.segmentStart + "/download/entry_id/";

            // Built without that check: the same values give "U/p/5/thumbnail/entry_id/".
            this.videoSettings.value = this.videoSettings.unit + "/p/" + this.videoSettings.segmentEnd + "/thumbnail/entry_id/";
            this.videos = new ArrayList<>();
            if (obj.has("video")) {
                // video may be one object or an array; optJSONObject tells the two apart.
                if (obj.optJSONObject("video") != null) {
                    obj = obj.getJSONObject("video");
                    item = new EntryDetails(obj);
                    this.buildVideoUrl(item);
                    this.videos.add(item);
                } else {
                    JSONArray jArray = obj.getJSONArray("video");
                    for (int i = 0, j = jArray.length(); i < j; i++) {
                        JSONObject vObj = jArray.getJSONObject(i);
                        item = new EntryDetails(vObj);
                        this.buildVideoUrl(item);
                        this.videos.add(item);
                    }
                }
            }

        } catch (Exception e) {
            Log.e("VIDEO LIST", e.getMessage());
        }
    }
}
