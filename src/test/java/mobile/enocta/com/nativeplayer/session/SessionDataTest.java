/*
 * Checks, without an Android runtime, how AiccSession and ScormDataModel read a learner-data reply
 * and write it back. They keep score, progress, visited pages, media positions and comments. Each
 * test feeds a literal reply to the parser and reads the parsed fields. It then changes the model
 * through updateScore or updateProgress, putTimedValue and setters, and serializes it again. The
 * SCORM test also reads its own output back with a second ScormDataModel, as a relaunch would, and
 * checks LzwCodec on repeating and non-ASCII text.
 */
package mobile.enocta.com.nativeplayer.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import mobile.enocta.com.nativeplayer.DataModels.Comment;
import mobile.enocta.com.nativeplayer.DataModels.LzwCodec;
import mobile.enocta.com.nativeplayer.DataModels.ScormDataModel;
import mobile.enocta.com.nativeplayer.DataModels.AiccSession;

/** The AICC and SCORM data rules the player's saving rests on (no Android needed). */
public class SessionDataTest {
    /**
     * Chapter ids handed to the score update; the assertions below show that ITEM_CH1 among the
     * objectives adds nothing to the page count.
     */
    private static final ArrayList<Object> CHAPTERS = new ArrayList<>(Arrays.asList("ITEM_CH1"));

