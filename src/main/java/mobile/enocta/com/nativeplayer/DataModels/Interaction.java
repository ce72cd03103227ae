/*
 * Plain data holder of public String fields with no behaviour. Every value stays text, counts and
 * scores included, so callers convert numbers themselves, and any field is null until it is
 * assigned.
 */
package mobile.enocta.com.nativeplayer.DataModels;

/**
 * One cmi.interactions record of the SCORM data, all kept as text and never parsed here.
 */
public class Interaction {
    public String interactionLearnerResponse;
    public String interactionLatency;
    public String intearactionID;
    public String interactionTimestamp;
    public String interactionCorrectResponsesCount;
    public String interactionDescription;
    public String interactionWeighting;
    public String interactionQuizID;
    public String interactionQuizType;
    public String interactionScore;
    public String interactionQuizTitle;
    public String interactionCorrectResponsesPattern;
    public String interactionResult;
    public String interactionType;
}
