package mobile.enocta.com.nativeplayer.ui;

/**
 * Runnable that hands a document URL to the bridge host's openDocument, always with type code 1.
 */
class OpenDocumentTask implements Runnable {

    private final WebJsBridge bridge;
    private final String documentUrl;

    OpenDocumentTask(WebJsBridge bridge, String documentUrl) {
        this.bridge = bridge;
        this.documentUrl = documentUrl;
    }

    @Override
    public void run() {
        bridge.host.openDocument(documentUrl, 1);
    }
}
