/*
 * Launches the app from its entry screen and follows where each device id leads: a device the
 * server does not know reaches registration, while a known one reaches the device check and can
 * restore its backup. Static helpers read saved preferences and the navigation header so a test
 * can confirm what sign-up or restore stored.
 */
package com.galmerex.aumaujaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galmerex.aumaujaya.activities.CheckDeviceIdActivity;
import com.galmerex.aumaujaya.activities.HomeActivity;
import com.galmerex.aumaujaya.activities.RegistrationActivity;
import com.galmerex.aumaujaya.host.Host;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The start: Splash, device check, sign-up or restore, Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns the stored string, which the refusal test expects to be empty when nothing was
     * saved.
     */
    private static String pref(String key) {
        return SharedPrefUtils.getSharedPreference(RuntimeEnvironment.getApplication(), key);
    }

    private static String headerName(Host host) {
        // The name shows in the header inside nav_view on the top activity.
        return ((TextView) host.top().findViewById(R.id.nav_view)
                .findViewById(R.id.tvUserNameHeader)).getText().toString();
    }

    /**
     * Fills every field with a valid value except the name, so only the name varies between tests.
     */
    private static void fillForm(Host host, String name) {
        host.type("edtUsername", name);
        host.type("edtEmailid", "asha@example.org");
        host.type("edtMobileno", "9123456780");
        host.type("edtDateOfBirth", "1995-05-05");
        host.type("edtAddress", "Street 9");
        host.type("edtState", "Telangana");
        host.type("edtCountry", "India");
    }

    @Test
    public void newDeviceSignsUpAndReachesHome() {
        // The device id given to Host decides whether launch ends at registration or at the device
        // check.
        Host host = new Host("start-new-device");
        host.launch();
        assertTrue(host.top() instanceof RegistrationActivity);

        fillForm(host, "Asha Devi");
        host.tap("btnSubmit");

        assertTrue(host.top() instanceof HomeActivity);
        assertEquals("Asha Devi", headerName(host));
        assertTrue(!pref(Constants.user_id).isEmpty());
    }

    @Test
    public void returningDeviceRestoresTheBackup() {
        Host host = new Host("returning-device");
        host.launch();
        assertTrue(host.top() instanceof CheckDeviceIdActivity);

        // Restoring loads the stored profile, whose user id becomes 1001.
        host.tap("Back Up");

        assertTrue(host.top() instanceof HomeActivity);
        assertEquals("1001", pref(Constants.user_id));
        assertEquals("Ravi Kumar", headerName(host));
    }

    @Test
    public void aSplashTuneThatCannotPlayStillLeadsOn() {
        Host host = new Host("start-no-tune");
        // Makes the media player fail on the splash audio address, built by swapping "/api" in the
        // server base for the audio path; launch must still reach registration.
        ShadowMediaPlayer.addException(DataSource.toDataSource(
                Host.server().base().replace("/api", "/media/audio/splash.wav")), new IOException("unreachable"));
        host.launch();
        assertTrue(host.top() instanceof RegistrationActivity);
    }

    @Test
    public void signUpWithoutNameIsRefusedAndSendsNothing() {
        Host host = new Host("start-no-name");
        host.launch();
        fillForm(host, "");
        host.tap("btnSubmit");

        assertTrue(host.top() instanceof RegistrationActivity);
        // The refusal is a dialog showing the enter_name string; tapping OK closes it, and no user
        // id is stored.
        assertTrue(host.screen().contains(host.top().getString(R.string.enter_name)));
        host.tap("OK");
        assertNull(host.shownDialog());
        assertEquals("", pref(Constants.user_id));
    }
}
