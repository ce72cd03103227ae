/*
 * Defers recording an interaction that carries both a score and an interaction id. The six strings
 * are forwarded untouched, and bridge.host is resolved only when run executes.
 */
package mobile.enocta.com.nativeplayer.ui;

import java.io.UnsupportedEncodingException;

/**
 * Holds six strings and passes them to host.recordInteractionWithId in constructor order.
 */
class RecordInteractionWithIdRunnable implements Runnable {
    final String score;
    final String interactionId;
    final String correctAnswer;
    final String selectedAnswer;
    final String learnerResponse;
    final String responsePattern;
    final WebJsBridge bridge;

    /**
     * score comes before interactionId, both here and in the host call. All six values are
     * Strings, so a swapped argument at a call site still compiles.
     */
    RecordInteractionWithIdRunnable(WebJsBridge bridge, String score, String interactionId, String correctAnswer, String selectedAnswer, String learnerResponse, String responsePattern) {
        this.bridge = bridge;
        this.score = score;
        this.interactionId = interactionId;
        this.correctAnswer = correctAnswer;
        this.selectedAnswer = selectedAnswer;
        this.learnerResponse = learnerResponse;
        this.responsePattern = responsePattern;
    }

    @Override
    public void run() {
        // If recordInteractionWithId throws UnsupportedEncodingException, the exception is dropped
        // and run returns normally.
        try {
            this.bridge.host.recordInteractionWithId(this.score, this.interactionId, this.correctAnswer, this.selectedAnswer, this.learnerResponse, this.responsePattern);
        } catch (UnsupportedEncodingException e) {
        }
    }
}
