/*
 * Tests the notes tab under both AICC ("1") and SCORM ("3") launches. Notes given in the launch
 * data fill the list. New notes are added for the current page, edited with the keyboard's send
 * action, deleted, and written back into the exit data in that session's own format. The notes
 * helper flattens the list rows into one "title: text; " string, so one assertion checks both
 * order and content. Further cases cover emptying a focused note and writing notes after the
 * activity is recreated.
 */
package mobile.enocta.com.nativeplayer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.DataModels.Comment;
import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;

@RunWith(PlayerTestRunner.class)
public class NotesTabTest {
    /**
     * Reads only the row views the list has created, in child order.
     */
    static String notes(NPMainActivity activity) {
        ViewGroup list = activity.findViewById(R.id.listViewNotlar);
        String notes = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row adds "title: text; ", for example "2/3 Quick check: Check the page again; "
            // for the launch note on the second page.
            notes += ((TextView) list.getChildAt(i).findViewById(R.id.textViewNoteTitle)).getText() + ": "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.editTextNote)).getText() + "; ";
        }
        return notes;
    }

    static ViewGroup note(NPMainActivity activity, int position) {
        // The position is a child index, which matches the adapter position only while the list is
        // scrolled to the top.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.listViewNotlar)).getChildAt(position);
    }

    private static String exitData(NPMainActivity activity, String interactionType) {
        // Type "1" reads the AICC session's response; any other type reads the SCORM session's
        // serialized data.
        return interactionType.equals("1") ? activity.getAiccSession().getResponse() : activity.scormSession.serializedData;
    }

    @Test
    public void notesComeFromTheSessionAreAddedEditedDeletedAndSavedBack() {
        String scorm = Launch.FRESH_SCORM + "cmi.comments_from_learner._count=1\r\ncmi.comments_from_learner.0.location=ITEM_P2\r\n"
                + "cmi.comments_from_learner.0.comment=Check the page again\r\n";
        // Each row holds the interaction type, the launch data, the expected exit data after the
        // edits, and the expected exit data when the list is left alone. AICC stores a note as
        // <1><page>text<E.1>, and SCORM stores it as cmi.comments_from_learner keys.
        String[][] launches = {{"1", SearchTabTest.WITH_NOTE, "[comments]\r\n<1><ITEM_P1>First thoughts<E.1>\r\n",
                "[comments]\r\n<1><ITEM_P2>Check the page again<E.1>\r\n"},
                {"3", scorm, "cmi.comments_from_learner._count=1\r\ncmi.comments_from_learner.0.location=ITEM_P1\r\ncmi.comments_from_learner.0.comment=First thoughts\r\n",
                "cmi.comments_from_learner._count=1\r\ncmi.comments_from_learner.0.location=ITEM_P2\r\ncmi.comments_from_learner.0.comment=Check the page again\r\n"}};
        for (String[] launch : launches) {
            // Launch notes go back untouched when the list was never opened.
            NPMainActivity untouched = Launch.start(Launch.intent("demo", launch[0], launch[1]));
            untouched.finishWithSave(0);
            // Launch notes survive a save without the tab ever being opened.
            assertTrue(exitData(untouched, launch[0]).contains(launch[3]));

            NPMainActivity activity = Launch.start(Launch.intent("demo", launch[0], launch[1]));
            MenuBarsTest.tap(activity, R.id.npNavBarBtn);
            MenuBarsTest.tap(activity, R.id.npMenuBtn);
            MenuBarsTest.tap(activity, R.id.radioBtnNotlar);
            // The ITEM_P2 launch note is titled with its page number and page title.
            assertEquals("2/3 Quick check: Check the page again; ", notes(activity));

            // Add appends an empty note for the current page, page one, after the existing note.
            MenuBarsTest.tap(activity, R.id.buttonNotEkle);
            assertEquals("2/3 Quick check: Check the page again; 1/3 Welcome page: ; ", notes(activity));
            EditText text = note(activity, 1).findViewById(R.id.editTextNote);
            // The trailing space is gone in both the list and the saved data below, so sending
            // stores the text trimmed.
            text.setText("First thoughts ");
            text.onEditorAction(EditorInfo.IME_ACTION_SEND);
            // Deleting row 0 removes the launch note, which leaves the new note as the only row.
            MenuBarsTest.tap(note(activity, 0).findViewById(R.id.buttonDeleteNote));
            assertEquals("1/3 Welcome page: First thoughts; ", notes(activity));

            MenuBarsTest.tap(activity, R.id.npTreeViewExitBtn);
            DialogFragment exit = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
            // Confirming exit in the dialog finishes the activity and saves, so the exit data
            // holds only the note on ITEM_P1.
            exit.getView().findViewById(R.id.exitCourse).performClick();
            assertTrue(activity.isFinishing());
            assertTrue(exitData(activity, launch[0]).contains(launch[2]));
        }
    }

    @Test
    public void sendingAFocusedNoteEmptiedDeletesThatNoteAlone() {
        // Starts from WITH_NOTE, so the list opens with the ITEM_P2 note at row 0.
        NPMainActivity activity = CourseTreeTabTest.openMenu("demo", SearchTabTest.WITH_NOTE);
        MenuBarsTest.tap(activity, R.id.radioBtnNotlar);
        MenuBarsTest.tap(activity, R.id.buttonNotEkle);
        EditText second = note(activity, 1).findViewById(R.id.editTextNote);
        second.setText("Second thoughts");
        second.onEditorAction(EditorInfo.IME_ACTION_SEND);
        EditText first = note(activity, 0).findViewById(R.id.editTextNote);
        // The emptied note must hold focus; the case being tested is a focused note sent empty.
        first.requestFocus();
        assertTrue(first.isFocused());
        first.setText("");
        first.onEditorAction(EditorInfo.IME_ACTION_SEND);
        MenuBarsTest.tap(activity, R.id.radioBtnNotlar);
        // Only the second note is left, now as the sole row, on page one where it was added.
        assertEquals("1/3 Welcome page: Second thoughts; ", notes(activity));
    }

    @Test
    public void notesWrittenAfterTheScreenIsRecreatedAreSavedBack() {
        // setup runs the activity through create, start and resume with the "locked" course and
        // fresh AICC data.
        ActivityController<NPMainActivity> controller = Robolectric.buildActivity(NPMainActivity.class, Launch.intent("locked", "1", Launch.FRESH_AICC)).setup();
        // The course config loads asynchronously, so the first instance has to finish loading
        // before it is recreated.
        Launch.waitUntil(() -> controller.get().courseConfig != null);
        // recreate destroys the instance and builds a new one, so the activity is fetched again
        // below; the old reference would point at the destroyed screen.
        controller.recreate();
        NPMainActivity activity = controller.get();
        // The new instance loads its config again before the menu can be used.
        Launch.waitUntil(() -> activity.courseConfig != null);
        MenuBarsTest.tap(activity, R.id.npNavBarBtn);
        MenuBarsTest.tap(activity, R.id.npMenuBtn);
        MenuBarsTest.tap(activity, R.id.radioBtnNotlar);
        MenuBarsTest.tap(activity, R.id.buttonNotEkle);
        EditText text = note(activity, 0).findViewById(R.id.editTextNote);
        text.setText("After turning");
        text.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // What the exit saves as the learner's comments.
        ArrayList<Comment> comments = activity.npTreeViewLayout.getComments();
        // With fresh launch data the screen opens on page one, so the note is attached to ITEM_P1.
        assertEquals("ITEM_P1 After turning", comments.get(0).pageId + " " + comments.get(0).text);
    }
}
