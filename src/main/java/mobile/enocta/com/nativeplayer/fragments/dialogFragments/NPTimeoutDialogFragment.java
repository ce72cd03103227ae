/*
 * Shows the idle-timeout dialog, which counts down sixty seconds and closes the course via
 * finishWithSave(0) if the user does nothing. onStart creates and starts a fresh countdown each
 * time the dialog becomes visible, and onStop cancels it. The back button cancels the countdown,
 * resets the host's idle timer and dismisses the dialog. The exit button cancels it and saves and
 * finishes at once.
 */
package mobile.enocta.com.nativeplayer.fragments.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;

public class NPTimeoutDialogFragment extends NPGeneralDialogFragment {

    public NPTextView tvPercent;
    public NPTextView tvWelcome;
    private NPTextView backToCourse;
    private NPTextView exitCourse;
    public Dialog d;
    /**
     * Assigned in onStart. onStop and both button handlers call cancel on it, so they depend on
     * onStart having run first.
     */
    private CountDownTimer closeTimer;
    private NPTextView tvKalanSure;
    private RelativeLayout layoutContainer;

    public static NPTimeoutDialogFragment newInstance() {
        NPTimeoutDialogFragment fragment = new NPTimeoutDialogFragment();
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

        backToCourse = v.findViewById(R.id.backToCourse);
        exitCourse = v.findViewById(R.id.exitCourse);
        layoutContainer = v.findViewById(R.id.layoutContainer);
        tvKalanSure = v.findViewById(R.id.tvKalanSure);

        setFields();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The label is filled before the timer starts, so it shows a value until the first tick
        // arrives.
        tvKalanSure.setText("60 " + getActivity().getString(R.string.saniye));
        // Runs for 60000 ms in total and ticks once per 1000 ms.
        closeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59987 ms remaining shows as "59" followed by the
                // localized seconds word.
                tvKalanSure.setText(((millisUntilFinished / 1000)) + " " + getActivity().getString(R.string.saniye));
            }

            // When the countdown reaches zero, the course ends the same way as pressing the exit
            // button.
            @Override
            public void onFinish() {
                ((NPMainActivity) getActivity()).finishWithSave(0);
            }
        }.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the countdown however the dialog leaves the screen; onStart starts a new one.
        closeTimer.cancel();
    }

    private void setFields() {


                backToCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The countdown is cancelled before returning, so it cannot end the course
                        // after the user has chosen to stay.
                        closeTimer.cancel();
                        ((NPMainActivity) getActivity()).resetIdleTimer();
                        dismiss();
                    }
                });
                exitCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The countdown is cancelled first, so its onFinish cannot call
                        // finishWithSave a second time while the activity is closing.
                        closeTimer.cancel();
                        ((NPMainActivity) getActivity()).finishWithSave(0);
                    }
                });

    }
}
