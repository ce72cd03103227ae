/*
 * Opens the demo course's question page and image page through the pager and checks how each
 * behaves. The question page shows its choices, colours the feedback for each pick and resets when
 * the page is left. The image page loads its picture from the test server and zooms with a pinch
 * and a double tap. Each page's objective is marked complete only after a delay, which the tests
 * reach by advancing the main looper's clock.
 */
package mobile.enocta.com.nativeplayer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.DataModels.NPTouchImageView;
import mobile.enocta.com.nativeplayer.ui.ImagePageFragment;

/** Question and image pages of the demo course, as the pager opens them. */
@RunWith(PlayerTestRunner.class)
public class QuestionAndImagePageTest {
    /**
     * Changes the page and then idles the looper, so the pager builds and attaches the page's
     * fragment before it is read.
     */
    static NPMainActivity openPage(int index) {
        NPMainActivity activity = Launch.start(Launch.intent("demo", "1", Launch.FRESH_AICC));
        activity.setCurrentPage(index);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void passSeconds(int seconds) {
        // Moving the looper clock on runs delayed tasks, such as the one that marks a page's
        // objective complete after three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static int drawableId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void questionPageShowsItsChoicesAndTheFeedbackOfEachPick() {
        NPMainActivity activity = openPage(1);
        View page = activity.getFragmentAt(1).getView();
        assertEquals("Quick check", ((TextView) page.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("Which page opened this course?", ((TextView) page.findViewById(R.id.textViewBody)).getText().toString());
        RadioGroup choices = page.findViewById(R.id.radioGroup);
        // Choice 4 is shown and choice 6 is hidden: the group has more buttons than this question
        // has choices.
        assertEquals("The glossary", ((RadioButton) choices.getChildAt(4)).getText().toString());
        assertEquals(View.VISIBLE, choices.getChildAt(4).getVisibility());
        assertEquals(View.GONE, choices.getChildAt(6).getVisibility());
        TextView feedback = page.findViewById(R.id.tvFeedback);

        // {choice picked, feedback, feedback colour, look of the pick}
        Object[][] picks = {
                {0, "Right: the course starts on the welcome page.", R.color.np_correct_feedback, R.drawable.np_question_radio_button_correct},
                {2, "No: the diagram comes in chapter two.", R.color.np_incorrect_feedback, R.drawable.np_question_radio_button_incorrect}};
        for (Object[] pick : picks) {
            RadioButton picked = (RadioButton) choices.getChildAt((int) pick[0]);
            // performClick checks the radio button, which triggers the page's answer handling.
            picked.performClick();
            assertEquals(View.VISIBLE, page.findViewById(R.id.npQFeedBack).getVisibility());
            assertEquals(pick[1], feedback.getText().toString());
            assertEquals(activity.getColor((int) pick[2]), ((ColorDrawable) feedback.getBackground()).getColor());
            // The picked button gets the correct or incorrect look. Choice 0, the right answer,
            // shows the correct look after any pick.
            assertEquals((int) pick[3], drawableId(picked.getCompoundDrawables()[0]));
            assertEquals(R.drawable.np_question_radio_button_correct, drawableId(((RadioButton) choices.getChildAt(0)).getCompoundDrawables()[0]));
            // After one pick every choice is disabled.
            assertFalse(choices.getChildAt(4).isEnabled());
            // leaving the page and coming back offers the choices again
            activity.setCurrentPage(0);
            // Going to page 0 and back to page 1 resets the question; the idle lets the pager
            // handle the change.
            activity.setCurrentPage(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, page.findViewById(R.id.npQFeedBack).getVisibility());
            assertTrue(picked.isEnabled());
        }
        // Right after the picks the page's objective is not yet recorded; it is recorded once
        // three more seconds pass.
        assertFalse(activity.getAiccSession().getObjectives().contains("ITEM_P2"));
        passSeconds(3);
        assertTrue(activity.getAiccSession().getObjectives().contains("ITEM_P2"));
    }

    @Test
    public void imagePageLoadsItsPictureFromTheServerAndZooms() {
        NPMainActivity activity = openPage(2);
        ImagePageFragment page = (ImagePageFragment) activity.getFragmentAt(2);
        // The picture loads from the server asynchronously, so the test waits for the fragment's
        // flag.
        Launch.waitUntil(() -> page.imageLoaded);
        NPTouchImageView image = page.getView().findViewById(R.id.imageView);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The shown bitmap must have the size of the file on disk, so it is not resampled.
        Bitmap file = BitmapFactory.decodeFile("stubs/courses/demo/animasyon/p3.png");
        assertEquals(file.getWidth(), bitmap.getWidth());
        assertEquals(file.getHeight(), bitmap.getHeight());
        assertEquals(View.GONE, page.npPageLoading.getVisibility());

        // The scale after loading is the fitted scale that the zoom results are compared with.
        float fit = scale(image);
        pinch(image);
        // The pinch must zoom in by more than 10 percent.
        assertTrue(scale(image) > fit * 1.1f);
        // The clock moves on a second so each gesture is timed apart from the one before.
        passSeconds(1);
        doubleTap(image);
        // A double tap on the zoomed image returns it to the fitted scale.
        assertEquals(fit, scale(image), 0.001f);
        passSeconds(1);
        doubleTap(image);
        // A double tap at the fitted scale zooms to three times that scale.
        assertEquals(fit * 3, scale(image), 0.001f);

        passSeconds(3);
        // Three seconds on the image page record its objective.
        assertTrue(activity.getAiccSession().getObjectives().contains("ITEM_P3"));
    }

    static float scale(NPTouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // Only the horizontal scale is read from the 3x3 image matrix.
        return values[Matrix.MSCALE_X];
    }

    static void doubleTap(View view) {
        for (int i = 0; i < 4; i++) {
            long now = SystemClock.uptimeMillis();
            // Down, up, down, up at (150, 150), each timestamped with the current uptime, so the
            // two taps fall well inside the double-tap window.
            MotionEvent event = MotionEvent.obtain(now, now, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 150, 150, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Two fingers on the diagonal through (300, 300) move apart from about 200 px to 400 px. */
    static void pinch(View view) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int p = 0; p < 2; p++) {
            ids[p] = new MotionEvent.PointerProperties();
            ids[p].id = p;
            at[p] = new MotionEvent.PointerCoords();
        }
        // second puts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, move = MotionEvent.ACTION_MOVE;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, move, move, move, move,
                move, move, move, move, MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // Each finger's offset from (300, 300) on each axis is 70 for steps 0 and 1, grows by
            // 70/8 per step, and stays at 140 from step 9 on. For example, step 5 gives 105. The
            // fingers are therefore 140√2 ≈ 198 px apart at first and 280√2 ≈ 396 px apart at the
            // end.
            float half = 70 + 70 * Math.min(8, Math.max(0, i - 1)) / 8f;
            at[0].x = at[0].y = 300 - half;
            at[1].x = at[1].y = 300 + half;
            // The first DOWN and the last UP carry one pointer; every event in between carries
            // both.
            int count = i == 0 || i == actions.length - 1 ? 1 : 2;
            // Events are 20 ms apart, all counted from the same down time.
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, actions[i], count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
