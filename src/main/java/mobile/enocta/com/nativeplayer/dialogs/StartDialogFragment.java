/*
 * Dialog shown when a course opens, greeting the student and showing score and progress, with
 * buttons to continue or start over. As in the exit dialog, newInstance stores four strings as
 * arguments, onCreate copies them into fields, and onCreateView finds the views, wires both
 * buttons and calls bindViews. The button handlers only call the activity, leaving the dialog
 * open.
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

public class StartDialogFragment extends BaseDialogFragment {


    private NPTextView tvWelcome;
    /**
     * Filled in onCreate from the arguments bundle and used only in bindViews.
     */
    private String studentName;
    private String score;
    private String progress;
    private String interactionType;
    private ProgressBar progressBar;
    private NPTextView tvPercent;
    private NPTextView tvScore;
    private LinearLayout layoutScore;

    // Interaction type "1" has no score, so the score row is hidden.
    private void bindViews() {
        // interactionType must be non-null because equals is called on it.
        if(this.interactionType.equals("1")) {
            this.layoutScore.setVisibility(View.GONE);
        }
        else {
            this.layoutScore.setVisibility(View.VISIBLE);
            this.tvScore.setText(this.score);
        }
        this.tvPercent.setText(this.progress);
        // progress must parse as an integer; for "40" the percent label reads 40 and the bar is
        // set to 40.
        this.progressBar.setProgress(Integer.parseInt(this.progress));
        // The welcome string and name are joined by one space, so a name "Ana" gives the
        // np_welcome text, a space, then Ana.
        this.tvWelcome.setText(this.getActivity().getString(R.string.np_welcome) + " " + this.studentName);
    }


    public StartDialogFragment() {

    }

    /**
     * Arguments survive fragment recreation, which is why the values pass through a bundle.
     */
    public static StartDialogFragment newInstance(String studentName, String score, String progress, String interactionType) {
        StartDialogFragment fragment = new StartDialogFragment();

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

        Bundle args = this.getArguments();
        this.studentName = args.getString("studentName");
        this.score = args.getString("score");
        this.progress = args.getString("progress");
        this.interactionType = args.getString("interactionType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_start_view_dialog, container, false);
        this.tvPercent = v.findViewById(R.id.tvPercent);
        this.tvWelcome = v.findViewById(R.id.tvWelcome);
        this.progressBar = v.findViewById(R.id.progressBar);
        this.tvScore = v.findViewById(R.id.tvScore);
        this.layoutScore = v.findViewById(R.id.layoutScore);

        // The two buttons are not kept in fields; their listeners are attached directly here.
        v.findViewById(R.id.continueCourse).setOnClickListener(new ContinueCourseListener(this));

        v.findViewById(R.id.startOver).setOnClickListener(new StartOverListener(this));

        // Called last, once all the views it touches have been found.
        this.bindViews();

        return v;
    }
}
