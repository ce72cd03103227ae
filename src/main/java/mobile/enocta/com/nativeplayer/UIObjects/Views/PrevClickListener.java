/*
 * Click listener that looks up the tree view's delegate at click time, so the delegate must be
 * assigned before the first click.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

/**
 * Ignores the clicked view; every click calls the delegate's onPrevClicked.
 */
class PrevClickListener implements View.OnClickListener {
    final NPTreeView treeView;
    PrevClickListener(NPTreeView treeView) {
        this.treeView = treeView;
    }

    @Override
    public void onClick(View view) {
        treeView.delegate.onPrevClicked();
    }
}
