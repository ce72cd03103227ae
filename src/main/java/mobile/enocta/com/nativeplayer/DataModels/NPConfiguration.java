/*
 * Holds a course player's settings and content catalogue, filled by separate loaders that each
 * parse one source text: manifest XML (through NPUtils.convertXmlToJson), a config XML read with a
 * pull parser, JSON for PPTX videos, questions, glossary and transcripts, and XML file and video
 * lists. loadManifest builds the page tree, then prepareForListing joins each content page with
 * the file list, question list, both video lists and setByContentPages to fill its URLs and flags.
 * The loaders must therefore run before prepareForListing, and npCourseBaseHtmlUrl must be set
 * before loadConfig and prepareForListing because both build URLs from it. Parse errors are caught
 * inside each loader, so lists may be left partly filled.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import mobile.enocta.com.nativeplayer.Utils.NPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * State is kept in public mutable fields read directly by callers, and each loader replaces or
 * resets only the fields it owns.
 */
public class NPConfiguration {
    
    public int marginAxis;
    public String npCourseBaseHtmlUrl;
    public String npLogoUrl;
    /**
     * Empty by default, so isInSetByContentPagesList matches nothing until a config sets it.
     */
    public String[] setByContentPages = new String[0];
    public String projectID;
    public boolean npSuspendDataType;
    public boolean npContentIsHybrit;
    /**
     * 1024 by 748 is the content size used when the config gives none or fails to parse;
     * loadConfig restores these values.
     */
    public float npContentWidth = 1024;
    public float npContentHeight = 748;
    public int npPassTrashold = 95;
    public boolean npNavigationEnable;
    public int scaleForWeb;
    public float scale;
    public String npSourceAudioUrl;
    public boolean npNavigationTreeEnable;
    public boolean npCheckFileListBeforePlaySound;
    public boolean npShowLogo;
    public String npSourceHtmlUrl;
    public boolean npSoundCompletePointer;
    
    /**
     * Every manifest node, headers included, in depth-first pre-order (a parent precedes its
     * children).
     */
    public ArrayList<Object> npTableOfContents;
    public ArrayList<Object> npPPTXVideoList;
    public ArrayList<NPQuestion> npPPTXQuestionList;
    public ArrayList<NPLetter> npGlossaryList;
    public ArrayList<NPTranscript> npTranscriptList;
    /**
     * Entries are a folder prefix plus a file name with ".mp3" removed, matched against page
     * labels.
     */
    public ArrayList<String> npFileList;
    public ArrayList<NPVideo> npVideoList;
    public ArrayList<NPTableOfContentsItem> npContents;
    public ArrayList<Object> sections;
    public NPVideoSettings npVideoSetting;
    public RelativeLayout.LayoutParams marginParams;

    public String courseTitle;
    public String courseCode;
    public boolean scoreSetByContent;
    /**
     * Sent as the mobiletoken query parameter of each page's sourceWebUrl.
     */
    private String token;
    public boolean showSelectMenu;
    public boolean lastPageControlEnable;

    /**
     * The switch in loadConfig compares these with the XML "name" attribute exactly, case
     * included, so each must keep the spelling used in the config files.
     */
    public static final String ConfigKeySetByContentPages = "setByContentPages";
    public static final String ConfigKeyNavigationEnable = "navigationEnable";
    public static final String ConfigKeyTree = "tree";
    public static final String ConfigKeyPassTrashold = "passTrashold";
    public static final String ConfigKeyLogo = "logo";
    public static final String ConfigKeyButton = "button";
    public static final String ConfigKeyWinSize = "winSize";
    public static final String ConfigKeyHybritWinSize = "hybritWinSize";
    public static final String ConfigKeySoundCompletePointer = "SoundComletePointer";
    public static final String ConfigKeyScoreSetByContent = "scoreSetByContent";
    public static final String ConfigKeyShowSelectMenu = "showSelectMenu";
    public static final String ConfigKeyLastPageControlEnable = "lastPageControlEnable";

    public NPConfiguration(String token){
        this.token = token;
    }