    @Test
    public void aiccDataIsReadBySectionAndRebuiltWithScoreTimePositionsObjectivesAndComments() {
        AiccSession session = new AiccSession(9001, 12, 0);
        // Sections are bracketed headers, entries are separated by blank lines, and every line
        // break becomes CRLF. In the suspend part, "broken" has no colon and yields nothing.
        // ITEM_M3:12.5:60 gives a position and a maximum, and ITEM_M1:3 gives only a position.
        session.parseResponse(("error=0\n\n[core]\n\nstudent_name=Ayse Yilmaz\n\nlesson_status=I\n\nlesson_location=ITEM~P2\n\nscore=40\n\n"
                + "[core_lesson]\n\nITEM_M3:12.5:60~broken~ITEM_M1:3\n\n[objectives_status]\n\nJ_ID.0=ITEM_P1\n\nJ_Status.0=c\n\n"
                + "J_ID.1=ITEM_P2\n\nJ_Status.1=i\n\n[comments]\n\n<1><ITEM_P1>Nice page<E.1>\n\n").replace("\n", "\r\n"));
        assertEquals("Ayse Yilmaz", session.getStudentName());
        // The tilde in the stored location is dropped on reading, so ITEM~P2 comes back as ITEMP2.
        assertEquals("ITEMP2", session.getLessonLocation());
        assertEquals(40, session.getScore());
        Map<String, String> first = new HashMap<>();
        first.put("ITEM_M3", "12.5");
        first.put("ITEM_M1", "3");
        assertEquals(first, session.getPositionMap());
        // Only an entry with a third field reaches the maximum map, so ITEM_M1 has no entry there.
        assertEquals("{ITEM_M3=60}", session.getMaxPositionMap().toString());
        // Only objectives with status c count as visited, so ITEM_P2, marked i, is left out.
        assertEquals(Arrays.asList("ITEM_P1"), session.getObjectives());
        // The page id comes from the second angle-bracket tag and the text runs up to the numbered
        // end tag.
        assertEquals("ITEM_P1 Nice page", session.getComments().get(0).pageId + " " + session.getComments().get(0).text);

        // The score only rises (1 of 3 pages is 33, under 40), rounds half up (2 of 3 is 67), and completes above the threshold.
        session.getObjectives().add("ITEM_CH1");
        // The objectives are now ITEM_P1 and ITEM_CH1; with the chapter excluded this is 1 of 3
        // pages, 33, which does not replace the stored 40.
        session.updateScore(80, 3, CHAPTERS);
        assertEquals(40, session.getScore());
        session.getObjectives().add("ITEM_P2");
        session.updateScore(80, 3, CHAPTERS);
        assertEquals(67, session.getScore());
        session.getObjectives().add("ITEM_P3");
        session.updateScore(80, 3, CHAPTERS);
        // All 3 pages give 100, and the response built below carries lesson_status=C.
        assertEquals(100, session.getScore());

        // Times arrive in milliseconds: 2500 is written as 2.5 and 60000 as 60.0, while ITEM_M1,
        // which has no maximum, is written with null.
        session.putTimedValue("ITEM_M3", "2500", "60000");
        session.setLessonLocation("ITEM_P3");
        Comment comment = new Comment();
        comment.pageId = "ITEM_P3";
        comment.text = "Second|line";
        session.setComments(new ArrayList<>(Arrays.asList(session.getComments().get(0), comment)));
        // The time field is endTime minus startTime: 3725000 ms is 1 h 2 min 5 s, written as
        // 01:02:05.
        session.startTime = 0;
        session.endTime = 3725000;
        session.buildResponse();
        // The entries are compared as a set because the order of the positions in the suspend text
        // is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("ITEM_M3:2.5:60.0", "ITEM_M1:3:null")), new HashSet<>(Arrays.asList(session.getSuspendData().split("~"))));
        // Student name and the error line are not written back. Each objective goes out in list
        // order with status c and score 0. Comments are renumbered from 1, and a pipe inside the
        // text is kept as is.
        assertEquals("[core]\r\nlesson_status=C\r\nlesson_location=ITEM_P3\r\nscore=100\r\ntime=01:02:05\r\n[core_lesson]\r\n" + session.getSuspendData()
                + "\r\n[objectives_status]\r\nJ_ID.0=ITEM_P1\r\nJ_Status.0=c\r\nJ_Score.0=0\r\nJ_ID.1=ITEM_CH1\r\nJ_Status.1=c\r\nJ_Score.1=0\r\n"
                + "J_ID.2=ITEM_P2\r\nJ_Status.2=c\r\nJ_Score.2=0\r\nJ_ID.3=ITEM_P3\r\nJ_Status.3=c\r\nJ_Score.3=0\r\n"
                + "[comments]\r\n<1><ITEM_P1>Nice page<E.1>\r\n<2><ITEM_P3>Second|line<E.2>\r\n", session.getResponse());

        // A reply with single line breaks, no blank lines between them, is read the same way.
        AiccSession single = new AiccSession(9001, 12, 0);
        // Single CRLF separators give the same fields as the blank-line form above.
        single.parseResponse("error=0\r\n[core]\r\nstudent_name=Ayse Yilmaz\r\nscore=40\r\n[objectives_status]\r\nJ_ID.0=ITEM_P1\r\nJ_Status.0=c\r\n");
        assertEquals("Ayse Yilmaz 40 [ITEM_P1]", single.getStudentName() + " " + single.getScore() + " " + single.getObjectives());

        AiccSession failed = new AiccSession(9001, 12, 0);
        // A reply with error -1 is not taken in: the score stays 0 instead of becoming 5.
        failed.parseResponse("error=-1\r\n\r\n[core]\r\n\r\nscore=5\r\n\r\n");
        assertEquals(0, failed.getScore());
    }

