/*
 * Removes the tree view's npListAndTouchButtonContainer from layout (GONE) at the end of an
 * animation; start and repeat are ignored, so the container stays visible for the whole animation.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final NPTreeView treeView;

    HideAnimationListener(NPTreeView nPTreeView) {
        treeView = nPTreeView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        treeView.npListAndTouchButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
