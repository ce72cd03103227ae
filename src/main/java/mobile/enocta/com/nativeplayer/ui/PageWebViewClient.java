/*
 * Tracks page loads in the fragment's WebView and drives the fragment from them: onPageStarted
 * sets loadState to 1, onPageFinished runs the API script, pushes the page state and sets
 * loadState to 2, and onReceivedError shows the load error. shouldOverrideUrlLoading keeps every
 * navigation inside the WebView and, through pageFinished and redirected, skips the finish work
 * once when a new URL arrives mid-load. For pageType 3 the finish path starts the completion
 * timer, hides the loading views and cancels edgeTimer; other page types call completeCallBack in
 * the page.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    /**
     * pageFinished starts true so the first navigation is not taken as a redirect.
     */
    boolean pageFinished = true, redirected = false;
    final NPWebViewFragment owner;

    PageWebViewClient(NPWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!redirected) {
            pageFinished = true;
            if (url.contains("login_saml")) {
                view.setVisibility(View.INVISIBLE);
                view.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementsByTagName('body')[0].innerText);");
            }
            owner.runScript(owner.readApiScript());
            owner.pushPageState();

            if (owner.page.pageType != 3)
                owner.fireListener("pageRemove", null); // sayfa kaldiriliyor anlamina gelir.
            owner.loadState = 2;

            // Work after this point touches the fragment's views, so it stops once the fragment is
            // no longer added; loadState is already 2 by then.
            if (!owner.isAdded())
                return;
            if (owner.page.pageType != 3) {
                owner.pushPageState();
                owner.runScript("javascript:completeCallBack()");
            } else {
                owner.startCompletionTimer();
                owner.npPageLoading.setVisibility(View.GONE);
                if (owner.pageContainer != null)
                    owner.pageContainer.setVisibility(View.GONE);
                owner.edgeLoaded = true;
                if (owner.edgeTimer != null)
                    owner.edgeTimer.cancel();
            }
        } else {
            redirected = false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageFinished = false;
        owner.loadState = 1;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The load has ended, so its timeout must not show the error a second time.
        if (owner.edgeTimer != null)
            owner.edgeTimer.cancel();
        owner.showLoadError();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!pageFinished) // bu sekilde 301, 302 gibi cifte yuklemelerin 2. si engellenmis olacak.
            redirected = true;
        pageFinished = false;
        view.loadUrl(url);
        return true;
    }
}
