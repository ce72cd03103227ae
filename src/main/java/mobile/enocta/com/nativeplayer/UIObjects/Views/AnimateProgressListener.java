/*
 * AnimationListener whose three callbacks are all empty; it holds its tree view but never calls
 * it, so attaching it changes nothing about how an animation runs.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.animation.Animation;

/**
 * Listens to the progress bar's scale animation; nothing in the player gives it work, so it does none.
 */
class AnimateProgressListener implements Animation.AnimationListener {
    final NPTreeView treeView;

    AnimateProgressListener(NPTreeView nPTreeView) {
        treeView = nPTreeView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
