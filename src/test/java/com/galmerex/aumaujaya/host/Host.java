/*
 * Plays the Android system around the app's activities inside Robolectric. The constructor starts
 * StubServer and gives the media shadows each served audio file's length. launch and start push
 * activities onto a stack of controllers; settle then pumps the main looper while follow turns
 * what the activities asked for (new activities, finishes, permission requests) into stack
 * changes. tap, scrollToEnd, tapMenu and back act on views that find locates under root, which is
 * a showing dialog or else the top activity, and each ends in settle. screen renders that same
 * view list and empties external, so it belongs after each action.
 */
package com.galmerex.aumaujaya.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import aumaujaya.server.StubServer;

/**
 * Does the host's part for the app inside Robolectric, the way a phone's system would: starts the
 * stand-in server, launches the manifest's launcher activity, starts each activity the app asks
 * for, delivers results and permission answers, and lets the user tap, type and go back.
 * Intents that no activity of the app handles are recorded as what the system would open.
 */
public class Host {

    /**
     * Static, so every Host in this class loader shares one server; it is created lazily by
     * server() and never stopped here.
     */
    private static StubServer server;
    /** How long the media player plays a source that the stand-in server does not serve. */
    private static final int PLAY_MILLIS = 30000;

    /** Activities on screen, top last, each with its controller and the intent that started it. */
    private final Deque<Entry> stack = new ArrayDeque<>();
    /** Intents for other apps (viewer, maps, chooser, camera...), oldest first. */
    public final List<Intent> external = new ArrayList<>();
    /**
     * getLastRequestedPermission keeps returning the latest request, so this list is what stops
     * follow() from answering the same request on every pass.
     */
    private final List<Object> grantedRequests = new ArrayList<>();
    /**
     * Count of toasts already reported by screen(); only a larger count prints a toast line.
     */
    private int toastsSeen;

    /**
     * requestCode is -1 for a plain start and 0 or more for a start for result; the result goes
     * back to the activity below only in the latter case.
     */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    /** Starts the stand-in server once for this class loader and points the app at it. */
    public static StubServer server() {
        if (server == null) {
            // Port 0 lets the system pick any free port.
            server = StubServer.start(0);
            System.setProperty("aumaujaya.server", server.base());
        }
        return server;
    }

