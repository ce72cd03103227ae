package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.animation.Animation;

/**
 * Calls setVisibilities(8) only after the animation ends, so the views stay visible until then.
 */
class HideVisibilitiesAnimationListener implements Animation.AnimationListener {
    final NPTreeView treeView;

    HideVisibilitiesAnimationListener(NPTreeView nPTreeView) {
        treeView = nPTreeView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        treeView.setVisibilities(8);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
