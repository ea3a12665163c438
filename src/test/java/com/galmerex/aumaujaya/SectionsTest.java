/*
 * Drives the app's section screens under Robolectric through a Host that stands for one device:
 * signedIn creates that Host and stores the user id in shared preferences, and every other helper
 * reads from it, so signedIn must run first in each test. Tests open a screen by intent, tap views
 * by id or by visible text, then assert on texts, drawables, started intents and toasts. likeOnce
 * holds the like rule several screens share: the first tap raises the count by one and fills the
 * icon, and a second tap only shows a toast.
 */
package com.galmerex.aumaujaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerex.aumaujaya.activities.AboutAdcyActivity;
import com.galmerex.aumaujaya.activities.AboutMaster;
import com.galmerex.aumaujaya.activities.AboutMasterHomePage;
import com.galmerex.aumaujaya.activities.ArticlesActivityInner;
import com.galmerex.aumaujaya.activities.ArticlesMainActivity;
import com.galmerex.aumaujaya.activities.AuysaActivity;
import com.galmerex.aumaujaya.activities.AvmsActivity;
import com.galmerex.aumaujaya.activities.ExperiencesActivityInner;
import com.galmerex.aumaujaya.activities.ExperiencesMainActivity;
import com.galmerex.aumaujaya.activities.HomeActivity;
import com.galmerex.aumaujaya.activities.HomeArticlesActivity;
import com.galmerex.aumaujaya.activities.ImagesMainActivity;
import com.galmerex.aumaujaya.activities.NotificationMainActivity;
import com.galmerex.aumaujaya.activities.QuotesActivity;
import com.galmerex.aumaujaya.activities.StartsYogiActivity;
import com.galmerex.aumaujaya.activities.VideosMainActivity;
import com.galmerex.aumaujaya.activities.WorkshopsandAdcy;
import com.galmerex.aumaujaya.host.Host;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Section hubs, About screens, Articles, Experiences and Quotes through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * Application context used both to build intents and to write preferences, so screens read the
     * same stored user id the test writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every signedIn call and null before the first one, so any helper called earlier
     * fails on a null Host.
     */
    private Host host;

    /** A phone of its own, signed in as userId the way the app stores it. */
    private void signedIn(String device, String userId) {
        // A new Host per call gives each test its own device id.
        host = new Host(device);
        SharedPrefUtils.setSharedPrefStringData(app, Constants.user_id, userId);
    }

    /**
     * Extras are read as key/value pairs: open(X, "from", "home", "language", "1") puts from=home
     * and language=1 as strings. An odd count throws on the last key because extras[i + 1] is
     * read.
     */
    private Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // The returned activity is what the hub test inspects for the intents it starts.
        return host.start(intent);
    }

    private String text(String id) {
        // Throws if nothing matches the id, since the tests expect find to return null then, and
        // throws if the view is not a TextView.
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The drawable resource the like button shows. */
    private int likeIcon() {
        // Index 0 of getCompoundDrawables is the start-side drawable; the shadow reports the
        // resource it was created from, which is compared with R.drawable ids.
        return shadowOf(((TextView) host.find("txtLike")).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** True once Picasso has put the loaded picture (not the placeholder) into the view id. */
    private boolean pictureShown(String id) {
        // Checks up to five times with a settle after each check, so a slow load still gets
        // several rounds; the view class is matched by simple name, not by type.
        for (int i = 0; i < 5; i++) {
            if (((ImageView) host.find(id)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                return true;
            }
            host.settle();
        }
        return false;
    }

    /** The last share chooser: its title and the text it sends. */
    private String[] shared() {
        // Takes the newest intent Host recorded as leaving the app, so a share must have happened
        // first; an empty list throws here.
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Index 0 is the chooser title and index 1 the shared text.
        return new String[]{chooser.getStringExtra(Intent.EXTRA_TITLE), send.getStringExtra(Intent.EXTRA_TEXT)};
    }

    /** Likes once: the count rises by one and the icon fills; a second tap sends nothing. */
    private void likeOnce() {
        // The count must parse as an integer, so this cannot be used where the count is empty.
        int before = Integer.parseInt(text("txtLikesCount"));
        assertEquals(R.drawable.like_outline_icon, likeIcon());
        host.tap("txtLike");
        assertEquals(String.valueOf(before + 1), text("txtLikesCount"));
        assertEquals(R.drawable.like, likeIcon());
        // The second tap must change neither the count nor the icon, only raise the toast.
        host.tap("txtLike");
        assertEquals("Already liked!!", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), text("txtLikesCount"));
    }

    @Test
    public void hubsShowTheirHeaderAndOpenEachEntryWithTheirFrom() {
        signedIn("hub-device", "5101");
        // Each row holds the hub activity, its header image id and the "from" value the hub passes
        // on.
        Object[][] hubs = {
                {WorkshopsandAdcy.class, "imgWorkshop", "adcy"},
                {AuysaActivity.class, "imgAuysa", "auysa"},
                {AvmsActivity.class, "imgAVMS", "avms"},
                {StartsYogiActivity.class, "imgStartsYogi", "yogi"}};
        // Each row holds a view id in the hub and the screen tapping it must start.
        Object[][] entries = {
                {"txtAboutadcy", AboutAdcyActivity.class}, {"txtImages", ImagesMainActivity.class},
                {"txtVideos", VideosMainActivity.class}, {"txtArticles", ArticlesMainActivity.class},
                {"txtQuotes", QuotesActivity.class}, {"txtExperiences", ExperiencesMainActivity.class},
                {"imgNotification", NotificationMainActivity.class}};
        for (Object[] hub : hubs) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) hub[0]);
            assertTrue(hub[1] + " header", pictureShown((String) hub[1]));
            for (Object[] entry : entries) {
                host.find((String) entry[0]).performClick();
                // Each click is read right after it happens, so every recorded intent belongs to
                // the entry just tapped.
                Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
                assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
                // Every entry passes the hub's tag, except the notification one, which passes
                // none: tapping txtQuotes in AvmsActivity sends from="avms".
                assertEquals(entry[1] == NotificationMainActivity.class ? null : hub[2], next.getStringExtra("from"));
            }
            // Leaving the hub before the next one opens keeps find from matching the previous
            // hub's views.
            host.back();
        }
    }

    @Test
    public void aHubOpenedFromAPushGoesStraightToTheNamedSection() {
        signedIn("push-device", "5102");
        // A "from" that starts with PUSHNOTIFICATION_ skips the hub and forwards to the named
        // section; language "1" gives the Telugu quote here.
        open(AvmsActivity.class, "from", "PUSHNOTIFICATION_QUOTES", "language", "1");
        assertTrue(host.top() instanceof QuotesActivity);
        assertEquals("సత్యమే జయిస్తుంది.", text("txtQuote"));

        // folder_id picks the article, so the inner article screen opens directly.
        open(AuysaActivity.class, "from", "PUSHNOTIFICATION_ARTICLES", "folder_id", "2652");
        assertTrue(host.top() instanceof ArticlesActivityInner);
        assertEquals("Discipline and Freedom", text("txtTitle"));
    }

    @Test
    public void aboutScreensShowLikeOnceAndShare() {
        signedIn("about-device", "5103");
        open(HomeActivity.class);
        // Home entries are tapped by their visible text rather than by id.
        host.tap("About Master");
        assertTrue(host.top() instanceof AboutMaster);
        assertEquals("About the Master", text("txtTitle"));
        assertTrue(pictureShown("imgAboutmaster"));
        likeOnce();
        host.tap("txtShare");
        String[] share = shared();
        assertEquals("Sharing About Masters", share[0]);
        // Shared text is the title, a blank line, then the body, and it ends with the image path.
        assertTrue(share[1].startsWith("About the Master\n\nThe Master has taught"));
        assertTrue(share[1].endsWith("/media/img/saffron.png"));

        host.back();
        // The AVMS hub's About entry shows that hub's own text, while its share title stays
        // "Sharing About ADCY".
        host.tap("AVMS");
        host.tap("txtAboutadcy");
        assertEquals("Value education for schools and families.", text("txtAbouttext"));
        assertTrue(pictureShown("imgAboutmaster"));
        likeOnce();
        host.tap("txtShare");
        assertEquals("Sharing About ADCY", shared()[0]);
        // Calling shared() again reads the same chooser, because nothing was shared in between.
        assertTrue(shared()[1].startsWith("About AVMS\n\nValue education"));

        // Only sharing is checked on this screen; no like step is run.
        open(AboutMasterHomePage.class);
        assertEquals("About the Master", text("txtTitle"));
        assertTrue(pictureShown("imgAboutmaster"));
        host.tap("txtShare");
        assertEquals("Sharing About Masters", shared()[0]);
        assertTrue(shared()[1].startsWith("About the Master\n\nThe Master has taught"));
    }

    @Test
    public void articlesByLanguageWithPagingOpenLikeAndShare() {
        signedIn("articles-device", "5104");
        open(WorkshopsandAdcy.class);
        host.tap("txtArticles");
        // The list first shows English items; the Telugu radio button reloads it with Telugu ones.
        assertEquals("Peace Starts Within", text("txtArticleName"));
        host.tap("rBTelugu");
        assertEquals("శాంతి", text("txtArticleName"));
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        // The first page holds 10 items, and scrolling to the end loads the next page, giving 12
        // in all.
        assertEquals(10, list.getAdapter().getItemCount());
        host.scrollToEnd("recyclerView");
        assertEquals(12, ((RecyclerView) host.find("recyclerView")).getAdapter().getItemCount());

        // The list view captured earlier is reused after paging, so it is still the same
        // RecyclerView.
        list.scrollToPosition(0);
        host.settle();
        // The "#2" suffix picks the second view with that id, here the second row.
        host.tap("txtArticleName#2");
        assertTrue(host.top() instanceof ArticlesActivityInner);
        assertEquals("భక్తి", text("txtTitle"));
        likeOnce();
        host.tap("txtShare");
        assertEquals("Sharing Article", shared()[0]);
        assertTrue(shared()[1].startsWith("భక్తి\n\nభక్తి: devotion in daily work."));

        open(HomeArticlesActivity.class);
        // Each row holds a section entry on the articles home screen and the first article title
        // that section's list must show.
        String[][] entries = {{"txtWorkshopAdcy", "Peace Starts Within"}, {"txtAuysa", "Youth and Character"}, {"txtAvms", "Values at Home"}};
        for (String[] entry : entries) {
            host.tap(entry[0]);
            assertTrue(host.top() instanceof ArticlesMainActivity);
            assertEquals(entry[1], text("txtArticleName"));
            host.back();
        }
    }

    @Test
    public void experiencesByLanguageOpenLikeAndShare() {
        signedIn("experiences-device", "5105");
        open(AuysaActivity.class);
        host.tap("txtExperiences");
        assertEquals("Service Camp", text("txtArticleName"));
        host.tap("rBTelugu");
        assertEquals("సేవా శిబిరం", text("txtArticleName"));
        // Opens the second Telugu experience.
        host.tap("txtArticleName#2");
        assertTrue(host.top() instanceof ExperiencesActivityInner);
        assertEquals("స్నేహం", text("txtTitle"));
        assertTrue(pictureShown("imgExperience"));
        likeOnce();
        host.tap("txtShare");
        assertEquals("Sharing Experience", shared()[0]);
        // Shared text is the title, the body, then a link, separated by blank lines.
        assertTrue(shared()[1].startsWith("స్నేహం\n\nFriends made at camp.\n\nhttp"));
    }

    @Test
    public void quotesByLanguageShareOneAsText() {
        signedIn("quotes-device", "5106");
        open(AvmsActivity.class);
        host.tap("txtQuotes");
        assertEquals("Truth alone wins.", text("txtQuote"));
        host.tap("rBTelugu");
        // Switching to Telugu leaves two quotes, so "imgShare#2" below shares the last one.
        assertEquals(2, ((RecyclerView) host.find("recyclerView")).getAdapter().getItemCount());
        host.tap("imgShare#2");
        assertEquals("Quotes", shared()[0]);
        // A quote is shared as its text followed by a visit line and the store link, with no title
        // line.
        assertEquals("ప్రేమతో బోధించండి.\n\nPlease visit:\n"
                + "https://play.google.com/store/apps/details?id=com.galmerex.aumaujaya&hl=en", shared()[1]);
    }

    @Test
    public void aSectionWithNoItemsShowsTheNoInfoText() {
        signedIn("empty-device", "5107");
        // The home section has articles but no experiences or quotes: the server answers non-200.
        open(ExperiencesMainActivity.class, "from", "home");
        assertEquals(app.getString(R.string.sry_no_information), text("tvNoItems"));
        assertNull(host.find("recyclerView"));
        // Quotes need a language extra; "1" is used as in the push test.
        open(QuotesActivity.class, "from", "home", "language", "1");
        assertEquals(app.getString(R.string.no_quotes), text("txtNoQuotes"));
        assertNull(host.find("recyclerView"));
    }

    @Test
    public void aLikeIsRememberedPerUserAndNotSentTwice() {
        signedIn("likes-device", "5108");
        open(ArticlesMainActivity.class, "from", "home");
        // The article is tapped by its visible title.
        host.tap("Love in Action");
        likeOnce();
        String count = text("txtLikesCount");
        host.back();

        // Only the stored user id changes, not the Host: another user sees the same count but an
        // empty icon, so likes are kept per user.
        SharedPrefUtils.setSharedPrefStringData(app, Constants.user_id, "5109");
        host.tap("Love in Action");
        assertEquals(count, text("txtLikesCount"));
        assertEquals(R.drawable.like_outline_icon, likeIcon());
        host.back();

        // Back on the first user, the filled icon returns and a new tap is refused without
        // changing the count.
        SharedPrefUtils.setSharedPrefStringData(app, Constants.user_id, "5108");
        host.tap("Love in Action");
        assertEquals(R.drawable.like, likeIcon());
        host.tap("txtLike");
        assertEquals("Already liked!!", ShadowToast.getTextOfLatestToast());
        assertEquals(count, text("txtLikesCount"));
    }

    @Test
    public void anAboutWithoutInformationToastsAndNeitherLikesNorShares() {
        signedIn("no-about-device", "5110");
        open(AboutAdcyActivity.class, "from", "home");
        // With no content, opening only toasts; share starts nothing, a like tap is refused and
        // the count stays empty, which is why likeOnce is not used here.
        assertEquals("No information found", ShadowToast.getTextOfLatestToast());
        host.tap("txtShare");
        assertTrue(host.external.isEmpty());
        host.tap("txtLike");
        assertEquals("Already liked!!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text("txtLikesCount"));
    }
}
