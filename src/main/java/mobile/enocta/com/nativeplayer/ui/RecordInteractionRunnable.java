/*
 * Carries one answered interaction from construction to a later run, where the host records it.
 * The strings pass through unchanged, null included, and the host is read from the bridge at run
 * time.
 */
package mobile.enocta.com.nativeplayer.ui;

import java.io.UnsupportedEncodingException;

/**
 * Holds five strings and passes them to host.recordInteraction in constructor order.
 */
class RecordInteractionRunnable implements Runnable {
    final String interactionId;
    final String correctAnswer;
    final String selectedAnswer;
    final String learnerResponse;
    final String responsePattern;
    final WebJsBridge bridge;

    /**
     * The parameters come in the same order as the call in run. Since every value is a String,
     * swapping two at a call site still compiles and goes unnoticed.
     */
    RecordInteractionRunnable(WebJsBridge bridge, String interactionId, String correctAnswer, String selectedAnswer, String learnerResponse, String responsePattern) {
        this.bridge = bridge;
        this.interactionId = interactionId;
        this.correctAnswer = correctAnswer;
        this.selectedAnswer = selectedAnswer;
        this.learnerResponse = learnerResponse;
        this.responsePattern = responsePattern;
    }

    @Override
    public void run() {
        // If recordInteraction throws UnsupportedEncodingException, the exception is dropped and run
        // returns normally.
        try {
            this.bridge.host.recordInteraction(this.interactionId, this.correctAnswer, this.selectedAnswer, this.learnerResponse, this.responsePattern);
        } catch (UnsupportedEncodingException e) {
        }
    }
}
