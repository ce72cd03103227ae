/*
 * Finishes an AQuery image load for ImagePageFragment. It sets the bitmap on the view itself,
 * hides the loading view and marks the image as loaded. It starts the completion timer only if the
 * page is the activity's current one.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class ImagePageLoadListener extends BitmapAjaxCallback {

    final ImagePageFragment fragment;

    ImagePageLoadListener(ImagePageFragment imagePageFragment) {
        fragment = imagePageFragment;
    }

    @Override
    public void callback(String imageUri, ImageView view, Bitmap loadedImage, AjaxStatus loadInfo) {
        view.setImageBitmap(loadedImage);
        fragment.npPageLoading.setVisibility(View.GONE);
        fragment.imageLoaded = true;
        if (fragment.page.key.equals(fragment.activity.currentPageId)) {
            fragment.startCompletionTimer();
        }
    }
}
