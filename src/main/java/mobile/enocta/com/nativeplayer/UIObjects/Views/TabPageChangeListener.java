/*
 * Mirrors page changes back to the tab radio group and hides the soft keyboard whenever a page is
 * selected.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final NPTreeView treeView;

    TabPageChangeListener(NPTreeView nPTreeView) {
        treeView = nPTreeView;
    }

    @Override
    public void onPageSelected(int position) {
        // The radio group's child at index position is taken as that page's button, so button
        // order must match page order; for example, page 2 checks the third child.
        treeView.radioGroupTabs.check(treeView.radioGroupTabs.getChildAt(position).getId());
        ((InputMethodManager) treeView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(treeView.getWindowToken(), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
