package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

/**
 * Passes each click, with the clicked view, on to NPTreeView.onToggleListClick.
 */
class ViewClickListener implements View.OnClickListener {
    final NPTreeView treeView;

    ViewClickListener(NPTreeView nPTreeView) {
        treeView = nPTreeView;
    }

    @Override
    public void onClick(View view) {
        treeView.onToggleListClick(view);
    }
}
