/*
 * Holds one learner's AICC tracking state for a unit and converts it to and from the text form
 * exchanged with the server. parseAiccString normalizes line breaks, checks the leading error
 * line, cuts the text at each '[' and passes each known section body to the core, objectives,
 * core_lesson or comments parser. These parsers fill the status, location, score, page lists,
 * video positions and comments. calculateScoreAndStatus then derives score and status from the
 * completed page labels. createAiccData writes the fields back into aiccData in section order,
 * using centicesToCMI for the session time, and typeId decides whether objective IDs are kept as
 * labels or as page numbers.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class NPAicc {
    public static final String AICC_LESSON_STATUS = "lesson_status";
    public static final String AICC_LESSON_LOCATION = "lesson_location";
    public static final String AICC_TIME = "time";
    public static final String AICC_SCORE = "score";
    public static final String AICC_STUDENT_NAME = "student_name";
    public static final String CRLF = "\r\n";
    public static final String DOUBLE_NEW_LINE = "\n\n";
    public static final String Carriage="\r";
    /**
     * Key prefixes for objective lines; the number after the dot is the objective's position in
     * the written list.
     */
    public static final String objIdString = "J_ID.";
    public static final String objStatusString = "J_Status.";
    public static final String objScoreString = "J_Score.";
    public static final String AICC_SECTION_CORE_LESSON_WITH_SQUARE_BRACKET = "[core_lesson]";
    public static final String AICC_SECTION_OBJECTIVE_STATUS_SQUARE_BRACKET = "[objectives_status]";
    public static final String AICC_SECTION_CORE_WITH_SQUARE_BRACKET = "[core]";
    public static final String AICC_DATE = "date";
    public static final String EQUAL = "=";
    public static final String EQUAL_C = "=c";
    public static final String EQUAL_ZERO = "=0";
    public static final String EMPTY = "";
    /**
     * Filled from J_ID lines only when typeId is 0; for other type IDs visitedPages receives the
     * numeric suffixes instead.
     */
    private ArrayList<String> visitedPageLabels;
    /**
     * Labels whose J_Status was "c". The list may hold duplicates, which calculateTotalScore
     * collapses, and it is the only page list createAiccData writes back.
     */
    private ArrayList<String> completedPageLabels;
    private ArrayList<Integer> visitedPages;
    private int aiccSID;
    private int userID;
    private int unitID;
    private int typeId;
    private String command;
    private String lessonStatus;
    private String lessonLocation;
    private String suspendData;
    private int score;
    private String studentName;
    /**
     * Both are read by centicesToCMI, which treats their difference as milliseconds.
     */
    public long startTime;
    public long endTime;
    /**
     * Whole seconds, recomputed on every centicesToCMI call.
     */
    private int sessionTime;
    private Date startDate;
    private String pageLabel;
    /**
     * Holds the last text given to parseAiccString or setAiccData, or the last text built by
     * createAiccData.
     */
    private String aiccData;
    /**
     * Keyed by video ID. Values are position strings kept as read from suspend data, or seconds
     * computed by addVideoLastLocation.
     */
    private Map<String, String> videoLastLocations;
    private Map<String, String> videoMaxLocations;

    private int errorCode;
    private int index;
    /**
     * Stays null until a comments section is parsed or setComments is called; createAiccData then
     * writes an empty comments section.
     */
    private ArrayList<Comment> comments;

    public ArrayList<Comment> getComments()
    {
        return comments;
    }
    public void setComments(ArrayList<Comment> Comments) {this.comments = Comments;}
    public Map<String, String> getVideoLastLocations() {
        return videoLastLocations;
    }
    public Map<String, String> getVideoMaxLocations() {
        return videoMaxLocations;
    }

    public NPAicc() {
        setInitialValues();
    }

    /**
     * typeId is set here before any parsing because parsePageData branches on it.
     */
    public NPAicc(int aiccSID, int unitID, int typeId) {
        this.aiccSID = aiccSID;
        this.unitID = unitID;
        this.typeId = typeId;
        setInitialValues();
    }

    /**
     * Sets the defaults that parsing and saving rely on: status "I", empty location and suspend
     * data, and empty page lists and video maps. Score, student name and comments are not touched,
     * so calling this on a used object leaves them in place.
     */
    public void setInitialValues() {
        this.sessionTime = 0;
        this.suspendData = EMPTY;
        this.lessonStatus = "I";
        this.lessonLocation = EMPTY;
        this.visitedPageLabels = new ArrayList<>();
        this.visitedPages = new ArrayList<>();
        this.videoLastLocations = new HashMap<String, String>();
        this.videoMaxLocations = new HashMap<String, String>();
        this.setCompletedPageLabels(new ArrayList<>());
    }

    /**
     * Expects the first line to be "error=<integer>". When that line is missing or negative, only
     * aiccData changes. Fields of sections absent from the text keep their earlier values.
     */
    public void parseAiccString(String aiccData) {
        this.aiccData = aiccData;
        String tempData = aiccData;
        // Carriage returns are removed first so each run of line breaks becomes one CRLF
        // separator, e.g. "error=0\r\n\r\n[core]" and "error=0\r\n[core]" both become
        // "error=0\r\n[core]".
        tempData = tempData.replace(Carriage,EMPTY);
        tempData = tempData.replaceAll("\n+", CRLF);
        String sections[] = tempData.split(CRLF);
        // Sections are only parsed when the first line carries a non-negative error code
        if (sections[0].toLowerCase(Locale.ENGLISH).contains("error"))
        {
            // Only the text after the first '=' is parsed, so "error=0" gives 0; a value that is
            // not an integer makes parseInt throw NumberFormatException.
            String[] errorCostString = sections[0].toLowerCase(Locale.ENGLISH).split(EQUAL);
            // Re-splitting the whole text at '[' yields one chunk per section, such as
            // "core]\r\nlesson_status=I\r\n". The leading chunk with the error line has no ']' and
            // matches no name.
            if (Integer.parseInt(errorCostString[1]) > -1)
                sections = tempData.split(Pattern.quote("["));
            else
            {
                return;
            }
        }
        else
        {
            return;
        }
        for(int i = 0; i < sections.length; i++) {
            String s = sections[i];
            // sectionDat[0] is the section name and sectionDat[1] its body. The body still starts
            // with CRLF, so each parser sees an empty first line and skips it.
            String sectionDat[] = s.split(Pattern.quote("]"));
            // Names are compared without brackets and in lower case, so "[CORE]" matches too. The
            // core check stands apart from the else-if chain, but the names differ, so a section
            // reaches at most one parser.
            if(sectionDat[0].toLowerCase(Locale.ENGLISH).equals(AICC_SECTION_CORE_WITH_SQUARE_BRACKET.substring(1, AICC_SECTION_CORE_WITH_SQUARE_BRACKET.length() -1))) {
                parseCoreData(sectionDat[1]);
            }if(sectionDat[0].toLowerCase(Locale.ENGLISH).equals(AICC_SECTION_OBJECTIVE_STATUS_SQUARE_BRACKET.substring(1, AICC_SECTION_OBJECTIVE_STATUS_SQUARE_BRACKET.length() -1))) {
                parsePageData(sectionDat[1]);
            }else if(sectionDat[0].toLowerCase(Locale.ENGLISH).equals(AICC_SECTION_CORE_LESSON_WITH_SQUARE_BRACKET.substring(1, AICC_SECTION_CORE_LESSON_WITH_SQUARE_BRACKET.length() -1))) {
                parseSuspendData(sectionDat[1]);
            }else if(sectionDat[0].toLowerCase(Locale.ENGLISH).equals("comments")) {
                parseCommentsData(sectionDat[1]);
            }
        }
    }

    /**
     * Replaces the comments list with this section's entries, in their order.
     */
    public void parseCommentsData(String commentLines)
    {
        String[] commentLine = commentLines.split(CRLF);
        if(commentLine.length > 0) {

            comments = new ArrayList<Comment>();
            for (int i = 0; i < commentLine.length; i++) {

                if (commentLine[i].toString().length() > 0) {
                    // Line format: <index><pageId>text<E.index>
                    String[] indexAndValue = commentLine[i].toString().split("<E.")[0].toString().split("<");
                    // Lines without a page part, or whose page part is empty, "undefined" or
                    // "null", are skipped.
                    if (indexAndValue.length > 2 && !indexAndValue[2].equals("") && !indexAndValue[2].equals("undefined") && !indexAndValue[2].equals("null") && indexAndValue[2]!= null) {
                        String[] commentNodes = indexAndValue[2].toString().split(">");

                        Comment newComment = new Comment();
                        newComment.pageId = commentNodes[0];
                        if (commentNodes.length > 1)
                            newComment.text = commentNodes[1];
                        else
                            newComment.text = "";
                        comments.add(newComment);
                    }
                }
            }
        }
    }

    /**
     * The body is "id:last:max" entries joined by '~', e.g. "v1:5.0:12.0~v2:3.0:3.0", and both
     * video maps are rebuilt from it. An entry with no ':' is dropped, and an entry with two parts
     * sets the last position but no maximum.
     */
    private void parseSuspendData(String longData) {
        if(longData != null) {
            String[] suspendDatas;
            // Line breaks are removed so the body becomes a single line.
            suspendData = longData.replace(CRLF, EMPTY);
            videoLastLocations = new HashMap<String, String>();
            videoMaxLocations = new HashMap<String, String>();
            if(!suspendData.isEmpty()) {
                suspendDatas = suspendData.split("~");
                for (String s : suspendDatas) {
                    String vDatas[] = s.split(":");
                    if(vDatas.length > 1) {
                        videoLastLocations.put(vDatas[0], vDatas[1]);
                        if(vDatas.length > 2) {
                            videoMaxLocations.put(vDatas[0], vDatas[2]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each line is split at '=' and its key is matched by substring in the order student_name,
     * lesson_status, lesson_location, score, so "core.lesson_status=C" also sets the status. Only
     * the text between the first and second '=' is kept, and other keys such as time are ignored.
     */
    public void parseCoreData(String longData) {

        String sectionLines[]  = longData.split(CRLF);
        for (int i=0; i< sectionLines.length; i++) {
            String lineValuesInside[] = sectionLines[i].split(EQUAL);
            String key = lineValuesInside[0].toLowerCase(Locale.ENGLISH);
            if(key.contains(AICC_STUDENT_NAME)) {
                studentName = lineValuesInside.length > 1 ? lineValuesInside[1] : EMPTY;
            }else if(key.contains(AICC_LESSON_STATUS)) {
                // A key with no value falls back to "I" for status, empty for name and location,
                // and 0 for score; a score that is not an integer makes parseInt throw.
                lessonStatus = lineValuesInside.length > 1 ? lineValuesInside[1] : "I";
            } else if(key.contains(AICC_LESSON_LOCATION)) {
                lessonLocation = lineValuesInside.length > 1 ? lineValuesInside[1] : EMPTY;
                lessonLocation = lessonLocation.replace("~", "");
            } else if(key.contains(AICC_SCORE)) {
                score = lineValuesInside.length > 1 ? Integer.parseInt(lineValuesInside[1]) : 0;
            }
        }
    }

    /**
     * Walks the lines in order and keeps the last J_ID value so the J_Status line after it can
     * refer to it. Entries are appended to the existing lists, so parsing the same text again adds
     * them again.
     */
    public void parsePageData(String longData) {
        String[] sectionLines = longData.split(CRLF);
        String aiccObj_ID = EMPTY;
        for (int i = 0; i < sectionLines.length; i++) {
            String lineValuesInside[] =  sectionLines[i].split(EQUAL);
            String key = lineValuesInside[0].toLowerCase(Locale.ENGLISH);

            if (key.contains(objIdString.toLowerCase())) {
                aiccObj_ID = lineValuesInside.length > 1 ? lineValuesInside[1] : EMPTY;
                if (typeId == 0) {
                    // With typeId 0 the label is stored trimmed in visitedPageLabels.
                    visitedPageLabels.add(aiccObj_ID.trim());
                } else {
                    // Other type IDs keep only the part after the last '_' as a page number, e.g.
                    // "page_12" adds 12; a non-numeric suffix makes parseInt throw.
                    String[] splitedIds = aiccObj_ID.toLowerCase(Locale.ENGLISH).split("_");
                    visitedPages.add(Integer.parseInt(splitedIds[splitedIds.length - 1]));
                }
            }

            if (key.contains(objStatusString.toLowerCase())) {
                String objects = lineValuesInside.length > 1 ? lineValuesInside[1] : EMPTY;
                // With typeId 0, "J_ID.0=p3" followed by "J_Status.0=c" adds "p3" to the completed
                // labels. The ID is then cleared, so a later status line without a new J_ID adds
                // nothing. Other type IDs ignore status lines.
                if (this.typeId == 0 && objects.trim().equals("c")) {
                    if (!aiccObj_ID.isEmpty()) {
                        getCompletedPageLabels().add(aiccObj_ID);
                        aiccObj_ID = EMPTY;
                    }
                }
            }
        }
    }

    /**
     * Builds the text in core, core_lesson, objectives_status, comments order and stores it in
     * aiccData rather than returning it. The call also updates sessionTime through centicesToCMI.
     */
    public void createAiccData() {
        String tempResultString = EMPTY;
        tempResultString += AICC_SECTION_CORE_WITH_SQUARE_BRACKET + CRLF;
        tempResultString += AICC_LESSON_STATUS + EQUAL + lessonStatus + CRLF;
        tempResultString += AICC_LESSON_LOCATION + EQUAL + lessonLocation + CRLF;
        tempResultString += AICC_SCORE + EQUAL + score + CRLF;
        tempResultString += AICC_TIME + EQUAL + centicesToCMI() + CRLF;
        tempResultString += AICC_SECTION_CORE_LESSON_WITH_SQUARE_BRACKET + CRLF;
        tempResultString += suspendData + CRLF;
        tempResultString +=  AICC_SECTION_OBJECTIVE_STATUS_SQUARE_BRACKET + CRLF;
        if (this.getCompletedPageLabels() != null) {
            // Objectives are numbered from 0 by list position. Each completed label is written
            // with status c and score 0, and pages that were only visited are not written.
            for (int i = 0; i < this.getCompletedPageLabels().size(); i++) {
                tempResultString += objIdString + i + EQUAL + this.getCompletedPageLabels().get(i).toString() + CRLF;
                tempResultString += objStatusString + i + EQUAL_C + CRLF;
                tempResultString += objScoreString + i + EQUAL_ZERO + CRLF;
            }
        }
        tempResultString += "[comments]" + CRLF;
        if(comments != null && comments.size() > 0) {
            for (int i = 0; i < comments.size(); i++) {
                // Comments are renumbered from 1 in list order, e.g. "<1><p7>Nice<E.1>", which is
                // the form parseCommentsData reads.
                tempResultString += "<" + (i +1) + ">" +  "<" + comments.get(i).pageId + ">" + comments.get(i).text + "<E." + (i + 1) + ">" + CRLF;
            }
        }
        this.aiccData = tempResultString;
    }

    /**
     * Converts endTime minus startTime, taken as milliseconds, to "hh:mm:ss" and stores the whole
     * seconds in sessionTime. For a 3,723,500 ms difference, 3723 s gives 1 hour, and the 123 s
     * left give 2 minutes and 3 seconds, so "01:02:03". Hours above 99 print with three or more
     * digits.
     */
    public String centicesToCMI() {
        sessionTime = (int) (endTime - startTime) / 1000;
        int leftOverSeconds = sessionTime;
        int numHrs = (leftOverSeconds / 3600);
        leftOverSeconds = leftOverSeconds - (numHrs * 3600);
        int numMins = (leftOverSeconds / 60);
        leftOverSeconds = leftOverSeconds - (numMins * 60);
        int numSecs = leftOverSeconds;

        String hours = (numHrs < 10) ? "0"+ Integer.toString(numHrs) : Integer.toString(numHrs);
        String seconds = (numSecs < 10) ? "0"+ Integer.toString(numSecs) : Integer.toString(numSecs);
        String minutes = (numMins < 10) ? "0"+ Integer.toString(numMins) : Integer.toString(numMins);

        String time = hours + ":" + minutes + ":" + seconds;
        return time;
    }

    /**
     * The score only rises: the page percentage replaces it only when higher, and the result is
     * then capped at 100. Status becomes "C" only when the score is strictly above passingScore,
     * so with passingScore 80 a score of 80 stays "I".
     */
    public void calculateScoreAndStatus(int passingScore, int pageCount, ArrayList<Object> exceptionPageLabels) {

        int percentage = calculateTotalScore(pageCount, exceptionPageLabels);
        if (percentage > score) {
            score = percentage;
        }

        if (score >= 100) {
            score = 100;
        }

        if (score > passingScore)
        {
            lessonStatus = "C";
        }
        else
        {
            lessonStatus = "I";
        }

    }

    /**
     * Counts distinct completed labels that are not in exceptionPageLabels, as a rounded
     * percentage of pageCount. With 3 such labels and 7 pages, 300 / 7 = 42.86, and adding 0.5
     * before truncating gives 43. A pageCount of 0 gives 0, and the result can exceed 100 when
     * more labels count than pageCount.
     */
    public int calculateTotalScore(int pageCount, ArrayList<Object> exceptionPageLabels) {
        int percentage = 0;
        if (pageCount != 0) {
            Set<String> uniqueString = new HashSet<>();
            uniqueString.addAll(this.getCompletedPageLabels());
            int pNumber = 0;
            for (String labelId : uniqueString) {
                // The exception list is searched with equals, so only String elements equal to a
                // label exclude it.
                if (!exceptionPageLabels.contains(labelId))
                    pNumber++;
            }
            percentage = (int)(((double)pNumber * 100.0 / (double)pageCount) + 0.5);
            return percentage;
        }
        return 0;
    }

    /**
     * Adds a page number once and ignores repeats; nothing happens when visitedPages is null.
     */
    public void addPage(int pageNumber) {
        if (visitedPages != null) {
            if (!visitedPages.contains(pageNumber)) {
                visitedPages.add(pageNumber);
            }
        }
    }

    public String getAiccData() {
        return aiccData;
    }

    public void setAiccData(String aiccData) {
        this.aiccData = aiccData;
    }

    public int getAiccSID() {
        return aiccSID;
    }

    public void setAiccSID(int aiccSID) {
        this.aiccSID = aiccSID;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLessonLocation() {
        return lessonLocation;
    }

    public void setLessonLocation(String lessonLocation) {
        this.lessonLocation = lessonLocation;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public String getPageLabel() {
        return pageLabel;
    }

    public void setPageLabel(String pageLabel) {
        this.pageLabel = pageLabel;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns the int second count from centicesToCMI as a long; a value given to setSessionTime
     * is replaced on the next centicesToCMI call.
     */
    public long getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(int sessionTime) {
        this.sessionTime = sessionTime;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getSuspendData() {
        return suspendData;
    }

    public void setSuspendData(String suspendData) {
        this.suspendData = suspendData;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getUnitID() {
        return unitID;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public ArrayList<String> getVisitedPageLabels() {
        return visitedPageLabels;
    }

    public void setVisitedPageLabels(ArrayList<String> visitedPageLabels) {
        this.visitedPageLabels = visitedPageLabels;
    }

    public ArrayList<Integer> getVisitedPages() {
        return visitedPages;
    }

    public void setVisitedPages(ArrayList<Integer> visitedPages) {
        this.visitedPages = visitedPages;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Takes both positions as millisecond strings and stores them as seconds, e.g. "5000" and
     * "12000" become "5.0" and "12.0". It then rebuilds suspendData from every video in
     * videoLastLocations as "id:last:max" entries joined by '~'. Non-numeric input makes the
     * Double constructor throw NumberFormatException, and the entry order follows HashMap
     * iteration, which is unspecified.
     */
    public void addVideoLastLocation(String videoId, String videoLastLocation, String videoLastMax) {
        double lastLocationSec = (double)new Double(videoLastLocation) / 1000.0D;
        double lastMaxSec = (double)new Double(videoLastMax) / 1000.0D;
        videoLastLocations.put(videoId, String.valueOf(lastLocationSec));
        videoMaxLocations.put(videoId, String.valueOf(lastMaxSec));
        suspendData = "";
        int index = 0;
        for(Map.Entry<String, String> entry : videoLastLocations.entrySet()) {
            String vLastLocation = videoLastLocations.get(entry.getKey());
            String vMaxLocation = videoMaxLocations.get(entry.getKey());
            // The separator goes before every entry except the first.
            if(index != 0) {
                suspendData += "~";
            }
            suspendData += entry.getKey() + ":" + vLastLocation + ":" + vMaxLocation;
            index++;
        }
    }

    public ArrayList<String> getCompletedPageLabels() {
        return completedPageLabels;
    }

    public void setCompletedPageLabels(ArrayList<String> completedPageLabels) {
        this.completedPageLabels = completedPageLabels;
    }
}
