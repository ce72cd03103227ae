package mobile.enocta.com.nativeplayer.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;

public class ErrorDialogFragment extends BaseDialogFragment {

    private NPTextView tryAgain;
    private NPTextView exitCourse;

    // Without a custom listener, only the exit button is wired and it closes the activity.
    private void bindClickListeners() {
        // A custom listener is shared by both buttons, so it has to tell them apart by the clicked
        // view.
        if(this.mListener != null) {
            this.exitCourse.setOnClickListener(this.mListener);
            this.tryAgain.setOnClickListener(this.mListener);
        }
        else {
            this.exitCourse.setOnClickListener(new ErrorExitListener(this));
        }
    }

    public ErrorDialogFragment() {
    }

    public static ErrorDialogFragment newInstance() {
        // Every call creates a new fragment, so each caller sets its own listener on it.
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.np_dialog_fragment_error, container, false);

        this.exitCourse = v.findViewById(R.id.exitCourse);
        this.tryAgain = v.findViewById(R.id.try_again);

        // Runs only after both buttons are looked up, since bindClickListeners uses both.
        this.bindClickListeners();

        return v;
    }
}
