/*
 * Keeps a menu entry's id, note title, note text, index and selection flag on top of OptionItem.
 * The constructor passes the text to setText, sets position 2 and starts the entry unselected.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class MenuItem extends OptionItem implements Parcelable {
	/**
	 * Must be non-null for equals and hashCode, which call its methods directly.
	 */
	private String id;
	private boolean selected;
	private String text;
	private String title;

	private int index;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object other) {
		// Items are equal when their ids match, regardless of selection, text or title.
		if(other != null && other instanceof MenuItem)
			return this.id.equals(((MenuItem) other).id);

		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals: items with the same id have the same hash.
		return this.id.hashCode();
	}

	public String getId() {
		return this.id;
	}
	public boolean isSelected() {
		return this.selected;
	}
	public String getNoteText() {
		return this.text;
	}
	public String getNoteTitle() {
		return this.title;
	}

	public MenuItem(String id, String title, String text, int index) {
		this.id = id;
		this.title = title;
		this.text = text;
		this.selected = false;
		this.setText(text);
		this.setPosition(2);
		this.index = index;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * Changes only this class's note text; the value passed to setText in the constructor stays as
	 * it was.
	 */
	public void setNoteText(String text) {
		this.text = text;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

	}
}
