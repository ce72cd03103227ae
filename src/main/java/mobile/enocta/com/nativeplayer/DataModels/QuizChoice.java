package mobile.enocta.com.nativeplayer.DataModels;

/**
 * One question and answer pair of a QuizQuestion, built from its Q and A entries.
 */
public class QuizChoice {
    public String question;
    public String answer;
}
