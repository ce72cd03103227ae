/*
 * Exposes the methods marked @JavascriptInterface to the JavaScript of a page loaded in a WebView,
 * so page content can drive navigation, media, page status and interaction records. The WebView
 * calls these methods on its own background thread, not the main thread. So nearly all of them
 * just wrap their arguments, together with this bridge, in a Runnable and post it with
 * runOnUiThread. The runnables reach the fragment through host, as EnableTouchRunnable does. Calls
 * posted from the same thread run in the order JavaScript made them.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebJsBridge {

    /**
     * Cast to Activity on every posting call, so a context that is not an Activity throws
     * ClassCastException on the first call from JavaScript.
     */
    private Context mContext;
    /**
     * Package-visible so the posted runnables can reach the fragment and, through it, the
     * activity.
     */
    NPWebViewFragment host;

    /**
     * Set once in the constructor; the class offers no way to change it later.
     */
    private int pageNumber;

    WebJsBridge(Context context, NPWebViewFragment fragment, int currentPageNumber) {
        mContext = context;

        host = fragment;

        pageNumber = currentPageNumber;
    }

    /**
     * The pagination change must happen on the main thread, which is why it is posted rather than
     * done here.
     */
    @JavascriptInterface
    public void apiEnableTouchEvents(){
       
        ((Activity)mContext).runOnUiThread(new EnableTouchRunnable(this));
    }

    /**
     * Counterpart to apiEnableTouchEvents; both go through the same UI-thread queue, so an enable
     * and a disable take effect in call order.
     */
    @JavascriptInterface
    public void apiDisableTouchEvents(){
       
        ((Activity)mContext).runOnUiThread(new DisableTouchRunnable(this));
    }

    
    @JavascriptInterface
    public void apiPrevPage(){
       
        ((Activity)mContext).runOnUiThread(new PrevPageRunnable(this));
    }

    @JavascriptInterface
    public void apiOkIleri(){
        
        // Unlike the other posting methods, this one checks for a context and host first, so a
        // call made while either is null is dropped instead of throwing.
        if (mContext != null && this.host != null) {
            ((Activity)mContext).runOnUiThread(new ShowArrowAnimationRunnable(this));
        }
    }

    
    @JavascriptInterface
    public void apiNextPage(){
       
        ((Activity)mContext).runOnUiThread(new NextPageRunnable(this));
    }

    
    /**
     * The page id is passed on as sent; no lookup or check happens here, so an unknown id reaches
     * GoToPageRunnable unchanged.
     */
    @JavascriptInterface
    public void apiGotoPage(String pageId) {
       
        ((Activity)mContext).runOnUiThread(new GoToPageRunnable(this, pageId));
    }

    
    /**
     * Same pattern as apiGotoPage, but the page is named by its label text instead of its id.
     */
    @JavascriptInterface
    public void apiGotoPageByLabel(String title){
        
        ((Activity)mContext).runOnUiThread(new GoToPageByLabelRunnable(this, title));
    }

    /**
     * Returns nothing to JavaScript; the method is void and only posts NoOpRunnable.
     */
    @JavascriptInterface
    public void getCurrentPageID(){
        
        ((Activity)mContext).runOnUiThread(new NoOpRunnable(this));
    }

    
    @JavascriptInterface
    public void apiExitCourse(){
       
        ((Activity)mContext).runOnUiThread(new ExitCourseRunnable(this));
    }

    
    /**
     * Unlike the posting methods, this calls host.resumeVideo() directly, on the thread that
     * delivered the JavaScript call; host must not be null.
     */
    @JavascriptInterface
    public void apiResumeSound(){
        
        host.resumeVideo();
    }

    /**
     * Same direct call as apiResumeSound, this time to pauseVideo.
     */
    @JavascriptInterface
    public void apiStopSound(){
        
        host.pauseVideo();
    }

    
    /**
     * Synchronized on the bridge, so concurrent calls post their LoadVideoTask one at a time. The
     * task is built from the bridge and autoPlay, which stays the string JavaScript sent.
     */
    @JavascriptInterface
    public synchronized void apiLoadVideo(String videoName, String videoStartTime, String videoEndTime, String autoPlay){
       
        ((Activity)mContext).runOnUiThread(new LoadVideoTask(this, autoPlay));
    }

    
    /**
     * Posted on the same queue as apiLoadVideo, so a load followed by a remove is applied in that
     * order.
     */
    @JavascriptInterface
    public void apiRemoveVideo(){
       
        ((Activity)mContext).runOnUiThread(new DetachVideoTask(this));

    }

    @JavascriptInterface
    public void apiDeleteMediaSource(){

        ((Activity)mContext).runOnUiThread(new DeleteMediaSourceRunnable(this));
    }

    
    /**
     * Takes the same arguments as sesYukleVeCal below but posts PlayBackgroundAudioRunnable
     * instead of PlayAudioByIdRunnable.
     */
    @JavascriptInterface
    public void apiSenkronSes(String soundId, String videoId) {
       
        ((Activity)mContext).runOnUiThread(new PlayBackgroundAudioRunnable(this, soundId));
    }

    
    @JavascriptInterface
    public void sesYukleVeCal(String soundId, String videoId) {
       
        ((Activity)mContext).runOnUiThread(new PlayAudioByIdRunnable(this, soundId));
    }

    
    /**
     * The WebView bridge has already converted the JavaScript value to a boolean before this runs;
     * it is forwarded with the element id.
     */
    @JavascriptInterface
    public void apiSetEnable(String elementId, boolean status){
       
        ((Activity)mContext).runOnUiThread(new SetControlFlagRunnable(this, elementId, status));
    }

    
    @JavascriptInterface
    public void apiSetPageChangeHandler(String callback) {
        
        ((Activity)mContext).runOnUiThread(new SetPageChangeCallbackRunnable(this, callback));
    }

    
    /**
     * apiRemoveListener below takes only the element id, not the event type or capture flag given
     * here.
     */
    @JavascriptInterface
    public void apiAddListener(String elementId, String eventType, boolean useCapture){
        
        ((Activity)mContext).runOnUiThread(new AddListenerRunnable(this, elementId, eventType, useCapture));
    }

    
    @JavascriptInterface
    public void apiRemoveListener(String elementId){
        
        ((Activity)mContext).runOnUiThread(new RemoveListenerRunnable(this, elementId));
    }

    @JavascriptInterface
    public void apiCalled(String apiName){

        ((Activity)mContext).runOnUiThread(new ApiCalledRunnable(this, apiName));
    }

    @JavascriptInterface
    public void apiOpenWebPage(String webPage){
        
        ((Activity)mContext).runOnUiThread(new OpenWebPageRunnable(this, webPage));
    }

    
    /**
     * Addresses a page by label; apisetCurrentPageStatus below takes no label and posts a
     * different runnable.
     */
    @JavascriptInterface
    public void apisetPageStatusByLabel(String label, String state){
        
        ((Activity)mContext).runOnUiThread(new UpdatePageStatusRunnable(this, label, state));
    }

    @JavascriptInterface
    public void apisetCurrentPageStatus(String state){
        
        ((Activity)mContext).runOnUiThread(new SetPageStatusRunnable(this, state));
    }

    @JavascriptInterface
    public void loadCompleted(String value) {
        
        ((Activity)mContext).runOnUiThread(new AnimationLoadedRunnable(this));
    }

    @JavascriptInterface
    public void apiSetButtonAction(String button, String returnVal){
        
        ((Activity)mContext).runOnUiThread(new SetListenerOnceRunnable(this, button, returnVal));
    }

    @JavascriptInterface
    public void apiOpenGoogleDocsDocument(String page){
       
        ((Activity)mContext).runOnUiThread(new OpenDocumentTask(this, page));
    }

    @JavascriptInterface
    public void apicompletePage(){
        
        ((Activity)mContext).runOnUiThread(new CompletePageRunnable(this));
    }

    @JavascriptInterface
    public void apiTreeNavigation(boolean open){
       
        ((Activity)mContext).runOnUiThread(new SetTreeVisibleRunnable(this, open));
    }

    /**
     * Like apiTreeNavigation, this forwards a plain boolean that JavaScript supplied.
     */
    @JavascriptInterface
    public void apiHidePageNumbersUI(boolean hide){

        ((Activity)mContext).runOnUiThread(new HidePageNumbersRunnable(this, hide));
    }

    /**
     * The four start and stop calls for forward and backward each post their own runnable; because
     * posting keeps call order, a start followed by a stop is applied in that order.
     */
    @JavascriptInterface
    public void apistartForward(){

        ((Activity)mContext).runOnUiThread(new StartForwardRunnable(this));
    }

    @JavascriptInterface
    public void apistopForward(){

        ((Activity)mContext).runOnUiThread(new StopForwardRunnable(this));
    }

    @JavascriptInterface
    public void apistartBackward(){

        ((Activity)mContext).runOnUiThread(new StartBackwardRunnable(this));
    }

    @JavascriptInterface
    public void apistopBackward(){

        ((Activity)mContext).runOnUiThread(new StopBackwardRunnable(this));
    }

    /**
     * The three interaction recorders differ only in their arguments: a score without an id, a
     * score with an id, and an id without a score. All values stay strings as sent.
     */
    @JavascriptInterface
    public void apiSetInteractionPoint(String score, String correctAnswer, String selectedAnswer, String learnerResponse, String responsePattern) {
        
        ((Activity)mContext).runOnUiThread(new RecordPageInteractionRunnable(this, score, correctAnswer, selectedAnswer, learnerResponse, responsePattern));
    }

    @JavascriptInterface
    public void apiSetInteractionPointByName(String score, String interactionId, String correctAnswer, String selectedAnswer, String learnerResponse, String responsePattern) {
        
        ((Activity)mContext).runOnUiThread(new RecordInteractionWithIdRunnable(this, score, interactionId, correctAnswer, selectedAnswer, learnerResponse, responsePattern));
    }

    

    @JavascriptInterface
    public void apiSetInteractionByNameWithNoPoint(String interactionId, String correctAnswer, String selectedAnswer, String learnerResponse, String responsePattern) {
        
        ((Activity)mContext).runOnUiThread(new RecordInteractionRunnable(this, interactionId, correctAnswer, selectedAnswer, learnerResponse, responsePattern));
    }


    @JavascriptInterface
    public void processHTML(String html) {
        String test = ""+html;
    }

    
    /**
     * The data string goes to SetStringDataRunnable without being parsed here.
     */
    @JavascriptInterface
    public void apiSetStringData(String data) {
        ((Activity)mContext).runOnUiThread(new SetStringDataRunnable(this, data));
    }

    @JavascriptInterface
    public void showToast(String message) {
    }
}
