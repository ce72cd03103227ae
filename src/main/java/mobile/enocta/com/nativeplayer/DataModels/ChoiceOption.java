/*
 * Holds one selectable option of a quiz or content tree: its identifiers, display text and media
 * links, nested child options, an optional question, and the selected and expanded flags that the
 * accessors below read and set. Its position, depth and flag data come from OptionItem.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class ChoiceOption extends OptionItem implements Parcelable {

    public String identifier;
    public String title;
    public String audioUrl;
    public String key;
    public String href;
    public String label;
    /**
     * Every option starts with page status "i" until it is assigned.
     */
    public String pageStatus = "i";

    /**
     * Starts as an empty list rather than null, so callers can add children or iterate without a
     * null check.
     */
    public ArrayList<ChoiceOption> children = new ArrayList<>();
    public QuizQuestion question;

    private boolean selected = false;
    private boolean expanded = false;

    public String imageUrl;

    public boolean isAudioInFileList;
    public boolean isHeader;
    /**
     * Stays -1 until a page type is assigned.
     */
    public int pageType = -1;
    public String webUrl;
    public String evidId;
    public String parentId;
    public boolean videoSeek = false;
    public int nodeType;
    public boolean setByContent;

    public ChoiceOption()
    {

    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected (boolean sel) {
        this.selected = sel;
    }

    public void setExpanded(boolean exp) {
        this.expanded = exp;
    }

    public boolean isExpanded(){
        return this.expanded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {

    }
}
