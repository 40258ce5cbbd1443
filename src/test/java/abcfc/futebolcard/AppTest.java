/*
 * Robolectric tests that drive BaseApp, an activity built around one WebView, by calling its
 * WebView and chrome client callbacks directly and then checking what was loaded, what the MHist
 * preferences hold, what the AppJs bridge answers and which activity is started next. setUp runs
 * before each test and fixes the secure Android id, then builds the exact first URL the activity
 * is expected to request. The helpers below wrap shadow lookups: launch builds a fresh activity,
 * start replays page starts in order, and setOffline clears the active network so later
 * connectivity checks fail. The last tests resolve the manifest's Firebase services by action and
 * check the GravaDados preference write.
 */
package abcfc.futebolcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The token is appended in setUp because it is only known at run time; the chkey and appid
     * values here must agree with the bridge assertions further down.
     */
    static final String ENTRY0_START = "https://portal.example/app?chkey=CHKEY_PLACEHOLDER&sistema=ANDROID&appid=device-1&token=";
    static final String OTHER = "https://other.example/app";
    Application app;
    String entry0;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before any launch so the appid query value and GetAppId both read "device-1".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // getToken keeps the token it first made and returns it on later calls, so this matches
        // what the activity appends.
        entry0 = ENTRY0_START + FirebaseInstanceId.getInstance().getToken();
    }

    BaseApp launch() {
        // setup() runs create, start and resume, so the first load has already been requested when
        // this returns.
        return Robolectric.buildActivity(BaseApp.class).setup().get();
    }

    WebView page(BaseApp activity) {
        return activity.findViewById(R.id.SConteudo);
    }

    /** Plays the WebView engine: each page in turn starts loading. */
    void start(BaseApp activity, String... urls) {
        for (String url : urls) {
            // Robolectric's WebView loads nothing, so each call stands in for a navigation the
            // activity records in its history.
            shadowOf(page(activity)).getWebViewClient().onPageStarted(page(activity), url, null);
        }
    }

    BaseApp.JavaScriptInterface appJs(BaseApp activity) {
        return (BaseApp.JavaScriptInterface) shadowOf(page(activity)).getJavascriptInterface("AppJs");
    }

    void setOffline() {
        // With no active network info, the activity's connectivity checks see it as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    Intent nextStarted(BaseApp activity) {
        // Each call removes one intent from the shadow's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchLoadsEntryZeroWithJavaScriptAndBridge() {
        BaseApp activity = launch();
        WebView page = page(activity);
        assertEquals(entry0, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().getDomStorageEnabled());
        assertTrue(page.getSettings().supportZoom());
        assertNotNull(appJs(activity));
        // The history index is 0 after the first load, before any page start is reported.
        assertEquals(0, app.getSharedPreferences("MHist", Context.MODE_PRIVATE).getInt("SaveSysiHistory", -1));
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams logo = activity.findViewById(R.id.imglogo).getLayoutParams();
        // Worked example: a 320 px wide screen gives a 128 px logo and (int)(128 × 0.59414634) =
        // 76 px height; the cast truncates only after the whole product.
        assertEquals((int) (width * 0.40), logo.width);
        assertEquals((int) (width * 0.40 * 0.59414634), logo.height);
    }

    @Test
    public void pageStartHidesAndStoresItThenFinishShowsIt() {
        BaseApp activity = launch();
        // entry0 lands at index 0 and OTHER at index 1; the stored list is joined with "|" and
        // holds a third slot written as the text null.
        start(activity, entry0, OTHER);
        assertEquals(View.INVISIBLE, page(activity).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingPage).getVisibility());
        SharedPreferences history = app.getSharedPreferences("MHist", Context.MODE_PRIVATE);
        assertEquals(1, history.getInt("SaveSysiHistory", -1));
        assertTrue(history.getString("SaveSysHistory", "").startsWith(entry0 + "|" + OTHER + "|null|"));

        shadowOf(page(activity)).getWebViewClient().onPageFinished(page(activity), OTHER);
        assertEquals(View.VISIBLE, page(activity).getVisibility());

        // Pages /2 to /100 bring the total to 101 starts, yet the index stops at 99 and OTHER is
        // the entry dropped while entry0 stays first, so history keeps at most 100 pages.
        for (int i = 2; i <= 100; i++) start(activity, OTHER + "/" + i);
        assertEquals(99, history.getInt("SaveSysiHistory", -1));
        assertTrue(history.getString("SaveSysHistory", "").startsWith(entry0 + "|" + OTHER + "/2|"));
        assertTrue(history.getString("SaveSysHistory", "").endsWith("|" + OTHER + "/100|"));
    }

    @Test
    public void laterLaunchResumesAtTheLastPage() {
        BaseApp first = launch();
        start(first, entry0, OTHER + "/1", OTHER + "/2");
        // A second launch reads the same preferences and resumes at the last stored page instead
        // of entry0.
        assertEquals(OTHER + "/2", shadowOf(page(launch())).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughHistoryThenCloses() {
        BaseApp activity = launch();
        start(activity, entry0, OTHER + "/1", OTHER + "/2");

        // Back loads the previous history entry; the test then replays that page's start as the
        // engine would after loading it.
        activity.onBackPressed();
        assertEquals(OTHER + "/1", shadowOf(page(activity)).getLastLoadedUrl());
        start(activity, OTHER + "/1");

        ((ViewGroup) page(activity).getParent()).getChildAt(3).performClick();
        assertEquals(entry0, shadowOf(page(activity)).getLastLoadedUrl());
        start(activity, entry0);
        assertFalse(activity.isFinishing());

        // At entry0 there is no earlier page, so back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineOpensTheOfflineScreen() {
        BaseApp online = launch();
        setOffline();
        // Offline, the client declines to override the URL yet still queues the SemInternet
        // screen.
        assertFalse(shadowOf(page(online)).getWebViewClient().shouldOverrideUrlLoading(page(online), OTHER));
        assertEquals(SemInternet.class.getName(), nextStarted(online).getComponent().getClassName());

        // A launch while offline shows the message as a toast, requests no URL and queues the
        // offline screen.
        BaseApp activity = launch();
        assertEquals(new comuns().Msg_SemInternet, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page(activity)).getLastLoadedUrl());
        Intent offline = nextStarted(activity);
        SemInternet screen = Robolectric.buildActivity(SemInternet.class, offline).setup().get();
        TextView message = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(new comuns().Msg_SemInternet, message.getText().toString());

        // With nothing loaded, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupGetsADetachedWebViewAndThePageStays() {
        BaseApp activity = launch();
        WebView page = page(activity);
        WebView.WebViewTransport transport = page.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // Returning true and filling the transport with a second WebView gives the popup its own
        // view while the main page keeps entry0.
        assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, message));
        assertNotNull(transport.getWebView());
        assertNotSame(page, transport.getWebView());
        assertEquals(entry0, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void appJsAnswersIdentifiersOnlyToThePortal() {
        BaseApp activity = launch();
        BaseApp.JavaScriptInterface js = appJs(activity);
        start(activity, entry0);
        // Only while the current page is the portal URL does the bridge return the token, app id
        // and chkey.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), js.GetTokenId());
        assertEquals("device-1", js.GetAppId());
        assertEquals("CHKEY_PLACEHOLDER", js.GetChKey());
        assertEquals("ANDROID", js.GetSistema());

        start(activity, OTHER);
        // On another host the identifying getters answer "", while GetSistema still answers
        // "ANDROID".
        assertEquals("", js.GetTokenId());
        assertEquals("", js.GetAppId());
        assertEquals("", js.GetChKey());
        assertEquals("ANDROID", js.GetSistema());

        js.AppMsg("Olá");
        assertEquals("Olá", ShadowToast.getTextOfLatestToast());
        // JsCkInternet answers "T" or "F"; an offline check also shows the offline message as a
        // toast.
        assertEquals("T", js.JsCkInternet());
        setOffline();
        assertEquals("F", js.JsCkInternet());
        assertEquals(new comuns().Msg_SemInternet, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Resolves through the manifest, so the test checks the service registration for the action;
     * if nothing matches, resolveService returns null and the test fails with an exception.
     */
    Class<? extends Service> serviceFor(String action) throws ClassNotFoundException {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        return Class.forName(name).asSubclass(Service.class);
    }

    @Test
    public void tokenRefreshIsLogged() throws Exception {
        // Each start command delivers onTokenRefresh, whose first log entry under this tag must be
        // "Token atualizado".
        Robolectric.buildService(serviceFor("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertEquals("Token atualizado", ShadowLog.getLogsForTag("Token da App").get(0).msg);
    }

    @Test
    public void messagingEventStartsTheMessagingService() throws Exception {
        Class<? extends Service> service = serviceFor("com.google.firebase.MESSAGING_EVENT");
        // The manifest must route this action to CDCMessasingService, and create() proves it can
        // be built.
        assertEquals(abcfc.futebolcard.firebase.CDCMessasingService.class, service);
        assertNotNull(Robolectric.buildService(service).create().get());
    }

    @Test
    public void gravaDadosStoresTheFieldAndReturnsIt() {
        // GravaDados returns the value it wrote to the MeusDados preferences.
        assertEquals("valor", new comuns().GravaDados(app, "campo", "valor"));
        assertEquals("valor", app.getSharedPreferences("MeusDados", Context.MODE_PRIVATE).getString("campo", null));
    }
}
