package mobile.enocta.com.nativeplayer.DataModels;

/**
 * One choice of a QuizQuestion: its text (Q entry) and the feedback shown when it is picked (A entry).
 */
public class QuizChoice {
    public String text;
    public String feedback;
}
