/*
 * Drives the gallery, the section image and video screens, and the quotation images through the
 * real activities under Robolectric. Each test calls signIn first, which builds a fresh Host for
 * its own device name and stores the signed-in user id in shared preferences. The test then taps
 * views found by id or visible text. The helpers read state back from what Host records: the top
 * activity, the pager's current item, the likes count text, and the last intent sent to another
 * app in host.external. Expected media links come from the test server's base URL, with its "/api"
 * part replaced by a media path, so they follow whatever base Host.server() reports.
 */
package com.galmerex.aumaujaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmerex.aumaujaya.activities.GalleryActivityInner;
import com.galmerex.aumaujaya.activities.GalleryMainActivity;
import com.galmerex.aumaujaya.activities.HomeActivity;
import com.galmerex.aumaujaya.activities.ImagesActivityInner;
import com.galmerex.aumaujaya.activities.ImagesMainActivity;
import com.galmerex.aumaujaya.activities.QuotationActivity;
import com.galmerex.aumaujaya.activities.QuotationAndWallpaperActivity;
import com.galmerex.aumaujaya.activities.VideosActivityInner;
import com.galmerex.aumaujaya.activities.VideosMainActivity;
import com.galmerex.aumaujaya.host.Host;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Gallery, section images and videos, and quotation images, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The Robolectric application, used for intents and for the shared preferences the app reads
     * its user id from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned only by signIn, so every helper below needs signIn to have run first in the test.
     */
    private Host host;

    /** A phone of its own with the user signed in, as the app stores it. */
    private void signIn(String device, String userId) {
        // A distinct device name per test keeps each test's screens and recorded intents apart
        // from the other tests.
        host = new Host(device);
        SharedPrefUtils.setSharedPrefStringData(app, Constants.user_id, userId);
    }

    private String text(String id) {
        // Throws if the id is not found or is not a TextView, which fails the test at the lookup
        // rather than at a later assertion.
        return ((TextView) host.find(id)).getText().toString();
    }

    private int likes() {
        // Parses the on-screen likes count, so a non-numeric label fails the test with
        // NumberFormatException.
        return Integer.parseInt(text("txtLikesCount"));
    }

    private int page() {
        // The pager index is zero-based, so tapping the second thumbnail ("#2") is expected to
        // open page 1.
        return ((ViewPager) host.find("viewPager")).getCurrentItem();
    }

    private Intent lastExternal() {
        // Throws if nothing has been sent outside the app yet; otherwise it returns the most
        // recently recorded intent.
        return host.external.get(host.external.size() - 1);
    }

    private String shared() {
        Intent chooser = lastExternal();
        // Sharing must go through a chooser; the text checked is the extra on the wrapped send
        // intent, not on the chooser itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private void assertOpens(String link) {
        // Reads the same last intent twice, which is fine because nothing is recorded between the
        // two reads.
        assertEquals(Intent.ACTION_VIEW, lastExternal().getAction());
        assertEquals(link, lastExternal().getDataString());
    }

    /** Taps the first cell of the grid in the tab shown. */
    private void tapFirstImageOfTab() {
        // This id is "viewpager", unlike the "viewPager" that page() reads, because it belongs to
        // the quotation screen's tabs.
        ViewPager pager = (ViewPager) host.find("viewpager");
        // Asks the adapter for the fragment at the current position and uses its view, so only the
        // tab on screen is searched for R.id.image.
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ((View) tab.findViewById(R.id.image).getParent()).performClick();
        // Lets the click's queued work run, so the next assertion sees the activity the click
        // opened.
        host.settle();
    }

    private void openHome() {
        host.start(new Intent(app, HomeActivity.class).putExtra("backup", "no"));
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void galleryPhotoFolderPagesLikesAndSharesAndAVideoFolderOpensItsLink() {
        signIn("gallery-1", "1001");
        openHome();
        ((RecyclerView) host.find("recyclerView")).scrollToPosition(11);
        host.settle();
        host.tap("Gallery");
        assertTrue(host.top() instanceof GalleryMainActivity);
        // The photo folders are listed first, before any tab is picked.
        assertNotNull(host.find("Guru Purnima"));

        host.tap("Retreat 2019");
        assertTrue(host.top() instanceof GalleryActivityInner);
        assertEquals("Retreat 2019", text("txtToolbar"));
        // The "#2" suffix picks the second matching thumbnail, which opens the pager at page 1.
        host.tap("imgGalleryInner#2");
        assertEquals(1, page());
        host.tap("imgBtnNext");
        assertEquals(2, page());
        // The next button is gone on page 2, so this folder's last page is index 2; previous then
        // steps back to 1.
        assertNull(host.find("imgBtnNext"));
        host.tap("imgBtnPrevious");
        assertEquals(1, page());

        int before = likes();
        // The first like raises the count by one, and the second is refused with the count
        // unchanged, so a like counts once per user and image.
        host.tap("txtLike");
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, likes());
        host.tap("txtLike");
        assertEquals("Already liked!!", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, likes());

        host.tap("txtShare");
        // The expected share text is the folder title, a blank line, then the picture's media link
        // built from the server base.
        assertEquals("Retreat 2019\n\n" + Host.server().base().replace("/api", "/media/img/maroon.png"),
                shared());

        host.back();
        // Back from the pager returns to the folder's thumbnail grid, and a second back returns to
        // the folder list.
        assertNotNull(host.find("imgGalleryInner"));
        host.back();
        assertTrue(host.top() instanceof GalleryMainActivity);
        host.tap("Videos");
        // Switching to the Videos tab replaces the photo folders, so the photo folder title must
        // no longer be found.
        assertNull(host.find("Retreat 2019"));
        host.tap("Talks");
        assertTrue(host.top() instanceof VideosActivityInner);
        host.tap("Talk on Service");
        // A video is opened as a view intent for its link, not played inside the app.
        assertOpens("https://www.youtube.com/watch?v=aumTalk0002");
    }

    @Test
    public void aVideosPushShowsTheVideoFoldersAndOpensTheNamedFolder() {
        signIn("gallery-2", "1001");
        // These push extras on Home are expected to route straight to a video folder screen titled
        // with the named folder.
        host.start(new Intent(app, HomeActivity.class).putExtra("page_no", "22").putExtra("folder_id", "22"));
        assertTrue(host.top() instanceof VideosActivityInner);
        assertEquals("Bhajans Live", text("txtToolbar"));

        host.back();
        assertTrue(host.top() instanceof GalleryMainActivity);
        // Back from the pushed folder lands on the gallery list with the Videos tab already
        // selected, not the photo tab.
        assertTrue(((RadioButton) host.find("rBVideos")).isChecked());
        assertNotNull(host.find("Talks"));
        assertNull(host.find("Retreat 2019"));
    }

    @Test
    public void sectionImagesShowPageLikeAndShareAFoldersPictures() {
        signIn("gallery-3", "1001");
        openHome();
        // The section tile opens its section screen, whose Images entry leads to that section's
        // folder list.
        host.tap("AUYSA");
        host.tap("txtImages");
        assertTrue(host.top() instanceof ImagesMainActivity);
        assertNotNull(host.find("Sports Day"));

        host.tap("Youth Camp");
        assertTrue(host.top() instanceof ImagesActivityInner);
        host.tap("imgGalleryInner#2");
        assertEquals(1, page());
        int before = likes();
        host.tap("txtLike");
        assertEquals(before + 1, likes());
        host.tap("imgBtnPrevious");
        assertEquals(0, page());
        // On page 0 the previous button is removed, mirroring the next button vanishing on the
        // last page.
        assertNull(host.find("imgBtnPrevious"));

        host.tap("txtShare");
        // shared() reads the last recorded intent without removing it, so it can be called twice
        // for the two checks.
        assertTrue(shared().startsWith("Youth Camp\n\n"));
        assertTrue(shared().endsWith("/media/img/green.png"));

        host.back();
        host.back();
        assertTrue(host.top() instanceof ImagesMainActivity);
        assertNotNull(host.find("Youth Camp"));
    }

    @Test
    public void sectionVideosListFoldersAndAVideoOpensItsLink() {
        signIn("gallery-4", "1001");
        openHome();
        host.tap("AVMS");
        host.tap("txtVideos");
        assertTrue(host.top() instanceof VideosMainActivity);
        assertNotNull(host.find("Classes"));

        // Section videos reuse VideosActivityInner, and its toolbar shows the tapped folder's
        // name.
        host.tap("Stories");
        assertTrue(host.top() instanceof VideosActivityInner);
        assertEquals("Stories", text("txtToolbar"));
        host.tap("Story 2");
        assertOpens("https://www.youtube.com/watch?v=aumAvms0004");
        host.back();
        assertTrue(host.top() instanceof VideosMainActivity);
    }

    @Test
    public void quotationImagesOpenDownloadAfterThePermissionAndShare() {
        signIn("gallery-5", "1001");
        // Starts the quotation screen directly; its first tab holds the quotation images, and a
        // "Wallpaper" tab sits beside it.
        host.start(new Intent(app, QuotationAndWallpaperActivity.class));
        assertNotNull(host.find("Wallpaper"));

        tapFirstImageOfTab();
        assertTrue(host.top() instanceof QuotationActivity);
        // The tapped image's link arrives as the "image" extra of the opened QuotationActivity.
        String image = host.top().getIntent().getStringExtra("image");
        assertTrue(image.endsWith("/media/img/saffron.png"));

        host.tap("ivShare");
        // For quotations the shared text is the image link alone, with no title before it.
        assertEquals(image, shared());

        // Downloads are checked on disk in the external storage Download folder that Robolectric
        // provides.
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        host.tap("ivDownload");
        assertEquals("Image is Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        // Only files with the quotation prefix are counted, so exactly one must exist, and it must
        // hold data, after the first download.
        File[] saved = downloads.listFiles((dir, name) -> name.startsWith("Image-Quotation_"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        host.tap("ivDownload");
        // Counts every entry in the folder, so this expects the second download to add a new file
        // beside the first rather than overwrite it, and the folder to hold nothing else.
        assertEquals(2, downloads.list().length);

        host.back();
        host.tap("Wallpaper");
        // Tapping the tab label moves the pager to index 1, where the wallpaper images are.
        assertEquals(1, ((ViewPager) host.find("viewpager")).getCurrentItem());
        tapFirstImageOfTab();
        assertTrue(host.top() instanceof QuotationActivity);
        assertTrue(host.top().getIntent().getStringExtra("image").endsWith("/media/img/blue.png"));
    }

    @Test
    public void imageLikesCountPerImageAndAreRememberedPerUser() {
        // Its own device and a user id used by no other test, so the like count here is not
        // touched by other tests.
        signIn("gallery-6", "7601");
        host.start(new Intent(app, GalleryMainActivity.class));
        host.tap("Guru Purnima");
        host.tap("imgGalleryInner");
        int before = likes();
        host.tap("txtLike");
        host.back();
        host.back();
        host.tap("Guru Purnima");
        host.tap("imgGalleryInner");
        // Leaving and reopening the folder shows the like kept, and a further tap is refused, so
        // likes are remembered beyond the screen.
        assertEquals(before + 1, likes());
        host.tap("txtLike");
        assertEquals("Already liked!!", ShadowToast.getTextOfLatestToast());

        // Changing only the stored user id, on the same Host, makes the app act for another user
        // on the next like.
        SharedPrefUtils.setSharedPrefStringData(app, Constants.user_id, "7602");
        host.back();
        host.back();
        host.tap("Guru Purnima");
        host.tap("imgGalleryInner");
        host.tap("txtLike");
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        // The second user's like is accepted and adds to the first, so the count ends two above
        // where it began.
        assertEquals(before + 2, likes());
    }

    @Test
    public void pushesOpenTheNamedFolderOrElseTheFirst() {
        signIn("gallery-7", "1001");
        // A gallery push with a folder id opens that folder directly, and back returns to the full
        // folder list.
        host.start(new Intent(app, GalleryMainActivity.class)
                .putExtra("from", "PUSHNOTIFICATION_IMAGES").putExtra("folder_id", "18"));
        assertTrue(host.top() instanceof GalleryActivityInner);
        assertEquals("Guru Purnima", text("txtToolbar"));
        host.back();
        assertTrue(host.top() instanceof GalleryMainActivity);
        assertNotNull(host.find("Retreat 2019"));

        // Section image pushes carry the section in "from" and mark the push in "from_page" rather
        // than in "from".
        host.start(new Intent(app, ImagesMainActivity.class).putExtra("from", "avms")
                .putExtra("folder_id", "16").putExtra("from_page", "PUSHNOTIFICATION"));
        assertTrue(host.top() instanceof ImagesActivityInner);
        assertEquals("Parents Meet", text("txtToolbar"));

        // As the test's name says, a push whose folder id names no folder opens the first folder
        // instead; this step expects the folder shown here.
        host.start(new Intent(app, VideosMainActivity.class).putExtra("from", "yogi")
                .putExtra("folder_id", "99").putExtra("from_page", "PUSHNOTIFICATION"));
        assertTrue(host.top() instanceof VideosActivityInner);
        assertEquals("Kids Yoga", text("txtToolbar"));
    }
}
