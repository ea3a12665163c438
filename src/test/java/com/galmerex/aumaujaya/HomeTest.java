/*
 * Exercises Home and the account screens under Robolectric by driving real activities through a
 * per-test Host. Each test builds its own Host from a distinct device name, starts Home directly
 * or through the sign-up form, then taps views by id, visible text or content description. Results
 * are read from the top activity, shared preferences, toasts and dialogs, and from the intents
 * Host records in host.external. Several tests depend on call order: the profile picture upload
 * needs a permission request before the image picker, and a drawer must be closed by back before
 * the exit dialog appears. Server-side outcomes, such as an unknown user being refused, come from
 * the test server Host.server() provides.
 */
package com.galmerex.aumaujaya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daimajia.slider.library.SliderLayout;
import com.galmerex.aumaujaya.activities.AboutMaster;
import com.galmerex.aumaujaya.activities.ArticlesActivityInner;
import com.galmerex.aumaujaya.activities.ArticlesMainActivity;
import com.galmerex.aumaujaya.activities.AuysaActivity;
import com.galmerex.aumaujaya.activities.AvmsActivity;
import com.galmerex.aumaujaya.activities.BhajansMainActivity;
import com.galmerex.aumaujaya.activities.ContactUs;
import com.galmerex.aumaujaya.activities.EditProfileActivity;
import com.galmerex.aumaujaya.activities.EventsMainActivity;
import com.galmerex.aumaujaya.activities.FavouriteSongsActivity;
import com.galmerex.aumaujaya.activities.FeedbackActivity;
import com.galmerex.aumaujaya.activities.GalleryMainActivity;
import com.galmerex.aumaujaya.activities.HomeActivity;
import com.galmerex.aumaujaya.activities.MudraMeditationMainActivity;
import com.galmerex.aumaujaya.activities.NotificationMainActivity;
import com.galmerex.aumaujaya.activities.RegistrationActivity;
import com.galmerex.aumaujaya.activities.SocialActivitiesMain;
import com.galmerex.aumaujaya.activities.StoreActivity;
import com.galmerex.aumaujaya.activities.WorkshopsandAdcy;
import com.galmerex.aumaujaya.activities.YogaMainActivity;
import com.galmerex.aumaujaya.app.AppController;
import com.galmerex.aumaujaya.host.Host;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home and the account jobs, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Shared by the helpers for preferences and intents; it is the same Robolectric application
     * every Host runs against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the stored string for the key; the tests compare it with what a screen saved or left
     * untouched.
     */
    private String pref(String key) {
        return SharedPrefUtils.getSharedPreference(app, key);
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Starts Home with no extras, so no push routing happens, and returns the started activity.
     */
    private Activity home(Host host) {
        return host.start(new Intent(app, HomeActivity.class));
    }

    /** A new account through the sign-up form, which opens Home. */
    private void signUp(Host host, String name) {
        // Every field of the form is filled, and a successful submit is expected to store the
        // account and move on to Home.
        host.start(new Intent(app, RegistrationActivity.class));
        host.type("edtUsername", name);
        host.type("edtEmailid", "meena@example.org");
        host.type("edtMobileno", "9000000001");
        host.type("edtDateOfBirth", "1990-01-02");
        host.type("edtAddress", "5 Lake Road");
        host.type("edtState", "Telangana");
        host.type("edtCountry", "India");
        host.tap("btnSubmit");
        assertTrue(host.top() instanceof HomeActivity);
    }

    private static ImageView picture(Host host) {
        // The user picture lives in the navigation drawer header, so it is looked up under
        // nav_view rather than the whole screen.
        return host.top().findViewById(R.id.nav_view).findViewById(R.id.imgUser);
    }

    private static String media(String name) {
        // Builds the expected media link by putting the image path where "/api" stands in the
        // server base URL.
        return Host.server().base().replace("/api", "/media/img/" + name);
    }

    @Test
    public void sliderShowsTheSlideImagesOfTheServer() {
        Host host = new Host("home-slider");
        home(host);
        SliderLayout slider = host.top().findViewById(R.id.slider);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Moving the slider without animation to each position in turn reads the slides in
            // order, giving three links.
            slider.setCurrentPosition(i, false);
            urls.add(slider.getCurrentSlider().getUrl());
        }
        assertEquals(Arrays.asList(media("saffron.png"), media("blue.png"), media("green.png")), urls);
        // Loading the slide images is asynchronous, so the loop is settled before the shown
        // ImageView is expected to hold a drawable.
        host.settle();
        ImageView shown = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        assertTrue(shown.getDrawable() != null);
    }

    @Test
    public void tilesOpenTheirScreens() {
        Host host = new Host("home-tiles");
        home(host);
        String[] tiles = {"About Master", "Events", "Bhajans", "Workshops A-dcY", "AUYSA", "AVMS", "Articles",
                "Mudra Meditation", "Yoga", "Gallery", "Store", "Social Activities"};
        // Paired by index with the tile labels, so the two arrays must keep the same order and
        // length.
        Class<?>[] screens = {AboutMaster.class, EventsMainActivity.class, BhajansMainActivity.class,
                WorkshopsandAdcy.class, AuysaActivity.class, AvmsActivity.class, ArticlesMainActivity.class,
                MudraMeditationMainActivity.class, YogaMainActivity.class, GalleryMainActivity.class,
                StoreActivity.class, SocialActivitiesMain.class};
        for (int i = 0; i < tiles.length; i++) {
            host.tap(tiles[i]);
            // The tile label is the failure message, so a mismatch names the tile that opened the
            // wrong screen.
            assertSame(tiles[i], screens[i], host.top().getClass());
            // Back must return to Home after every tile, or the next tile's text would not be
            // found.
            host.back();
            assertTrue(host.top() instanceof HomeActivity);
        }
    }

    @Test
    public void drawerEntriesBellAndShareOpenTheirScreens() {
        Host host = new Host("home-drawer");
        home(host);
        String[] entries = {"About Master", "Gallery", "Edit Profile", "Social Activities", "Store", "Contact Us",
                "Feedback", "Favourite Songs"};
        Class<?>[] screens = {AboutMaster.class, GalleryMainActivity.class, EditProfileActivity.class,
                SocialActivitiesMain.class, StoreActivity.class, ContactUs.class, FeedbackActivity.class,
                FavouriteSongsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            host.tap("Open navigation drawer");
            // The drawer is reopened for each entry because picking one closes it; "#n" picks the
            // nth menu text view, so the entries begin at the second one and must follow the
            // menu's order.
            host.tap("design_menu_item_text#" + (i + 2));
            assertSame(entries[i], screens[i], host.top().getClass());
            host.back();
        }
        host.tap("imgNotification");
        assertTrue(host.top() instanceof NotificationMainActivity);
        host.back();

        host.tap("Open navigation drawer");
        host.tap("Share");
        // The app-link share is the last intent sent out; it is a chooser titled for the app link,
        // wrapping a send intent whose text is the store link.
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Sharing App Link", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.galmerex.aumaujaya&hl=en",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksToExitThenClosesTheAppAndStopsThePlayer() {
        Host host = new Host("home-exit");
        home(host);
        // The player a song left in AppController, here at the end of an empty playlist.
        AppController.exoPlayer = new SimpleExoPlayer.Builder(app).build();
        AppController.exoPlayer.prepare(new ConcatenatingMediaSource());
        host.settle();
        assertEquals(Player.STATE_ENDED, AppController.exoPlayer.getPlaybackState());

        host.back();
        // The first back only asks for confirmation; "Yes" then finishes Home, leaving no activity
        // on top.
        assertTrue(host.screen().contains("Do you want to Exit...?"));
        host.tap("Yes");
        assertNull(host.top());
        // The player is expected to be idle after exit, so exiting stops the shared player even
        // when playback has already ended.
        assertEquals(Player.STATE_IDLE, AppController.exoPlayer.getPlaybackState());
    }

    @Test
    public void languagePopupSwitchesHomeAndDrawer() {
        Host host = new Host("home-language");
        home(host);
        host.tap("imgLanguage");
        // Picking a language from the popup menu relabels Home at once and stores the language
        // code in preferences.
        host.tapMenu("Telugu");
        assertEquals("హోమ్", text(host, "txtToolbar3"));
        assertEquals("te", pref(Constants.language));
        // The drawer's open button is found by its content description, which is now in Telugu, so
        // the drawer is switched as well.
        host.tap("మెనూ తెరవండి");
        assertTrue(host.find("ప్రొఫైల్ మార్చండి") != null);
        // Back closes the open drawer first, leaving Home with its translated tiles in view.
        host.back();
        assertTrue(host.find("గురువు గురించి") != null);

        host.tap("imgLanguage");
        host.tapMenu("Hindi");
        assertEquals("होम", text(host, "txtToolbar3"));
        assertTrue(host.find("गुरु के बारे में") != null);

        host.tap("imgLanguage");
        host.tapMenu("English");
        assertEquals("Home", text(host, "txtToolbar3"));
        assertTrue(host.find("About Master") != null);
    }

    @Test
    public void profilePictureAsksPermissionsThenUploadsTheCameraPick() {
        Host host = new Host("home-picture");
        signUp(host, "Meena");
        // A new account shows the bundled default picture, identified by its resource id.
        assertEquals(R.drawable.user_new, shadowOf(picture(host).getDrawable()).getCreatedFromResId());

        host.tap("Open navigation drawer");
        host.tap("imgEdit");
        // The first tap on the edit icon only asks for storage and camera permissions, and no
        // picker dialog appears yet.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(host.top()).getLastRequestedPermission().requestedPermissions);
        assertNull(host.shownDialog());

        host.tap("imgEdit");
        // The second tap, after the request, shows the image source dialog.
        assertTrue(host.screen().contains("Select Image"));
        host.tap("Camera");
        Intent camera = host.external.get(host.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // After the camera pick the drawer picture is a bitmap 96 pixels wide rather than the
        // default resource.
        assertEquals(96, ((BitmapDrawable) picture(host).getDrawable()).getBitmap().getWidth());
        assertEquals("Profile picture updated successfully", ShadowToast.getTextOfLatestToast());
        String link = pref(Constants.profile_picture);
        // The stored link must point under the server's uploads path for this user id; the link
        // itself is the failure message.
        assertTrue(link, link.startsWith(Host.server().base().replace("/api", "/uploads/u" + pref(Constants.user_id))));

        home(host);
        // A freshly started Home reads the stored link and no longer shows the default picture.
        assertNotEquals(R.drawable.user_new, shadowOf(picture(host).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editProfileSavesAndRebuiltHomeShowsTheNewName() {
        Host host = new Host("home-edit");
        signUp(host, "Kiran");
        host.tap("Open navigation drawer");
        host.tap("Edit Profile");
        // The edit form is filled from the account saved at sign-up.
        assertEquals("Kiran", text(host, "edtUsername"));
        assertEquals("meena@example.org", text(host, "edtEmailid"));
        assertEquals("9000000001", text(host, "edtMobileno"));
        assertEquals("5 Lake Road", text(host, "edtAddress"));

        host.type("edtUsername", "Kiran Rao");
        host.type("edtEmailid", "kiran@");
        host.tap("btnSubmit");
        // An invalid email is refused with an alert, and the stored name keeps its old value, so
        // nothing is saved when the check fails.
        assertTrue(host.screen().contains(app.getString(R.string.enter_validemailid)));
        host.tap("OK");
        assertEquals("Kiran", pref(Constants.name));

        host.type("edtEmailid", "kiran@example.org");
        host.tap("btnSubmit");
        // A valid submit saves the new details, shows a toast and returns to Home.
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof HomeActivity);
        assertEquals("kiran@example.org", pref(Constants.email));

        host.tap("imgLanguage");
        // Choosing English again rebuilds Home, and only the rebuilt drawer header is expected to
        // show the new name.
        host.tapMenu("English");
        host.tap("Open navigation drawer");
        assertEquals("Kiran Rao", text(host, "tvUserNameHeader"));
    }

    @Test
    public void pushPageOpensItsSectionWithTheExtras() {
        Host host = new Host("home-push");
        // A push page with a folder id is expected to open that article directly over the section
        // screen.
        host.start(new Intent(app, HomeActivity.class).putExtra("page_no", "15-2").putExtra("folder_id", "2752"));
        assertTrue(host.top() instanceof ArticlesActivityInner);
        assertEquals("Truth in Small Things", text(host, "txtTitle"));
        host.back();
        host.back();
        Intent section = host.top().getIntent();
        // Two backs reach the section screen, whose intent carries the push marker, the folder id
        // and a language extra.
        assertTrue(host.top() instanceof AvmsActivity);
        assertEquals("PUSHNOTIFICATION_ARTICLES", section.getStringExtra("from"));
        assertEquals("2752", section.getStringExtra("folder_id"));
        assertEquals("2", section.getStringExtra("language"));
        host.back();
        assertTrue(host.top() instanceof HomeActivity);
        // A language change rebuilds Home without opening the pushed page again.
        host.tap("imgLanguage");
        host.tapMenu("English");
        assertTrue(host.top() instanceof HomeActivity);
    }

    // Rules and error paths the jobs rest on

    @Test
    public void unknownPushPageStaysOnHomeAndBackClosesAnOpenDrawerFirst() {
        Host host = new Host("home-rules");
        // A page number Home does not route is expected to leave Home on top with nothing opened.
        host.start(new Intent(app, HomeActivity.class).putExtra("page_no", "31"));
        assertTrue(host.top() instanceof HomeActivity);

        host.tap("Open navigation drawer");
        DrawerLayout drawer = host.top().findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        host.back();
        // Back closes an open drawer and does nothing else; no exit dialog appears until the next
        // back.
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START));
        assertNull(host.shownDialog());
        host.back();
        // Answering "No" keeps Home open.
        host.tap("No");
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void refusedUploadAndEditShowTheServerMessage() {
        // An account the server does not know is stored directly, without signing up, so every
        // server call for it is refused.
        SharedPrefUtils.setSharedPrefStringData(app, Constants.user_id, "9999");
        SharedPrefUtils.setSharedPrefStringData(app, Constants.name, "Ghost");
        Host host = new Host("home-refused");
        home(host);
        host.tap("Open navigation drawer");
        host.tap("imgEdit");
        host.tap("imgEdit");
        host.tap("Camera");
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        // A refused upload stores nothing as the picture link.
        assertEquals("", pref(Constants.profile_picture));

        host.tap("Edit Profile");
        host.type("edtEmailid", "ghost@example.org");
        host.type("edtMobileno", "9000000002");
        host.type("edtAddress", "Nowhere");
        host.tap("btnSubmit");
        // The refused edit shows the server's message, keeps the user on the edit screen and saves
        // no email.
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof EditProfileActivity);
        assertEquals("", pref(Constants.email));
    }
}
