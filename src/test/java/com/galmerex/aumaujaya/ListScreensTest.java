/*
 * Runs the list-style screens (events, mudra meditation, yoga, social activities, notifications,
 * contact and feedback) through real activities under Robolectric. Before each test a Host is made
 * for a device named after the test method, so no two tests share screens or recorded intents.
 * Most tests sign in through preferences with home(), then open a screen by tile, drawer entry or
 * push extras. They check texts, likes and the intents sent out of the app, which external() takes
 * one at a time from host.external. likeOnce and shares hold the like and share rules that several
 * screens share.
 */
package com.galmerex.aumaujaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerex.aumaujaya.activities.ContactUs;
import com.galmerex.aumaujaya.activities.EventsActivityInner;
import com.galmerex.aumaujaya.activities.EventsMainActivity;
import com.galmerex.aumaujaya.activities.FeedbackActivity;
import com.galmerex.aumaujaya.activities.HomeActivity;
import com.galmerex.aumaujaya.activities.MudraMeditationActivityInner;
import com.galmerex.aumaujaya.activities.NotificationActivityInner;
import com.galmerex.aumaujaya.activities.NotificationMainActivity;
import com.galmerex.aumaujaya.activities.SocialActivityInner;
import com.galmerex.aumaujaya.activities.YogaActivityInner;
import com.galmerex.aumaujaya.host.Host;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The list screens (Events, Mudra Meditation, Yoga, Social Activities, Notifications, Contact Us, ...) through the app's own code. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Gives setUp the running method's name to build a distinct device name per test.
     */
    @Rule
    public TestName name = new TestName();
    private Host host;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts on its own Host with empty recorded intents.
        host = new Host("list-" + name.getMethodName());
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Signs in as the app does after registration, then opens Home. */
    private void home(String userId) {
        // Stores user id, name, email and mobile number derived from the id; for "6107" the mobile
        // is "98765" plus the id, "987656107", which the feedback test expects prefilled.
        for (String[] pref : new String[][]{{Constants.user_id, userId}, {Constants.name, "Ravi " + userId},
                {Constants.email, userId + "@example.org"}, {Constants.mobile_number, "98765" + userId}}) {
            SharedPrefUtils.setSharedPrefStringData(RuntimeEnvironment.getApplication(), pref[0], pref[1]);
        }
        host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** The drawer's item, as the user opens the drawer and picks it. */
    private void drawer(String item) {
        // Picking an entry needs the drawer open first, so every entry is reached through the open
        // button.
        host.tap("Open navigation drawer");
        host.tap(item);
    }

    /** The one intent asked of another app since the last call. */
    private Intent external() {
        // Exactly one intent must have been sent since the last call; removing it leaves the list
        // empty for the next check.
        assertEquals(1, host.external.size());
        return host.external.remove(0);
    }

    /** Likes the shown item twice: the count rises once, the second tap is refused. */
    private void likeOnce() {
        int before = Integer.parseInt(text("txtLikesCount"));
        // The first like is accepted and raises the count by one, so the screen's count must read
        // as a plain integer.
        host.tap("txtLike");
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, Integer.parseInt(text("txtLikesCount")));
        // A second like by the same user is refused and the count stays one above where it
        // started.
        host.tap("txtLike");
        assertEquals("Already liked!!", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, Integer.parseInt(text("txtLikesCount")));
    }

    private void shares(String chooserTitle, String textStart) {
        host.tap("txtShare");
        Intent chooser = external();
        // The chooser title names the kind of item; only the beginning of the shared text is
        // checked, so a trailing link or body may follow.
        assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(textStart));
    }

    @Test
    public void eventsListTheGivenLanguageAndOpenOne() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), EventsMainActivity.class)
                .putExtra("language", "1"));
        assertEquals("సత్సంగం", text("txtEventName"));

        host.tap("txtEventName");
        assertTrue(host.top() instanceof EventsActivityInner);
        assertEquals("సత్సంగం", text("txtTitle"));
        assertEquals("Hyderabad", text("txtCity"));
    }

    @Test
    public void eventsFromHomeMapAndShare() {
        home("6101");
        host.tap("Events");
        // The second date opens that event's location as a maps intent for the maps app package,
        // using its coordinates and place name.
        host.tap("txtDate#2");
        Intent map = external();
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
        assertEquals("http://maps.google.com/maps?q=loc:16.5062,80.6480 (Town hall)", map.getDataString());

        host.tap("Guru Purnima");
        assertEquals("Vijayawada", text("txtCity"));
        host.tap("txtCity");
        // The city on the detail screen sends the same location intent as the list, so the two
        // data strings must match.
        assertEquals(map.getDataString(), external().getDataString());
        shares("Sharing Event", "Guru Purnima\n\nDate :16-07-2019\n\nA day of prayer");
    }

    @Test
    public void eventsLoadTheNextPageAtTheListEnd() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), EventsMainActivity.class));
        // The first page holds 10 events; reaching the list's end loads the next page, bringing
        // the total to 12.
        assertEquals(10, ((RecyclerView) host.find("recyclerView")).getAdapter().getItemCount());
        host.scrollToEnd("recyclerView");
        assertEquals(12, ((RecyclerView) host.find("recyclerView")).getAdapter().getItemCount());
        assertNotNull(host.find("Meditation camp 10"));
    }

    @Test
    public void aDragThatStartsAtTheListEndAsksForTheNextPageOnce() throws Exception {
        Activity events = host.start(new Intent(RuntimeEnvironment.getApplication(), EventsMainActivity.class));
        ((RecyclerView) host.find("recyclerView")).scrollToPosition(9);
        host.settle();
        host.scrollToEnd("recyclerView");
        assertEquals(12, ((RecyclerView) host.find("recyclerView")).getAdapter().getItemCount());
        // Reads the screen's private page counter by reflection; 2 means the next page was asked
        // for once and not again during the same drag.
        Field pageNo = EventsMainActivity.class.getDeclaredField("pageNo");
        pageNo.setAccessible(true);
        assertEquals(2, pageNo.getInt(events));
    }

    @Test
    public void mudraAndYogaShowLikesLikeOnceAndShare() {
        home("6102");
        host.tap("Mudra Meditation");
        // Switching the language radio button reloads the list in Telugu before an item is picked
        // by its title.
        host.tap("rBTelugu");
        host.tap("ధ్యానం");
        assertTrue(host.top() instanceof MudraMeditationActivityInner);
        assertEquals("ధ్యానం: ten minutes of breath awareness.", text("txtAbouttext"));
        likeOnce();
        shares("Sharing Mudra Meditation", "ధ్యానం\n\n");
        // Two backs leave the detail and list screens and return to Home for the next tile.
        host.back();
        host.back();

        host.tap("Yoga");
        host.tap("Sun Salutation");
        assertTrue(host.top() instanceof YogaActivityInner);
        likeOnce();
        shares("Sharing Yoga", "Sun Salutation\n\nTwelve postures");
    }

    @Test
    public void socialActivitiesListOpenLikeOnceAndShare() {
        home("6103");
        drawer("Social Activities");
        assertEquals("Food Seva", text("txtArticleName"));
        // The list shows English first; after switching to Telugu, the second item is picked with
        // "#2".
        host.tap("rBTelugu");
        host.tap("txtArticleName#2");
        assertTrue(host.top() instanceof SocialActivityInner);
        assertEquals("మొక్కలు నాటడం", text("txtTitle"));
        likeOnce();
        shares("Sharing Social Activity", "మొక్కలు నాటడం\n\nTree planting");
    }

    @Test
    public void notificationsListByLanguageOpenAndShare() {
        home("6104");
        host.tap("imgNotification");
        assertEquals("Guru Purnima", text("txtNotification"));
        // Notifications are listed in English first, then reloaded in Telugu when that button is
        // chosen.
        host.tap("rBTelugu");
        host.tap("యువ శిబిరం");
        assertTrue(host.top() instanceof NotificationActivityInner);
        assertEquals("01-05-2019", text("txtDate"));
        shares("Sharing About యువ శిబిరం", "యువ శిబిరం\n\nYouth camp");
    }

    @Test
    public void aPushOpensTheFirstNotificationAndBackReturnsHome() {
        SharedPrefUtils.setSharedPrefStringData(RuntimeEnvironment.getApplication(), Constants.user_id, "6105");
        // A notification push page on Home is expected to open the first notification over the
        // notification list.
        host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("page_no", "30-2"));
        assertTrue(host.top() instanceof NotificationActivityInner);
        assertEquals("Guru Purnima", text("txtTitle"));
        host.back();
        // Back goes to the notification list and then to Home, so the push leaves the full screen
        // stack behind it.
        assertTrue(host.top() instanceof NotificationMainActivity);
        host.back();
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void contactUsMapsAnAshramAndOpensTheSocialLinks() {
        home("6106");
        drawer("Contact Us");
        assertTrue(host.top() instanceof ContactUs);
        // "#2" reads the email of the second listed ashram, matching the one mapped next.
        assertEquals("Email Id: vijayawada@example.org", text("txtEmailId#2"));
        host.tap("Vijayawada");
        assertEquals("http://maps.google.com/maps?q=loc:16.5062,80.6480 (Dhyana Kendram)", external().getDataString());
        host.tap("Chennai");
        // Tapping Chennai sends no intent, and host.external is empty because external() removed
        // the earlier one.
        assertTrue(host.external.isEmpty());

        host.tap("imgFacebook");
        assertEquals("https://www.facebook.com/example", external().getDataString());
        host.tap("imgWebsite");
        // Checks the action before external(), which asserts one intent and removes it, is used
        // for the link.
        assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
        assertEquals("https://example.org", external().getDataString());
    }

    @Test
    public void feedbackRefusesAnEmptyDescriptionThenSendsAndCloses() {
        home("6107");
        drawer("Feedback");
        Activity feedback = host.top();
        assertTrue(feedback instanceof FeedbackActivity);
        // The feedback form is prefilled from the name, email and mobile number home() stored.
        assertEquals("Ravi 6107", text("edtUsername"));
        assertEquals("6107@example.org", text("edtEmailid"));
        assertEquals("987656107", text("edtMobileno"));

        // A blank description is refused with an alert, and the feedback screen keeps running
        // after it is dismissed.
        host.type("edtDescription", "   ");
        host.tap("btnSubmit");
        assertTrue(host.find("Please enter a description") != null);
        host.tap("OK");
        assertNull(host.shownDialog());
        assertFalse(feedback.isFinishing());

        // Text with spaces around it is accepted, the thank-you toast is shown and the screen
        // closes back to Home.
        host.type("edtDescription", "  Lovely satsang  ");
        host.tap("btnSubmit");
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof HomeActivity);
    }
}