    /**
     * Recreates the three content lists so a repeated call does not append to earlier results;
     * returns false on any exception, after which the lists may hold the items read before the
     * failure.
     */
    public boolean loadManifest(String xmlData) {
        npTableOfContents = new ArrayList<Object>();
        npContents = new ArrayList<NPTableOfContentsItem>();
        sections = new ArrayList<Object>();
        try{
            String result = NPUtils.convertXmlToJson(xmlData);
            JSONObject jsonOb = new JSONObject(result);
            JSONObject organizationOb = jsonOb.getJSONObject("organization");

            JSONObject projectOb = organizationOb.getJSONObject("project");

            this.courseTitle = projectOb.getString("title");
            this.courseCode = projectOb.getString("code");

            // optInt gives 0 for a missing or non-numeric id, so projectID keeps its previous
            // value (null on a first load) in those cases.
            if (projectOb.optInt("id") != 0){
                this.projectID = ""+projectOb.optInt("id");
            }

            // An "item" may be either an array or a single object, so both shapes are passed on to
            // loadTableOfContents.
            if (organizationOb.getJSONObject("tableofcontents").optJSONArray("item") != null) {
                JSONArray items = organizationOb.getJSONObject("tableofcontents").optJSONArray("item");
                loadTableOfContents(items, null);
            } else {
                JSONObject items = organizationOb.getJSONObject("tableofcontents").getJSONObject("item");
                loadTableOfContents(items, null);
            }
        }
        catch (Exception ex){

            return false;
        }

        return true;
    }

    /**
     * Recursively turns manifest items into NPTableOfContentsItem nodes: each node goes to
     * npContents or sections, is linked to its parent and added to npTableOfContents before its
     * children are visited. arrayOrObject must be a JSONArray or JSONObject; a missing label,
     * title, href or identifier throws JSONException up to loadManifest.
     */
    public void loadTableOfContents(Object arrayOrObject , NPTableOfContentsItem parentItem) throws JSONException {

        if (arrayOrObject.getClass() == JSONArray.class){
            JSONArray items = (JSONArray) arrayOrObject;
            int length = items.length();

            for (int i = 0; i < length; i++) {
                JSONObject item = items.getJSONObject(i);
                NPTableOfContentsItem coI = new NPTableOfContentsItem();
                coI.label = item.getString("label").trim();
                coI.title = item.getString("title");
                coI.href = item.getString("href");
                coI.pageID = item.getString("identifier");
                coI.identifier = item.getString("identifier");

                coI.setText(coI.title);

                // An item whose label is blank after trimming is treated as a section header.
                if (coI.label == null) {
                    coI.isHeader = true;
                } else {
                    coI.isHeader = coI.label.trim().length() == 0;
                }

                if (item.has("nodetype")) {
                    coI.nodetype = item.getInt("nodetype");
                } else {
                    // -1 marks a missing nodetype; a missing pageType leaves the item's default
                    // value.
                    coI.nodetype = -1;
                }

                if (item.has("pageType")) {
                    coI.pageType = item.getInt("pageType");
                }

                if (!coI.isHeader)
                    npContents.add(coI);
                else {
                    sections.add(coI.identifier);
                    // Header titles are uppercased after setText has already received the original
                    // title.
                    coI.title = coI.title.toUpperCase(Locale.getDefault());

                }

                // parentID comes from the parent's pageID, which holds its identifier.
                if (parentItem != null) {
                    coI.parentID = parentItem.pageID;
                    parentItem.subItems.add(coI);
                }

                npTableOfContents.add(coI);
                if (item.has("item")) {

                    if (item.optJSONArray("item") != null) {
                        loadTableOfContents(item.getJSONArray("item"), coI);
                    } else {
                        loadTableOfContents(item.getJSONObject("item"), coI);
                    }
                }
            }

        }else{
            // Single-object case; it applies the same rules as one element of the array branch.
            JSONObject item = (JSONObject) arrayOrObject;
            NPTableOfContentsItem coI = new NPTableOfContentsItem();
            coI.label = item.getString("label").trim();
            coI.pageID = item.getString("identifier");
            coI.title = item.getString("title");
            coI.href = item.getString("href");

            coI.setText(coI.title);

            if (coI.label == null) {
                coI.isHeader = true;
            } else {
                coI.isHeader = coI.label.trim().length() == 0;
            }


            if (item.has("nodetype")) {
                coI.nodetype = item.getInt("nodetype");
            } else {
                coI.nodetype = -1;
            }

            if (item.has("pageType")) {
                coI.pageType = item.getInt("pageType");
            }

            coI.identifier = item.getString("identifier");
            if (!coI.isHeader) {
                npContents.add(coI);
            }
            else {
                sections.add(coI.identifier);
                coI.title = coI.title.toUpperCase(Locale.getDefault());
            }

            if (parentItem != null) {
                coI.parentID = parentItem.pageID;
                parentItem.subItems.add(coI);
            }

            npTableOfContents.add(coI);
            if (item.has("item")) {

                if (item.optJSONArray("item") != null) {
                    loadTableOfContents(item.getJSONArray("item"), coI);
                } else {
                    loadTableOfContents(item.getJSONObject("item"), coI);
                }
            }

        }

    }

