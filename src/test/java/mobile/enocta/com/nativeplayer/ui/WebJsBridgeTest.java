package mobile.enocta.com.nativeplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobile.enocta.com.nativeplayer.Launch;
import mobile.enocta.com.nativeplayer.NPMainActivity;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import mobile.enocta.com.nativeplayer.R;
import mobile.enocta.com.nativeplayer.UIObjects.Views.NPFragmentPager;
import mobile.enocta.com.nativeplayer.dialogs.ErrorDialogFragment;

/** Jobs 1-5 of the JS bridge: the page (course "web": three web pages) calls the interface its WebView holds. */
@RunWith(PlayerTestRunner.class)
@Config(shadows = WebJsBridgeTest.Scripts.class)
public class WebJsBridgeTest {
    /** Keeps every address and script the player gives a WebView (Robolectric keeps only the last). */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        final List<String> urls = new ArrayList<>();
        static Boolean debugging;

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    static NPMainActivity start(String interactionType, String data) {
        return Launch.start(Launch.intent(Launch.server().baseUrl() + "/web", 1, interactionType, data));
    }

    static NPWebViewFragment page(NPMainActivity activity) {
        return (NPWebViewFragment) activity.getFragmentAt(activity.npFragmentPager.getCurrentItem());
    }

    /** The object the page's script reaches as window.AndroidEnocta. */
    static WebJsBridge js(NPMainActivity activity) {
        return (WebJsBridge) shadowOf(page(activity).npWebView).getJavascriptInterface("AndroidEnocta");
    }

    static List<String> scripts(NPMainActivity activity) {
        return ((Scripts) Shadow.extract(page(activity).npWebView)).urls;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webPageLoadsWithTheBridgeAndLoadCompletedMarksItLoaded() {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        NPWebViewFragment page = page(activity);
        assertTrue(scripts(activity).contains(Launch.server().baseUrl() + "/web/animasyon/w1.html?mobiletoken=token-1"));
        assertEquals(View.VISIBLE, page.npPageLoading.getVisibility());
        js(activity).apiAddListener("pageLoad", "onLoad", true);
        js(activity).loadCompleted("");
        idle();
        assertEquals(View.GONE, page.npPageLoading.getVisibility());
        assertTrue(scripts(activity).contains("javascript:callListenerFunction(onLoad);"));
    }

    @Test
    public void webContentIsOpenToRemoteDebuggingOnlyInADebuggableBuild() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        for (boolean debuggable : new boolean[]{true, false}) {
            info.flags = debuggable ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
            Scripts.debugging = null;
            start("1", Launch.FRESH_AICC);
            assertEquals(debuggable, Scripts.debugging);
        }
    }

