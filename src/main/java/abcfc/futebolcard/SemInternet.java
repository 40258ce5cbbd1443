/*
 * Shows the static offline screen that BaseApp opens whenever a connection check fails.
 */
package abcfc.futebolcard;

import android.app.Activity;
import android.os.Bundle;

public class SemInternet extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seminternet);
    }
}
