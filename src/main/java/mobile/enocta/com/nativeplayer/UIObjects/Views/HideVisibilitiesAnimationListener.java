package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Calls setVisibilities(View.GONE) only after the animation ends, so the views stay visible until then.
 */
class HideVisibilitiesAnimationListener implements Animation.AnimationListener {
    final NPTreeView treeView;

    HideVisibilitiesAnimationListener(NPTreeView nPTreeView) {
        treeView = nPTreeView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        treeView.setVisibilities(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
