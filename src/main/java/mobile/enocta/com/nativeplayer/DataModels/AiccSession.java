/*
 * Holds one learning session's tracking state and converts it to and from AICC-style text.
 * parseResponse splits incoming text into its core, core_lesson, objectives_status and comments
 * blocks and hands each block to its own parser, which fills the fields. buildResponse writes
 * those fields back in a fixed block order. idMode, set in the constructor, decides whether
 * objectives are kept as text ids or as trailing numbers. startTime and endTime are set from
 * outside in milliseconds and must be set before buildResponse, because the time line is derived
 * from them.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * One session's state, read from and written to text made of [section] blocks with CRLF lines.
 */
public class AiccSession {
    /**
     * Millisecond values; only their difference is used, in formatTime.
     */
    public long startTime;
    public long endTime;

    private int passingScore;
    private int maxScore;
    private int elapsedSeconds;
    /**
     * 0 keeps objective ids as text; any other value keeps only the number at the end of each id.
     */
    private int idMode;
    /**
     * Ids whose status was read as c; calculatePercent counts them and buildResponse prints them.
     */
    private ArrayList<String> objectives;
    private ArrayList<String> objectiveIds;
    private ArrayList<Integer> numericIds;
    /**
     * Suspend data: the core_lesson body with its CRLFs removed, made of key:position:max entries
     * separated by "~".
     */
    private String coreData;
    private String lessonStatus;
    private String lessonLocation;
    /**
     * Holds either the raw text last given to parseResponse or the text last built by
     * buildResponse, whichever ran last.
     */
    private String response;
    private ArrayList<Comment> comments;
    private String command;
    private int score;
    /**
     * Positions per key, kept as text; reset and parseCoreData replace both maps, and
     * putTimedValue adds to them.
     */
    private Map<String, String> positionMap;
    private Map<String, String> maxPositionMap;

    private String studentName;

    /**
     * reset runs last, so every list and map is non-null from the start; score starts at 0 and
     * comments at null.
     */
    public AiccSession(int passingValue, int scoreValue, int idModeValue) {
        this.passingScore = passingValue;
        this.maxScore = scoreValue;
        this.idMode = idModeValue;
        reset();
    }

    /**
     * Entries look like "key:position:max", separated by "~". Entries without ":" are dropped, and
     * the third part is optional. Example: "a:1:2~b:3" gives positionMap {a:1, b:3} and maxPositionMap {a:2}. A
     * null argument leaves everything unchanged.
     */
    private void parseCoreData(String newCoreData) {
        if (newCoreData != null) {
            // parseResponse leaves the body as CRLF-separated lines, so removing the CRLFs joins
            // them into one string before splitting.
            coreData = newCoreData.replace("\r\n", "");
            positionMap = new HashMap<>();
            maxPositionMap = new HashMap<>();
            if (!coreData.isEmpty()) {
                String[] values = coreData.split("~");

                for (String value : values) {
                    // Parts after the third are dropped: "a:1:2:3" gives position 1 and max 2.
                    String[] keyValues = value.split(":");
                    if (keyValues.length > 1) {
                        positionMap.put(keyValues[0], keyValues[1]);
                        if (keyValues.length > 2)
                            maxPositionMap.put(keyValues[0], keyValues[2]);
                    }
                }
            }
        }
    }

    public String formatTime() {
        // The long difference is cast to int and then divided by 1000 as integers, so leftover
        // milliseconds are dropped: 3725999 ms gives 3725 s. The result is also stored in
        // elapsedSeconds.
        elapsedSeconds = (int) (endTime - startTime) / 1000;
        int hours = elapsedSeconds / 3600;
        int partial = elapsedSeconds - hours * 3600;
        int minutes = partial / 60;
        int seconds = partial - minutes * 60;
        // Example: 3725 s gives "01:02:05". Hours are not capped at two digits.
        String lp = hours < 10 ? "0" + Integer.toString(hours) : Integer.toString(hours);
        String rp = minutes < 10 ? "0" + Integer.toString(minutes) : Integer.toString(minutes);
        String ss = seconds < 10 ? "0" + Integer.toString(seconds) : Integer.toString(seconds);

        return lp + ":" + rp + ":" + ss;
    }

