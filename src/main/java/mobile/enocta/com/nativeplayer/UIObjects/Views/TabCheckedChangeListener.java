/*
 * Keeps the tab pager in step with the radio buttons: each radio id maps to a pager page
 * (radioBtnIcerik 0, radioBtnArama 1, radioBtnNotlar 2, radioBtnSozluk 3, radioBtnSesMetni 4), and
 * the pager moves there without smooth scrolling.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.widget.RadioGroup;

import mobile.enocta.com.nativeplayer.R;

class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final NPTreeView treeView;

    TabCheckedChangeListener(NPTreeView nPTreeView) {
        treeView = nPTreeView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioBtnIcerik) {
            // Each branch returns early when the pager already shows the target page, so a check
            // that came from a page swipe does not set the page a second time.
            if (treeView.viewPagerMenuTabs.getCurrentItem() != 0) {
                treeView.viewPagerMenuTabs.setCurrentItem(0, false);
            }
            return;
        }
        int position;
        if (checkedId == R.id.radioBtnArama) {
            position = 1;
            if (treeView.viewPagerMenuTabs.getCurrentItem() == 1) {
                return;
            }
        } else if (checkedId == R.id.radioBtnNotlar) {
            position = 2;
            if (treeView.viewPagerMenuTabs.getCurrentItem() == 2) {
                return;
            }
        } else if (checkedId == R.id.radioBtnSozluk) {
            position = 3;
            if (treeView.viewPagerMenuTabs.getCurrentItem() == 3) {
                return;
            }
        } else if (checkedId != R.id.radioBtnSesMetni || treeView.viewPagerMenuTabs.getCurrentItem() == 4) {
            return;
        } else {
            position = 4;
        }
        treeView.viewPagerMenuTabs.setCurrentItem(position, false);
    }
}
