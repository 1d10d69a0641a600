package app.openconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, Robolectric: mvn -B test -Dtest=Launch [-Dpin=...] [-Dlogin.url=...]
 * Opens the launcher activity on a device with automatic date & time and prints what the screen shows;
 * with -Dpin it types that PIN, presses Connect and prints the screen again once the answer is in.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static LoginActivity open(boolean automaticTime) {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.AUTO_TIME, automaticTime ? 1 : 0);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Runs the main looper while the sign-in waits for its answer, for 10 seconds at most. */
    static void awaitAnswer(LoginActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while ("Please wait.....".contentEquals(activity.statustextview.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void print(LoginActivity activity) {
        System.out.println("status: " + activity.statustextview.getText());
        System.out.println("version: " + activity.versionno.getText());
        System.out.println("dialog: " + dialogMessage());
    }

    @Test
    public void run() throws InterruptedException {
        LoginActivity activity = open(true);
        print(activity);
        String pin = System.getProperty("pin");
        if (pin != null) {
            activity.editpin.setText(pin);
            activity.btnenter.performClick();
            awaitAnswer(activity);
            print(activity);
        }
    }
}
