/*
 * Gson fills the label and transcript fields from a JSON object, and the getters expose them
 * read-only; the class also declares the Parcelable methods.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressLint("ParcelCreator")
public class TranscriptEntry implements Parcelable {

    @SerializedName("label")
    private String label;

    /**
     * The JSON key is spelled "trasncript", so only data using that key fills transcript.
     */
    @SerializedName("trasncript")
    private String transcript;

    public String getLabel() {
        return label;
    }

    public String getTranscript() {
        return transcript;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