    /**
     * Sections are written in a fixed order. Every objective is reported with status c and score
     * 0. Comments are numbered from 1, as "<1><pageId>text<E.1>".
     */
    public void buildResponse() {
        // The built text is stored in response, not returned; read it with getResponse.
        String result = "";

        result += "[core]\r\n";
        result += "lesson_status=" + lessonStatus + "\r\n";
        result += "lesson_location=" + lessonLocation + "\r\n";
        result += "score=" + (score) + "\r\n";
        // formatTime also updates elapsedSeconds, so startTime and endTime must be set before
        // this.
        result += "time=" + formatTime() + "\r\n";

        result += "[core_lesson]\r\n";
        // Written as a single line; parseCoreData and putTimedValue both leave coreData without
        // CRLFs.
        result += coreData + "\r\n";

        result += "[objectives_status]\r\n";

        // Objective lines are numbered from 0, while comments start at 1. objectives is filled
        // only when idMode is 0, so otherwise this block is empty unless setObjectives supplied a
        // list.
        if (getObjectives() != null)
            for (int i = 0; i < getObjectives().size(); i++) {
                result += "J_ID." + (i) + "=" + getObjectives().get(i).toString() + "\r\n";
                result += "J_Status." + (i) + "=c\r\n";
                result += "J_Score." + (i) + "=0\r\n";
            }

        result += "[comments]\r\n";

        // When comments is null, because nothing was parsed or set, the comments block is written
        // with its header and no lines.
        if (comments != null && comments.size() > 0) {
            for (int i = 0; i < comments.size(); i++) {
                result += "<" + (i + 1) + "><" + comments.get(i).pageId + ">" + comments.get(i).text + "<E." + (i + 1) + ">\r\n";
            }
        }

        response = result;
    }

    public String getResponse() {
        return response;
    }

    public ArrayList<String> getObjectives() {
        return objectives;
    }

