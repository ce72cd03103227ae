/*
 * Defers recording a page-level answer, which has a score but no interaction id. The strings are
 * forwarded untouched, and the host is taken from the bridge at run time.
 */
package mobile.enocta.com.nativeplayer.ui;

import java.io.UnsupportedEncodingException;

/**
 * Holds five strings and passes them to host.recordPageInteraction in constructor order.
 */
class RecordPageInteractionRunnable implements Runnable {
    final String score;
    final String correctAnswer;
    final String selectedAnswer;
    final String learnerResponse;
    final String responsePattern;
    final WebJsBridge bridge;

    /**
     * The order is score, correct answer, selected answer, learner response and pattern, the same
     * as in run. Because all are Strings, the compiler does not catch a swapped argument.
     */
    RecordPageInteractionRunnable(WebJsBridge bridge, String score, String correctAnswer, String selectedAnswer, String learnerResponse, String responsePattern) {
        this.bridge = bridge;
        this.score = score;
        this.correctAnswer = correctAnswer;
        this.selectedAnswer = selectedAnswer;
        this.learnerResponse = learnerResponse;
        this.responsePattern = responsePattern;
    }

    @Override
    public void run() {
        // If recordPageInteraction throws UnsupportedEncodingException, the exception is dropped and
        // run returns normally.
        try {
            this.bridge.host.recordPageInteraction(this.score, this.correctAnswer, this.selectedAnswer, this.learnerResponse, this.responsePattern);
        } catch (UnsupportedEncodingException e) {
        }
    }
}
