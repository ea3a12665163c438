/*
 * Robolectric tests that drive the bhajan screens as a user would. A Host starts activities, taps
 * views by id or visible text, and settles queued work, against a server whose base URL
 * Host.server() provides. Most tests sign a user in by storing an id in preferences, open Home,
 * and walk into folders, the music player, downloads or favourites. Playback state lives in
 * AppController's static fields, which tearDown resets after each test. Shadows of MediaPlayer,
 * MediaMetadataRetriever and Toast supply durations, failures and the latest toast text for the
 * assertions.
 */
package com.galmerex.aumaujaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmerex.aumaujaya.activities.BhajansActivityInner;
import com.galmerex.aumaujaya.activities.BhajansActivityInner1;
import com.galmerex.aumaujaya.activities.BhajansMainActivity;
import com.galmerex.aumaujaya.activities.FavSongPlayActivity;
import com.galmerex.aumaujaya.activities.FavouriteSongsActivity;
import com.galmerex.aumaujaya.activities.HomeActivity;
import com.galmerex.aumaujaya.activities.MusicPlayerActivity;
import com.galmerex.aumaujaya.app.AppController;
import com.galmerex.aumaujaya.host.Host;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;
import com.galmerex.aumaujaya.utils.StaticUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Bhajans, the music player, downloads and favourite songs, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class BhajansTest {

    /** Bytes of the WAV the stand-in server links every track to. */
    private static final long WAV_BYTES = 240044;

    /**
     * Set by home or by the test itself; each test passes its own device name, so no two tests
     * share one.
     */
    private Host host;

    /** The shared player outlives activities, as in a process; each test is a fresh process. */
    @After
    public void tearDown() {
        // The player lives in a static field, so without this release a player from one test would
        // keep running into the next. position and folderId return to -1, outside every track
        // index the tests assert.
        if (AppController.exoPlayer != null) {
            AppController.exoPlayer.release();
        }
        AppController.exoPlayer = null;
        AppController.position = -1;
        AppController.folderId = -1;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String wav() {
        // Every track links to this one file: the API base with its /api part replaced by the
        // media path. uri() results are compared against it.
        return Host.server().base().replace("/api", "/media/audio/tones.wav");
    }

    /** Home of a phone whose user has signed in. */
    private void home(String device, String userId) {
        host = new Host(device);
        // The id is written before the activity starts, so it is already in preferences when Home
        // first runs.
        SharedPrefUtils.setSharedPrefStringData(app(), Constants.user_id, userId);
        host.start(new Intent(app(), HomeActivity.class));
    }

    /** The drawer's "Favourite Songs" item, as a user opens it. */
    private void favouriteSongs() {
        host.tap("Open navigation drawer");
        host.tap("Favourite Songs");
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private int icon(String id) {
        // Robolectric's drawable shadow reports the resource id the drawable was created from, so
        // icons are compared against R.drawable values rather than pixels.
        return shadowOf(((ImageView) host.find(id)).getDrawable()).getCreatedFromResId();
    }

    private static String uri() {
        // Fails with a NullPointerException when no player or no current item exists.
        return AppController.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private List<String> extra(String key) {
        // Reads a list extra from the intent that started the top screen, showing what one screen
        // handed to the next.
        return host.top().getIntent().getStringArrayListExtra(key);
    }

    private void assertToast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static File download(String title) {
        // Where a finished download of title is expected: an .mp3 named after the title, in the
        // audios folder under external storage.
        return new File(Environment.getExternalStorageDirectory(), "Aumaujaya/audios/" + title + ".mp3");
    }

    /** Lets time pass until done, as playback and downloads take their time. */
    private void settleUntil(BooleanSupplier done) {
        // The wait is capped at 20 rounds, so a condition that never holds ends it instead of
        // hanging. The assertion that follows then reports the real state.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            host.settle();
        }
    }

    private void assertDownloaded(String... titles) {
        // A file that exists may still be partly written, so the wait is for every file to reach
        // WAV_BYTES. The title doubles as the failure message below.
        settleUntil(() -> Arrays.stream(titles).allMatch(t -> download(t).length() == WAV_BYTES));
        for (String t : titles) {
            assertEquals(t, WAV_BYTES, download(t).length());
        }
    }

    /** What the user marked in an earlier session. */
    private static void addFavourite(String userId, String songId) throws Exception {
        // Posts an add_fav action straight to the server before the app runs, so the favourites
        // already exist when a screen loads them. Any reply other than HTTP 200 fails the test
        // during setup.
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server().base()).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"action\":\"add_fav\",\"user_id\":\"" + userId + "\",\"item_id\":\"" + songId + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    // Job 1
    @Test
    public void foldersOpenTheirTracksWithDurationsAndFavouriteMarks() {
        home("bhajans-list", "1001");
        host.tap("Bhajans");
        assertTrue(host.top() instanceof BhajansMainActivity);
        assertNotNull(host.find("Bhajans Vol 2"));
        assertNotNull(host.find("Morning Chants"));

        host.tap("Bhajans Vol 1");
        assertTrue(host.top() instanceof BhajansActivityInner);
        assertEquals("Bhajans Vol 1", text("txtTitle"));
        assertEquals("Om Namah Shivaya", text("txtBhajanName"));
        assertEquals("Govinda Gopala", text("txtBhajanName#2"));
        // A 30-second track shows as 0:30, the m:ss form used below one hour.
        assertEquals("0:30", text("txtBhajanDuration"));

        // Track 301 is a favourite of account 1001; the player shows the mark the list carries.
        host.tap("imgPlay");
        // One mark per track, in list order, carried in the player's intent.
        assertEquals(Arrays.asList("1", "0", "0"), extra("favStatusArraylist"));
        assertEquals(R.drawable.fav_selected_xx, icon("btnFavourite"));
    }

    // Job 2
    @Test
    public void playerPlaysAndItsControlsWork() {
        home("bhajans-player", "player-2");
        host.tap("Bhajans");
        host.tap("Bhajans Vol 1");
        host.tap("imgPlay#2");
        assertTrue(host.top() instanceof MusicPlayerActivity);
        // The lyrics list is taken from the player's intent, so the displayed text can be compared
        // by index.
        List<String> telugu = extra("teluguLyricsArraylist");
        // The ExoPlayer plays the tapped track's WAV from the server; finished tracks move on.
        assertTrue(AppController.exoPlayer.getPlayWhenReady());
        assertEquals(wav(), uri());
        // position is the zero-based index of the tapped row, so the second row gives 1.
        assertEquals(1, AppController.position);
        assertEquals("Govinda Gopala", text("txtToolbar"));
        assertEquals(telugu.get(1), text("txtLyrics"));

        // Repeat single keeps the track; forward and backward stop at the ends.
        host.tap("btnRepeatAll");
        assertToast("Repeat Single Activated");
        // From index 1 there is only one step forward, so three taps end at 2, the last track,
        // rather than wrapping around.
        for (int i = 0; i < 3; i++) {
            host.tap("btnForward");
        }
        assertEquals(2, AppController.position);
        assertEquals("Hari Om", text("txtToolbar"));
        for (int i = 0; i < 3; i++) {
            host.tap("btnBackward");
        }
        // Three backward taps from 2 stop at 0. The first player is kept so the wait can end once
        // a new instance has replaced it.
        SimpleExoPlayer first = AppController.exoPlayer;
        settleUntil(() -> AppController.exoPlayer != first);
        assertEquals(0, AppController.position);
        assertNotSame(first, AppController.exoPlayer);
        assertEquals("Om Namah Shivaya", text("txtToolbar"));

        host.tap("btnPlay");
        assertFalse(AppController.exoPlayer.getPlayWhenReady());
        host.tap("rbEnglish");
        assertEquals("Om Namah Shivaya", text("txtLyrics"));
        host.tap("rbTelugu");
        assertEquals(telugu.get(0), text("txtLyrics"));

        SeekBar bar = (SeekBar) host.find("mediacontroller_progress");
        for (int i = 0; i < 3; i++) {
            // Left presses cannot take the bar below 0. The single right press then moves it 2
            // seconds, so the player seeks to 2 x 1000 = 2000 ms.
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        host.settle();
        // The bar counts seconds; a key moves a 30-second bar by 2 of them.
        assertEquals(2000, AppController.exoPlayer.getCurrentPosition());

        // This account has no favourites, so the track starts unmarked; one tap marks it.
        assertEquals(R.drawable.favourite_song_icon, icon("btnFavourite"));
        host.tap("btnFavourite");
        assertEquals(R.drawable.fav_selected_xx, icon("btnFavourite"));

        // Back keeps it playing; the same track again goes on with that player, and the new screen
        // follows it: its own listener, which does not repeat, plays the next track at the end.
        host.tap("btnPlay");
        host.back();
        assertTrue(host.top() instanceof BhajansActivityInner);
        assertTrue(AppController.exoPlayer.getPlayWhenReady());
        assertNotEquals(Player.STATE_IDLE, AppController.exoPlayer.getPlaybackState());
        host.tap("imgPlay");
        // The mark set in the player has reached the list, which now passes 1 for the first track.
        assertEquals(Arrays.asList("1", "0", "0"), extra("favStatusArraylist"));
        SimpleExoPlayer resumed = AppController.exoPlayer;
        settleUntil(() -> AppController.exoPlayer != resumed);
        assertNotSame(resumed, AppController.exoPlayer);
        assertEquals(1, AppController.position);
        assertEquals("Govinda Gopala", text("txtToolbar"));

        // Another track replaces the player left running, which is released.
        SimpleExoPlayer left = AppController.exoPlayer;
        host.back();
        host.tap("imgPlay#3");
        // The earlier player has been released, which leaves it idle.
        assertEquals(Player.STATE_IDLE, left.getPlaybackState());
        assertEquals("Hari Om", text("txtToolbar"));
    }

    // Job 3
    @Test
    public void freeFoldersDownloadTracksAndAlbumsCostFoldersDoNot() {
        home("bhajans-download", "download-3");
        host.tap("Bhajans");
        host.tap("Bhajans Vol 1");
        host.tap("imgDownloadAlbum");
        // The first tap on the album icon leaves no file; the second one downloads all three
        // tracks.
        assertFalse(download("Hari Om").exists());

        host.tap("imgDownloadAlbum");
        assertToast("Download Bhajans Vol 1 complete, please check your Storage");
        assertDownloaded("Om Namah Shivaya", "Govinda Gopala", "Hari Om");

        // Deleting one file and tapping its row's icon shows that a single-track download writes
        // it again at full length.
        assertTrue(download("Govinda Gopala").delete());
        host.tap("imgDownloadTrack#2");
        assertToast("Download Govinda Gopala complete, please check your Storage");
        assertDownloaded("Govinda Gopala");

        host.back();
        host.tap("Bhajans Vol 2");
        assertEquals("Sri Rama Jaya Rama", text("txtBhajanName"));
        // Vol 2 offers no download icon at all, for the album or for its tracks.
        assertNull(host.find("imgDownloadAlbum"));
        assertNull(host.find("imgDownloadTrack"));
    }

    // Job 4
    @Test
    public void favouriteSongsPlayDownloadAndRemove() throws Exception {
        // Two favourites are saved on the server before sign-in: 301 from Vol 1 and 401, whose
        // title is listed in Vol 2.
        addFavourite("fav-4", "301");
        addFavourite("fav-4", "401");
        home("bhajans-favourites", "fav-4");
        favouriteSongs();
        assertTrue(host.top() instanceof FavouriteSongsActivity);
        assertEquals("Om Namah Shivaya", text("txtBhajanName"));
        assertEquals("Sri Rama Jaya Rama", text("txtBhajanName#2"));
        // Only the free one can be downloaded.
        assertNotNull(host.find("btnDownloadTrack"));
        assertNull(host.find("btnDownloadTrack#2"));

        host.tap("btnPlay");
        assertTrue(host.top() instanceof MusicPlayerActivity);
        assertTrue(AppController.exoPlayer.getPlayWhenReady());
        assertEquals(wav(), uri());
        assertEquals(extra("titleArraylist").get(AppController.position), text("txtToolbar"));
        host.back();
        // Unlike the folder player, leaving this player stops playback.
        assertEquals(Player.STATE_IDLE, AppController.exoPlayer.getPlaybackState());
        // The same row again plays it again.
        host.tap("btnPlay");
        host.settle();
        assertNotEquals(Player.STATE_IDLE, AppController.exoPlayer.getPlaybackState());
        host.back();

        host.tap("btnDownloadTrack");
        // Two taps, as in the folder list: the first one alone does not download.
        host.tap("btnDownloadTrack");
        assertToast("Download Om Namah Shivaya complete, please check your Storage");
        assertDownloaded("Om Namah Shivaya");

        // The removal persists, since reopening the list from the drawer still lacks the removed
        // song.
        host.tap("btnRemoveFav#2");
        assertToast("Removed from favourites");
        assertNull(host.find("Sri Rama Jaya Rama"));
        host.back();
        favouriteSongs();
        assertEquals("Om Namah Shivaya", text("txtBhajanName"));
        assertNull(host.find("Sri Rama Jaya Rama"));
    }

    // Job 5
    @Test
    public void unlinkedPlayersPlayTheListTheirExtrasCarry() {
        host = new Host("bhajans-unlinked");
        List<DataSource> played = new ArrayList<>();
        // Every MediaPlayer source is recorded in order and reported as 3000 ms long. Tracks
        // therefore end quickly, and the sequence of played sources can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        // The query suffixes make the three URLs distinct, so track() can tell which index a
        // played source was.
        ArrayList<String> audios = new ArrayList<>(Arrays.asList(wav() + "?a", wav() + "?b", wav() + "?c"));
        ArrayList<String> telugu = new ArrayList<>(Arrays.asList("ఒకటి", "రెండు", "మూడు"));
        ArrayList<String> english = new ArrayList<>(Arrays.asList("one", "two", "three"));
        ArrayList<String> three = new ArrayList<>(Arrays.asList("3", "3", "3"));
        Intent list = new Intent(app(), BhajansActivityInner1.class)
                .putStringArrayListExtra("idArraylist", new ArrayList<>(Arrays.asList("301", "302", "303")))
                .putStringArrayListExtra("titleArraylist", english).putStringArrayListExtra("nameArraylist", english)
                .putStringArrayListExtra("audioArraylist", audios)
                .putStringArrayListExtra("teluguLyricsArraylist", telugu)
                .putStringArrayListExtra("englishLyricsArraylist", english)
                .putStringArrayListExtra("durationArraylist", three)
                .putStringArrayListExtra("favStatusArraylist", new ArrayList<>(Arrays.asList("0", "0", "0")))
                .putExtra("position", "1").putExtra("favStatus", "0").putExtra("audio", audios.get(0))
                .putExtra("teluguLyrics", "రెండు").putExtra("englishLyrics", "two").putExtra("folderId", "3");

        // The audio extra names track 0 but position says 1, and the first assertion shows
        // playback starts from position.
        host.start(list);
        assertEquals(1, track(played, audios, played.size() - 1));
        assertEquals("రెండు", text("txtLyrics"));
        host.tap("btnRepeat");
        assertToast("Repeat Single Activated");
        // The count taken before next lets the wait detect more than one new source: the next
        // track and then its replay.
        int before = played.size();
        host.tap("btnNext");
        // The track ended and repeat single played it again.
        settleUntil(() -> played.size() > before + 1);
        assertTrue(played.size() > before + 1);
        assertEquals(2, track(played, audios, played.size() - 1));
        assertEquals("మూడు", text("txtLyrics"));
        // Next from the last track wraps to 0, and previous from 0 wraps back to 2.
        host.tap("btnNext");
        assertEquals(0, track(played, audios, played.size() - 1));
        host.tap("btnPrevious");
        assertEquals(2, track(played, audios, played.size() - 1));

        // Back stops it and shows the folder's list.
        host.back();
        assertTrue(host.top() instanceof BhajansActivityInner);

        // This one moves on when a track ends, so repeat pins the track before next and previous.
        host.start(new Intent(list).setClass(app(), FavSongPlayActivity.class));
        // The intent above is a copy of list with only the class changed, so this screen receives
        // the same extras.
        assertTrue(host.top() instanceof FavSongPlayActivity);
        host.tap("btnRepeat");
        assertToast("Repeat Single Activated");
        int index = track(played, audios, played.size() - 1);
        for (int i = 1; i <= 3; i++) {
            host.tap("btnNext");
            // Each next steps forward one place modulo 3. With index 2 the results are 0, 1, 2,
            // and previous then gives (2 + 2) % 3 = 1.
            assertEquals((index + i) % 3, track(played, audios, played.size() - 1));
        }
        host.tap("btnPrevious");
        assertEquals((index + 2) % 3, track(played, audios, played.size() - 1));
        host.tap("btnRepeat");
        assertToast("Repeat All Activated");
        int moved = played.size();
        settleUntil(() -> played.size() > moved);
        assertTrue(played.size() > moved);
        // Under repeat all, every source played after the switch is the one after its predecessor,
        // wrapping to 0 after the last.
        for (int j = moved; j < played.size(); j++) {
            assertEquals((track(played, audios, j - 1) + 1) % 3, track(played, audios, j));
        }
    }

    /**
     * Index in audios of the source recorded at position at, compared as DataSource values; -1
     * when it matches none.
     */
    private static int track(List<DataSource> played, List<String> audios, int at) {
        for (int i = 0; i < audios.size(); i++) {
            if (DataSource.toDataSource(audios.get(i)).equals(played.get(at))) {
                return i;
            }
        }
        return -1;
    }

    // Job 6
    @Test
    public void tracksWhoseLengthCannotBeReadListWithZero() {
        // Reading the length of the shared WAV now throws, which the duration helper turns into 0,
        // shown as 0:00 for every track.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(wav()), new IllegalArgumentException("no audio"));
        home("bhajans-nolength", "nolength-6");
        host.tap("Bhajans");
        host.tap("Bhajans Vol 2");
        assertTrue(host.top() instanceof BhajansActivityInner);
        assertEquals("Sri Rama Jaya Rama", text("txtBhajanName"));
        assertEquals("0:00", text("txtBhajanDuration"));
        assertEquals("0:00", text("txtBhajanDuration#2"));
    }

    // Rules the jobs rest on
    @Test
    public void durationsAreMillisecondsAsTextOrZero() {
        // The query suffixes keep the two entries apart in the retriever shadow. 245678 ms gives
        // the text unchanged and 245678 / 1000 = 245 whole seconds, truncated rather than rounded.
        String readable = wav() + "?readable";
        String broken = wav() + "?broken";
        ShadowMediaMetadataRetriever.addMetadata(readable, MediaMetadataRetriever.METADATA_KEY_DURATION, "245678");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken), new IllegalArgumentException("no audio"));
        assertEquals("245678", StaticUtils.getDurationMillisText(readable));
        assertEquals(245, StaticUtils.getAudioDuration(readable));
        assertEquals("0", StaticUtils.getDurationMillisText(broken));
        assertEquals(0, StaticUtils.getAudioDuration(broken));
    }

    @Test
    public void aUserWithoutFavouritesSeesNoInformation() {
        home("bhajans-nofav", "nofav-7");
        favouriteSongs();
        // With no favourites, the screen shows sry_no_information and no rows.
        assertEquals(app().getString(R.string.sry_no_information), text("tvNoItems"));
        assertNull(host.find("txtBhajanName"));
    }

    @Test
    public void removingTheLastFavouriteShowsNoData() throws Exception {
        addFavourite("fav-8", "502");
        home("bhajans-lastfav", "fav-8");
        favouriteSongs();
        host.tap("btnRemoveFav");
        // Emptying the list by removal shows no_data_found_empty, a different message from the one
        // a user who never had favourites sees.
        assertEquals(app().getString(R.string.no_data_found_empty), text("tvNoItems"));
    }
}
