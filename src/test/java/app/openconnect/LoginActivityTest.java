package app.openconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void opensWithVersionOnlyWhenTimeIsAutomatic() {
        assertEquals("Version : 1.2", Launch.open(true).versionno.getText().toString());
        assertEquals(null, Launch.dialogMessage());

        Launch.open(false);
        assertEquals("Please Enabled Automatic date&time in Settings.", Launch.dialogMessage());
    }

    @Test
    public void pinButtonShowsAndHidesThePin() {
        LoginActivity activity = Launch.open(true);
        activity.showpwd.performClick();
        assertFalse(activity.editpin.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.showpwd.performClick();
        assertTrue(activity.editpin.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void checksThePinBeforeSending() {
        LoginActivity activity = Launch.open(true);
        activity.btnenter.performClick();
        assertEquals("Please Enter PIN", activity.statustextview.getText().toString());

        activity.editpin.setText("1234");
        activity.btnenter.performClick();
        assertEquals("Pin Must Be 9 Digits", activity.statustextview.getText().toString());
        assertEquals(activity.getColor(R.color.colorPrimary), activity.statustextview.getCurrentTextColor());

        activity.editpin.setText("1234567890");
        assertEquals("123456789", activity.editpin.getText().toString());
    }

    @Test
    public void offlineShowsTheOfflineDialog() {
        LoginActivity activity = Launch.open(true);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.editpin.setText("123456789");
        activity.btnenter.performClick();
        assertEquals(activity.getString(R.string.offline), Launch.dialogMessage());
        assertEquals("", activity.statustextview.getText().toString());
    }
}
