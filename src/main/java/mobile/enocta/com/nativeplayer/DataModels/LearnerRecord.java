package mobile.enocta.com.nativeplayer.DataModels;

/**
 * Plain holder of learner and lesson fields, all kept as text and never parsed here.
 */
public class LearnerRecord {
    public String courseId;
    public String lessonId;
    public String studentId;
    public String studentName;
    public String statusText;
    public String scoreText;
    public String lessonName;
    public String startDate;
    public String duration;
    public String attempts;
    public String endDate;
    public String locationText;
    public String courseName;
    public String description;
}