    /**
     * Defaults are restored first, so a null config leaves the player with them.
     */
    public void loadConfig(String configXml) {
        npPassTrashold = 95;
        npNavigationEnable = true;
        npNavigationTreeEnable = true;
        npContentHeight = 748;
        npContentWidth = 1024;
        setByContentPages = new String[0];
        showSelectMenu = false;
        lastPageControlEnable = false;
        if (configXml == null)
            return;

        // Strips the byte order mark character that some files start with, which the parser would
        // otherwise see as text before the root.
        configXml = configXml.replace("\uFEFF", "");
        try {
            // Tree navigation is off for a parsed config unless a "button" entry has value "tree".
            npNavigationTreeEnable = false;

            XmlPullParserFactory pullParserFactory;

            pullParserFactory = XmlPullParserFactory.newInstance();

            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();

            parser.setInput(new StringReader(configXml));
            int eventType = parser.getEventType();

            npContentIsHybrit = false;

            String name = null;
            String value = "";

            // Every event is examined, and any element carrying a "name" attribute is treated as a
            // setting, whatever its tag.
            while (eventType != XmlPullParser.END_DOCUMENT) {

                name = parser.getAttributeValue(null, "name");

                if (name != null) {

                    value = parser.getAttributeValue(null, "value");

                    switch (name) {

                        // Once hybritWinSize has been seen, a later winSize is ignored. With
                        // winSize "800,600" and hybritWinSize "1280,720" in either order, the size
                        // ends as 1280 by 720 and the content is hybrid.
                        case ConfigKeyWinSize:
                            if (!npContentIsHybrit) {
                                setScreenSize(value);
                            }
                            break;

                        case ConfigKeyHybritWinSize:
                            npContentIsHybrit = true;
                            setScreenSize(value);
                            break;

                        case ConfigKeyNavigationEnable:
                            // Any value other than "0" enables navigation; a missing value makes
                            // equals throw, so the catch restores the defaults.
                            npNavigationEnable = !value.equals("0");
                            break;

                        case ConfigKeyPassTrashold:
                            // A non-numeric threshold throws into the catch, which restores only
                            // the fields listed there; npShowLogo, npSoundCompletePointer,
                            // scoreSetByContent and npContentIsHybrit keep what was already
                            // parsed.
                            npPassTrashold = Integer.parseInt(value);
                            break;

                        case ConfigKeySoundCompletePointer:
                            npSoundCompletePointer = value.equals("1");
                            break;

                        case ConfigKeyLogo:
                            npShowLogo = value.equals("1");
                            if (npShowLogo)
                                npLogoUrl = npCourseBaseHtmlUrl + "/" + parser.getAttributeValue(null, "url");
                            break;
                        case ConfigKeyScoreSetByContent:
                            scoreSetByContent = value.equals("1");
                            break;
                        case ConfigKeyShowSelectMenu:
                            // This flag is read as "true", while the other flags in this switch
                            // use "1".
                            showSelectMenu = value.equals("true");
                            break;
                        case ConfigKeyLastPageControlEnable:
                            lastPageControlEnable = value.equals("1");
                            break;

                        case ConfigKeyButton:
                            if (value.equals("tree")) {
                                npNavigationTreeEnable = true;
                            }
                            break;
                        case ConfigKeySetByContentPages:
                            // Parts are not trimmed, so "p1, p2" stores " p2", which will not
                            // equal the label "p2".
                            setByContentPages = value.split(",");
                            break;
                    }
                }

                eventType = parser.next();

            }// END DOCUMENT

        } catch (Exception ex) {
            npPassTrashold = 95;
            npNavigationEnable = true;
            npNavigationTreeEnable = true;
            npContentHeight = 748;
            npContentWidth = 1024;
            setByContentPages = new String[0];
            npSuspendDataType = false;
            showSelectMenu = false;
            lastPageControlEnable = false;
        }
    }

