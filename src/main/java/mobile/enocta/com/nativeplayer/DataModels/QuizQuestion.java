package mobile.enocta.com.nativeplayer.DataModels;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuizQuestion {
    public int score;
    public String label;
    public String feedback;
    public int correctIndex;
    public String title;
    public String body;
    public ArrayList<QuizChoice> choices;

    public QuizQuestion(){}

    /**
     * score starts at -1. correctIndex is zero-based: CorrectAnswer 3 gives 2. A missing text
     * (feedback, title, body, an A entry) reads as "". If Label or CorrectAnswer cannot be read, the
     * fields after it stay unset.
     */
    public QuizQuestion(JSONObject obj) {
        this.score = -1;
        try {
            this.label = obj.getString("Label");
            this.correctIndex = obj.getInt("CorrectAnswer") - 1;
            this.feedback = obj.optString("ClickToSeeFeedback");
            this.title = obj.optString("Title");
            this.body = obj.optString("Body");
            this.choices = new ArrayList<>();
            // Choices are numbered Q1/A1, Q2/A2, ... until the first missing key
            for (int i = 1; i < 100; i++) {
                // Reads at most 99 pairs, and "A" + i is read for each "Q" + i found.
                String key = "Q" + i;
                if (obj.has(key)) {
                    QuizChoice choice = new QuizChoice();
                    choice.text = obj.getString(key);
                    choice.feedback = obj.optString("A" + i);
                    this.choices.add(choice);
                } else {
                    break;
                }
            }
        } catch (Exception err) {

        }
    }
}
