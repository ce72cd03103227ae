/*
 * Shows an error dialog with exit and try-again buttons on top of the shared dialog base. If a
 * click listener was handed in through the base's setOnClickListener before the view is built,
 * both buttons route to it. Otherwise only the exit button gets a handler, and it finishes the
 * host activity.
 */
package mobile.enocta.com.nativeplayer.fragments.dialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;

public class NPErrorDialogFragment extends NPGeneralDialogFragment {

    private NPTextView exitCourse, tryAgain;

    /**
     * Every call returns a new instance with an empty argument bundle.
     */
    public static NPErrorDialogFragment newInstance() {
        NPErrorDialogFragment npErrorDialogFragment = new NPErrorDialogFragment();
        Bundle args = new Bundle();
        npErrorDialogFragment.setArguments(args);
        return npErrorDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.np_dialog_fragment_error, container, false);

        exitCourse = v.findViewById(R.id.exitCourse);
        tryAgain = v.findViewById(R.id.try_again);

        setListeners();

        return v;
    }

    /**
     * Ayarlanan tıklama olayını, tıklama olaylarının uygulanması gerektiği TextView'lere atar.
     */
    private void setListeners() {
        // Listeners are attached only here, during onCreateView, so mListener must be set before
        // the view is created. Setting it afterwards leaves these buttons unchanged.
        if (mListener != null) {
            exitCourse.setOnClickListener(mListener);
            tryAgain.setOnClickListener(mListener);
        } else {
            // In this branch tryAgain gets no click handler at all, and exitCourse closes the host
            // activity, which must be an NPMainActivity for the cast to succeed.
            exitCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NPMainActivity) getActivity()).finish();
                }
            });
        }
    }

}
