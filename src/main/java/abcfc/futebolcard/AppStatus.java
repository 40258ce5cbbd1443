/*
 * Reports whether the device has an active, connected network and, when asked, shows the
 * no-internet toast on the given screen if it does not. Every caller shares one instance.
 * getInstance must run before isOnline, because it stores the context that isOnline reads.
 */
package abcfc.futebolcard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppStatus {
    
    private static AppStatus instance = new AppStatus();
    static Context context;
    ConnectivityManager connectivityManager;
    NetworkInfo wifiInfo, mobileInfo;
    boolean connected = false;
    private comuns cms = new comuns();
    public static AppStatus getInstance(Context ctx) {
        // The application context is kept rather than the caller's activity, and each call to
        // getInstance overwrites it.
        context = ctx.getApplicationContext();
        return instance;
    }
    
    public boolean isOnline(Boolean ChkInternet,Context Tela) {
    
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
//to get the very network state, no need to know which network,
// just check if it is available
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // The result is kept in a field shared across callers. If an exception occurs, the
                // field keeps the value from the previous call.
                connected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
                if (ChkInternet) {
                    if (connected == false) cms.MostraMsg("Atenção:", cms.Msg_SemInternet, Tela);
                }
            } catch (Exception e) {
                System.out.println("CheckConnectivity Exception: " + e.getMessage());
                if (ChkInternet) cms.MostraMsg("Atenção:", cms.Msg_SemInternet, Tela);
            }
        return connected;
    }


}
