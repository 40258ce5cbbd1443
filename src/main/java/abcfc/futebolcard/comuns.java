/*
 * Holds shared texts, the device and push identifiers, and a 100-slot URL list with a current
 * index. The list is saved to the "MHist" preferences as the index plus one string of entries
 * joined by "|". BaseApp calls LeHistory, then LeDados, and calls InicializaHistory only when the
 * loaded index is -1.
 */
package abcfc.futebolcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

public class comuns {
    public String Msg_SemInternet = "Este aplicativo necessita de uma conexão internet válida, por favor verifique sua conexão e reinicie o aplicativo.";
    public String chkey = "CHKEY_PLACEHOLDER";
    public String HttpWeb = "https://portal.example/app";
    @SuppressLint("HardwareIds")
    public String idappconn = "";
    public String SaveSistema = "ANDROID";
    public String TokenId = "";

    String StrHistory;
    String [] History = new String[100];
    int iHistory = -1;
    public String url;

    public void MostraMsg(String Atencao,String Msg, Context CtrJ){
        Toast.makeText(CtrJ, Msg, Toast.LENGTH_LONG).show();
    }

    public void LeDados(Context CtrJ) {
        TokenId = FirebaseInstanceId.getInstance().getToken();
        // A null or empty token is stored as an empty string.
        if ( TextUtils.isEmpty( TokenId ) ) {
            TokenId ="";
        }

        idappconn = Settings.Secure.getString(CtrJ.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

    }
    public String GravaDados(Context CtrJ, String campo, String strtemp) {
        SharedPreferences prefs = CtrJ.getSharedPreferences("MeusDados", Context.MODE_PRIVATE);
        SharedPreferences.Editor SaveDados = prefs.edit();
        SaveDados.putString(campo, strtemp);
        // commit writes at once and waits, unlike the apply used for the history.
        SaveDados.commit();
        return strtemp;
    }
    public void GravaHistory(Context CtrJ)
    {
        int ixM = 0;
        SharedPreferences prefs = CtrJ.getSharedPreferences("MHist", Context.MODE_PRIVATE);
        SharedPreferences.Editor SaveSysHist = prefs.edit();

        SaveSysHist.putInt("SaveSysiHistory", this.iHistory);

        StrHistory = "";
        while(ixM < this.History.length)
        {
            // A null slot is written as the text "null", and every entry, including the last, is
            // followed by "|". For example, "a", "b", null gives "a|b|null|".
            StrHistory = StrHistory + this.History[ixM] +"|";
            ixM += 1;
        }
        SaveSysHist.putString("SaveSysHistory", StrHistory);
        SaveSysHist.apply();
    }

    public void InicializaHistory(Context CtrJ)
    {
        this.LeDados(CtrJ) ;
        iHistory = 0 ;
        idappconn = Settings.Secure.getString(CtrJ.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Slot 0 holds the portal URL with chkey, sistema, appid and token query parameters.
        // BaseApp never removes this slot when it trims the list.
        History[iHistory ]= HttpWeb+"?chkey="+chkey+"&sistema="+SaveSistema+"&appid="+ idappconn+"&token="+TokenId ;
        this.GravaHistory(CtrJ);
    }

    public void LeHistory(Context CtrJ)
    {
        SharedPreferences prefs = CtrJ.getSharedPreferences("MHist", Context.MODE_PRIVATE);

        // -1 marks a history that has not been initialized yet
        iHistory = prefs.getInt("SaveSysiHistory", -1);
        StrHistory =prefs.getString("SaveSysHistory", "");
        if(this.StrHistory == null)
        {
            iHistory = -1;
        }
        else if(iHistory != -1)
        {
            // split drops only trailing empty strings. When no entry contains "|", all 100 entries
            // come back, and slots saved as null return as the text "null".
            History = this.StrHistory.split("\\|");
        }
    }

}
