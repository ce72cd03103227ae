/*
 * Describes one table-of-contents entry: its ids, title, media links, quiz question, display flags
 * and nested subItems. NPScorm.generateSuspendDataWithContents reads identifier as the page label
 * for a new "u" status.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class NPTableOfContentsItem extends OptionItem implements Parcelable {

    public String identifier;
    public String pageID;
    public String title;
    public int nodetype;
    public String parentID;
    public String evidId;
    /**
     * Starts as "i" until another status is assigned.
     */
    public String pageStatus = "i";
    public String label;
    public String href;
    public String imageUrl;
    public QuizQuestion question;
    public boolean isAudioInFileList;
    public String sourceAudioUrl;
    public String sourceWebUrl;
    public boolean videoSeek=false;
    /**
     * -1 is the value before a type is assigned.
     */
    public int pageType=-1;
    public boolean isHeader;

    /**
     * Starts as an empty list, so children can be added without a null check.
     */
    public ArrayList<NPTableOfContentsItem> subItems = new ArrayList<NPTableOfContentsItem>();
    private boolean isSelected = false;
    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    private boolean headerVisited=false;
    public boolean isHeaderVisited() {
        return headerVisited;
    }
    public void setHeaderVisited(boolean headerVisited) {
        this.headerVisited = headerVisited;
    }
    public boolean isInSetByContentPagesList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
