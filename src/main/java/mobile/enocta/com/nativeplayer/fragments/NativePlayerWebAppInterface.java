/*
 * Bridges JavaScript in a page's WebView to the native player. Methods marked @JavascriptInterface
 * become callable from page script once an instance is registered on a WebView, and those calls
 * arrive on a WebView background thread rather than the UI thread. Most methods therefore wrap
 * their work in a Runnable posted through the Activity's runOnUiThread. That Runnable forwards the
 * arguments either to the NPWebViewFragment given at construction or to that fragment's
 * NPMainActivity. Since posting is asynchronous, a posting method returns to script before its
 * native action runs.
 */
package mobile.enocta.com.nativeplayer.fragments;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.UnsupportedEncodingException;

import mobile.enocta.com.nativeplayer.NPMainActivity;

public class NativePlayerWebAppInterface {
    /**
     * Must be an Activity: every method that posts casts it, and a non-Activity context makes them
     * throw ClassCastException.
     */
    private Context mContext;
    private NPWebViewFragment pageView;
    private int unitId;
    /**
     * Instantiate the interface and set the context
     */
    NativePlayerWebAppInterface(Context c, NPWebViewFragment view, int unit) {
        // Package-private, so only code in this package creates the bridge; the fragment passed in
        // receives most of the forwarded calls.
        mContext = c;
        pageView = view;
        unitId = unit;
    }
    
