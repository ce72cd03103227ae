/*
 * Supplies the ViewPager with one fragment per course page, created on demand from the items list.
 * getCount reads the list size live. getItemPosition marks every page as changed, so a
 * notifyDataSetChanged call makes the pager drop and add back every page against the current list.
 */
package mobile.enocta.com.nativeplayer.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.DataModels.ChoiceOption;
import mobile.enocta.com.nativeplayer.ui.ImagePageFragment;
import mobile.enocta.com.nativeplayer.ui.NPMediaFragment;
import mobile.enocta.com.nativeplayer.ui.NPWebViewFragment;
import mobile.enocta.com.nativeplayer.ui.QuestionPageFragment;

/**
 * One page per ChoiceOption; the fragment type is chosen by the item's pageType.
 */
public class CoursePagesAdapter extends FragmentPagerAdapter {
    /**
     * The list is public and not copied, so the caller shares it, and changes to it affect
     * getCount and getItem.
     */
    public ArrayList<ChoiceOption> items;

    public CoursePagesAdapter(FragmentManager fm, ArrayList<ChoiceOption> items){
        super(fm);
        this.items = items;
    }
    @Override
    public int getItemPosition(Object object) {
        // Every existing page is reported as POSITION_NONE, so no page is kept at its old
        // position.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Read on every call; after changing items, the pager must be told with
        // notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie between 0 and size minus 1; otherwise the list's get throws.
        ChoiceOption item = items.get(position);
        
        // 0 gives an image page, 1 a question page, 2 and 4 media; any other value, including 3,
        // falls back to the web view.
        switch(item.pageType){
            case 0: {
                return ImagePageFragment.newInstance(item);
            }
            case 1: {
                return QuestionPageFragment.newInstance(item);
            }
            case 2:
            case 4: {
                return NPMediaFragment.newInstance(item);
            }
            default:{
                return NPWebViewFragment.newInstance(item);
            }
        }
    }
}
