package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import e.h.b.a.c_2;

/**
 * One element of the "letters" array read in parseLetters: a letter and its words.
 */
@SuppressLint("ParcelCreator")
public class LetterGroup implements Parcelable {
    @c_2("letter")
    private String letter;

    @c_2("words")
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
