/*
 * Runs the app as an interactive console session. main hands this class to JUnit so that
 * Robolectric's runner sets up the Android environment before run executes. run builds a Host,
 * launches the app and prints its first screen. It then reads one command per line, passes each to
 * the matching Host call, and prints the screen again after every command except an unknown one.
 */
package com.galmerex.aumaujaya.host;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs the app in its host, Robolectric, from the README's start command: launches it the way a
 * phone would, prints each screen it reaches, then takes commands from standard input:
 * tap NAME|TEXT, type NAME TEXT, scroll NAME, back, start ACTIVITY [key=value|key=[a,b] ...], quit.
 * The device id is the system property "device" (a new device unless given).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // The exit code is 0 only when run finished without an uncaught failure.
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // A fixed -Ddevice value lets separate runs share one ANDROID_ID, while the time-based
        // default gives a fresh one on each run.
        Host host = new Host(System.getProperty("device", "device-" + System.currentTimeMillis()));
        System.out.println("server: " + Host.server().base());
        host.launch();
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // The loop ends when the last activity has finished and top is null, when standard input
        // closes and readLine gives null, or on quit.
        while (host.top() != null && (line = in.readLine()) != null) {
            // The limit of 3 keeps the spaces inside TEXT, so "type search hello world" puts
            // "hello world" into words[2]; a blank line gives words[0] "" and takes the settle
            // branch.
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "quit":
                        return;
                    case "back":
                        host.back();
                        break;
                    case "tap":
                        // Takes everything after "tap" rather than words[1], so a label with
                        // spaces works: "tap Sign in" looks for "Sign in".
                        String target = line.trim().substring(4).trim();
                        // tapMenu returns false when no popup shows or no item title matches, and
                        // only then is a view looked up.
                        if (!host.tapMenu(target)) {
                            host.tap(target);
                        }
                        break;
                    case "scroll":
                        host.scrollToEnd(words[1]);
                        break;
                    case "type":
                        // A TEXT left out clears the field to "".
                        host.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "start":
                        // Splits again with no limit, so every key=value is its own word and a
                        // value cannot contain spaces.
                        String[] parts = line.trim().split("\\s+");
                        String pkg = RuntimeEnvironment.getApplication().getPackageName();
                        // "start Player" builds the component <package>.activities.Player in the
                        // app's own package.
                        Intent intent = new Intent().setComponent(new ComponentName(pkg,
                                pkg + ".activities." + parts[1]));
                        for (int i = 2; i < parts.length; i++) {
                            String[] pair = parts[i].split("=", 2);
                            // A word with no "=" becomes that key with the value "".
                            String value = pair.length > 1 ? pair[1] : "";
                            if (value.startsWith("[") && value.endsWith("]")) {
                                // a list of strings, as the activity manager's --esal gives
                                intent.putStringArrayListExtra(pair[0], new ArrayList<>(
                                        Arrays.asList(value.substring(1, value.length() - 1).split(","))));
                            } else {
                                // Every other value goes in as a String extra, so "id=7" gives the
                                // string "7", not a number.
                                intent.putExtra(pair[0], value);
                            }
                        }
                        host.start(intent);
                        break;
                    case "":
                        // A blank line only lets pending replies and timers run, then reprints the
                        // screen.
                        host.settle();
                        break;
                    default:
                        System.out.println("commands: tap NAME|TEXT, type NAME TEXT, scroll NAME, back, start ACTIVITY [key=value ...], quit");
                        // continue skips the screen reprint below.
                        continue;
                }
            } catch (RuntimeException e) {
                // Failures from Host, such as a target that matches nothing or a missing NAME, are
                // printed and the session goes on.
                System.out.println("! " + e);
            }
            System.out.print(host.screen());
        }
    }
}