    /**
     * Only a value with exactly two comma-separated parts changes the size ("1024" is ignored); a
     * non-numeric part throws NumberFormatException into loadConfig's catch.
     */
    private void setScreenSize(String str) {
        String[] size = str.split(",");
        if (size.length == 2) {
            npContentWidth = Float.parseFloat(size[0]);
            npContentHeight = Float.parseFloat(size[1]);
        }
    }

    /**
     * The list is recreated before the null check, so null input leaves it empty rather than null.
     * A failing entry stops the loop, and the entries before it are kept.
     */
    public void loadPPTXVideo(String content) {
        npPPTXVideoList = new ArrayList<Object>();
        if (content == null)
            return;

        try {
            JSONArray jsonArray = new JSONArray(content);
            int length = jsonArray.length();

            for (int i = 0; i < length; i++){
                JSONObject item = jsonArray.getJSONObject(i);
                NPPptxVideo vItem = new NPPptxVideo();
                vItem.label = item.getString("Label").trim();
                vItem.evidID = item.optString("evidId").trim();
                vItem.VideoSeek = item.optBoolean("VideoSeek");
                // A blank evidId falls back to the entry's videoURL.
                if (vItem.evidID == null) {
                    vItem.evidID = item.optString("videoURL").trim();
                }else if (vItem.evidID.length() == 0) {
                    vItem.evidID = item.optString("videoURL").trim();
                }
                npPPTXVideoList.add(vItem);
            }

        }catch (Exception ex){

        }
    }

    /**
     * Each array element becomes an NPQuestion; on an exception the questions read before it are
     * kept.
     */
    public void loadPPTXQuestion(String content) {
        npPPTXQuestionList = new ArrayList<NPQuestion>();
        if (content == null)
            return;
        try {

            JSONArray jsonArray = new JSONArray(content);
            int length = jsonArray.length();

            for (int i = 0; i < length; i++){
                JSONObject item = jsonArray.getJSONObject(i);
                NPQuestion qItem = new NPQuestion(item);
                npPPTXQuestionList.add(qItem);
            }

        }catch (Exception ex){


        }
    }

    /**
     * The list is replaced only after Gson maps the "letters" array, so on failure the previous
     * list (null at first) stays.
     */
    public void loadGlossaryList(String text){
        try {
            JSONObject jsonObject = new JSONObject(text);
            Gson gson = new Gson();
            String letters = jsonObject.getJSONArray("letters").toString();
            NPLetter[] npLetterList = gson.fromJson(letters, NPLetter[].class);
            npGlossaryList = new ArrayList<>();
            npGlossaryList.addAll(Arrays.asList(npLetterList));
        }catch (Exception ex){

        }
    }

    /**
     * The list is recreated before parsing, so a failure leaves it empty; the array key must be
     * "trasncripts" exactly.
     */
    public void loadTranscriptList(String text){
        try{
            npTranscriptList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(text);
            Gson gson = new Gson();
            String trasncript = jsonObject.getJSONArray("trasncripts").toString();
            NPTranscript[] npTranscriptArray = gson.fromJson(trasncript, NPTranscript[].class);
            npTranscriptList.addAll(Arrays.asList(npTranscriptArray));
        }catch (Exception ex){
            Log.e(ex.getMessage(), "a");
        }
    }

