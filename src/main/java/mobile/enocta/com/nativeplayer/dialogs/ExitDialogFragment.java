/*
 * Dialog shown when leaving a course, displaying the current score and progress and offering to go
 * back or exit. newInstance packs the three strings into the arguments bundle, onCreate reads them
 * back into fields, and onCreateView looks up the views and then calls bindViews to fill them and
 * attach the two button listeners. This order matters because bindViews needs both the fields and
 * the views.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;

public class ExitDialogFragment extends BaseDialogFragment {

    /**
     * Score, progress and interaction type arrive as strings from the arguments bundle.
     */
    private String score;
    private String progress;
    private String interactionType;
    private NPTextView backToCourse;
    private NPTextView exitCourse;
    private NPTextView tvScore;
    private NPTextView tvProgress;
    private ProgressBar progressBar;
    private LinearLayout layoutScore;

    // Interaction type "1" has no score, so the score row is hidden.
    private void bindViews() {
        // interactionType must be set, since equals is called on it.
        if(this.interactionType.equals("1")) {
            this.layoutScore.setVisibility(View.GONE);
        }
        else {
            this.layoutScore.setVisibility(View.VISIBLE);
            this.tvScore.setText(this.score);
        }
        this.tvProgress.setText(this.progress);
        // progress must be a decimal integer string; for "75" the label shows 75 and the bar is
        // set to 75.
        this.progressBar.setProgress(Integer.parseInt(this.progress));

        // Going back resets the idle timer and dismisses the dialog, while exiting calls
        // finishWithSave on the activity.
        this.backToCourse.setOnClickListener(new BackToCourseListener(this));
        this.exitCourse.setOnClickListener(new ExitCourseListener(this));
    }

    public ExitDialogFragment() {

    }

    /**
     * Values are kept in the arguments bundle rather than fields, so they are available again when
     * Android recreates the fragment.
     */
    public static ExitDialogFragment newInstance(String score, String progress, String interactionType) {
        ExitDialogFragment fragment = new ExitDialogFragment();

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

        Bundle args = this.getArguments();

        // Keys must match those written in newInstance, or the fields become null.
        this.score = args.getString("score");
        this.progress = args.getString("progress");
        this.interactionType = args.getString("interactionType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exit_view_dialog, container, false);
        this.backToCourse = v.findViewById(R.id.backToCourse);
        this.exitCourse = v.findViewById(R.id.exitCourse);
        this.tvScore = v.findViewById(R.id.tvScore);
        this.tvProgress = v.findViewById(R.id.tvProgress);
        this.progressBar = v.findViewById(R.id.progressBar);
        this.layoutScore = v.findViewById(R.id.layoutScore);
        
        // Runs after every view lookup above, since bindViews writes to all of them.
        this.bindViews();
        
        return v;
    }
}
