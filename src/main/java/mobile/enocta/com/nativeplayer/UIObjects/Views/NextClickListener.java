/*
 * Click listener that ignores the clicked view and calls onNextClicked on the tree view's
 * delegate, which must be non-null at that point.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;

/**
 * Delegate is read on each click, so reassigning it later takes effect.
 */
class NextClickListener implements View.OnClickListener {
    final NPTreeView treeView;
    NextClickListener(NPTreeView treeView) {
        this.treeView = treeView;
    }

    @Override
    public void onClick(View view) {
        treeView.delegate.onNextClicked();
    }
}
