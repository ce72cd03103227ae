/*
 * Forwards seek bar drags to the delegate of the owning NPTreeView; only user-initiated progress
 * changes call seekTo, so programmatic progress updates cause no seek.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final NPTreeView treeView;

    int lastProgress;
    SeekBarListener(NPTreeView treeView) {
        this.treeView = treeView;
        lastProgress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser)
            treeView.delegate.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
