/*
 * Declares three callbacks for an implementer: a closing notice carrying a page index, an
 * analytics action, and a request to upload tracked data.
 */
package mobile.enocta.com.nativeplayer.Interfaces;

public interface NPActivityWillClose {
    void npWillClose(int lastViewedPage);
    void playerWillSendGaAction(String screenName, String category);
    void sendAiccOrScormDataToServer(String userId, String contentType, String hostServer, String data);
}
