/*
 * One video item row read by CourseModel.parseVideoItems: page label, video id and VideoSeek flag.
 */
package mobile.enocta.com.nativeplayer.DataModels;

public class VideoEntry {
	public String label;
	public String videoId;
	public boolean videoSeek;
}
