/*
 * Shows the portal in a full-screen WebView and keeps its own list of visited URLs, stored through
 * comuns, so that back navigation reloads earlier URLs instead of using the WebView's own history.
 * onCreate reads the saved list and seeds it with the entry URL on first launch. It then loads the
 * current entry, or opens the offline screen if there is no connection. The custom client records
 * every page that starts and saves the list. A JavaScript bridge named AppJs gives pages a toast,
 * a connection check and some identifiers, and gives the identifiers only to pages on the portal's
 * own origin.
 */
package abcfc.futebolcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;

public class BaseApp extends Activity {
    ImageView imgLogo;
    private comuns cms = new comuns();

    WebView SConteudo;
    ProgressBar loadingPage;
    private int lwindow;
    private int hwindow;
    Context CtrJ = this ;
    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseapp);

        // FLAG_SECURE blocks screenshots and keeps the window content off non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        loadingPage = findViewById(R.id.loadingPage);
        imgLogo = findViewById(R.id.imglogo);
        SConteudo = findViewById(R.id.SConteudo);

        lwindow = Resources.getSystem().getDisplayMetrics().widthPixels;
        hwindow = Resources.getSystem().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams para = imgLogo.getLayoutParams();
        para.width = (int) (lwindow * 0.40);
        // The logo is 40% of the screen width, with height at a fixed ratio of that width. On a
        // 1080-pixel-wide screen this gives 432 by 256 pixels, since 256.67 is truncated to 256.
        para.height = (int) (lwindow * 0.40 * 0.59414634);

        SConteudo.getLayoutParams().width = lwindow;
        SConteudo.getLayoutParams().height =hwindow;

        this.cms.LeHistory(this);
        this.cms.LeDados(this);
        //Primeira chama
        if (this.cms.iHistory == -1) {
            this.cms.InicializaHistory(this);
        }
        // The index is lowered after the URL is picked because onPageStarted raises it again when
        // that page begins. For example, index 3 loads History[3] and drops to 2, and the page
        // start returns it to 3, storing the URL actually loaded in that slot.
        cms.url = this.cms.History[this.cms.iHistory];
        cms.iHistory -= 1;

        // Passing true makes the check show the no-internet toast itself when offline.
        if (AppStatus.getInstance(this).isOnline(true,this) ) {
            Reload();
        } else {
            FnSemInternet();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void Reload() {
        // Reload runs again on every back step, so each load gets a fresh client and the same
        // settings.
        SConteudo = findViewById(R.id.SConteudo);
        SConteudo.setWebViewClient(new WebViewClient());
        SConteudo.getSettings().setSupportMultipleWindows(true);
        SConteudo.getSettings().setJavaScriptEnabled(true);
        SConteudo.getSettings().setBuiltInZoomControls(true);
        SConteudo.getSettings().setSupportZoom(true);
        SConteudo.getSettings().setDisplayZoomControls(false);
        SConteudo.getSettings().setDomStorageEnabled(true);
        SConteudo.addJavascriptInterface(new JavaScriptInterface(this), "AppJs");

        SConteudo.loadUrl(cms.url );
        SConteudo.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // New windows are handed a detached WebView
                WebView disableRedirect = new WebView(view.getContext());
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(disableRedirect);
                // The detached WebView is never added to the layout, so content opened for a new
                // window does not replace the current page.
                resultMsg.sendToTarget();
                return true;
            }
        });

    }
    public void FnSemInternet(){
        startActivity(new Intent(this, SemInternet.class));
    }

    public class WebViewClient extends android.webkit.WebViewClient {
        DownloadManager manager;
        File destinationDir;
        public WebViewClient() {
            manager = (DownloadManager) BaseApp.this.getSystemService(Context.DOWNLOAD_SERVICE);
            destinationDir = new File (Environment.getExternalStorageDirectory(), BaseApp.this.getPackageName());
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself in every case. When offline,
            // the offline screen is opened on top as well.
            if (!AppStatus.getInstance(BaseApp.this).isOnline(true,BaseApp.this) ) FnSemInternet();
              return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The page stays hidden while it loads, and onPageFinished makes it visible again.
            view.setAlpha(0);
            SConteudo.setVisibility(View.INVISIBLE);
            loadingPage.setVisibility(View.VISIBLE);

            cms.url = url;
            cms.iHistory += 1;
            // Each page start takes the next slot; once all 100 are taken, the oldest step after
            // entry 0 is dropped to make room.
            if (cms.iHistory == cms.History.length) {
                // Example: with the list full and the index reaching 100, entries 2 to 99 shift to
                // 1 to 98, the index goes back to 99, and the new URL takes slot 99, while slot 0
                // stays unchanged.
                System.arraycopy(cms.History, 2, cms.History, 1, cms.History.length - 2);
                cms.iHistory -= 1;
            }
            cms.History[cms.iHistory ]=  cms.url;
            // The list is saved on every page start, so a relaunch resumes at the latest page.
            cms.GravaHistory(CtrJ);


        }
        public void onPageFinished(WebView view, String url) {
            view.setAlpha(1);
            SConteudo.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }
    }



    public void Voltar(View view) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
          // Index 0 is the portal entry page (-1 before any page has started, e.g. offline at
          // launch); only there does back leave the activity.
          if(this.cms.iHistory <= 0)
          {
            super.onBackPressed();
          }
          else
          {
            // Example: index 5 drops to 4 and History[4] is chosen, then to 3. Reload's page start
            // raises it back to 4 and stores the same URL there again.
            this.cms.iHistory -= 1;
              cms.url = this.cms.History[this.cms.iHistory];
              this.cms.iHistory -= 1;
              Reload();
          }
     }

    public class JavaScriptInterface {
        Context mContext;
        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }
        /**
         * Only scheme, host and port are compared with HttpWeb, so paths and queries do not
         * matter. A null current URL gives false, and a missing port reads as -1 on both sides.
         */
        private boolean isPortalPage() {
            String current = cms.url;
            if (current == null) return false;
            Uri portal = Uri.parse(cms.HttpWeb);
            Uri page = Uri.parse(current);
            return portal.getScheme() != null && portal.getScheme().equalsIgnoreCase(page.getScheme())
                    && portal.getHost() != null && portal.getHost().equalsIgnoreCase(page.getHost())
                    && portal.getPort() == page.getPort();
        }
        /** Show a toast from the web page */
        @JavascriptInterface
        public void AppMsg(String Msg) {
            Toast.makeText(mContext, Msg, Toast.LENGTH_LONG).show();
        }
        /** Return the Firebase token, or an empty string if there is none */
        @JavascriptInterface
        public String GetTokenId() {
            // Pages off the portal get an empty string from this method, GetAppId and GetChKey.
            // GetSistema answers every page.
            if (!isPortalPage()) return "";
            String token = FirebaseInstanceId.getInstance().getToken();
            if ( TextUtils.isEmpty( token ) ) {
                token ="";
            }
            return  token;
        }
        @JavascriptInterface
        public String GetAppId() {
            if (!isPortalPage()) return "";
            // The device ID is read again on each call, which also refreshes the stored token.
            cms.LeDados(CtrJ);
            return cms.idappconn;
        }
        @JavascriptInterface
        public String GetSistema() {
            return cms.SaveSistema;
        }
        @JavascriptInterface
        public String GetChKey() {
            if (!isPortalPage()) return "";
            return cms.chkey;
        }
        @JavascriptInterface
        public String JsCkInternet() {
            String Ok;
            // The page receives "T" or "F". When offline, the toast also appears.
            boolean Internet = AppStatus.getInstance(mContext).isOnline( true, mContext );
            if (Internet) {
                Ok = "T";
            }
            else {
                Ok = "F";
            }

            return  Ok;
        }


    }

}