    @Test
    public void scormDataIsReadAndWrittenBackWithLzwSuspendDataAndRoundedProgress() {
        // The suspend text is page|status entries, then the %$$% separator, then media positions,
        // stored LZW-compressed in cmi.suspend_data.
        String suspend = LzwCodec.compress("ITEM_P1|c~ITEM_P2|u~ITEM_P3|u~%$$%~ITEM_M3:12.5:60");
        ScormDataModel model = new ScormDataModel("cmi.learner_name=Ali Veli\r\ncmi.location=ITEM~P2\r\ncmi.progress_measure=0.5\r\n"
                + "cmi.score.scaled=0.25\r\ncmi.interactions._count=1\r\ncmi.interactions.0.id=q1\r\ncmi.interactions.0.type=choice\r\n"
                + "cmi.interactions.0.learner_response=2\r\ncmi.interactions.0.description=Quick check\r\ncmi.comments_from_learner._count=1\r\n"
                + "cmi.comments_from_learner.0.location=ITEM_P1\r\ncmi.comments_from_learner.0.comment=Nice page\r\ncmi.suspend_data=" + suspend + "\r\n", false);
        assertEquals("Ali Veli", model.learnerName);
        assertEquals("ITEMP2", model.location);
        // correctLabels comes from the page statuses in the suspend text; only ITEM_P1 has c.
        assertEquals(Arrays.asList("ITEM_P1"), model.correctLabels);
        assertEquals("12.5 60", model.getPositionMap().get("ITEM_M3") + " " + model.getMaxPositionMap().get("ITEM_M3"));
        assertEquals("ITEM_P1 Nice page", model.getComments().get(0).pageId + " " + model.getComments().get(0).text);
        // The interaction is rebuilt in a fixed field order (id, description, type, response)
        // rather than input order, and it ends with the scaled score.
        String interaction = model.getInteractionText("q1");
        assertTrue(interaction, interaction.startsWith("cmi.interactions.0.id=q1\r\ncmi.interactions.0.description=Quick check\r\n"
                + "cmi.interactions.0.type=choice\r\ncmi.interactions.0.learner_response=2\r\n"));
        assertTrue(interaction.endsWith("\r\ncmi.score.scaled=0.25"));
        // progress_measure 0.5 gives 50.
        assertEquals(50, model.getProgress());
        model.scaledScoreEnabled = true;
        // With scaledScoreEnabled the score comes from score.scaled: 0.25 gives 25.
        assertEquals(25, model.getScore());
        model.scaledScoreEnabled = false;
        model.prepareSuspendData();
        // With no change made, the position part after the separator comes back exactly as it was
        // read.
        assertTrue(LzwCodec.decompress(model.suspendData).endsWith("%$$%~ITEM_M3:12.5:60"));

        // 2 of 3 pages: progress 0.6666666, floored to 66 and rounded to 67; a lower value later does not replace it.
        model.correctLabels.add("ITEM_P2");
        model.updateProgress(80, 3, new ArrayList<>());
        model.updateProgress(80, 4, new ArrayList<>());
        // The scaled score is kept with two decimals, 0.67.
        assertEquals("incomplete 0.67", model.completionStatus + " " + model.scaledScore);
        model.putTimedValue("ITEM_M3", "2500", "60000");
        model.prepareSuspendData();
        // toCmiString fills serializedData, which a new model then reads as a relaunch would.
        model.toCmiString();
        ScormDataModel back = new ScormDataModel(model.serializedData, false);
        // ITEM_P2 is now c, and the M3 position went from milliseconds to 2.5 of 60.0.
        assertEquals("ITEM_P1|c~ITEM_P2|c~ITEM_P3|u~%$$%~ITEM_M3:2.5:60.0", back.suspendData);
        // The progress is floored, 0.6666666 to 66, while the score is rounded to 67.
        assertEquals("ITEMP2 0.6666666 66 67 Nice page", back.location + " " + back.progressMeasure + " " + back.getProgress() + " "
                + back.getScore() + " " + back.getComments().get(0).text);

        model.correctLabels.add("ITEM_P3");
        model.correctLabels.add("ITEM_P4");
        // Four labels against 3 pages still leave the progress at 1.0, and the status becomes
        // completed.
        model.updateProgress(80, 3, new ArrayList<>());
        assertEquals("1.0 completed 1.00", model.progressMeasure + " " + model.completionStatus + " " + model.scaledScore);
        // A repeating string exercises codes built up during compression, and the next one has
        // non-ASCII letters.
        assertEquals("abababababab", LzwCodec.decompress(LzwCodec.compress("abababababab")));
        assertEquals("ITEM_Ölçü|c~ITEM_Şekil|u~%$$%~", LzwCodec.decompress(LzwCodec.compress("ITEM_Ölçü|c~ITEM_Şekil|u~%$$%~")));
    }
}
