/*
 * Drives LoginActivity under Robolectric through the Launch helpers. The tests cover the start-up
 * check on automatic time, the PIN visibility toggle, local PIN checks, the offline path and a
 * full sign-in. The sign-in test points the app at a MockWebServer through the login.url property.
 * It then checks the request and how the app shows a refusal, an HTTP error and a dropped
 * connection.
 */
package app.openconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void opensWithVersionOnlyWhenTimeIsAutomatic() {
        // Launch.open writes AUTO_TIME before building the activity, so the activity's start-up
        // check sees the chosen setting.
        assertEquals("Version : 1.2", Launch.open(true).versionno.getText().toString());
        assertEquals(null, Launch.dialogMessage());

        Launch.open(false);
        assertEquals("Please Enabled Automatic date&time in Settings.", Launch.dialogMessage());
    }

    @Test
    public void pinButtonShowsAndHidesThePin() {
        LoginActivity activity = Launch.open(true);
        // The first click reveals the PIN by removing the password transformation, and the second
        // click puts it back.
        activity.showpwd.performClick();
        assertFalse(activity.editpin.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.showpwd.performClick();
        assertTrue(activity.editpin.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void checksThePinBeforeSending() {
        LoginActivity activity = Launch.open(true);
        // Checks happen in order: empty input gets one message, while four digits get the
        // nine-digit message in colorPrimary.
        activity.btnenter.performClick();
        assertEquals("Please Enter PIN", activity.statustextview.getText().toString());

        activity.editpin.setText("1234");
        activity.btnenter.performClick();
        assertEquals("Pin Must Be 9 Digits", activity.statustextview.getText().toString());
        assertEquals(activity.getColor(R.color.colorPrimary), activity.statustextview.getCurrentTextColor());

        activity.editpin.setText("1234567890");
        // Ten typed digits keep only nine, so the field itself caps the length.
        assertEquals("123456789", activity.editpin.getText().toString());
    }

    @Test
    public void offlineShowsTheOfflineDialog() {
        LoginActivity activity = Launch.open(true);
        // A null active network makes IsNetworkAvailable return false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.editpin.setText("123456789");
        activity.btnenter.performClick();
        assertEquals(activity.getString(R.string.offline), Launch.dialogMessage());
        // The status stays empty, so no request was started.
        assertEquals("", activity.statustextview.getText().toString());
    }

    @Test
    public void signInShowsTheServersAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // InitializeRetroAdapter reads login.url when it builds Retrofit, so the property is set
        // before the activity opens. The URL ends in a slash, which the base URL needs.
        System.setProperty("login.url", server.url("/vpnapi/login/").toString());
        try {
            LoginActivity activity = Launch.open(true);
            String reason = "PIN 123456789 is not valid";
            server.enqueue(new MockResponse().setBody("{\"wkdcuj\":\""
                    + Base64.getEncoder().encodeToString(reason.getBytes(StandardCharsets.UTF_8)) + "\"}"));
            activity.editpin.setText("123456789");
            activity.btnenter.performClick();
            Launch.awaitAnswer(activity);
            RecordedRequest request = server.takeRequest();
            assertEquals("/vpnapi/login/user", request.getRequestUrl().encodedPath());
            // The signup parameter holds Base64 JSON. The MIME decoder tolerates the line breaks
            // that Base64.DEFAULT inserts.
            String json = new String(Base64.getMimeDecoder().decode(request.getRequestUrl().queryParameter("signup")),
                    StandardCharsets.UTF_8);
            assertTrue(json, json.contains("\"pin\":\"123456789\",\"os_type\":\"android\""));
            assertTrue(json, json.contains("\"version\":\"1.2\""));
            assertEquals(reason, Launch.dialogMessage());
            // The first dialog shown during the request must already be closed once the answer
            // arrives.
            assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
            assertEquals("", activity.statustextview.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // After five idle seconds nothing is left scheduled on the main looper, so the refusal
            // queues no delayed work.
            assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

            // An HTTP 500 reaches the generic error message, not the decoded reason.
            server.enqueue(new MockResponse().setResponseCode(500));
            activity.btnenter.performClick();
            Launch.awaitAnswer(activity);
            assertEquals("SomeThing Went wrong \n Please try after some time", Launch.dialogMessage());

            server.shutdown();
            // With the server down, the call fails outright and gets the failure message.
            activity.btnenter.performClick();
            Launch.awaitAnswer(activity);
            assertEquals("Please try after some time", Launch.dialogMessage());
        } finally {
            // Clearing the property keeps later tests on the default base URL.
            System.clearProperty("login.url");
            server.shutdown();
        }
    }
}
