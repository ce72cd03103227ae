/*
 * Shows the welcome dialog at course start. It greets the student by name, shows progress and, for
 * some interaction types, the score, and offers continue and start-over buttons. The factory
 * stores four strings as arguments, and onCreate copies them into fields. onCreateView inflates
 * the layout, wires both buttons to the matching NPMainActivity methods with a null argument, and
 * then calls setFields to fill the views.
 */
package mobile.enocta.com.nativeplayer.fragments.dialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;

public class NPStartDialogFragment extends NPGeneralDialogFragment {

    private String mUserName;
    private String mScore;
    private String mProgress;
    private String mInteractionType;

    private LinearLayout layoutScore;

    private NPTextView tvPercent;

    private NPTextView tvWelcome;

    private ProgressBar progressBar;

    private NPTextView tvScore;

    /**
     * The argument keys must match the ones read back in onCreate; a key that doesn't match comes
     * back as null.
     */
    public static NPStartDialogFragment newInstance(String studentName, String score, String progress, String interactionType) {
        NPStartDialogFragment fragment = new NPStartDialogFragment();
        Bundle args = new Bundle();
        args.putString("studentName", studentName);
        args.putString("score", score);
        args.putString("progress", progress);
        args.putString("interactionType", interactionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserName = getArguments().getString("studentName");
        mScore = getArguments().getString("score");
        mProgress = getArguments().getString("progress");
        mInteractionType = getArguments().getString("interactionType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_start_view_dialog, container, false);
        tvPercent = v.findViewById(R.id.tvPercent);
        tvWelcome = v.findViewById(R.id.tvWelcome);
        progressBar = v.findViewById(R.id.progressBar);
        tvScore = v.findViewById(R.id.tvScore);
        layoutScore = v.findViewById(R.id.layoutScore);
        // The two action buttons are looked up only to attach listeners, so no fields keep them.
        // Each handler passes null where the activity method takes an argument.
        v.findViewById(R.id.continueCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity)getActivity()).continueCourse(null);
            }
        });
        v.findViewById(R.id.startOver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity)getActivity()).startOverCourse(null);
            }
        });
        // This runs after every view field above is assigned, because setFields writes to all of
        // them.
        setFields();
        return v;
    }

    private void setFields() {
        // An interaction type of "1" hides the score row, and any other value shows it with the
        // score text. A null interaction type throws here.
        if(mInteractionType.equals("1")) {
            layoutScore.setVisibility(View.GONE);
        } else {
            layoutScore.setVisibility(View.VISIBLE);
            tvScore.setText(mScore);
        }
        tvPercent.setText(mProgress);
        // Progress must be an integer string. For example "70" shows "70" and sets the bar to 70,
        // while a non-numeric value throws NumberFormatException.
        progressBar.setProgress(Integer.parseInt(mProgress));
        // The greeting is the localized welcome string, a space and the name. A null name is
        // concatenated as the text "null".
        tvWelcome.setText(getActivity().getString(R.string.np_welcome)+" " + mUserName);
    }

}
