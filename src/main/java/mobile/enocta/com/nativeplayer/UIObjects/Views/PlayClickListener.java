/*
 * Forwards a click to the tree view's delegate as a play request, passing the tree view's play
 * button along.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final NPTreeView treeView;
    PlayClickListener(NPTreeView treeView) {
        this.treeView = treeView;
    }

    @Override
    public void onClick(View view) {
        treeView.delegate.onPlayClicked(treeView.npTreeViewPlayBtn);
    }
}
