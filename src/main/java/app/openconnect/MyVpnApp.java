/*
 * Keeps app-wide state for the sign-in flow. onCreate opens a private preferences file named after
 * the package, which save_pindetails later fills. InitializeRetroAdapter must build the one shared
 * Retrofit instance before getRetrofit returns anything but null. The remaining helpers check
 * connectivity, show OK dialogs, read the Android ID and turn Base64 text into UTF-8 strings.
 */
package app.openconnect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import java.nio.charset.StandardCharsets;

import app.openconnect.Pojos.Pinpojo;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyVpnApp extends Application {

    public SharedPreferences app_preference;
    private Retrofit retrofit;

    @Override
    public void onCreate() {
        super.onCreate();
        // app_preference stays null until this runs, so preference helpers only work after the
        // Application has been created.
        app_preference = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public SharedPreferences getApp_preference() {
        return app_preference;
    }

    public boolean IsNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so that case counts as
        // offline, as does a network that is not yet connected.
        return info != null && info.isConnected();
    }

    public void invalid_pindailog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void invalid_Datedailog(Activity activity, String message) {
        invalid_pindailog(activity, message);
    }

    // The system property login.url, when set, points the app at another login server (this machine's).
    public void InitializeRetroAdapter(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        // The login.url system property, when set, wins over baseUrl. Posting callbacks to the
        // main looper lets responses update views directly. Calling this again replaces the
        // previous instance.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("login.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static String UniqDiviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String decodebase64Text(String text) {
        // Base64.DEFAULT accepts line breaks in the input, and bad padding throws
        // IllegalArgumentException.
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public void save_pindetails(Pinpojo pinpojo, String pin) {
        // apply writes in the background. A null getter value removes that key instead of storing
        // it.
        app_preference.edit()
                .putString("pin", pin)
                .putString("PIN_EXPIRE_DATE", pinpojo.getPIN_EXPIRE_DATE())
                .putString("DIFFERENCE_DAYS", pinpojo.getDIFFERENCE_DAYS())
                .putString("SERVER_IP", pinpojo.getSERVER_IP())
                .putString("SERVICE_TIME", pinpojo.getSERVICE_TIME())
                .putString("DISALLOWED_APPS", pinpojo.getDISALLOWED_APPS())
                .apply();
    }
}
