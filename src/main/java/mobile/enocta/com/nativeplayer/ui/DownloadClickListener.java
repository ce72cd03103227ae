/*
 * Starts the transcript PDF save from TranscriptFragment, asking for storage permissions first
 * when they are missing.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

class DownloadClickListener implements View.OnClickListener {
    final TranscriptFragment owner;

    DownloadClickListener(TranscriptFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Both read and write external storage must be granted. If either is missing, both are
        // requested with code 1, and the save resumes in
        // TranscriptFragment.onRequestPermissionsResult once the first result is granted.
        if (ContextCompat.checkSelfPermission(owner.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(owner.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
            owner.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        else
            owner.startSave();
    }
}
