/*
 * Logs a debug line each time Firebase refreshes the instance token, after the base handling runs.
 */
package abcfc.futebolcard.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class CDCInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        Log.d("Token da App", "Token atualizado");
    }
}
