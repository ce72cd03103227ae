/*
 * Holds a word and its description, filled by Gson from the JSON keys "word" and "description",
 * plus an expanded flag changed through expand, collapse or setExpanded.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

@SuppressLint("ParcelCreator")
public class WordEntry extends OptionItem {

    @SerializedName(value = "word")
    private String word;
    @SerializedName(value = "description")
    private String description;
    /**
     * Has no SerializedName and starts false; expand and collapse change only this flag.
     */
    private boolean expanded;

    public String getDescription() {
        return description;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        setExpanded(false);
    }

    public void expand() {
        setExpanded(true);
    }

    public String getWord() {
        return word;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
