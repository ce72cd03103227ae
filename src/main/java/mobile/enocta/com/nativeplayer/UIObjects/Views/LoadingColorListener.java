/*
 * Links the loading view's scale animation to its blink phase. When the scale ends, it loads the
 * two progress colors from resources into the LoadingView and then starts the blink timer.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import mobile.enocta.com.nativeplayer.R;

class LoadingColorListener implements Animation.AnimationListener {
    final LoadingView loadingView;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The colors must be stored before startColorBlink, because every tick of the timer reads
        // colorOne and colorTwo from the view.
        loadingView.colorOne = ContextCompat.getColor(loadingView.getContext(), R.color.color_course_loading_progress_1);
        loadingView.colorTwo = ContextCompat.getColor(loadingView.getContext(), R.color.color_course_loading_progress_2);
        loadingView.startColorBlink();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    LoadingColorListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }
}
