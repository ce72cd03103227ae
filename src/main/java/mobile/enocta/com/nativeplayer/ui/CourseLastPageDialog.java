/*
 * Shows the end-of-course dialog, with a percentage text and a progress bar both filled from one
 * string argument. It offers three actions, exit, open the content tree or start over, and each
 * has its own listener that calls back into NPMainActivity. The host activity must be an
 * NPMainActivity, because onCreate and onStart cast to it. On phones the dialog fills the screen
 * with a full-screen style and background; on tablets it keeps the boxed background.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;

public class CourseLastPageDialog extends DialogFragment implements View.OnClickListener {

    private NPTextView tvPercent, tvWelcome, exitCourse, showIcerikAgaci;
    private String scoreOrProgress;
    private ProgressBar progressBar;
    private RelativeLayout layoutContainer;

    /**
     * The value travels in the arguments bundle, which Android restores when it recreates the
     * fragment, so onCreate can read it back after a configuration change.
     */
    public static CourseLastPageDialog newInstance(String strProgressOrScore) {
        CourseLastPageDialog frag = new CourseLastPageDialog();
        Bundle args = new Bundle();
        args.putString("scoreOrProgress", strProgressOrScore);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!((NPMainActivity)getActivity()).isTablet()){
            setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog);
        }
        scoreOrProgress = getArguments().getString("scoreOrProgress");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_course_last_page_dialog, container, false);

        tvPercent = v.findViewById(R.id.tvPercent);
        tvWelcome = v.findViewById(R.id.tvWelcome);
        progressBar = v.findViewById(R.id.progressBar);
        layoutContainer = v.findViewById(R.id.layoutContainer);

        exitCourse = v.findViewById(R.id.exitCourse);
        showIcerikAgaci = v.findViewById(R.id.showIcerikAgaci);

        setupViews();

        v.findViewById(R.id.startOver).setOnClickListener(new StartOverClickListener(this));

        return v;
    }

    private void setupViews() {
        tvPercent.setText(scoreOrProgress);
        // The argument must be a plain integer string. "75" shows 75 and sets the bar to 75, while
        // "75%" throws NumberFormatException.
        progressBar.setProgress(Integer.parseInt(scoreOrProgress));
        exitCourse.setOnClickListener(new ExitCourseClickListener(this));
        showIcerikAgaci.setOnClickListener(new ShowContentTreeClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // A transparent window background lets the layout's own drawable, set below, form the
        // visible box.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if(!((NPMainActivity)getActivity()).isTablet()){
            if (dialog != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutContainer.setBackgroundResource(R.drawable.dialog_box_full_bg);
        }else{
            layoutContainer.setBackgroundResource(R.drawable.dialog_box_bg);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
