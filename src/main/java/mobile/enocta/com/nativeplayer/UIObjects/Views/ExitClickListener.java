/*
 * Click listener for the exit control; it reads the tree view's delegate on every click and calls
 * onExitClicked on it.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

/**
 * Forwards the click to the tree view's delegate. The delegate must be set before any click
 * arrives.
 */
class ExitClickListener implements View.OnClickListener {
    final NPTreeView treeView;

    ExitClickListener(NPTreeView nPTreeView) {
        treeView = nPTreeView;
    }

    @Override
    public void onClick(View view) {
        treeView.delegate.onExitClicked();
    }
}
