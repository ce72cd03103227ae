/*
 * Base dialog fragment that sizes its window by device type and holds an optional click listener
 * for subclasses. onCreate applies the full_screen_dialog style on non-tablets. onResume then
 * stretches the window to fill the screen with an opaque background on phones, or wraps the
 * content on a transparent background on tablets. Subclasses read mListener when they build their
 * views. Both lifecycle methods cast getActivity() to NPMainActivity, so the host must be that
 * activity.
 */
package mobile.enocta.com.nativeplayer.fragments.dialogFragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;

public class NPGeneralDialogFragment extends DialogFragment {

    protected Dialog dialog;
    /**
     * Null until setOnClickListener is called; subclasses read it only while creating their views.
     */
    protected View.OnClickListener mListener;


    public static NPGeneralDialogFragment newInstance() {


        NPGeneralDialogFragment fragment = new NPGeneralDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is created, so it belongs
        // in onCreate rather than in onResume.
        if (!((NPMainActivity)getActivity()).isTablet()) {
            setStyle(STYLE_NORMAL, R.style.full_screen_dialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.np_dialog_fragment_general, container, false);



        return v;
    }

    @Override
    public void onResume() {
        // getDialog returns null when the fragment is not being shown as a dialog, which is why
        // both branches check it before touching the window.
        dialog = getDialog();

        if (!((NPMainActivity) getActivity()).isTablet()) {
            if (dialog != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFDFE3E6));
            }
        } else {
            if (dialog != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        super.onResume();
    }

    /**
     * Class'dan dışarıda kullanılması için ayarlanan tıklama olaylarının OnClick, Class'da onCreateView oluşunca
     * atanacağı TextView'lerin onClick metotlarına atamak için argüman olarak aldığı tıklama dinleyicisini nesne değişkenine atar.
     *
     * @param listener, dışardan alınan tıklama dinleyicisi
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is stored only here; it reaches the buttons only if it is set before the
        // subclass's onCreateView runs.
        this.mListener = listener;
    }

}
