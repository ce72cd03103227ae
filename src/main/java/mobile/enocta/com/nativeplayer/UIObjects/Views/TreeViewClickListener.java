package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

/**
 * Routes every click to the owning tree view, passing the clicked view to onToggleListClick.
 */
class TreeViewClickListener implements View.OnClickListener {
    final NPTreeView treeView;
    TreeViewClickListener(NPTreeView treeView) {
        this.treeView = treeView;
    }
    @Override
    public void onClick(View v) {
        treeView.onToggleListClick(v);
    }
}
