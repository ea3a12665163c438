package com.galmerex.aumaujaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galmerex.aumaujaya.activities.EventsActivityInner;
import com.galmerex.aumaujaya.activities.EventsMainActivity;
import com.galmerex.aumaujaya.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list screens of issue "Events, Mudra Meditation, Yoga, ..." through the app's own code. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private Host host;

    @Before
    public void setUp() {
        host = new Host("list-device");
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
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
}
