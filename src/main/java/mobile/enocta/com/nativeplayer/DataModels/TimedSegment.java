/*
 * Plain holder for a named timed value; start and end stay -1 until set.
 */
package mobile.enocta.com.nativeplayer.DataModels;

public class TimedSegment {
    public String value;
    public long segmentStart = -1;
    public long segmentEnd = -1;
    public String unit;
    public String name;
}