    /**
     * A phone with this ANDROID_ID, whose media player plays each audio file of the stand-in server for
     * the length of that file (any other source for PLAY_MILLIS) and whose metadata reader gives each
     * such file its length, unless already told one.
     */
    public Host(String deviceId) {
        server();
        Application app = RuntimeEnvironment.getApplication();
        // Set before launch so the app sees this ANDROID_ID from its first activity on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Map<DataSource, Integer> lengths = new HashMap<>();
        // The provider reads lengths when a source is played, so the entries added below still
        // count; the 0 is the preparation delay, so prepare completes at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) ->
                new ShadowMediaPlayer.MediaInfo(lengths.getOrDefault(source, PLAY_MILLIS), 0));
        try {
            for (String url : server.mediaUrls("audio")) {
                AudioFileFormat file = AudioSystem.getAudioFileFormat(new URL(url));
                // Length is frames × 1000 / frame rate, computed in long so the multiplication
                // cannot overflow int; for example, 441000 frames at 44100 Hz gives 10000 ms.
                int millis = (int) (file.getFrameLength() * 1000L / (long) file.getFormat().getFrameRate());
                // Keyed by DataSource.toDataSource(url), which is the form the player shadow looks
                // sources up by when the app passes the same URL string.
                lengths.put(DataSource.toDataSource(url), millis);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(url);
                    // Adds a duration only when the retriever has none, so a value a test
                    // registered earlier is kept.
                    if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) == null) {
                        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION,
                                String.valueOf(millis));
                    }
                } catch (RuntimeException unreadable) {
                    // a test made this file unreadable; it stays so
                }
            }
        } catch (IOException | UnsupportedAudioFileException e) {
            // An audio file the server lists but Java Sound cannot read makes the whole Host fail
            // to construct.
            throw new IllegalStateException(e);
        }
    }

    /** Launches the manifest's launcher activity. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts an activity of the app from an explicit intent, as the activity manager would. */
    public Activity start(Intent intent) {
        // -1 marks a plain start, so no result is delivered when this activity finishes.
        push(intent, -1);
        settle();
        return top();
    }

    public Activity top() {
        // The Activity instance under the controller at the top of the stack, or null once every
        // activity has been popped.
        return stack.isEmpty() ? null : stack.peekLast().controller.get();
    }

    /** Runs the main looper (and the clock) while replies arrive, then follows what the app did. */
    public void settle() {
        // The quiet window is 800 ms of wall time, reset on each change; limit is 15 s from entry
        // and is never reset, so it only bounds the wait on a loading dialog.
        long end = System.currentTimeMillis() + 800;
        long limit = System.currentTimeMillis() + 15000;
        int steps = 0;
        // At least 80 steps of 50 ms each, which is 4 s of looper time, plus whatever more the 800
        // ms wall window needs. A change found by follow() resets both counters, so a newly pushed
        // activity gets the full time too.
        while (steps++ < 80 || System.currentTimeMillis() < end
                || (loading() && System.currentTimeMillis() < limit)) {
            // Runs every main-looper task due within the next 50 ms and moves the shadow clock
            // forward by that much.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (top() != null) {
                scroll(top().getWindow().getDecorView());
            }
            // A real 10 ms pause, so replies from StubServer's own threads can arrive in wall time
            // between steps.
            sleep(10);
            if (follow()) {
                end = System.currentTimeMillis() + 800;
                steps = 0;
            }
        }
    }

    /** Advances slides and scrolls (a drawer opening) as a draw pass would; Robolectric draws nothing. */
    private static void scroll(View view) {
        // computeScroll moves a running Scroller one step; calling it on every view stands in for
        // the draw pass that would do this on a device.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** True while the app's loading dialog is up. */
    private boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an android.app.ProgressDialog extends settle; any other dialog does not hold it up.
        return dialog instanceof android.app.ProgressDialog && dialog.isShowing();
    }

    /** Starts requested activities, pops finished ones, answers permission requests. */
    private boolean follow() {
        boolean changed = false;
        Activity top = top();
        if (top != null) {
            // Each new request is answered as if the user tapped Allow: the permissions are
            // granted to the application, then the callback gets an all-zero array, and 0 is
            // PackageManager.PERMISSION_GRANTED.
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request != null && !grantedRequests.contains(request)) {
                grantedRequests.add(request);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                changed = true;
            }
        }
        // Iterates over a copy because push adds to the stack, and drains every activity's queue
        // of started intents from the bottom of the stack up.
        for (Entry entry : new ArrayList<>(stack)) {
            ShadowActivity shadow = shadowOf(entry.controller.get());
            ShadowActivity.IntentForResult next;
            while ((next = shadow.getNextStartedActivityForResult()) != null) {
                push(next.intent, next.requestCode);
                changed = true;
            }
        }
        // Repeats while the top is finishing, so several activities finished in one pass all pop;
        // each is paused, stopped and destroyed, and the one below is restarted and resumed.
        while (!stack.isEmpty() && stack.peekLast().controller.get().isFinishing()) {
            Entry done = stack.removeLast();
            Activity finished = done.controller.get();
            done.controller.pause().stop().destroy();
            Entry below = stack.peekLast();
            if (below != null) {
                // receiveResult finds the request code from the intent that was started, which is
                // why the stored intent is passed rather than requestCode.
                if (done.requestCode >= 0) {
                    shadowOf(below.controller.get()).receiveResult(done.intent,
                            shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                below.controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved through the package manager; one that resolves to
        // nothing, or to another package, ends up in external.
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        Class<? extends Activity> type = null;
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            try {
                // Throws NameNotFoundException for a class the manifest does not declare, so such
                // a class is treated as external even when it exists.
                app.getPackageManager().getActivityInfo(component, 0);
                type = (Class<? extends Activity>) Class.forName(component.getClassName());
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                type = null;
            }
        }
        if (type == null) {
            // a permission request is answered in follow(), as the user's Allow
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                external.add(intent);
            }
            // Only a camera request made for a result gets an answer: the top activity at once
            // receives RESULT_OK with a 96×96 bitmap under "data".
            if (requestCode >= 0 && MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                // the camera app hands back its thumbnail, as after the user takes a picture
                shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                        .putExtra("data", Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
            }
            return;
        }
        Entry below = stack.peekLast();
        if (below != null) {
            // The activity below is paused and stopped before the new one is built.
            below.controller.pause().stop();
        }
        // setup() takes the new activity through create, start, postCreate, resume and visible.
        stack.addLast(new Entry(Robolectric.buildActivity(type, intent).setup(), requestCode, intent));
    }

    /** Taps the first shown view whose id name, text or description is the target ("name#2": the second). */
    public void tap(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + target);
        }
        View clickable = view;
        // Climbs from the matched view to the nearest ancestor that can be clicked, so tapping a
        // row's label clicks the row. It stops at the root whose parent is not a View and clicks
        // that even if nothing there handles clicks.
        while (!clickable.hasOnClickListeners() && !clickable.isClickable()
                && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        settle();
    }

    /**
     * Drags the list (or any scrolling view) found as tap finds it up to its end in one stroke, as a
     * finger would, so that its own scroll listeners run; the finger rests before it lifts, so the
     * list stops there instead of flinging. Then settles.
     */
    public void scrollToEnd(String target) {
        View list = find(target);
        if (list == null) {
            throw new IllegalArgumentException("nothing to scroll: " + target);
        }
        // The stroke starts at mid-width, 80% of the way down the view, in the view's own
        // coordinates.
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 0.8f;
        long down = SystemClock.uptimeMillis();
        long time = down;
        touch(list, down, time, MotionEvent.ACTION_DOWN, x, y);
        // At least 10 moves of 40 px, 20 ms apart, which is a 400 px drag; it goes on while the
        // view can still scroll down, up to 1000 moves. The finger may end far above the view.
        for (int moves = 0; moves < 10 || (moves < 1000 && list.canScrollVertically(1)); moves++) {
            y -= 40;
            time += 20;
            touch(list, down, time, MotionEvent.ACTION_MOVE, x, y);
        }
        // The extra move at the same point 300 ms later leaves the velocity near zero when the
        // finger lifts.
        time += 300;
        touch(list, down, time, MotionEvent.ACTION_MOVE, x, y);
        touch(list, down, time, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once dispatched.
        event.recycle();
    }

    /** Picks an item of the open popup menu by its title. */
    public boolean tapMenu(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Returning false with no showing popup lets the caller fall back to tapping a view.
        if (popup == null || !shadowOf(popup).isShowing()) {
            return false;
        }
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Titles are compared case-insensitively, and the first matching item wins.
            if (String.valueOf(item.getTitle()).equalsIgnoreCase(title)) {
                // The menu is dismissed before its listener runs, so an action that opens another
                // popup is not hidden by this one.
                popup.dismiss();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                settle();
                return true;
            }
        }
        return false;
    }

    public void type(String target, String text) {
        View view = find(target);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no field: " + target);
        }
        ((EditText) view).setText(text);
    }

    /** The system's Back: to the dialog when one shows, else to the top activity. */
    public void back() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            // A showing dialog takes Back before the activity does.
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    public Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered, and only while it is showing and belongs to the
        // top activity or to no activity, so a dialog left by an activity further down never
        // counts.
        return dialog != null && dialog.isShowing()
                && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == top()) ? dialog : null;
    }

    /** The root whose views the user sees and touches: a shown dialog, else the top activity. */
    private View root() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    public View find(String target) {
        String name = target;
        int index = 1;
        int hash = target.lastIndexOf('#');
        // "row#2" gives name "row" and index 2. A '#' in first place or a non-digit suffix keeps
        // the whole string as the name, and "row#0" matches nothing because index passes 0 before
        // any test.
        if (hash > 0 && target.substring(hash + 1).matches("\\d+")) {
            name = target.substring(0, hash);
            index = Integer.parseInt(target.substring(hash + 1));
        }
        for (View view : shown(root(), new ArrayList<>())) {
            // Id names must match exactly, while labels match case-insensitively; matches are
            // counted in drawing order.
            if (name.equals(idName(view)) || name.equalsIgnoreCase(label(view))) {
                if (--index == 0) {
                    return view;
                }
            }
        }
        return null;
    }

    /** The shown views under root, in drawing order; a closed drawer's views are not shown. */
    private List<View> shown(View view, List<View> out) {
        // An INVISIBLE or GONE view is skipped together with all of its children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A closed drawer's subtree is skipped whether or not it is laid out, so its items
                // cannot be found or tapped until the drawer opens.
                if (group instanceof DrawerLayout && isDrawer(child)
                        && !((DrawerLayout) group).isDrawerOpen(child)) {
                    continue;
                }
                shown(child, out);
            }
        }
        return out;
    }

    private static boolean isDrawer(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Any DrawerLayout child with a gravity such as START counts as a drawer; the content
        // child keeps NO_GRAVITY.
        return params instanceof DrawerLayout.LayoutParams
                && ((DrawerLayout.LayoutParams) params).gravity != Gravity.NO_GRAVITY;
    }

    private static String idName(View view) {
        // Ids with no resource entry, such as generated ones, make getResourceEntryName throw, and
        // give "" like no id at all.
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String label(View view) {
        if (view instanceof EditText) {
            // An EditText is matched by its hint, never by what was typed; it is tested before
            // TextView because EditText is a TextView. A missing hint becomes "null".
            return String.valueOf(((EditText) view).getHint());
        }
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        return view.getContentDescription() == null ? "" : view.getContentDescription().toString();
    }

    /** The text on screen: title, dialog or views, new toasts, and what other apps were asked. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        // The header line looks like "== SomeActivity + dialog ==", or "== (app closed) ==" once
        // the stack is empty.
        out.append("== ").append(top == null ? "(app closed)" : top.getClass().getSimpleName())
                .append(shownDialog() != null ? " + dialog" : "").append(" ==\n");
        for (View view : shown(root(), new ArrayList<>())) {
            String id = idName(view);
            if (view instanceof EditText) {
                out.append("  [").append(id).append("] ").append(((EditText) view).getText())
                        .append(" (").append(((EditText) view).getHint()).append(")\n");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append("  ").append(id.isEmpty() ? "" : "[" + id + "] ")
                        .append(((TextView) view).getText()).append('\n');
            } else if ((view instanceof ImageView || view.getContentDescription() != null)
                    && view.hasOnClickListeners() && !(id.isEmpty() && view.getContentDescription() == null)) {
                out.append("  (").append(id.isEmpty() ? view.getContentDescription() : id).append(")\n");
            }
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            for (int i = 0; i < popup.getMenu().size(); i++) {
                out.append("  menu: ").append(popup.getMenu().getItem(i).getTitle()).append('\n');
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only the latest toast's text is printed, even when several were shown since the last
        // call.
        if (toastsSeen < toasts.size()) {
            toastsSeen = toasts.size();
            out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (Intent intent : external) {
            out.append("  system would open: ").append(describe(intent)).append('\n');
        }
        // Each external intent is printed once, since this call empties the list.
        external.clear();
        return out.toString();
    }

    private static String describe(Intent intent) {
        // A chooser is shown with its title and its wrapped intent, for example: chooser "Share"
        // for android.intent.action.SEND text="hi".
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return "chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for "
                    + (inner == null ? "" : describe(inner));
        }
        return intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
                + (intent.getComponent() == null ? "" : " " + intent.getComponent().flattenToShortString())
                + (intent.getStringExtra(Intent.EXTRA_TEXT) == null ? ""
                : " text=\"" + intent.getStringExtra(Intent.EXTRA_TEXT) + "\"");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared, so callers can still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
