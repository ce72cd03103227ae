/*
 * Holds one SCORM learner session. The constructor splits CRLF-separated "key=value" text into
 * scormDataDictionary and copies the cmi values into fields. When suspend data is not marked
 * regular, it is decompressed through LZWHandler and parsed into page statuses and video
 * positions. During the session, callers mark pages visited, record video positions and add
 * interactions, and calculateScoreAndStatus turns visited pages into progressMeasure,
 * completionStatus and scoreScaled. updateAndCompressSuspendData and createScormDataForCommit then
 * write the state back in the same "key=value" CRLF form.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NPScorm {
    public static final String CRLF = "\r\n";
    public static final String EQUAL = "=";
    public static final String DOT = ".";
    public static final String EMPTY = "";
    public String scormData;
    public Boolean didSuspendDataDecompressed;
    public String logDataString;
    public LZWHandler lzw;
    public ArrayList<String> arrSuspendData;
    public ArrayList<PageStatus> pageStatues;
    public ArrayList<Interaction> interactions;
    public ArrayList<Comment> comments;
    public Map<String, String> scormDataDictionary;
    //The following property keep the interaction counts.
    public int intCount = 0;
    public String command;
    public String errorCode;
    public String initialized;
    private int commentsCount = 0;
    public int interactionID;
    public ArrayList<String> visitedPageLabels;
    /**
     * Keyed by video id. Values are positions in seconds as text, either parsed from suspend data
     * or produced by addVideoLastLocation.
     */
    private Map<String, String> videoLastLocations;
    private Map<String, String> videoMaxLocations;
    /**
     * The video section of suspend data, as "id:last:max" entries joined by "~".
     * composeDecompressedSuspendData appends this string after the page marker, so this string,
     * not the maps, is what gets saved.
     */
    private String suspendDataVideoLocation;
    public int unitID;
    public int typeID;
    /**
     * When true, getScore reads scoreScaled and calculateScoreAndStatus leaves scoreScaled alone;
     * when false, both work from progressMeasure.
     */
    public boolean scoreSetByContent;

    /**
     * Returns the live map, not a copy. Edits made through it reach suspend data only after
     * addVideoLastLocation rebuilds suspendDataVideoLocation from the maps.
     */
    public Map<String, String> getVideoLastLocations() {
        return videoLastLocations;
    }

    public Map<String, String> getVideoMaxLocations() {
        return videoMaxLocations;
    }
    //SCORM keys used in scormDataDictionary.
    public static final String Scorm_Learner_ID = "cmi.learner_id";
    public static final String Scorm_Learner_Name = "cmi.learner_name";
    public static final String Scorm_Entry = "cmi.entry";
    public static final String Scorm_Location = "cmi.location";
    public static final String Scorm_Total_Time = "cmi.total_time";
    public static final String Scorm_Session_Time = "cmi.session_time";
    public static final String Scorm_Score_Scaled = "cmi.score.scaled";
    public static final String Scorm_Score_Raw = "cmi.score.raw";
    public static final String Scorm_Score_Max = "cmi.score.max";
    public static final String Scorm_Score_Min = "cmi.score.min";
    public static final String Scorm_Completion_Status = "cmi.completion_status";
    public static final String Scorm_Success_Status = "cmi.success_status";
    public static final String Scorm_Completion_Thrashold = "cmi.completion_threshold";
    public static final String Scorm_Progress_Measure = "cmi.progress_measure";
    public static final String Scorm_Interactions_Count = "cmi.interactions._count";
    public static final String Scorm_Suspend_Data = "cmi.suspend_data";
    public static final String Scorm_Exit = "cmi.exit";
    public static final String Scorm_Interactions_Prefix = "cmi.interactions.";
    public static final String Scorm_Comments_Count = "cmi.comments_from_learner._count";
    public static final String Scorm_Comments_Prefix = "cmi.comments_from_learner.";
    public String learnerID;
    public String learnerName;
    public String entry;
    public String location;
    public String totalTime;
    public String sessionTime;
    public String scoreScaled;
    public String scoreRaw;
    public String scoreMax;
    public String scoreMin;
    public String completionStatus;
    public String successStatus;
    public String completionTrashold;
    public String progressMeasure;
    public String interactionsCount;
    public String suspendData;
    public String exit;
    public long startTime;
    public String suspendDataPrefix;
    public String commentsCountString;
    public boolean isRegularSuspendData;
    /**
     * initArrays must run before parseScormData because parsing appends to the lists it creates.
     * isRegularSuspendData must be set first because it decides whether suspend data is
     * decompressed. A null data string or a null flag throws NullPointerException.
     */
    public NPScorm(String data, Boolean isRegularSuspendData){

        this.isRegularSuspendData = isRegularSuspendData;
        initArrays();
        scormDataDictionary = initializeDataDictionaryWithString(data);
        parseScormData();

    }
    public void setScormValues(int interactionID, int unitID, int typeID) {
        this.interactionID = interactionID;
        this.unitID = unitID;
        this.typeID = typeID;
    }

    /**
     * Replaces every collection with a new empty one, so calling it again discards parsed
     * statuses, interactions, comments and video positions.
     */
    public void initArrays(){
        lzw = new LZWHandler();
        interactions = new ArrayList<Interaction>();
        comments = new ArrayList<Comment>();
        arrSuspendData = new ArrayList<String>();
        visitedPageLabels = new ArrayList<String>();
        pageStatues = new ArrayList<PageStatus>();
        videoLastLocations = new HashMap<>();
        videoMaxLocations = new HashMap<>();
    }
    /**
     * Example: "cmi.location=p3\r\ncmi.exit=" gives {cmi.location: p3, cmi.exit: ""}, because
     * split drops the trailing empty part and leaves one word. A line with more than one "="
     * splits into three or more parts and is skipped, so its value is not stored. For duplicate
     * keys the later line wins.
     */
    public Map<String, String> initializeDataDictionaryWithString(String str) {
        Map<String, String> mapDict = new HashMap<String, String>();

        String[] lines = str.split(CRLF);
        for (int i = 0; i < lines.length; i++) {
            String[] words = lines[i].split(EQUAL);
            if (words != null && words.length ==1 ) {
                mapDict.put(words[0],
                        EMPTY);
            } else if (words != null && words.length ==2 ) {
                mapDict.put(words[0],
                        words[1]);
            }
        }
        return mapDict;

    }

    /**
     * Keys absent from the text leave their fields null. A count that is present but not an
     * integer makes Integer.parseInt throw NumberFormatException. A zero or negative count builds
     * no interactions or comments.
     */
    public void parseScormData() {
        learnerID = scormDataDictionary.get(Scorm_Learner_ID);
        learnerName = scormDataDictionary.get(Scorm_Learner_Name);
        entry = scormDataDictionary.get(Scorm_Entry);
        location = scormDataDictionary.get(Scorm_Location);
        totalTime = scormDataDictionary.get(Scorm_Total_Time);
        sessionTime = scormDataDictionary.get(Scorm_Session_Time);
        scoreScaled = scormDataDictionary.get(Scorm_Score_Scaled);
        scoreRaw = scormDataDictionary.get(Scorm_Score_Raw);
        scoreMax = scormDataDictionary.get(Scorm_Score_Max);
        scoreMin = scormDataDictionary.get(Scorm_Score_Min);
        completionStatus = scormDataDictionary.get(Scorm_Completion_Status);
        successStatus = scormDataDictionary.get(Scorm_Success_Status);
        completionTrashold = scormDataDictionary.get(Scorm_Completion_Thrashold);
        progressMeasure = scormDataDictionary.get(Scorm_Progress_Measure);
        interactionsCount = scormDataDictionary.get(Scorm_Interactions_Count);
        suspendData = scormDataDictionary.get(Scorm_Suspend_Data);
        commentsCountString = scormDataDictionary.get(Scorm_Comments_Count);
        if(location != null){
            // Every "~" is stripped from location, so "~page5~" becomes "page5".
            location = location.replace("~","");
        }
        if(!isRegularSuspendData){
            if(suspendData != null) decompressSuspendData();
        }
        if(interactionsCount != null) {
            if (Integer.parseInt(interactionsCount) > 0) {
                intCount = Integer.parseInt(interactionsCount);
                initializeInteractions();
            }
        }
        if (commentsCountString != null) {
            if (Integer.parseInt(commentsCountString) > 0) {
                commentsCount = Integer.parseInt(commentsCountString);
                initializeComments();
            }
        }
    }

    /**
     * Reads the location and comment keys for each k from 0 to commentsCount-1. A missing key
     * leaves that field null, but the comment is still added.
     */
    private void initializeComments() {
        for (int k = 0; k < commentsCount; k++) {
            Comment comment = new Comment();
            String prefix = Scorm_Comments_Prefix + k + DOT;
            comment.commentPageId = scormDataDictionary.get(prefix + "location");
            comment.commentText = scormDataDictionary.get(prefix + "comment");
            comments.add(comment);
        }
    }

    /**
     * Overwrites suspendData with the decompressed text, so from here on the field holds the plain
     * form that composeDecompressedSuspendData rebuilds.
     */
    public void decompressSuspendData(){
        suspendData = lzw.decompress(suspendData);
        parseDecompressedSuspendData();

    }

    /**
     * Order matters: composing rebuilds the plain text from pageStatues and the video string, and
     * only then is it compressed back into suspendData. If pageStatues is empty, compose leaves
     * suspendData as it was, and that text is what gets compressed.
     */
    public void updateAndCompressSuspendData(){
        this.composeDecompressedSuspendData();
        this.suspendData = lzw.compress(this.suspendData);
    }

    /**
     * Plain suspend data is a list of page entries and a video section divided by the "%$$%"
     * marker, e.g. "p1|c~p2|u~%$$%~v1:12.5:30.0". Before the marker, each "~" entry goes to
     * arrSuspendData. Entries with a "|" become PageStatus objects, and those with status "c" in
     * any case also go to visitedPageLabels, so here p1 counts as visited and p2 does not. A null
     * suspendData throws.
     */
    public void parseDecompressedSuspendData(){
        String[] strings = this.suspendData.split("%\\$\\$%");
        String[] pageStatus = strings[0].split("~");
        for(String status : pageStatus){
            arrSuspendData.add(status);
            String[] labelStatus = status.split("\\|");
            if(labelStatus.length > 1) {
                PageStatus statusObj = new PageStatus(labelStatus[0], labelStatus[1]);
                pageStatues.add(statusObj);
                if(labelStatus[1].toLowerCase().equals("c")){
                    visitedPageLabels.add(labelStatus[0]);
                }
            }
        }
        if (strings.length > 1) {
            // The maps are replaced only when a video section is present. Otherwise the empty maps
            // from initArrays remain. The video string keeps the section, without its leading "~",
            // so composing writes it back even when no video plays this session.
            videoLastLocations = new HashMap<>();
            videoMaxLocations = new HashMap<>();
            suspendDataVideoLocation = strings[1].startsWith("~") ? strings[1].substring(1) : strings[1];
            // Splitting "~v1:12.5:30.0" yields an empty first piece, which has one crumb and is
            // skipped. "v1:12.5:30.0" then maps v1 to last 12.5 and max 30.0. An entry with only
            // "id:last" gets no max.
            String[] videoLocations = strings[1].split("~");
            for (String location : videoLocations) {
                String[] crumbs = location.split(":");
                if (crumbs.length > 1) {
                    videoLastLocations.put(crumbs[0], crumbs[1]);
                    if (crumbs.length > 2) {
                        videoMaxLocations.put(crumbs[0], crumbs[2]);
                    }
                }
            }
        }
    }

    /**
     * Takes millisecond strings and stores seconds, so "12500" and "30000" become "12.5" and
     * "30.0". Non-numeric input throws NumberFormatException. The video string is then rebuilt
     * from all map entries in hash order as "id:last:max" joined by "~", so older videos stay but
     * their order can change between calls.
     */
    public void addVideoLastLocation(String evidID, String seconds, String maxSeconds) {
        Double seconds2 = Double.valueOf(seconds) / 1000.0;
        Double maxSeconds2 = Double.valueOf(maxSeconds) / 1000.0;
        videoLastLocations.put(evidID, String.valueOf(seconds2));
        videoMaxLocations.put(evidID, String.valueOf(maxSeconds2));
        suspendDataVideoLocation = "";
        int index = 0;
        for (Map.Entry<String, String> entry : videoLastLocations.entrySet()) {
            String timestamp = videoLastLocations.get(entry.getKey());
            String maxTimeStamp = videoMaxLocations.get(entry.getKey());
            if (index != 0) suspendDataVideoLocation += "~";
            suspendDataVideoLocation += entry.getKey() + ":" + timestamp + ":" + maxTimeStamp;
            index++;
        }
    }
    /**
     * Writes each page as "label|status", then the "%$$%" marker, each followed by "~", then the
     * video string. Statuses p1 c and p2 u with video "v1:12.5:30.0" give
     * "p1|c~p2|u~%$$%~v1:12.5:30.0", which parseDecompressedSuspendData reads back the same way.
     * Nothing changes when pageStatues is empty.
     */
    public void composeDecompressedSuspendData(){
        String outputString = "";
        ArrayList<String> outputArray = new ArrayList<String>();
        if(pageStatues.size() > 0){
            for(PageStatus status : pageStatues){
                String combineString = status.getLabel() + "|" + status.getStatus();
                outputArray.add(combineString);
            }
            outputArray.add("%$$%");
            for(String out: outputArray){
                outputString += out + "~";
            }
         // arrSuspendData now holds the composed entries, including the marker, rather than the
         // parsed raw entries.
         arrSuspendData = outputArray;
         this.suspendData = outputString;
        if (suspendDataVideoLocation != null && !suspendDataVideoLocation.isEmpty()) {
            this.suspendData += suspendDataVideoLocation;
        }
        }
    }

    //******Page Status Methods******
    public void updatePageStatues(){
        // Sets every page whose label matches a visited label, ignoring case, to "c". Statuses are
        // never set back, and each visited label is checked against all pages.
        for(String labelString : visitedPageLabels){
            for(PageStatus statusObj : pageStatues){
                if(statusObj.getLabel().toLowerCase().equals(labelString.toLowerCase())){
                    statusObj.setStatus("c");
                }
            }
        }
    }


    //***** Calculation of progress percentage *****//
    public int getScore() {
        // Turns a 0..1 fraction into a rounded percentage, taken from scoreScaled when content set
        // the score and from progressMeasure otherwise. A null source is set to "0.0" in the field
        // itself. Example: 0.456 gives 45.6 + 0.5 = 46.1, cast to 46.
        float percentage;
        if (this.scoreSetByContent) {
            if (this.scoreScaled == null) {
                this.scoreScaled = "0.0";
            }
            percentage = Float.parseFloat(this.scoreScaled) * 100;
        } else {
            if (this.progressMeasure == null) {
                this.progressMeasure = "0.0";
            }
            percentage = Float.parseFloat(this.progressMeasure) * 100;
        }
        return (int) (percentage + .5);
    }
    //This method will be called to initiate the interaction array.
    public void initializeInteractions(){
        // Reads each interaction's keys under "cmi.interactions.<i>."; missing keys leave fields
        // null. Only the first correct-response pattern is read.
        for(int i = 0; i < intCount; i++){
            Interaction interaction = new Interaction();
            String prefix = Scorm_Interactions_Prefix + i + DOT;
            interaction.intearactionID =  scormDataDictionary.get(prefix + "id");
            interaction.interactionType =  scormDataDictionary.get(prefix + "type");
            interaction.interactionTimestamp =  scormDataDictionary.get(prefix + "timestamp");
            interaction.interactionWeighting =  scormDataDictionary.get(prefix + "weighting");
            interaction.interactionLearnerResponse =  scormDataDictionary.get(prefix + "learner_response");
            interaction.interactionResult =  scormDataDictionary.get(prefix + "result");
            interaction.interactionLatency =  scormDataDictionary.get(prefix + "latency");
            interaction.interactionDescription =  scormDataDictionary.get(prefix + "description");
            interaction.interactionCorrectResponsesCount =  scormDataDictionary.get(prefix + "correct_responses._count");
            interaction.interactionCorrectResponsesPattern =  scormDataDictionary.get(prefix + "correct_responses.0.pattern");
            interaction.interactionQuizID =  scormDataDictionary.get(prefix + "quiz_id");
            interaction.interactionQuizTitle =  scormDataDictionary.get(prefix + "quiz_title");
            interaction.interactionQuizType =  scormDataDictionary.get(prefix + "quiz_type");
            interactions.add(interaction);
        }
    }
    /**
     * Unlike getScore, this always uses progressMeasure and floors the result, so 0.456 gives 45.
     * A null value is replaced by "0.0" in the field.
     */
    public int getProgress(){
        if(progressMeasure == null){
            progressMeasure = "0.0";
        }
        int progressScore =  (int) Math.floor(Double.parseDouble(progressMeasure) * 100);
        return progressScore;
    }

    /**
     * Case-sensitive match that returns the status of the first page with that label, or "" when
     * no page has it.
     */
    public String getPageStatusByPageLabel(String lable){
        for(PageStatus statusObj : pageStatues){
            if(lable.equals(statusObj.getLabel())){
                return statusObj.getStatus();
            }
        }
        return "";
    }

    /**
     * Progress never decreases here: the computed fraction replaces progressMeasure only when it
     * is larger, and the result is capped at "1.0". progressMeasure must already hold a number,
     * since Float.parseFloat throws on null. With a threshold of 80, a fraction of 0.795 truncates
     * to 79 and gives status "incomplete".
     */
    public void calculateScoreAndStatus(int completionThreshold,
                                        int totalPagesItemsCount,
                                        ArrayList<Object> pagesForMeasure) {
        updatePageStatues();
        float score = calculateProgressMeasure(totalPagesItemsCount,
                pagesForMeasure) / 100;
        if (score > Float.parseFloat(this.progressMeasure)) {
            this.progressMeasure = score + "";
        }
        if (Float.parseFloat(this.progressMeasure) >= 1) {
            this.progressMeasure = "1.0";
        }
        int scoreInPercent = (int) (Float.parseFloat(this.progressMeasure) * 100);
        if (scoreInPercent >= completionThreshold) {
            this.completionStatus = "completed";
        } else {
            this.completionStatus = "incomplete";
        }
        if (!this.scoreSetByContent) {
            this.scoreScaled = this.progressMeasure;
            // Locale.US keeps "." as the decimal sign, so 0.5 becomes "0.50" and 1.0 becomes
            // "1.00".
            this.scoreScaled = String.format(Locale.US,"%.2f", Double.parseDouble(scoreScaled));
        }
    }

    /**
     * Counts distinct visited labels that are not in pagesForMeasure, as a percentage of
     * totalPagesItemsCount. Example: visited a, b, b, c, with c in pagesForMeasure and a total of
     * 4, gives sum 2 and 200/4 = 50.0. The result is not capped and can exceed 100. Matching uses
     * equals, so only String entries in pagesForMeasure can exclude a label.
     */
    public float calculateProgressMeasure(int totalPagesItemsCount,
                                          ArrayList<Object> pagesForMeasure) {
        if (totalPagesItemsCount == 0) { // if totalPagesItemsCount is zero, return
            // zero percent else it will throw an exception on dividing number with
            // zero
            return 0.0f;
        }
        Set<String> set = new HashSet<>();
        set.addAll(visitedPageLabels);
        int sum = 0;
        for (String cpiUuid : set) {
            if (!pagesForMeasure.contains(cpiUuid)) {
                ++sum;
            }
        }
        float totalPercentage = (float) (sum * 100.0);
        return totalPercentage / totalPagesItemsCount;
    }
    /**
     * Output uses the same CRLF "key=value" form that initializeDataDictionaryWithString parses:
     * the six fixed keys, then the comment count, then each comment's location and text by index.
     * Session time is refreshed first. Null values are written as the text "null" by string
     * concatenation. suspendData is written as it stands, so status and video changes reach it
     * through updateAndCompressSuspendData, which must run before.
     */
    public void createScormDataForCommit() {
        getSessionTimeInMilliseconds();
        scormData = EMPTY;
        String[] keys = {
                Scorm_Location,
                Scorm_Completion_Status,
                Scorm_Progress_Measure,
                Scorm_Session_Time,
                Scorm_Suspend_Data,
                Scorm_Score_Scaled
        };
        String[] values = {
                location,
                completionStatus,
                progressMeasure,
                sessionTime,
                suspendData,
                scoreScaled
        };
        for (int i = 0; i < keys.length; i++) {
            scormData += keys[i] + EQUAL + values[i] + CRLF;
        }
        scormData += Scorm_Comments_Count + EQUAL + (comments != null ? comments.size() : 0) + CRLF;
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                scormData += Scorm_Comments_Prefix + i + ".location=" + comments.get(i).commentPageId + CRLF;
                scormData += Scorm_Comments_Prefix + i + ".comment=" + comments.get(i).commentText + CRLF;
            }
        }
    }
    /**
     * Relies on the caller having set startTime, since its default of 0 would measure from the
     * epoch. Example: 12,345 ms gives "1234". A zero or negative difference is stored unchanged.
     */
    public void getSessionTimeInMilliseconds() {
        long sessionTimeInMillis = System.currentTimeMillis() - startTime;
        // Session time is reported in hundredths of a second
        if (sessionTimeInMillis > 0) {
            sessionTimeInMillis = (sessionTimeInMillis / 10);
        }
        sessionTime = "" + sessionTimeInMillis;
    }

    /**
     * Returns the first interaction with an equal id, or null. Every stored interaction needs a
     * non-null id, because equals is called on it.
     */
    public Interaction getInteractionWithInteractionID(String intID) {
        Interaction interaction;
        Iterator<Interaction> iterator = interactions.iterator();
        while (iterator.hasNext()) {
            interaction = (Interaction) iterator.next();
            if (interaction.intearactionID.equals(intID))
                return interaction;
        }
        return null;
    }

    /**
     * The index i is the matching interaction's position in the list, so a match at position 2
     * yields lines like "cmi.interactions.2.id=...". Returns "" when nothing matches. The
     * scaled-score line is added only when scoreScaled parses above zero and has no trailing CRLF;
     * a null scoreScaled throws.
     */
    public String getInteractionStringWithInteractionID(String intID) {
        Interaction interaction;
        Iterator<Interaction> iterator = interactions.iterator();
        String str = "";
        int i = 0;
        while (iterator.hasNext()) {
            interaction = (Interaction) iterator.next();
            if (interaction.intearactionID.equals(intID)) {
                String[] keys = {
                        "id",
                        "description",
                        "type",
                        "learner_response",
                        "correct_responses.0.pattern",
                        "weighting",
                        "timestamp",
                        "latency"
                };
                String[] values = {
                        interaction.intearactionID,
                        interaction.interactionDescription,
                        interaction.interactionType,
                        interaction.interactionLearnerResponse,
                        interaction.interactionCorrectResponsesPattern,
                        interaction.interactionWeighting,
                        interaction.interactionTimestamp,
                        interaction.interactionLatency
                };

                for (int j = 0; j < keys.length; j++) {
                    str += "cmi.interactions." + i + "." + keys[j] + EQUAL + values[j] + CRLF;
                }

                float scaledScore = Float.parseFloat(scoreScaled);
                if (scaledScore > 0) {
                    str += "cmi.score.scaled" + EQUAL + String.format(Locale.US, "%.2f", scaledScore);
                }
                break;
            } else {
                i++;
            }
        }

        return str;
    }

    /**
     * An interaction whose id already exists replaces the old one, moves to the end of the list,
     * leaves counts and score untouched, and makes the method return false. A new interaction
     * raises intCount (to 1 from zero or below), updates interactionsCount, and adds
     * interactionScore/100 to scoreScaled, so "0.3" plus "25" gives about 0.55; then it returns
     * true. Both scoreScaled and interactionScore must parse as numbers.
     */
    public Boolean addInteraction(Interaction newInteraction){
        boolean isModified = false;
        List<Interaction> toRemove = new ArrayList<Interaction>();
        List<Interaction> toAdd = new ArrayList<Interaction>();

        for(Interaction interaction : interactions){

            if(interaction.intearactionID.equals(newInteraction.intearactionID)){
                isModified = true;
                toRemove.add(interaction);
                toAdd.add(newInteraction);

            }
        }
        interactions.removeAll(toRemove);
        interactions.addAll(toAdd);



        if(!isModified){
            if(this.intCount>0)
                this.intCount++;
            else
                this.intCount=1;
            interactionsCount = this.intCount+"";
            double initialscoreScaled = Float.parseFloat(scoreScaled);
            scoreScaled = (initialscoreScaled+(Float.parseFloat(newInteraction.interactionScore)/100.0))+"";
            interactions.add(newInteraction);
        }
        return !isModified;
    }

    //Adds an unvisited page status for every table of contents item.
    public void generateSuspendDataWithContents(ArrayList<Object> tables){
        // Every element must be an NPTableOfContentsItem, or the cast throws ClassCastException.
        // Statuses are appended, not reset, so calling this twice duplicates each page.
        int size = tables.size();
        for (int i =0; i < size; i++){
            NPTableOfContentsItem item = (NPTableOfContentsItem) tables.get(i);
            PageStatus status = new PageStatus(item.identifier, "u");
            this.pageStatues.add(status);
        }
    }

    /**
     * Returns the live list; createScormDataForCommit writes whatever it holds at commit time.
     */
    public ArrayList<Comment> getComments() {
        return comments;
    }

    /**
     * A null list is accepted, and createScormDataForCommit then writes a comment count of 0.
     */
    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }
}
