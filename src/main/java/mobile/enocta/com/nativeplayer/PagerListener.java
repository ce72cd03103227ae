/*
 * Connects ViewPager page changes to the activity. Only the selection event is used, and it passes
 * the new index to openPage.
 */
package mobile.enocta.com.nativeplayer;

import androidx.viewpager.widget.ViewPager;

/**
 * Opens the page the pager lands on.
 */
class PagerListener implements ViewPager.OnPageChangeListener {
    final NPMainActivity activity;

    PagerListener(NPMainActivity npMainActivity) {
        activity = npMainActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // Called when the pager settles on a new index, whether from a swipe or from
        // setCurrentItem.
        activity.openPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
