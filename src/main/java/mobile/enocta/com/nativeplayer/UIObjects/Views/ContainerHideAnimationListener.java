/*
 * Sets the tree view's npListAndTouchButtonContainer to GONE when the animation it listens to
 * ends, so the container stays on screen while it animates and then takes no layout space.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;
import android.view.animation.Animation;

class ContainerHideAnimationListener implements Animation.AnimationListener {
    final NPTreeView treeView;

    ContainerHideAnimationListener(NPTreeView nPTreeView) {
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
