/*
 * Runnable wrapper around NPTreeView.hideControls, so the call can be posted or delayed on a
 * Handler or a view.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

/**
 * When posted, calls hideControls on the tree view as it runs.
 */
class HideControlsRunnable implements Runnable {
    final NPTreeView treeView;

    HideControlsRunnable(NPTreeView nPTreeView) {
        treeView = nPTreeView;
    }

    @Override
    public void run() {
        treeView.hideControls();
    }
}
