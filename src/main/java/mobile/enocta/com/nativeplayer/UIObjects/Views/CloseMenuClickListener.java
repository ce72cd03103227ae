/*
 * Click listener that stores only the tree view it was built with and keeps no state of its own,
 * so one instance can serve several views.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

/**
 * Routes every click to the owning tree view, passing the clicked view to onToggleListClick.
 */
class CloseMenuClickListener implements View.OnClickListener {
    final NPTreeView treeView;
    CloseMenuClickListener(NPTreeView treeView) {
        this.treeView = treeView;
    }
    @Override
    public void onClick(View v) {
        treeView.onToggleListClick(v);
    }
}
