/*
 * Holds a learner's cmi data for one session. The constructor splits a CRLF-separated
 * element=value string into parsedValues, copies known cmi keys into string fields, decodes the
 * suspend data into label statuses and position maps, and rebuilds interactions and comments from
 * their indexed keys. During the session callers add options, interactions, timed positions and
 * progress, which update those same fields. To save, prepareSuspendData serializes and compresses
 * the labels, then toCmiString writes the fixed elements and comments into serializedData;
 * getInteractionText formats one interaction on its own.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScormDataModel {

    public String command;
    public String scaledScore;
    public String rawScore;
    public String maxScore;
    public String minScore;
    public String completionStatus;
    public String successStatus;
    public String progressMeasure;
    public String completionThreshold;
    public String interactionCount;
    public String learnerId;
    public String learnerName;
    public String suspendData;
    public String location;
    public String totalTime;
    public String sessionTime;
    public String entry;
    public String commentCount;
    /**
     * Compresses and decompresses suspendData; created in initCollections.
     */
    public LzwCodec codec;

    public String serializedData;
    /**
     * Mirrors interactionCount as an int; set from it in loadFields and raised by addInteraction.
     */
    public int interactionTotal = 0;
    public ArrayList<Interaction> interactions;

    private int commentTotal = 0;
    public ArrayList<Comment> comments;

    public ArrayList<String> rawLabels;
    public ArrayList<String> correctLabels;
    public ArrayList<LabelStatus> labelStatuses;

    /**
     * When true, loadFields skips decoding suspend data, so labels and maps stay empty.
     */
    public  boolean restoring;
    /**
     * Chooses the score source: getScore reads scaledScore when true and progressMeasure when
     * false, and updateProgress overwrites scaledScore only when false.
     */
    public  boolean scaledScoreEnabled;
    /**
     * The value section of suspend data without its leading "~"; set by parseSuspendData or
     * rebuilt by putTimedValue, and appended by serializeLabels after the label section.
     */
    private String pendingSuspendData;
    private Map<String, String> positionMap;
    private Map<String, String> maxPositionMap;
    public  int correctCount;
    public  int incorrectCount;
    public  int totalCount;

    /**
     * Not set in this class; updateSessionTime subtracts it from the current time in milliseconds.
     */
    public long startTime;

    /**
     * Returns the field itself, so callers' edits show up in the next putTimedValue rebuild.
     */
    public Map<String, String> getPositionMap(){
        return positionMap;
    }

    public Map<String, String> getMaxPositionMap(){
        return maxPositionMap;
    }

    /**
     * Every element=value pair of the input string; loadFields and the load helpers read from it.
     */
    public Map<String, String> parsedValues;


    /**
     * Order matters: the collections must exist before loadFields, since decoding suspend data and
     * loading interactions and comments add to them.
     */
    public ScormDataModel(String cmiData, Boolean restoring) {
        this.restoring = restoring;
        this.initCollections();
        parsedValues = this.parseCmiPairs(cmiData);
        this.loadFields();
    }

    public void setCounts(int cCount, int iCount, int tCount){
        this.correctCount = cCount;
        this.incorrectCount = iCount;
        this.totalCount = tCount;
    }

    //add an unanswered label for each option
    public void addOptions(ArrayList<Object> options){

        // Each element must be a ChoiceOption or the cast throws; calling twice with the same
        // options adds duplicate statuses.
        int totalOptions = options.size();
        for (int i = 0; i < totalOptions; i++)
        {
            ChoiceOption option = (ChoiceOption) options.get(i);
            String oString = option.identifier;
            LabelStatus status = new LabelStatus(oString, "u");
            labelStatuses.add(status);
        }
    }

    //calculate rating
    public float calculatePercent(int totalQuestions, ArrayList<Object> qResponse){
        // With no questions the result is 0. Otherwise it counts distinct correct labels absent
        // from qResponse as a percentage of totalQuestions. Example: correct labels a, b, a and
        // response [a] give one missing label; with 4 questions the result is 25.
        float rdouble = 0;
        if (totalQuestions != 0)
        {
            //count correct labels missing from the responses
            int totalIncorrect = 0;
            HashSet<String> h = new HashSet<String>();
            for(String s: correctLabels) {
                h.add(s);
            }
            for(String s: h)
            {
                if (qResponse.contains(s) == false)
                {
                    totalIncorrect++;
                }
            }
            rdouble = (float)(100.0 * totalIncorrect) / totalQuestions;
        }
        return rdouble;
    }

    public  void  updateProgress(int passingPercentage, int totalQuestions, ArrayList<Object> qResponse)
    {
        // Statuses are marked before the percentage is computed.
        markCorrectLabels();
        float fPercent = calculatePercent( totalQuestions, qResponse) / 100.0f;
        // track only higher scores
        float currentProgress = Float.parseFloat(progressMeasure);
        if (fPercent > currentProgress)
            progressMeasure = "" + fPercent;
        // Progress is capped at 1.0. Example: progress 0.8 gives 80, so a passingPercentage of 80
        // sets completed.
        if (Float.parseFloat(progressMeasure) >= 1)
            progressMeasure = "1.0";
        // Update completion status based on new progress.
        int percentageProgress = (int) (Float.parseFloat(progressMeasure) * 100.0f);
        completionStatus = (percentageProgress >= passingPercentage) ? "completed" : "incomplete";
        if(scaledScoreEnabled == false) {
            // Update score.
            scaledScore = progressMeasure;
            // The US locale keeps the decimal point a dot whatever the device locale.
            scaledScore = String.format(Locale.US, "%.2f", Double.parseDouble(scaledScore));
        }
    }


    // Adds an interaction record or updates the same record if it exists (same interaction ID)
    // then returns true for first entries or false for overwrites.
    public Boolean addInteraction(Interaction interaction) {
        // search for matching record
        List<Interaction> removeObjects = new ArrayList<Interaction>();
        List<Interaction> addObjects = new ArrayList<Interaction>();
        boolean exists = false;
        // Matching is by intearactionID, which must be non-null on stored records. A replaced record is
        // removed and appended, so it moves to the end of the list.
        for (Interaction item : interactions)
            if (item.intearactionID.equals(interaction.intearactionID)) {
                removeObjects.add(item);
                addObjects.add(interaction);
                exists = true;
            }
        interactions.removeAll(removeObjects);
        interactions.addAll(addObjects);

        if (!exists) {
            // increase interaction count
            if (interactionTotal > 0)
                interactionTotal++;
            else
                interactionTotal = 1;
            interactionCount = "" + interactionTotal;


            //update score for new entries
            double total = Float.parseFloat(scaledScore) + Float.parseFloat(interaction.interactionScore) / 100.0;
            // Only new records change the score. Example: scaledScore "0.5" and interactionScore "20" give
            // "0.7". Both strings must parse as numbers.
            scaledScore = "" + total;
            // The new record is appended only here, since nothing matched in the loop.
            interactions.add(interaction);
        }
        return !exists;
    }


    public void updateSessionTime()
    {
        // Elapsed milliseconds since startTime; positive values are divided by 10, giving
        // hundredths of a second. Example: 12340 ms becomes "1234".
        long endTime = System.currentTimeMillis() - startTime;
        long duration = endTime;
        if (duration>0)
            duration = duration / 10;
        sessionTime =  "" + duration;
    }


    //parse suspend data and convert to count
    public  void  parseSuspendData()
    {
        // split labels and values
        String[] sections = suspendData.split("%\\$\\$%");
        // split labels
        String[] items = sections[0].split("~");
        for (String item:items) {
            // Every item goes into rawLabels, including items without a "|" status, which get no
            // LabelStatus.
            rawLabels.add(item);
            String []parts = item.split("\\|");
            if (parts.length > 1)
            {
                LabelStatus status = new LabelStatus(parts[0], parts[1]);
                labelStatuses.add(status);
                // The status test ignores case, so "C" also marks a correct label.
                if (parts[1].toLowerCase().equals("c"))
                    correctLabels.add(parts[0]);
            }
        }
        // split values
        if (sections.length > 1)
        {
            // The maps are replaced only when a value section follows "%$$%". Items without ':'
            // are skipped, and the third field is optional. A leading "~" after the marker yields
            // an empty item, which is skipped. The section, without that "~", is kept as the
            // pending data, so serializeLabels writes it back even when no value is put this session.
            positionMap = new HashMap<String, String>();
            maxPositionMap = new HashMap<String, String>();
            pendingSuspendData = sections[1].startsWith("~") ? sections[1].substring(1) : sections[1];
            items = sections[1].split("~");
            for (String item: items) {
                String[] parts = item.split(":");
                if (parts.length > 1) {
                    positionMap.put(parts[0], parts[1]);
                    if(parts.length > 2)
                        maxPositionMap.put(parts[0], parts[2]);
                }
            }
        }
    }

    //create the collections
    public  void initCollections() {
        // create objects
        codec = new LzwCodec();
        interactions = new ArrayList<Interaction>();
        comments = new ArrayList<Comment>();
        rawLabels = new ArrayList<String>();
        correctLabels = new ArrayList<String>();
        labelStatuses = new ArrayList<LabelStatus>();
        positionMap = new HashMap<>();
        maxPositionMap = new HashMap<>();
    }

    public  void  prepareSuspendData()
    {
        // Labels are serialized first so compress sees the current text. The result replaces
        // suspendData, so call this once per save. With no labels and no suspend data it stays null.
        serializeLabels();
        if (suspendData != null)
            suspendData = codec.compress(suspendData);
    }


    public  void  decodeSuspend() {
        // Decompression must come first because parseSuspendData reads the plain text.
        suspendData = codec.decompress(suspendData);
        parseSuspendData();
    }

    public void setComments(ArrayList<Comment> comments)
    {
        // Replaces the list reference; toCmiString accepts null here and writes a count of 0.
        this.comments = comments;
    }

    public ArrayList<Comment> getComments()
    {
        return comments;
    }


    private void  loadComments()
    {
        // Reads indices 0 to commentTotal-1. A missing key leaves pageId or text null.
        int count = 0;
        while (count < commentTotal)
        {
            Comment comment = new Comment();
            String prefix = "cmi.comments_from_learner." + count + ".";
            comment.pageId = parsedValues.get(prefix+"location");
            comment.text = parsedValues.get(prefix+"comment");
            comments.add(comment);
            count++;
        }
    }

    public  void loadInteractions()
    {
        // Each field is named after the key it holds. getInteractionText relies on
        // this same mapping to write the keys back.
        int itemNo = 0;
        while (itemNo < interactionTotal)
        {
            Interaction interaction = new Interaction();
            String prefix = "cmi.interactions." + itemNo + ".";
            interaction.intearactionID = parsedValues.get(prefix+"id");
            interaction.interactionType = parsedValues.get(prefix+"type");
            interaction.interactionTimestamp =  parsedValues.get(prefix+"timestamp");
            interaction.interactionWeighting =  parsedValues.get(prefix+"weighting");
            interaction.interactionLearnerResponse = parsedValues.get(prefix+"learner_response");
            interaction.interactionResult = parsedValues.get(prefix+"result");
            interaction.interactionLatency = parsedValues.get(prefix+"latency");
            interaction.interactionDescription =  parsedValues.get(prefix+"description");
            interaction.interactionCorrectResponsesCount =  parsedValues.get(prefix+"correct_responses._count");
            interaction.interactionCorrectResponsesPattern =  parsedValues.get(prefix+"correct_responses.0.pattern");
            interaction.interactionQuizID =   parsedValues.get(prefix+"quiz_id");
            interaction.interactionQuizTitle =  parsedValues.get(prefix+"quiz_title");
            interaction.interactionQuizType =  parsedValues.get(prefix+"quiz_type");
            interactions.add(interaction);
            itemNo++;
        }
    }

    public  void loadFields()
    {
        //set properties
        learnerId = parsedValues.get("cmi.learner_id");
        learnerName = parsedValues.get("cmi.learner_name");
        entry = parsedValues.get("cmi.entry");
        location = parsedValues.get("cmi.location");
        totalTime = parsedValues.get("cmi.total_time");
        sessionTime = parsedValues.get("cmi.session_time");
        scaledScore = parsedValues.get("cmi.score.scaled");
        rawScore =  parsedValues.get("cmi.score.raw");
        maxScore = parsedValues.get("cmi.score.max");
        minScore =  parsedValues.get("cmi.score.min");
        completionStatus = parsedValues.get("cmi.completion_status");
        successStatus = parsedValues.get("cmi.success_status");
        completionThreshold = parsedValues.get("cmi.completion_threshold");
        progressMeasure =  parsedValues.get("cmi.progress_measure");
        interactionCount =  parsedValues.get("cmi.interactions._count");
        suspendData =  parsedValues.get("cmi.suspend_data");
        commentCount =  parsedValues.get("cmi.comments_from_learner._count");
        //fix for location with tilda ~ in it
        if(location != null) {
            // Every "~" is removed, so "p~1" becomes "p1".
            location = location.replace("~", "");
        }
        //decode suspend and hence labels
        if(!restoring && suspendData != null)
            decodeSuspend();
        // A count of 0 or a missing count loads nothing; a non-numeric count makes parseInt throw
        // out of the constructor.
        if (interactionCount != null && Integer.parseInt(interactionCount) > 0) {
            interactionTotal = Integer.parseInt(interactionCount);
            loadInteractions();
        }
        if (commentCount != null && Integer.parseInt(commentCount) > 0) {
            commentTotal = Integer.parseInt(commentCount);
            loadComments();
        }
    }

    //progress
    public int getProgress()
    {
        // A null progress is stored back as "0.0", so this getter also sets the field. Example:
        // "0.756" gives floor(75.6), 75.
        if (progressMeasure == null)
            progressMeasure = "0.0";
        double progress = Double.parseDouble(progressMeasure);
        int iProgress = (int) Math.floor(progress*100);
        return iProgress;
    }
    public int getScore()
    {
        double scoreValue;
        if(scaledScoreEnabled) {
            if (scaledScore == null)
                scaledScore = "0.0";
            scoreValue = Float.parseFloat(scaledScore);
        }
        else {
            if (progressMeasure == null)
                progressMeasure = "0.0";
            scoreValue = Float.parseFloat(progressMeasure);
        }

        // Rounds half up, unlike the floor in getProgress. Example: 0.756 gives 75.6, then 76.
        float progress = (float) (scoreValue * 100.0f);
        int iProgress = (int) (progress + 0.5);
        return iProgress;
    }

    //generate label items
    public void serializeLabels() {
        // With no label statuses nothing changes. Otherwise each status becomes label|status, then
        // the marker, each followed by "~". Example: a|c and b|u with pending "x:1.5:10.0" give
        // "a|c~b|u~%$$%~x:1.5:10.0", which parseSuspendData splits back the same way.
        if (labelStatuses.size() > 0) {
            //save correct aswer to labels
            ArrayList<String> strings = new ArrayList<String>();
            for (LabelStatus item : labelStatuses) {
                strings.add(item.getLabel() + "|" + item.getStatus());
            }
            strings.add("%$$%");
            //now add values
           String labelString = "";
            for (String item: strings) {
                labelString += item+"~";
            }
            // rawLabels now also holds the marker entry.
            rawLabels = strings;
            suspendData = labelString;
            //append pending suspend data if present
            if(pendingSuspendData != null && !pendingSuspendData.isEmpty())
                suspendData += pendingSuspendData;
        }
    }

    //pass values to model object
    public void putTimedValue(String name, String position, String max) {

        // position and max are millisecond strings stored as seconds. Example: "1500" and "10000"
        // become "1.5" and "10.0". Non-numeric text throws NumberFormatException.
        double positionSeconds = new Double(position);
        positionSeconds = positionSeconds/1000.00;
        double maxSeconds = new Double(max);
        maxSeconds = maxSeconds/1000.00;
        positionMap.put(name, String.valueOf(positionSeconds));
        maxPositionMap.put(name, String.valueOf(maxSeconds));

        // Rebuilt from the whole map on every call as name:position:max items joined by "~".
        // HashMap order is unspecified.
        pendingSuspendData = "";
        boolean startAppendingSeparator = false;
        for (Map.Entry<String, String> entry : positionMap.entrySet()) {
            String cvalue1 = positionMap.get(entry.getKey());
            String maxValue = maxPositionMap.get(entry.getKey());
            if (startAppendingSeparator)
                pendingSuspendData += "~";

            startAppendingSeparator = true;

             pendingSuspendData += entry.getKey() + ":" + cvalue1 + ":" + maxValue;
        }
    }
    //mark labels that are in the correct list
    public void markCorrectLabels()
    {
        // Matching ignores case, and every status whose label matches is set to "c", duplicates
        // included.
        for (String correctLabel:correctLabels){
            //mark correct flag for label items
            for (LabelStatus item:labelStatuses){
                //check label
                if(item.getLabel().toLowerCase().equals(correctLabel.toLowerCase()))
                    item.updateStatus("c");
            }
        }
    }
    //write to cmi string
    public void  toCmiString() {
        // Session time is refreshed before it is written.
        updateSessionTime();
        serializedData = "";
        final String[] fixedElements = new String[]{"cmi.location", "cmi.completion_status",
                "cmi.progress_measure", "cmi.session_time",
                "cmi.suspend_data", "cmi.score.scaled"};
        // Values are concatenated as they are, so a null field is written as the text "null".
        final String[] fixedValues = new String[]{location, completionStatus, progressMeasure,
                sessionTime, suspendData, scaledScore};
        // Each pair ends with CRLF, the separator parseCmiPairs splits on.
        for (int i = 0; i < fixedElements.length; i++)
            serializedData += fixedElements[i] + "=" + fixedValues[i] + "\r\n";
        //add comments here
        serializedData += "cmi.comments_from_learner._count" + "=" + (comments!=null?comments.size():0) + "\r\n";
        //add comment items here if any else nope
        if(comments!= null) {
            for (int itemNumber = 0; itemNumber < comments.size(); itemNumber++) {
                //add location
                serializedData += "cmi.comments_from_learner." + itemNumber + ".location" + "=" + comments.get(itemNumber).pageId + "\r\n";
                serializedData += "cmi.comments_from_learner." + itemNumber + ".comment" + "=" + comments.get(itemNumber).text + "\r\n";
            }
        }
    }


    //find interaction data with interaction id
    public String getInteractionText(String interactionId)
    {
        // counter is the record's place in the list and becomes n in cmi.interactions.n. An empty
        // string is returned when no record matches.
        String studentInfo = "";
        int counter = 0;
        Interaction interaction = null;
        for (Interaction item : interactions) {
            if (item.intearactionID.equals(interactionId))
            {
                interaction = item;
                break;
            }
            counter++;
        }
        if (interaction != null)
        {
            String[] infoElements = new String[]{"id", "description", "type", "learner_response",
                    "correct_responses.0.pattern", "weighting", "timestamp", "latency",};
            String[] infoValues = new String[]{interaction.intearactionID, interaction.interactionDescription, interaction.interactionType,
                    interaction.interactionLearnerResponse, interaction.interactionCorrectResponsesPattern, interaction.interactionWeighting,
                    interaction.interactionTimestamp, interaction.interactionLatency};
            for (int i = 0; i < infoElements.length; i++)
                studentInfo += "cmi.interactions." + counter + "." + infoElements[i] + "=" + infoValues[i] + "\r\n";
            // scaledScore must parse as a number; the score line is added only when it is above 0,
            // with two decimals and no trailing CRLF.
            float fInfoValue = Float.parseFloat(scaledScore);
            if (fInfoValue > 0.0f) {
                studentInfo += "cmi.score.scaled=" + String.format(Locale.US, "%.2f", fInfoValue);
            }
        }
        return  studentInfo;
    }


    //Return an interaction
    public Interaction findInteraction(String interactionId)
    {
        // Returns the first record whose id matches, or null.
        for (Interaction item : interactions) {
            if(item.intearactionID.equals(interactionId))
                return item;
        }
        return null;
    }

    //find element=value combo
    public Map<String, String> parseCmiPairs(String cmiString)
    {
        Map<String,String> result = new HashMap<String, String>();
        // A line without "=" maps to an empty string, and a line with more than one "=" is
        // dropped. Example: "a=1\r\nb\r\nc=x=y" gives a to "1" and b to "", with no entry for c.
        String[] elements = cmiString.split("\r\n");
        for (String item : elements) {
            String[] pair = item.split("=");
            if (pair!=null && pair.length == 1)
                result.put(pair[0], "");
            else if (pair!=null && pair.length == 2)
                result.put(pair[0], pair[1]);
        }
        return result;
    }
}
