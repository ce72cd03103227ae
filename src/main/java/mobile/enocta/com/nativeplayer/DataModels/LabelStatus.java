/*
 * Mutable pair of a label and a status; the label is fixed at construction and only the status can
 * be replaced.
 */
package mobile.enocta.com.nativeplayer.DataModels;

/**
 * A page label and its status, "u" or "c".
 */
public class LabelStatus {
    private String label;
    private String status;

    public LabelStatus(String label, String status) {
        this.label = label;
        this.status = status;
    }

    public String getLabel() {
        return this.label;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * No check is made, so any string is accepted here, not only u or c.
     */
    public void updateStatus(String status) {
        this.status = status;
    }
}
