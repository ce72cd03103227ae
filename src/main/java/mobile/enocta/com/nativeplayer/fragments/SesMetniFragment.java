/*
 * Shows the transcript entry whose label matches the current page's label, rendered from HTML, and
 * offers a button that asks the hosting NPMainActivity to download a PDF. The transcript list and
 * page table come in through the arguments Bundle. init enables the button only when a transcript
 * exists and fills the text. The download needs both storage permissions; if they are missing it
 * requests them, and the download runs from the permission callback.
 */
package mobile.enocta.com.nativeplayer.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.DataModels.TranscriptEntry;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPTextView;

public class SesMetniFragment extends Fragment {
    private static final String TRANSCRIPT_LIST = "transcript_list";
    private static final String PAGES = "pages";

    /**
     * Read from the arguments in onCreate. init calls size on it, so it must not be null.
     */
    private ArrayList<TranscriptEntry> transcriptList;
    private ArrayList<NPTableOfContentsItem> pages;
    private NPTextView textViewSesMetni;
    private Button buttonDownload;
    private boolean hasTranscript;

    private View rootView;

    private OnFragmentInteractionListener mListener;

    public SesMetniFragment() {
        // Required empty public constructor
    }

    public static SesMetniFragment newInstance(ArrayList<TranscriptEntry> transcriptList, ArrayList<NPTableOfContentsItem> pages) {
        SesMetniFragment fragment = new SesMetniFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(TRANSCRIPT_LIST, transcriptList);
        args.putParcelableArrayList(PAGES, pages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            transcriptList = getArguments().getParcelableArrayList(TRANSCRIPT_LIST);
            pages = getArguments().getParcelableArrayList(PAGES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ses_metni, container, false);
        textViewSesMetni = rootView.findViewById(R.id.textViewSesMetni);
        buttonDownload = rootView.findViewById(R.id.buttonDownload);
        init();
        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private void init(){
        // hasTranscript records whether any transcript exists. setPageText uses it to choose
        // between the page lookup and the no-transcript message.
        if (transcriptList.size() > 0) {
            buttonDownload.setEnabled(true);
            hasTranscript = true;
        }
        else {
            buttonDownload.setEnabled(false);
            hasTranscript = false;
        }

        buttonDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both read and write storage permissions must already be granted for an immediate
                // download. Otherwise both are requested with request code 1.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadPDF();
                }
                else{
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                }
            }
        });

        setPageText();
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the read permission, is checked, and the request code is not
        // compared.
        if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
            downloadPDF();
        }
    }

    private void downloadPDF() {
        ((NPMainActivity)getActivity()).downloadPDF();
    }

    /**
     * Each call rewrites the text from scratch, so it can be called again after init. It does
     * nothing while the fragment is not attached.
     */
    public void setPageText(){
        if (isAdded())
        {
            if (hasTranscript) {
                textViewSesMetni.setText("");
                boolean isFounded = false;
                for (int i = 0; i < transcriptList.size(); i++) {
                    // The activity's page number is 1-based, so page 2 matches against
                    // pages.get(1).label. The first entry with an equal label wins.
                    if (pages.get(((NPMainActivity) getActivity()).getCurrentPage() - 1).label.equals(transcriptList.get(i).getLabel())) {
                        isFounded = true;
                        textViewSesMetni.setText(Html.fromHtml(transcriptList.get(i).getTranscript()));
                        break;
                    }
                }
                // A page with no matching entry shows a page-specific message. A course with no
                // transcript at all shows the general message in the else branch.
                if (!isFounded)
                    textViewSesMetni.setText(R.string.ses_metni_yok_page);
            }
            else
                textViewSesMetni.setText(R.string.ses_metni_yok);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
