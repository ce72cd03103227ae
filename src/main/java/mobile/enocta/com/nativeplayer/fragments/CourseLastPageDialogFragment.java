/*
 * Shows the end-of-course dialog: it displays a score or progress value passed in as a string,
 * both as text and as an integer on a progress bar, and offers three actions handled by the host
 * NPMainActivity. Those actions are start over, exit with save, and reopen the content tree. The
 * value goes from newInstance into the arguments bundle, is read back in onCreate, and is applied
 * in onCreateView through setFields. On phones the dialog fills the screen with a full-size
 * background; on tablets it stays a framed box.
 */
package mobile.enocta.com.nativeplayer.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;

public class CourseLastPageDialogFragment extends DialogFragment implements View.OnClickListener{

    private String scoreOrProgress;
    private NPTextView tvPercent, tvWelcome, exitCourse, showIcerikAgaci;
    private RelativeLayout layoutContainer;
    private ProgressBar progressBar;

    public CourseLastPageDialogFragment() {

    }


    /**
     * Storing the value in the arguments bundle rather than a field lets it be read again when the
     * system recreates the fragment.
     */
    public static CourseLastPageDialogFragment newInstance(String param1) {
        CourseLastPageDialogFragment fragment = new CourseLastPageDialogFragment();
        Bundle args = new Bundle();
        args.putString("scoreOrProgress", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an NPMainActivity or this cast fails; the style has to be set here,
        // before the dialog is built, to take effect.
        if(!((NPMainActivity)getActivity()).isTablet())
            setStyle(STYLE_NORMAL, R.style.full_screen_dialog);

        // The fragment must be created through newInstance, or there are no arguments to read.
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
        // setFields uses the views looked up above, so it must run after them.
        setFields();
        v.findViewById(R.id.startOver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity)getActivity()).startOverCourse(null);
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window lets the drawable set on layoutContainer below give the dialog its
        // visible shape.
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawable(back);
        // Phones stretch the window to the full screen and use the full-size background; tablets
        // keep the default size with the boxed background.
        if(!((NPMainActivity)getActivity()).isTablet() ) {
            if (dialog != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutContainer.setBackgroundResource(R.drawable.dialog_box_full_bg);
        }
        else
            layoutContainer.setBackgroundResource(R.drawable.dialog_box_bg);
    }

    @Override
    public void onClick(View v) {

    }

    private void setFields() {
        tvPercent.setText(scoreOrProgress);
        // The value must be a plain decimal integer: "75" shows the text 75 and fills the bar to
        // 75, while "75%" makes parseInt throw NumberFormatException while the view is being
        // built.
        progressBar.setProgress(Integer.parseInt(scoreOrProgress));

        // Exiting hands control to the activity's finishWithSave with argument 0; the dialog is
        // not dismissed here.
        exitCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity)getActivity()).finishWithSave(0);
            }
        });

        // Opens the menu and enables the tree in the activity, then closes this dialog so the tree
        // is visible.
        showIcerikAgaci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity)getActivity()).toggleMenu(true);
                ((NPMainActivity)getActivity()).setTreeEnabled(true);
                dismiss();
            }
        });
    }
}