    @JavascriptInterface
    public void apiCalled(final String method){
        ((Activity)mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The method string is handed over unchanged; what it means is left to the
                // fragment's apiCalled.
                pageView.apiCalled(method);
            }

        });
    }

    /*
     * Senkron
     */
    @JavascriptInterface
    public void sesYukleVeCal(final String audioId, final String type) {
        ((Activity)mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only audioId is forwarded; the type argument does not reach the fragment.
                pageView.loadAndPlayPodcast(audioId);
            }   

        });
    }
    
    @JavascriptInterface
    public void processHTML(String html){
    }
    
    @JavascriptInterface
    public void loadCompleted(String str){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The str argument is not passed on; the call only signals animationLoaded.
                pageView.animationLoaded();
            }
        });
    }
    
    @JavascriptInterface
    public void apiOkIleri(){
        // The post is skipped when either reference is null, so a call arriving without a fragment
        // or context does nothing instead of throwing.
        if (mContext != null && pageView != null) {
            ((Activity)mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((NPMainActivity)pageView.getActivity()).showArrowAnimation();
                }

            });    
        }
        
    }
    
    /**
     * Navigates by page id, while apiGotoPageByLabel below navigates by label; both need the
     * fragment attached, otherwise getActivity returns null and the call throws
     * NullPointerException inside the Runnable.
     */
    @JavascriptInterface
    public void apiGotoPage(final String pageID){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)pageView.getActivity()).goToPageId(pageID);
            }
        });
    }

    @JavascriptInterface
    public void apiGotoPageByLabel(final String pageName){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)pageView.getActivity()).goToPageByLabel(pageName);
            }
        });
    }

    @JavascriptInterface
    public void apiStopSound() {
        pageView.stopSound();
    }

    /**
     * Calls the activity's finishWithSave with 0 on the UI thread.
     */
    @JavascriptInterface
    public void apiExitCourse() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity) pageView.getActivity()).finishWithSave(0);
            }
        });
    }

    @JavascriptInterface
    public void apiSetPageChangeHandler(final String handler) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.setChangeHandlerValue(handler);
            }
        });
    }
    
    /**
     * This pair sets one activity setting: apiEnableTouchEvents passes true and
     * apiDisableTouchEvents passes false to setPaginationDirection.
     */
    @JavascriptInterface
    public void apiEnableTouchEvents() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity) pageView.getActivity()).setPaginationDirection(true);
            }
        });
    }

    @JavascriptInterface
    public void apiDisableTouchEvents() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity) pageView.getActivity()).setPaginationDirection(false);
            }
        });
    }

    @JavascriptInterface
    public void apiResumeSound() {
        pageView.resumeSound();
    }

    /**
     * Synchronized on this bridge, so concurrent script calls enter one at a time, though each
     * only queues a Runnable. Only the video id is forwarded, trimmed, so " v7 " loads "v7"; a
     * null id throws inside the Runnable.
     */
    @JavascriptInterface
    public synchronized void apiLoadVideo(String videoPath, String caption, String thumb, final String videoIdval) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.loadVideo(videoIdval.trim());
            }
        });
    }

    @JavascriptInterface
    public void apiRemoveVideo() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.removeVideo();
            }
        });
    }

    @JavascriptInterface
    public void showToast(String toast) {
    }

    /**
     * Document and web page openers share openNewDocsOrWebPage, passing 1 here and 0 in
     * apiOpenWebPage.
     */
    @JavascriptInterface
    public void apiOpenGoogleDocsDocument(String path) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.openNewDocsOrWebPage(path, 1);
            }
        });
    }

    @JavascriptInterface
    public void apiOpenWebPage(String url) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.openNewDocsOrWebPage(url, 0);
            }
        });
    }

    /**
     * The flag goes straight to the activity's setTreeVisible.
     */
    @JavascriptInterface
    public void apiTreeNavigation(final boolean enable) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity) pageView.getActivity()).setTreeVisible(enable);
            }
        });
    }

    /**
     * These two act on the current page, while apisetPageStatusByLabel picks its target page by
     * label.
     */
    @JavascriptInterface
    public void apicompletePage() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.completeCurrentPage();
            }
        });
    }

    @JavascriptInterface
    public void apisetCurrentPageStatus(final String status) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.setCurrentPageStatus(status);
            }
        });
    }

    @JavascriptInterface
    public void apisetPageStatusByLabel(final String label, final String status) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.setPageStatusByLabel(label, status);
            }
        });
    }

    @JavascriptInterface
    public void getCurrentPageID() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    
    /**
     * The four lock methods share setPageLocked: the forward pair passes 1 and the backward pair
     * passes 2, with start passing true and stop passing false.
     */
    @JavascriptInterface
    public void apistartForward(){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)pageView.getActivity()).setPageLocked(1, true);
            }
        });
    }

    @JavascriptInterface
    public void apistopForward(){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)pageView.getActivity()).setPageLocked(1, false);
            }
        });
    }

    @JavascriptInterface
    public void apistartBackward(){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)pageView.getActivity()).setPageLocked(2, true);
            }
        });
    }

    @JavascriptInterface
    public void apistopBackward(){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)pageView.getActivity()).setPageLocked(2, false);
            }
        });
    }

    public void apiUnknown(String apiName) {
        Log.e("API", "Unknown API message is received : " + apiName + " : " + pageView.contentItem.pageID);
    }

    /**
     * The raw string from script reaches setStringData unchanged.
     */
    @JavascriptInterface
    public void apiSetStringData(String data) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.setStringData(data);
            }
        });
    }
    
    /**
     * Only audioName reaches the fragment; type is not passed on.
     */
    @JavascriptInterface
    public void apiSenkronSes(String audioName, String type){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.prepareForSenkronSes(audioName);
            }
        });
    }

    @JavascriptInterface
    public void apiSetInteractionPoint(final String score, final String correctAnswer, final String selectedAnswer, final String fill1, final String fill2) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runnable.run cannot throw checked exceptions, so the
                // UnsupportedEncodingException declared by setInteractionPoint has to be caught
                // here; nothing is logged when it occurs.
                try {
                    pageView.setInteractionPoint(score, correctAnswer, selectedAnswer, fill1, fill2);
                } catch (UnsupportedEncodingException e) {

                }
            }
        });
    }

    /**
     * Same as apiSetInteractionPoint but the fragment finds its target by label;
     * apiSetInteractionByNameWithNoPoint below does the same without a score.
     */
    @JavascriptInterface
    public void apiSetInteractionPointByName(final String score, final String label, String correctAnswer, String selectedAnswer, String fill1, String fill2) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    pageView.setInteractionPointByName(score, label, correctAnswer, selectedAnswer, fill1, fill2);
                } catch (UnsupportedEncodingException e) {

                }
            }
        });
    }

    @JavascriptInterface
    public void apiSetInteractionByNameWithNoPoint(String label, String correctAnswer, String selectedAnswer, String fill1, String fill2) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    pageView.setInteractionByNameWithNoPoint(label, correctAnswer, selectedAnswer, fill1, fill2);
                } catch (UnsupportedEncodingException e) {

                }
            }
        });
    }

    /**
     * Page stepping goes through the fragment rather than straight to the activity, unlike the
     * goto methods.
     */
    @JavascriptInterface
    public void apiNextPage() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.nextPage();
            }
        });
    }

    @JavascriptInterface
    public void apiPrevPage() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.prevPage();
            }
        });
    }

    @JavascriptInterface
    public void apiDeleteMediaSource() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.removeStopPlayer();
            }
        });
    }

    /**
     * The boolean arrives from script as a primitive, so a missing argument cannot reach the
     * fragment as null.
     */
    @JavascriptInterface
    public void apiHidePageNumbersUI(final boolean hide) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.hidePageNumbersUI(hide);
            }
        });
    }

    /**
     * The element name and flag are passed through as given; no lookup happens in the bridge.
     */
    @JavascriptInterface
    public void apiSetEnable(final String name, final boolean isEnabled) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.setEnable(name, isEnabled);
            }
        });
    }

    /**
     * Registers a script function name for an event type; apiRemoveListener below takes only the
     * event type, not the function name.
     */
    @JavascriptInterface
    public void apiAddListener(final String eventType, final String funcName, final boolean isOnTime) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.addListener(eventType, funcName, isOnTime);
            }
        });
    }

    @JavascriptInterface
    public void apiRemoveListener(final String eventType) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.removeListener(eventType);
            }
        });
    }

    /**
     * Name and action strings are passed through unchanged for the fragment to apply.
     */
    @JavascriptInterface
    public void apiSetButtonAction(final String name, final String action) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.setButtonAction(name, action);
            }
        });
    }
}
