/*
 * Registers the test instance on the default EventBus before each test and unregisters it after.
 * While registered, each tagged subscriber records its tag in events whenever the push receiver
 * posts that tag. push() sends broadcasts carrying an extras JSON. One test compares the recorded
 * tags per message type, order included. The other reads which activity the application started
 * for each opened notification.
 */
package com.dralero.him.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dralero.him.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The push receiver, reached through broadcasts as the push service sends them: custom messages
 * post their refresh events, opened notifications open their screens.
 */
public class PushJobsTest extends AppTest {

    /**
     * Tags in arrival order. The assertions compare whole lists, so order and duplicates both
     * count; the list is cleared between pushes inside a test.
     */
    private final List<String> events = new ArrayList<>();

    @Subscriber(tag = "refreshSystemMessage")
    public void onSystemMessage(String e) {
        events.add("refreshSystemMessage");
    }

    @Subscriber(tag = "refreshNewFriendsTab1")
    public void onNewFriendsTab1(String e) {
        events.add("refreshNewFriendsTab1");
    }

    @Subscriber(tag = "refreshNewFriendsTab2")
    public void onNewFriendsTab2(String e) {
        events.add("refreshNewFriendsTab2");
    }

    @Subscriber(tag = "refreshFriends")
    public void onFriends(String e) {
        events.add("refreshFriends");
    }

    /**
     * Registration has to happen before any push, or the receiver's posts reach no subscriber of
     * this instance.
     */
    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering stops a finished test's instance from recording events posted by later tests.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the class name of the activity the app started for this notification, or null if
     * none was started. getNextStartedActivity removes the intent it returns, so each call sees
     * only what its own push started.
     */
    private static String opened(String extras) {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", extras);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void customMessagesPostTheirEvents() {
        String received = "cn.jpush.android.intent.MESSAGE_RECEIVED";
        push(received, "{\"type\":\"2\"}");
        assertEquals(Arrays.asList("refreshSystemMessage"), events);
        events.clear();
        push(received, "{\"type\":\"3\"}");
        // Type 3 posts two tags, first for tab 1 and then for tab 2.
        assertEquals(Arrays.asList("refreshNewFriendsTab1", "refreshNewFriendsTab2"), events);
        events.clear();
        push(received, "{\"type\":\"4\"}");
        // Type 4 also posts two tags: refreshFriends first, then refreshNewFriendsTab1.
        assertEquals(Arrays.asList("refreshFriends", "refreshNewFriendsTab1"), events);
        events.clear();
        // Malformed extras and type 1 are expected to post no tags at all.
        push(received, "not json");
        push(received, "{\"type\":\"1\"}");
        assertEquals(new ArrayList<String>(), events);
    }

    @Test
    public void openedNotificationsOpenTheirScreens() {
        assertEquals("com.dralero.him.mvp.view.activity.SystemMessageActivity", opened("{\"type\":\"2\"}"));
        assertEquals("com.dralero.him.mvp.view.activity.NewFriendsActivity", opened("{\"type\":\"3\"}"));
        assertEquals("com.dralero.him.MainActivity", opened("{\"type\":\"4\"}"));
        // Neither malformed extras nor type 1 start a screen.
        assertNull(opened("not json"));
        assertNull(opened("{\"type\":\"1\"}"));
    }
}
