/*
 * Holds one letter and its word list, which Gson fills from the letter and words keys when
 * CourseModel.parseLetters reads the letters array. The Parcelable methods write nothing and
 * report no special contents.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@SuppressLint("ParcelCreator")
public class LetterGroup implements Parcelable {
    @SerializedName("letter")
    private String letter;

    @SerializedName("words")
    private ArrayList<WordEntry> words;

    public String getLetter() {
        return letter;
    }

    public ArrayList<WordEntry> getWords() {
        return words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
