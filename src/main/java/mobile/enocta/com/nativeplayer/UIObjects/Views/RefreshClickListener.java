/*
 * Turns a click on the view this listener is attached to into a refresh call on the tree view's
 * delegate.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final NPTreeView treeView;
    RefreshClickListener(NPTreeView treeView) {
        this.treeView = treeView;
    }

    @Override
    public void onClick(View view) {
        treeView.delegate.refresh();
    }
}
