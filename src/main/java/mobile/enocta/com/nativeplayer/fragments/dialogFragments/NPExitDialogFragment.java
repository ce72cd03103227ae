/*
 * Shows an exit confirmation dialog with the learner's progress and, for some interaction types,
 * the score. The factory stores score, progress and interaction type as string arguments, and
 * onCreate reads them back into fields. onCreateView then inflates the layout and calls setFields,
 * which fills the views and wires the two buttons. Going back resets the host's idle timer and
 * dismisses the dialog; exiting calls finishWithSave(0) on the host, which must be an
 * NPMainActivity.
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

public class NPExitDialogFragment extends NPGeneralDialogFragment {
    private NPTextView backToCourse;
    private NPTextView exitCourse;
    private NPTextView tvScore;
    private NPTextView tvProgress;
    private ProgressBar progressBar;
    private LinearLayout layoutScore;

    private String mScore;
    private String mProgress;
    private String mInteractionType;

    /**
     * Values travel in the fragment's argument bundle, which Android keeps when it re-creates the
     * fragment. The keys here must match the ones read in onCreate.
     */
    public static NPExitDialogFragment newInstance(String score,String progress, String interactionType) {
        NPExitDialogFragment fragment = new NPExitDialogFragment();
        Bundle args = new Bundle();
        args.putString("score", score);
        args.putString("progress", progress);
        args.putString("interactionType", interactionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScore = getArguments().getString("score");
        mProgress = getArguments().getString("progress");
        mInteractionType = getArguments().getString("interactionType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exit_view_dialog, container, false);
        backToCourse = v.findViewById(R.id.backToCourse);
        exitCourse = v.findViewById(R.id.exitCourse);
        tvScore = v.findViewById(R.id.tvScore);
        tvProgress = v.findViewById(R.id.tvProgress);
        progressBar = v.findViewById(R.id.progressBar);
        layoutScore = v.findViewById(R.id.layoutScore);
        setFields();
        return v;
    }

    private void setFields() {
        // An interaction type of "1" hides the score row, and any other value shows it. A null
        // interaction type makes this equals call throw.
        if(mInteractionType.equals("1")) {
            layoutScore.setVisibility(View.GONE);
        } else {
            layoutScore.setVisibility(View.VISIBLE);
            tvScore.setText(mScore);
        }
        // The same progress string is shown as text and then parsed for the bar.
        tvProgress.setText(mProgress);
        // Progress must be a plain integer string. For example "45" sets the bar to 45, while a
        // null or non-numeric value makes parseInt throw NumberFormatException while the view is
        // being built.
        progressBar.setProgress(Integer.parseInt(mProgress));
        backToCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity) getActivity()).resetIdleTimer();
                dismiss();
            }
        });
        exitCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity) getActivity()).finishWithSave(0);
            }
        });
    }
}