    public String getLessonLocation() {
        return lessonLocation;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSuspendData() {
        return coreData;
    }

    public Map<String, String> getPositionMap() {
        return positionMap;
    }

    public Map<String, String> getMaxPositionMap() {
        return maxPositionMap;
    }

    /**
     * Score, comments, studentName and the times are left untouched.
     */
    public void reset() {
        this.elapsedSeconds = 0;
        this.coreData = "";
        this.lessonStatus = "I";
        this.lessonLocation = "";
        this.objectiveIds = new ArrayList<String>();
        this.numericIds = new ArrayList<Integer>();
        this.positionMap = new HashMap<>();
        this.maxPositionMap = new HashMap<>();
        // A new list is assigned rather than the old one cleared, so a list obtained earlier from
        // getObjectives keeps its old contents.
        this.setObjectives(new ArrayList<String>());
    }

    public void parseResponse(String response) {
        // The raw text is stored before normalising, so getResponse returns it exactly as
        // received.
        this.response = response;
        // After these replaces, each run of line breaks, blank lines included, becomes one CRLF
        // separator.
        response = response.replace("\r", "");
        response = response.replaceAll("\n+", "\r\n");

        // Only the first line is checked. "error=0" lets the sections be parsed, "error=-1" skips
        // them all, and a first line with no "=" makes split("=")[1] throw.
        String status = response.split("\r\n")[0].toLowerCase(Locale.ENGLISH);

        // The first block must look like "error=N", and sections are parsed only when N ≥ 0.
        // parseInt throws on a non-numeric N.
        if (status.contains("error") && Integer.parseInt(status.split("=")[1]) > -1) {

            // Each piece is "name]body": the name comes before "]" and the body after it.
            String[] elemens = response.split(Pattern.quote("["));
            // Piece 0 is the text before the first "[", such as the error line; its name matches
            // no section, so it is skipped.
            for (int index = 0; index < elemens.length; index++) {

                // A section at the very end of the text, with nothing after its "]", leaves
                // element[1] missing, and reading it throws.
                String[] element = elemens[index].split(Pattern.quote("]"));

                // core is tested in its own if, outside the else-if chain; because the names
                // differ, at most one parser runs for each piece.
                if (element[0].toLowerCase(Locale.ENGLISH).equals("core"))
                    parseCore(element[1]);
                if (element[0].toLowerCase(Locale.ENGLISH).equals("objectives_status"))
                    parseObjectives(element[1]);
                else if (element[0].toLowerCase(Locale.ENGLISH).equals("core_lesson"))
                    parseCoreData(element[1]);
                else if (element[0].toLowerCase(Locale.ENGLISH).equals("comments"))
                    parseComments(element[1]);
            }
        }
    }

    /**
     * Percentage of distinct objectives not in disabledControls, relative to viewersCount and
     * rounded half up. Example: 3 of 8 gives 37.5, which becomes 38. A count of 0 returns 0.
     */
    public int calculatePercent(int viewersCount, ArrayList<Object> disabledControls) {
        int nonDisabledControl = 0;
        if (viewersCount != 0) {
            Set<String> uniqueObjectives = new HashSet<String>();
            // A set is used so that a repeated id counts once. disabledControls is matched with
            // equals, so only String entries can match an id.
            uniqueObjectives.addAll(getObjectives());

            for (String objective : uniqueObjectives) {
                if (!disabledControls.contains(objective))
                    nonDisabledControl++;
            }

            return (int) (((double) nonDisabledControl * 100) / (double) viewersCount + 0.5);
        }

        return 0;
    }

    public void updateScore(int viewersCount, int objectivesCount, ArrayList<Object> disabledControls) {
        double s = 0;
        // objectivesCount is the divisor here, while viewersCount is the completion threshold
        // below.
        s = calculatePercent(objectivesCount, disabledControls);

        // The score only rises and is capped at 100. Status is "C" only when the score is strictly
        // above viewersCount.
        if (s > score)
            score = (int) s;

        if (score >= 100)
            score = 100;

        lessonStatus = score > viewersCount ? "C" : "I";
    }

    /**
     * Expects lines like "<1><A>Hi<E.1>". Splitting on "<" gives ["", "1>", "A>Hi"], then ">"
     * separates pageId and text. Text is cut at its first ">". Each call replaces the comments
     * list.
     */
    public void parseComments(String commentData) {
        String[] commentLines = commentData.split("\r\n");

        // A body made only of line breaks splits into no elements, so an empty comments block
        // keeps the previous comments.
        if (commentLines.length > 0) {
            int commentsCount = commentLines.length;
            comments = new ArrayList<Comment>();

            for (int j = 0; j < commentLines.length; j++) {
                if (commentLines[j].toString().length() > 0) {
                    // The text is cut at "<E." first, so the end marker never becomes part of the
                    // comment text.
                    String[] lines = commentLines[j].toString().split("<E.")[0].toString().split("<");

                    if (lines.length > 2){
                        // These checks look at the whole piece after the second "<", so they skip
                        // an entry only when that piece is exactly empty, "undefined" or "null".
                        if (!lines[2].equals("") && lines[2] != null && !lines[2].equals("undefined") && !lines[2].equals("null")) {
                            String[] details = lines[2].toString().split(">");
                            Comment comment = new Comment();
                            comment.pageId = details[0];

                            // Example: "<1><A>" and "<1><A" both give pageId "A" and empty text.
                            if (details.length > 1)
                                comment.text = details[1];
                            else
                                comment.text = "";

                            comments.add(comment);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keys are matched by substring, and the first branch that matches wins. Only the part after
     * the first "=" is kept. A non-integer score makes parseInt throw.
     */
    public void parseCore(String details) {
        String[] dataLines = details.split("\r\n");
        for (int j = 0; j < dataLines.length; j++) {
            // Example: "lesson_location=a=b" yields "a", the text between the first and second
            // "=".
            String[] current = dataLines[j].split("=");
            String name = current[0].toLowerCase(Locale.ENGLISH);
            // Any key containing "score", such as "raw_score", also sets score, as long as no
            // earlier branch matched it.
            if (name.contains("student_name"))
                studentName = current.length > 1 ? current[1] : "";
            else if (name.contains("lesson_status"))
                lessonStatus = current.length > 1 ? current[1] : "I";
            else if (name.contains("lesson_location")) {
                lessonLocation = current.length > 1 ? current[1] : "";
                // Tildes are removed from the location: "p~3" is stored as "p3".
                lessonLocation = lessonLocation.replace("~", "");
            } else if (name.contains("score"))
                score = current.length > 1 ? Integer.parseInt(current[1]) : 0;
        }
    }

    /**
     * With idMode 0, an id is added to objectives when a later j_status is "c", then cleared so it
     * is added once. objectiveIds gets the trimmed id, while objectives gets it as read. Otherwise
     * the number after the last "_" is stored (e.g. "obj_12" gives 12) and status is ignored.
     */
    public void parseObjectives(String objectiveMessage) {
        String[] objectiveLines = objectiveMessage.split("\r\n");

        // objectiveId carries over between lines, so each j_status line applies to the latest j_id
        // line before it.
        String objectiveId = "";
        for (int j = 0; j < objectiveLines.length; j++) {
            String[] current = objectiveLines[j].split("=");
            String name = current[0].toLowerCase(Locale.ENGLISH);
            if (name.contains("j_id.")) {
                objectiveId = current.length > 1 ? current[1] : "";
                if (this.idMode == 0)
                    objectiveIds.add(objectiveId.trim());
                else {
                    String[] otherIds = objectiveId.toLowerCase(Locale.ENGLISH).split("_");
                    // Example: "Obj_12" is lowercased to "obj_12" and 12 is added; an id whose
                    // last part is not a number makes parseInt throw.
                    numericIds.add(Integer.parseInt(otherIds[otherIds.length - 1]));
                }
            }

            if (name.contains("j_status.")) {
                String objectiveStatus = current.length > 1 ? current[1] : "";

                if (this.idMode == 0) {
                    if (objectiveStatus.trim().equals("c")) {
                        if (!objectiveId.isEmpty()) {
                            getObjectives().add(objectiveId);
                            objectiveId = "";
                        }
                    }
                }
            }
        }
    }

    public void setLessonLocation(String lessonLocation) {
        this.lessonLocation = lessonLocation;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Sets only the text; positionMap and maxPositionMap are not parsed again from it.
     */
    public void setSuspendData(String coreData) {
        this.coreData = coreData;
    }

    /**
     * The list is stored as given, so later changes to it show up in calculatePercent and
     * buildResponse.
     */
    public void setObjectives(ArrayList<String> objectives) {
        this.objectives = objectives;
    }

    public String getCommand() {
        return command;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public int getScore() {
        return score;
    }

    public void putTimedValue(String key, String position, String max) {
        // Values are stored as Double text, so a whole number keeps ".0": "3000" is stored as
        // "3.0".
        Double number1 = new Double(position);
        Double number2 = new Double(max);

        // Example: "2500" is stored as "2.5". new Double throws on non-numeric text.
        number1 = number1 / 1000;

        number2 = number2 / 1000;

        // Both maps take the new key and overwrite any earlier value stored under it.
        positionMap.put(key, String.valueOf(number1));
        maxPositionMap.put(key, String.valueOf(number2));

        // coreData is rebuilt from the maps alone, so text set earlier with setSuspendData that is
        // not in the maps is lost.
        coreData = "";

        int index = 0;
        String existingValue1;
        String existingValue2;

        Set<Map.Entry<String, String>> objects = positionMap.entrySet();

        // coreData is rebuilt from every entry in HashMap order, not insertion order. A key
        // missing from maxPositionMap is written with "null".
        for (Map.Entry<String, String> entry : objects) {
            existingValue1 = positionMap.get(entry.getKey());
            existingValue2 = maxPositionMap.get(entry.getKey());

            // "~" is written only before the second and later entries, so the text has no leading
            // separator.
            if (index != 0)
                coreData += "~";

            coreData += entry.getKey() + ":" + existingValue1 + ":" + existingValue2;
            index++;
        }
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
