package mobile.enocta.com.nativeplayer.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.enocta.com.nativeplayer.fragments.NPImageFragment;
import mobile.enocta.com.nativeplayer.fragments.NPMediaFragment;
import mobile.enocta.com.nativeplayer.fragments.NPWebViewFragment;
import mobile.enocta.com.nativeplayer.fragments.QuestionPageFragment;

/*
 * This class adapts each page's data to the ViewPager.
 */


public class FPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<NPTableOfContentsItem> items;

    public FPagerAdapter(FragmentManager fm, ArrayList<NPTableOfContentsItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // pageType -1 and 3 open a web view, 0 an image, 1 a question page, and 2 and 4 media. Any
        // other value falls back to the web view.
        NPTableOfContentsItem item = items.get(position);
        switch (item.pageType) {
            case -1:
                return NPWebViewFragment.newInstance(item);
            case 0:
                return NPImageFragment.newInstance(item);
            case 1:
                return QuestionPageFragment.newInstance(item);
            case 2:
                return NPMediaFragment.newInstance(item);
            case 3:
                return NPWebViewFragment.newInstance(item);
            case 4:
                return NPMediaFragment.newInstance(item);
        }

        return NPWebViewFragment.newInstance(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged detach and reattach every page, so each page's view
     * is built again. The fragment itself is found again by its position tag and kept, as
     * FragmentPagerAdapter does.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
