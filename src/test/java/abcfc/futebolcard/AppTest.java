package abcfc.futebolcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String ENTRY0_START = "https://portal.example/app?chkey=CHKEY_PLACEHOLDER&sistema=ANDROID&appid=device-1&token=";
    Application app;
    String entry0;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        entry0 = ENTRY0_START + FirebaseInstanceId.getInstance().getToken();
    }

    @Test
    public void firstLaunchLoadsEntryZeroWithJavaScriptAndBridge() {
        BaseApp activity = Robolectric.buildActivity(BaseApp.class).setup().get();
        WebView page = activity.findViewById(R.id.SConteudo);
        assertEquals(entry0, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().getDomStorageEnabled());
        assertTrue(page.getSettings().supportZoom());
        assertNotNull(shadowOf(page).getJavascriptInterface("AppJs"));
        assertEquals(0, app.getSharedPreferences("MHist", 0).getInt("SaveSysiHistory", -1));
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams logo = activity.findViewById(R.id.imglogo).getLayoutParams();
        assertEquals((int) (width * 0.40), logo.width);
        assertEquals((int) (width * 0.40 * 0.59414634), logo.height);
    }
}
