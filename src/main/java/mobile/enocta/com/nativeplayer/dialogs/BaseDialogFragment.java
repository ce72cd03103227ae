/*
 * Base for the player's dialogs, which sizes and styles each dialog window by whether the hosting
 * activity reports a tablet. The style is chosen in onCreate, before the dialog is built, and the
 * window layout and background are applied in onResume, when the dialog window exists. Subclasses
 * may use a click listener stored through setOnClickListener.
 */
package mobile.enocta.com.nativeplayer.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Set from outside through setOnClickListener; subclasses decide whether and where to bind it.
     */
    protected View.OnClickListener mListener;
    protected Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On phones the dialog gets the full_screen_dialog style; tablets keep the default dialog
        // style.
        if (!((NPMainActivity)getActivity()).isTablet()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog);
        }
    }

    // Full screen with a grey background on phones, wrapped and transparent on tablets.
    @Override
    public void onResume() {
        // Stored in a field on each resume, so it refers to the dialog of the latest resume.
        dialog = getDialog();

        if(!((NPMainActivity)getActivity()).isTablet()) {
            // getDialog returns null when the fragment has no dialog, so the window calls are
            // skipped.
            if (dialog != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(-2104346));
            }
        } else {
            if (dialog != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // The window settings are applied before the superclass resume call runs.
        super.onResume();
    }

    public void setOnClickListener(View.OnClickListener mListener) {
        this.mListener = mListener;
    }
}
