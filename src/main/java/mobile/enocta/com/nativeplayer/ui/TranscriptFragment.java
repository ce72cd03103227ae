/*
 * Shows the transcript text for the page open in NPMainActivity and offers a button that calls the
 * activity's downloadPDF. The transcript and page lists arrive through the fragment arguments.
 * onCreateView inflates the layout, then setup enables the button only when there are transcript
 * entries and calls showTranscript. showTranscript matches the current page's label against the
 * entries and falls back to a no-transcript message. Saving goes through DownloadClickListener,
 * which asks for storage permissions first, and onRequestPermissionsResult continues the save once
 * they are granted.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.DataModels.TranscriptEntry;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;

public class TranscriptFragment extends Fragment {

    private TranscriptListener mListener;
    private Button buttonDownload;
    private NPTextView textViewSesMetni;
    private ArrayList<TranscriptEntry> transcriptList;
    private ArrayList<ChoiceOption> pages;
    private boolean hasTranscript;

    private View rootView;

    public interface TranscriptListener {

    }

    public static TranscriptFragment newInstance(ArrayList<TranscriptEntry> transcriptList, ArrayList<ChoiceOption> pages) {
        TranscriptFragment fragment = new TranscriptFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("transcript_list", transcriptList);
        args.putParcelableArrayList("pages", pages);
        fragment.setArguments(args);
        return fragment;
    }

    final void startSave() {
        ((NPMainActivity) getActivity()).downloadPDF();
    }

    /**
     * Runs from onCreateView after both views are found. transcriptList must be non-null here, so
     * the fragment needs its arguments.
     */
    private void setup() {
        hasTranscript = transcriptList.size() > 0;
        buttonDownload.setEnabled(hasTranscript);
        buttonDownload.setOnClickListener(new DownloadClickListener(this));
        showTranscript();
    }

    /**
     * Returns early when the fragment is not attached, since the lookup goes through the host
     * activity. Example: with current page 3, the label of pages.get(2) is compared with each
     * entry's label in order.
     */
    public void showTranscript() {
        if (!isAdded())
            return;
        if (hasTranscript) {
            textViewSesMetni.setText("");

            boolean found = false;
            // getCurrentPage is one-based: page 1 reads pages.get(0), and 0 or less, before a page
            // is open, reads the first page, as the other tabs do.
            int page = Math.max(((NPMainActivity) getActivity()).getCurrentPage(), 1);
            for (int i = 0; i < transcriptList.size(); i++) {
                // The first entry with the same label wins.
                if (pages.get(page - 1).label
                        .equals(transcriptList.get(i).getLabel())) {
                    found = true;
                    textViewSesMetni.setText(Html.fromHtml(transcriptList.get(i).getTranscript()));
                    break;
                }
            }
            if (!found)
                textViewSesMetni.setText(R.string.ses_metni_yok_page);
        } else {
            textViewSesMetni.setText(R.string.ses_metni_yok);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            transcriptList = getArguments().getParcelableArrayList("transcript_list");
            pages = getArguments().getParcelableArrayList("pages");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ses_metni, container, false);

        textViewSesMetni = rootView.findViewById(R.id.textViewSesMetni);
        buttonDownload = rootView.findViewById(R.id.buttonDownload);

        setup();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and the request code is ignored. A denial, or a
        // cancelled request that gives an empty array, leaves the save unstarted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSave();
        }
    }
}
