package mobile.enocta.com.nativeplayer.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import e.c.b.c_2;
import e.c.b.d_2;

class ImagePageLoadListener extends d_2 {

    final ImagePageFragment fragment;

    ImagePageLoadListener(ImagePageFragment imagePageFragment) {
        fragment = imagePageFragment;
    }

    @Override
    public void a(String imageUri, ImageView view, Bitmap loadedImage, c_2 loadInfo) {
        view.setImageBitmap(loadedImage);
        fragment.npPageLoading.setVisibility(View.GONE);
        fragment.imageLoaded = true;
        // The timer starts only if this page is still current when the image arrives. Preloaded
        // off-screen pages stay unflagged.
        if (fragment.page.key.equals(fragment.activity.currentPageId)) {
            fragment.startCompletionTimer();
        }
    }
}
