/*
 * Stateless click listener; CloseMenuClickListener and TouchButtonClickListener call the same
 * toggle handler in the same way.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

/**
 * Forwards every click to the tree view's toggle handler, passing the clicked view along.
 */
class MenuClickListener implements View.OnClickListener {
    final NPTreeView treeView;
    MenuClickListener(NPTreeView treeView) {
        this.treeView = treeView;
    }

    @Override
    public void onClick(View view) {
        treeView.onToggleListClick(view);
    }
}
