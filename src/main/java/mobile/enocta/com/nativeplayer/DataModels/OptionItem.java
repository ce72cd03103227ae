/*
 * Base item for option lists: stores text, position, group, depth, index and a flag, written in
 * groups by setItemLevels or setItemFlag and read through plain getters. ChoiceOption extends it.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class OptionItem implements Parcelable {

    private int groupId;
    private int position;
    private int depth;
    private String text;
    private int index;

    /**
     * Public, so it can be set directly as well as through setItemFlag.
     */
    public boolean flagged = false;

    public OptionItem()
    {

    }
    /**
     * Sets text, position, groupId and depth together; index and flagged keep their earlier
     * values.
     */
    public void setItemLevels(String textValue, int position, int groupId, int depth)
    {
        this.text = textValue;
        this.position = position;
        this.groupId = groupId;
        this.depth = depth;
    }
    /**
     * Sets text, position, index and flagged together; groupId and depth keep their earlier
     * values.
     */
    public void setItemFlag(String textValue, int position, int index, boolean flag)
    {
        this.text = textValue;
        this.position = position;
        this.index = index;
        this.flagged = flag;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public int getDepth() {
        return depth;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFlagged(){return flagged;}

    public void setText(String text) {
        this.text = text;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