    @Test
    public void aLinkFollowedInThePageLoadsThere() {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        WebView view = page(activity).npWebView;
        String link = Launch.server().baseUrl() + "/web/animasyon/w2.html";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, last(scripts(activity)));
    }

    @Test
    public void aPageThatFailedToLoadLoadsAgainOnTryAgainAndItsTimeoutStaysQuiet() {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        WebView view = page(activity).npWebView;
        String url = page(activity).page.webUrl;
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(view, url);
        idle();
        ErrorDialogFragment dialog = (ErrorDialogFragment) activity.getFragmentManager().findFragmentByTag("error_dialog");
        View shown = dialog.getView();
        // the load's 12 seconds run out while the learner reads the error: it is not shown again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(13000));
        assertSame(shown, dialog.getView());
        scripts(activity).clear();
        dialog.getView().findViewById(R.id.try_again).performClick();
        idle();
        assertEquals(url, scripts(activity).get(0));
        assertNull(activity.getFragmentManager().findFragmentByTag("error_dialog"));
    }

    /** The player opened that page: it is the current one and the pager shows its fragment. */
    static void shows(NPMainActivity activity, String key) {
        idle();
        assertEquals(key, activity.currentPageId);
        assertEquals(key, page(activity).page.key);
    }

    @Test
    public void pagingCallsOpenThosePages() {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        js(activity).apiPrevPage();
        shows(activity, "ITEM_W1");
        js(activity).apiNextPage();
        shows(activity, "ITEM_W2");
        js(activity).apiGotoPage("ITEM_W3");
        shows(activity, "ITEM_W3");
        js(activity).apiPrevPage();
        shows(activity, "ITEM_W2");
        js(activity).apiGotoPageByLabel("w1");
        shows(activity, "ITEM_W1");
        js(activity).apiOkIleri();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_wonk).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.npTreeViewNextBtnWonk).getVisibility());
    }

    static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void pageStatusCallsMarkPagesVisitedAndProgressRises() {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        js(activity).apicompletePage();
        idle();
        assertTrue(page(activity).page.flagged);
        assertEquals(Collections.singletonList("ITEM_W1"), activity.getAiccSession().getObjectives());
        assertEquals(33, activity.getCompletionPercent());
        assertEquals("javascript:setPageStatus('c')", last(scripts(activity)));

        js(activity).apiNextPage();
        idle();
        js(activity).apisetPageStatusByLabel("w2", "c");
        idle();
        assertTrue(page(activity).page.flagged);
        assertEquals(67, activity.getCompletionPercent());

        js(activity).apiNextPage();
        idle();
        js(activity).apisetCurrentPageStatus("c");
        idle();
        assertTrue(page(activity).page.flagged);
        // the session hears of a page status at the next save, through the chapter it completes
        activity.syncAnswers();
        assertEquals(Arrays.asList("ITEM_W1", "ITEM_W2", "ITEM_WEB"), activity.getAiccSession().getObjectives());
        assertEquals(100, activity.getCompletionPercent());
    }

    @Test
    public void listenersAndThePageChangeHandlerRunWhenThePageIsLeft() {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        WebJsBridge js = js(activity);
        List<String> scripts = scripts(activity);
        js.apiAddListener("next", "onNext", true);
        js.apiRemoveListener("next");
        js.apiSetButtonAction("allNavigationActions", "onNav");
        js.apiSetPageChangeHandler("onLeave");
        js.apiNextPage();
        idle();
        assertFalse(scripts.contains("javascript:callListenerFunction(onNext);"));
        assertTrue(scripts.contains("javascript:callListenerFunction(onNav);"));
        assertTrue(scripts.contains("javascript:callPageChangeHandler();"));

        js = js(activity);
        scripts = scripts(activity);
        js.apiAddListener("prev", "onPrev", true);
        js.apiPrevPage();
        idle();
        assertTrue(scripts.contains("javascript:callListenerFunction(onPrev);"));
        assertFalse(scripts.contains("javascript:callPageChangeHandler();"));
    }

    static int direction(NPFragmentPager pager) throws Exception {
        Field field = NPFragmentPager.class.getDeclaredField("paginationDirection");
        field.setAccessible(true);
        return field.getInt(pager);
    }

    @Test
    public void controlCallsLockAndUnlockWhatThePageNames() throws Exception {
        NPMainActivity activity = start("1", Launch.FRESH_AICC);
        WebJsBridge js = js(activity);
        js.loadCompleted("");
        idle();
        NPFragmentPager pager = activity.npFragmentPager;
        // 2 blocks forward swipes, 1 backward ones, -1 both
        js.apistopForward();
        assertEquals(2, direction(pager));
        js.apistopBackward();
        assertEquals(-1, direction(pager));
        js.apistartForward();
        assertEquals(1, direction(pager));
        js.apistartBackward();
        assertEquals(0, direction(pager));
        js.apiSetEnable("nextPage", false);
        assertEquals(2, direction(pager));
        js.apiSetEnable("nextPage", true);
        js.apiSetEnable("prevPage", false);
        assertEquals(1, direction(pager));
        js.apiSetEnable("prevPage", true);
        assertEquals(0, direction(pager));
        js.apiDisableTouchEvents();
        assertEquals(-1, direction(pager));
        js.apiEnableTouchEvents();
        assertEquals(0, direction(pager));
        js.apiSetEnable("allNavigation", false);
        assertEquals(-1, direction(pager));
        assertFalse(activity.npTreeViewLayout.navigationEnabled);

        View list = activity.findViewById(R.id.npListAndTouchButtonContainer);
        js.apiSetEnable("tree", false);
        assertEquals(View.GONE, list.getVisibility());
        js.apiTreeNavigation(true);
        assertEquals(View.VISIBLE, list.getVisibility());
        View pageNumber = activity.findViewById(R.id.npTvPageNumber);
        js.apiHidePageNumbersUI(true);
        assertEquals(View.GONE, pageNumber.getVisibility());
        js.apiHidePageNumbersUI(false);
        assertEquals(View.VISIBLE, pageNumber.getVisibility());

        js.apiSetEnable("togglePlay", false);
        js.apiSetEnable("soundCursor", false);
        assertFalse(activity.enableTogglePlay || activity.enableSoundCursor);
        assertFalse(page(activity).videoView.canPause() || page(activity).videoView.canSeekForward());
    }
}
