/*
 * Runs the PIN login screen of the VPN app. On creation it requires automatic date and time,
 * starts a Play update check and wires the show-PIN toggle and the Enter button. Enter accepts
 * only a 9-character PIN. It then either opens MainActivity directly, when the PIN equals the
 * saved one and the saved login flag is false, or calls SignUpCall. SignUpCall sends a
 * Base64-encoded JSON request through Retrofit and opens MainActivity only when the decoded reply
 * reads Authenticated. While that runs, simulateProgressUpdate animates the shared progress HUD,
 * and onStart repeats the time check on each start.
 */
package app.openconnect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.openconnect.Pojos.Pinpojo;
import app.openconnect.Services.IWebmethods;
import app.openconnect.util.FProgressHUD;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    Button btnenter,showpwd;
    /**
     * Tracks whether the PIN is currently shown as plain text; the show-PIN button flips it and
     * picks the matching icon from it.
     */
    Boolean isvisible =false;
    Boolean fromlogin=false;
    public EditText editpin;
    MyVpnApp appclass;
    FProgressHUD hud;
    AppCompatCheckBox remembercheck;
    TextView statustextview,versionno;
    String phonemodel;
    String os_version;
    /**
     * Read from the "resetlogin" preference only when the launching intent carries the "fromlogin"
     * extra. When true, a saved matching PIN no longer skips the server call.
     */
    Boolean resetlogin =false;
    boolean demo = false;
    /**
     * Request code handed to the immediate update flow so its result can be told apart.
     */
    private static final int MY_REQUEST_UPDATE_CODE = 112;
    AppUpdateManager appUpdateManager;

    /**
     * Used both as the input filter cap and as the minimum length in the Enter check, so only PINs
     * of exactly 9 characters get past validation.
     */
    int MAX_LENGTH=9;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // The cast requires the manifest to declare MyVpnApp as the application class; every
        // preference and dialog call below goes through this reference.
        appclass = (MyVpnApp) getApplicationContext();

        // Returning here leaves the layout shown but with no listeners attached, so the buttons do
        // nothing until the activity is recreated.
        if(!isTimeAutomatic(this)){
            appclass.invalid_Datedailog(this, "Please Enabled Automatic date&time in Settings.");
            return;
        }
        Log.v("androidID", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));

        if (getIntent().hasExtra("fromlogin")){
            fromlogin = true;
        }
        if (getIntent().hasExtra("fromlogin")){
            resetlogin=appclass.app_preference.getBoolean("resetlogin",false);
        }
        //Here we are getting device model - manufacturer
        phonemodel = Build.MODEL + "-" + android.os.Build.MANUFACTURER;
        // Produces text such as "13-33", release name then API level, sent later as sdk_version.
        os_version = Build.VERSION.RELEASE +"-" +Build.VERSION.SDK_INT;

        // Creates instance of the manager
        appUpdateManager = AppUpdateManagerFactory.create(LoginActivity.this);
        // Returns an intent object that you use to check for an update.
        com.google.android.gms.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // An IMMEDIATE update takes over the screen until installed; a failure to launch
                // it is only printed and login continues.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                LoginActivity.this,
                                MY_REQUEST_UPDATE_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        //Here we are making layout for progress and instilize it no Ui creation
        hud = FProgressHUD.create(LoginActivity.this)
                .setStyle(FProgressHUD.Style.PIE_DETERMINATE)
                .setAutoDismiss(false)
                .setLabel("Please wait");

        statustextview = findViewById(R.id.status);
        versionno = findViewById(R.id.vrsion);
        editpin = findViewById(R.id.edit_pin);
        btnenter = findViewById(R.id.btn_connect);
        showpwd = findViewById(R.id.btn_pwd);
        versionno.setText("Version : 1.2");

        // The length filter stops typing or pasting beyond 9 characters, so the field can never
        // exceed MAX_LENGTH.
        editpin.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_LENGTH)});

        //Here we have added onclick listener to hide and show password
        showpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isvisible){
                    // hide password
                    editpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showpwd.setBackgroundResource(R.drawable.ic_invisibile);
                    isvisible=false;
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    editpin.setSelection(editpin.getText().length());
                }else {
                    // show password
                    editpin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showpwd.setBackgroundResource(R.drawable.ic_visibile);
                    isvisible=true;
                    editpin.setSelection(editpin.getText().length());
                }

            }
        });

        //Here we have added onclick listener for login and we are making service calls for login
        btnenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: empty, too short, then network. Only the last branch starts
                // the HUD or any call.
                if (editpin.getText().toString().isEmpty()){
                    statustextview.setTextColor(getResources().getColor(R.color.colorPrimary));
                    statustextview.setText("Please Enter PIN");
                }else if (editpin.getText().toString().length()<MAX_LENGTH){
                    statustextview.setTextColor(getResources().getColor(R.color.colorPrimary));
                    statustextview.setText("Pin Must Be 9 Digits");
                }
                else {

                    if (appclass.IsNetworkAvailable(LoginActivity.this)) {
                        //here we start the progress and log in with the entered pin
                        hud.show();
                        // Here we are simulating our progessbar and we are using handler to delay our updation of progess bar
                        simulateProgressUpdate();
                        // With no saved PIN the device has never logged in, so the server must
                        // check the PIN.
                        if (appclass.getApp_preference().getString("pin",null) == null) {

                            SignUpCall(editpin.getText().toString());
                            // here we checking if we have pin in preference is null or having any particular value
                        } else {

                            // A reset login always goes to the server, even when the typed PIN
                            // matches the saved one.
                            if (resetlogin){
                                SignUpCall(editpin.getText().toString());
                            }
                            else if (editpin.getText().toString().equalsIgnoreCase(appclass.getApp_preference().getString("pin", "")) &&
                                    ! appclass.app_preference.getBoolean("login",false) ) {

                                hud.dismiss();
                                Intent intent =new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }else {

                                // A mismatch, or a set login flag, falls back to the server check.
                                SignUpCall(editpin.getText().toString());
                            }


                        }
                    }

                    else {
                        appclass.invalid_pindailog(LoginActivity.this,getResources().getString(R.string.offline));
                    }
                }
            }
        });



        // Skip the login screen when already connected or logged in
        if (appclass.getApp_preference().getBoolean("vpn",false) || appclass.getApp_preference().getBoolean("login",false)){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // Prefills the saved PIN, or leaves the field empty when none exists, and places the
        // cursor after it.
        editpin.setText(appclass.app_preference.getString("pin", ""));
        editpin.setSelection(editpin.getText().length());

    }

    /*
    * Here we creating handler and maxprogress and now with the delay were updating our progressbar
    * @Params-N/a.
    * @Response->void.
    * */
    private void simulateProgressUpdate() {
        // The progress animation runs on its own timer and is not tied to the request. The first
        // step comes after 50 ms, then every 30 ms, so 100 steps take about 50 + 99 × 30 = 3020
        // ms.
        hud.setMaxProgress(100);
        // Each Enter press creates a new Handler and Runnable, so repeated presses run separate
        // counters against the same HUD.
        final Handler handler = new Handler();
        statustextview.setText("Please wait.....");
        handler.postDelayed(new Runnable() {
            int currentProgress = 0;

            @Override
            public void run() {
                currentProgress++;
                hud.setProgress(currentProgress);
                if (currentProgress < 100) {
                    handler.postDelayed(this, 30);
                } else {
                    // Reaching 100 resets the counter but does not repost the Runnable, so the
                    // animation stops.
                    currentProgress = 0;
                }
            }
        }, 50);

    }

    /*
    * Here we creating signup call and making our login for by geting Pin and hitting the call
    * @Params-Pin-String.
    * @Response->void.
    * */
    public void SignUpCall (final String pin){

        // The Retrofit adapter is rebuilt with the login base URL before each service instance is
        // created.
        appclass.InitializeRetroAdapter("http://203.0.113.10:22459/vpnapi/login/");
        IWebmethods iWebmethods = appclass.getRetrofit().create(IWebmethods.class);

        // Builds the JSON body by hand from eight fields: the PIN, string resources for OS type,
        // version, reseller and app ids, the device id, the model and the OS version.
        String EncodedReq = String.format("{\"pin\":\"%s\",\"os_type\":\"%s\",\"unique_no\":\"%s\",\"version\":\"%s\","+
                        "\"reseller_id\":\"%s\",\"app_id\":\"%s\",\"model\":\"%s\",\"sdk_version\":\"%s\"}",
                pin,getResources().getString(R.string.os_type),MyVpnApp.UniqDiviceID(LoginActivity.this),getResources().getString(R.string.app_version),
                getResources().getString(R.string.reseller_id),getResources().getString(R.string.app_id),phonemodel,os_version);


        try {

            // The request is the UTF-8 bytes Base64-encoded with DEFAULT flags, which wrap the
            // output with newlines. getBytes declares the checked encoding exception caught below.
            Call<Pinpojo> getDataCall = iWebmethods.SignUpapi(Base64.encodeToString(EncodedReq.getBytes("UTF-8"),Base64.DEFAULT));

            getDataCall.enqueue(new Callback<Pinpojo>() {
                @Override
                public void onResponse(Call<Pinpojo> call, Response<Pinpojo> response) {

                    Pinpojo pinpojo = response.body();
                    hud.dismiss();
                    // The body is null for non-success responses or an empty body, and that case
                    // shows the generic retry dialog.
                    if (pinpojo != null) {
                        // The server's authenticated field is itself Base64. Any decoded text
                        // other than "Authenticated" is shown to the user as the error message.
                        String Authenticated= MyVpnApp.decodebase64Text(pinpojo.getAuthenticated());

                        if (Authenticated.equalsIgnoreCase("Authenticated")){

                            // Saving the PIN details is what lets later logins take the local
                            // shortcut in the Enter handler.
                            appclass.save_pindetails(pinpojo,pin);
                            Intent intent =new Intent(LoginActivity.this, MainActivity.class);

                            startActivity(intent);
                            finish();

                        }else {

                            appclass.invalid_pindailog(LoginActivity.this,Authenticated);
                            statustextview.setText("");
                        }
                    }
                    else {
                        appclass.invalid_pindailog(LoginActivity.this,"SomeThing Went wrong \n Please try after some time");
                        statustextview.setText("");
                    }
                }

                @Override
                public void onFailure(Call<Pinpojo> call, Throwable t) {

                    // Network or parsing failures dismiss the HUD and show a retry dialog; the
                    // throwable is only printed.
                    hud.dismiss();
                    appclass.invalid_pindailog(LoginActivity.this,"Please try after some time");
                    statustextview.setText("");
                    System.out.println(t);

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }


    // DATE IS AUTOMATIC SETTING IS ENABLE OR NOT;------------------------------------------------------
    public static boolean isTimeAutomatic(Context c){

        // API 17 and later read the Global setting, older versions read System. The default of 0
        // treats a missing setting as disabled.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        }
        else{
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Repeats the check whenever the activity becomes visible, for example on return from
        // Settings, but only shows the dialog and does not stop the screen.
        if(!isTimeAutomatic(this)){
            appclass.invalid_Datedailog(this, "Please Enabled Automatic date&time in Settings.");
        }
    }
}