    /**
     * File checking is disabled and the list emptied first. It is enabled only for info versiyon 2
     * or higher, even when no P entry follows, in which case every audio lookup finds nothing.
     */
    public void loadFileList(String fileListXmlContent) {
        npCheckFileListBeforePlaySound = false;
        npFileList = new ArrayList<>();
        if (fileListXmlContent == null)	return;
        try{
            String result = NPUtils.convertXmlToJson(fileListXmlContent);
            JSONObject jsonObject = new JSONObject(result).getJSONObject("PAGES");


            JSONObject infoObject = jsonObject.getJSONObject("info");
            int versiyon = infoObject.getInt("versiyon");
            if (versiyon < 2) {
                return;
            }

            npCheckFileListBeforePlaySound = true;
            if (!jsonObject.has("P")) {
                return;
            }

            // P may be an array or a single object. For example, L "ch1/" with LS "a.mp3,b.mp3"
            // adds "ch1/a" and "ch1/b".
            if (jsonObject.optJSONArray("P") != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("P");
                int length = jsonArray.length();
                for (int i = 0; i < length ; i++) {
                    JSONObject sub = jsonArray.getJSONObject(i);

                    String L = sub.getString("L");
                    String LS = sub.getString("LS");

                    parseFileList(L, LS);
                }
            } else {
                JSONObject sub = jsonObject.getJSONObject("P");
                String L = sub.getString("L");
                String LS = sub.getString("LS");
                parseFileList(L, LS);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Appends the folder L joined to each name in the comma-separated LS, with every ".mp3"
     * removed from the name; the literal "$oksuz" is treated as an empty folder.
     */
    public void parseFileList(String L, String LS){
        if (L.equals("$oksuz")) {
            L = "";
        }

        String[] files = LS.split(",");

        for (String file : files) {
            String fileTemp = file.replace(".mp3", "");
            npFileList.add(L + fileTemp);
        }
    }

    /**
     * Null input returns at once, leaving npVideoList and npVideoSetting as they were. cid and sp
     * are set only when present; otherwise NPVideoSettings supplies them.
     */
    public void loadVideoList(String videoListXmlContent){
        if (videoListXmlContent == null) return;
        try {
            String result = NPUtils.convertXmlToJson(videoListXmlContent);
            JSONObject jsonObject = new JSONObject(result).getJSONObject("videoList");

            JSONObject videSettings = jsonObject.getJSONObject("VideSettings");
            npVideoSetting = new NPVideoSettings();
            if (videSettings.has("cid")) npVideoSetting.cid = videSettings.optLong("cid");
            if (videSettings.has("sp")) npVideoSetting.sp = videSettings.optLong("sp");
            if (videSettings.has("kalturaadres")) npVideoSetting.kalturaadres = videSettings.optString("kalturaadres");
            ///kalturaadres/p/{cid}/sp/{sp}/download/entry_id/{entryId}/flavor/{flavorId}/relocate/{fileId}

            if (npVideoSetting.cid > -1 && npVideoSetting.sp > -1) {
                npVideoSetting.baseURLString = npVideoSetting.kalturaadres + "/p/" + npVideoSetting.cid + "/sp/" + npVideoSetting.sp + "/download/entry_id/";
            }
            npVideoSetting.thumbnailBaseUrl = npVideoSetting.kalturaadres + "/p/" + npVideoSetting.cid + "/thumbnail/entry_id/";

            // The video list is recreated only after the settings parse, so a missing videoList or
            // VideSettings leaves the earlier list.
            npVideoList = new ArrayList<>();
            if (jsonObject.has("video")) {
                if (jsonObject.optJSONObject("video") != null) {

                    JSONObject videoObj = jsonObject.getJSONObject("video");
                    NPVideo video = new NPVideo(videoObj);
                    createUrlForNPVideo(video);
                    npVideoList.add(video);

                } else {

                    JSONArray videoArray = jsonObject.getJSONArray("video");
                    int length = videoArray.length();

                    for (int i = 0; i < length; i++) {
                        JSONObject videoObj = videoArray.getJSONObject(i);
                        NPVideo video = new NPVideo(videoObj);
                        createUrlForNPVideo(video);
                        npVideoList.add(video);
                    }
                }
            }

        }catch (Exception ex){
            Log.e("VIDEO LIST", ex.getMessage());
        }
    }

    /**
     * Only videos with a blank evidId get a generated download URL, which is also copied into
     * videoUrl. thumbnailUrl is cleared for every video regardless.
     */
    private void createUrlForNPVideo(NPVideo video) {
        if (video.evidId == null) {
            video.evidId = npVideoSetting.baseURLString + video.entryID + "/flavor/" + video.flavorID + "/relocate/" + video.fileID;
            video.videoUrl = video.evidId;
        } else if (video.evidId.length() == 0) {
            video.evidId = npVideoSetting.baseURLString + video.entryID + "/flavor/" + video.flavorID + "/relocate/" + video.fileID;
            video.videoUrl = video.evidId;
        }

        video.thumbnailUrl = "";
    }

    /**
     * Requires loadManifest to have run; only non-header pages are prepared.
     */
    public void prepareForListing() {
        int size = npContents.size();
        for (int i = 0; i < size; i ++) {
            prepareItemForListing(npContents.get(i));
        }
    }

    /**
     * Fills one page's derived fields; the lists it reads must already be loaded.
     */
    public void prepareItemForListing(NPTableOfContentsItem contentItem) {
        contentItem.sourceWebUrl =  "";
        contentItem.didVisited = false;

        if (!npCheckFileListBeforePlaySound) {
            contentItem.isAudioInFileList = true;
        } else {
            // Label matching here is case-sensitive, while getAudioUrlForFileName ignores case.
            contentItem.isAudioInFileList = npFileList.contains(contentItem.label);
        }

        contentItem.isInSetByContentPagesList = isInSetByContentPagesList(contentItem.label);

        // Only pageType 0, 1, 2 and 4 fill fields here; any other value falls through to the
        // shared steps below.
        switch (contentItem.pageType) {

            case 0: // IMAGE
                contentItem.imageUrl = npCourseBaseHtmlUrl + "/animasyon/" + contentItem.label + ".png";
                break;

            case 1: // QUESTION
                contentItem.question = getQuestion(contentItem.label);
                break;

            case 3:
                break;

            case 4:
            case 2:
                // Both lookups return the first PPTX video with this label; with no match they
                // give "" and false.
                contentItem.evidId = getVideoUrlForLabelPPTX(contentItem.label);
                contentItem.videoSeek = getVideoSeekForLabelPPTX(contentItem.label);
                break;

            case -1: // DEFAULT
            case 5:
                break;
        }

        // A match in npVideoList replaces evidId even when a PPTX lookup above has already set it.
        NPVideo npVideo = getVideoUrlForLabel(contentItem.label); // VIDEO
        if (npVideo != null) {
            contentItem.evidId = npVideo.evidId;
        }

        contentItem.sourceWebUrl = npCourseBaseHtmlUrl + "/animasyon/" + contentItem.label + ".html?mobiletoken=" + this.token;
        contentItem.sourceAudioUrl = getAudioUrlForFileName(contentItem.label);
    }

    private boolean isInSetByContentPagesList(String label) {

        if (setByContentPages != null) {
            for (String item : setByContentPages) {
                if (item.equals(label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean getVideoSeekForLabelPPTX(String label) {
        if (npPPTXVideoList != null) {
            // The list holds only NPPptxVideo objects added by loadPPTXVideo, so the unchecked
            // cast reads them by that type.
            for (NPPptxVideo item : (ArrayList<NPPptxVideo>) (ArrayList) npPPTXVideoList) {
                if (item.label.equals(label)) {
                    return item.VideoSeek;
                }
            }
        }
        return false;
    }

    private String getVideoUrlForLabelPPTX(String label) {
        if (npPPTXVideoList != null) {
            for (NPPptxVideo item : (ArrayList<NPPptxVideo>) (ArrayList) npPPTXVideoList) {
                if (item.label.equals(label)) {
                    return item.evidID;
                }
            }
        }
        return "";
    }

    private NPQuestion getQuestion(String label) {
        if (npPPTXQuestionList != null) {
            for (NPQuestion item : npPPTXQuestionList) {
                if (item.label.equals(label)) {
                    return item;
                }
            }
        }
        return null;
    }

    private NPVideo getVideoUrlForLabel(String label) {
        if (npVideoList != null) {
            for (NPVideo item : npVideoList) {
                if (item.id.contentEquals(label)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first video whose id equals the label, or null; it uses equals where
     * getVideoUrlForLabel uses contentEquals.
     */
    public NPVideo getVideoForLabel(String label) {
        if (npVideoList != null) {
            for (int i = 0; i < npVideoList.size(); i++) {
                NPVideo video = npVideoList.get(i);
                if (video.id.equals(label)) {
                    return video;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when file checking is off or nothing matches. The match ignores case, but the
     * URL uses fileName as given: with list entry "ch1/Intro" and fileName "ch1/intro" it returns
     * base + "/ses/ch1/intro.mp3".
     */
    public String getAudioUrlForFileName(String fileName) {
        if (!npCheckFileListBeforePlaySound) {
            return null;
        }

        if (npFileList == null) {
            return null;
        }

        String audioUrl = null;
        int size = npFileList.size();
        for (int i = 0; i < size; i++) {
            if (npFileList.get(i).equalsIgnoreCase(fileName)) {
                audioUrl = npCourseBaseHtmlUrl + "/ses/"+ fileName+".mp3";
                break;
            }
        }
        return audioUrl;
    }
}
