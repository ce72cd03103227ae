/*
 * One glossary letter and its word entries, filled by Gson from the "letters" array that
 * NPConfiguration.loadGlossaryList reads.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class NPLetter implements Parcelable {

    /**
     * The SerializedName keys must match the glossary JSON fields, because Gson maps by these
     * names.
     */
    @SerializedName("letter")
    private String letter;

    @SerializedName("words")
    private ArrayList<WordEntry> words;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public ArrayList<WordEntry> getWords() {
        return words;
    }

    public void setWords(ArrayList<WordEntry> words) {
        this.words = words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
