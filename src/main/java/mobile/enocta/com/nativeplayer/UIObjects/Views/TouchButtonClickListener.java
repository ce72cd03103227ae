/*
 * Click listener that stores only the tree view; it behaves exactly like MenuClickListener and
 * forwards each click to onToggleListClick.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

/**
 * Passes each click, with the clicked view, on to NPTreeView.onToggleListClick.
 */
class TouchButtonClickListener implements View.OnClickListener {
    final NPTreeView treeView;

    TouchButtonClickListener(NPTreeView nPTreeView) {
        treeView = nPTreeView;
    }

    @Override
    public void onClick(View view) {
        treeView.onToggleListClick(view);
    }
}
