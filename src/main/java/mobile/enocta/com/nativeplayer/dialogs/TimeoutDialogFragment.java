/*
 * Idle-timeout dialog that counts down from 60 seconds and ends the course when time runs out.
 * onCreateView finds the views and wires the back and exit buttons; onStart shows the starting
 * text and starts a TimeoutCountDownTimer, and onStop cancels it. The timer field and the
 * remaining-time label are package-private so the timer and the two listeners can reach them.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;

public class TimeoutDialogFragment extends BaseDialogFragment {

    /**
     * Created in onStart; the back and exit listeners cancel it before acting.
     */
    CountDownTimer timer;
    private NPTextView backToCourse;
    private NPTextView exitCourse;
    private RelativeLayout layoutContainer;
    /**
     * Written by the countdown timer on each tick.
     */
    NPTextView tvKalanSure;

    private void bindClickListeners() {
        this.backToCourse.setOnClickListener(new TimeoutBackListener(this));
        this.exitCourse.setOnClickListener(new TimeoutExitListener(this));
    }

    public TimeoutDialogFragment() {
    }

    public static TimeoutDialogFragment newInstance() {
        TimeoutDialogFragment fragment = new TimeoutDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.np_fragment_timeout_view_dialog, container, false);
        this.backToCourse = v.findViewById(R.id.backToCourse);
        this.exitCourse = v.findViewById(R.id.exitCourse);
        this.layoutContainer = v.findViewById(R.id.layoutContainer);
        this.tvKalanSure = v.findViewById(R.id.tvKalanSure);

        this.bindClickListeners();

        return v;
    }

    // Starts a 60 second countdown that ends the course when it runs out.
    @Override
    public void onStart() {
        super.onStart();

        // Sets the label before the countdown begins, so the starting value shows at once.
        this.tvKalanSure.setText("60 " + this.getActivity().getString(R.string.saniye));
        // start returns the timer itself, so the field holds the running countdown that the
        // listeners and onStop cancel.
        this.timer = new TimeoutCountDownTimer(this, 60000L, 1000L).start();
    }

    // Stops the countdown however the dialog leaves the screen; onStart starts a new one.
    @Override
    public void onStop() {
        super.onStop();
        this.timer.cancel();
    }
}
