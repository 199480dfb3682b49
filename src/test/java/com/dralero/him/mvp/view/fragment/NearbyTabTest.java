/*
 * Tests the nearby tab (Tab3Fragment) of MainActivity against a server holding one near shop and
 * eleven far ones. The location fix comes from the system properties him.location.latitude and
 * longitude, which clearLocation removes after each test so no later test inherits a fix. One
 * activity is walked through states in order: no fix, visibility off, visibility on with paging, a
 * shop click, closing, and the three menu entries. Each host.pause().resume() makes the tab read
 * the server again, and pullUp fakes the drag that loads the next page.
 */
package com.dralero.him.mvp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dralero.him.AppTest;
import com.dralero.him.MainActivity;
import com.dralero.him.R;
import com.dralero.him.mvp.view.activity.NearByShopActivity;
import com.dralero.him.mvp.view.activity.NearByUserListActivity;
import com.dralero.him.mvp.view.activity.PengYouQuanActivity;
import com.dralero.him.mvp.view.activity.SmallShopActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The nearby tab of the main screen: its shop list, asked for only with a location fix and shown
 * only while my visibility is on; closing it, and the tab's entries.
 */
public class NearbyTabTest extends AppTest {

    /** Drags the list up past its end, as a finger does. */
    private static void pullUp(View refresh, RecyclerView list) {
        // Scrolls to the last loaded row so the drag starts at the list's end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Gives the refresh layout a fixed 480x800 size so the touch positions below fall inside
        // it.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y. Down at 600, a small move to 580, then a long move to
        // 100 and up there makes a 500-pixel upward drag at x 100.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 580}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @After
    public void clearLocation() {
        System.clearProperty("him.location.latitude");
        System.clearProperty("him.location.longitude");
    }

    @Test
    public void nearbyTabListsShopsWhileShownClosesAndOpensEntries() throws Exception {
        // The near shop sits 0.01 degrees of latitude north of my fix at 50.00. At about 111 km
        // per degree that is 1.11 km, the distance checked below.
        String shop = shopOf(SERVER.addUser("13900170003", "近铺", "pw"), "近铺", "50.01", "10.00");
        // i runs 0 to 10, so the far shops lie at latitudes 51.10 to 51.20, over a degree away,
        // and use the phones 13900170110 to 13900170120.
        for (int i = 0; i < 11; i++) shopOf(SERVER.addUser("139001701" + (10 + i), "远铺" + i, "pw"), "远铺" + i, "51." + (10 + i), "10.00");
        String me = signIn("13900170001", "nora", "pw");
        // Asking the server directly with my fix gives the total the tab must reach once every
        // page is loaded.
        int shops = json(post("api/live/getshoplist", "uid", me, "lat", "50.00", "lng", "10.00")).getAsJsonArray("data").size();

        // No location fix: the list is shown but never asked for.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = host.get();
        View tab = showTab(main, R.id.tab3, Tab3Fragment.class).getView();
        View close = tab.findViewById(R.id.close);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor(() -> close.getVisibility() == View.VISIBLE && list.getVisibility() == View.VISIBLE);
        // The pause and idle give a request, if one were made, time to fill the list, so an empty
        // list shows that none was sent.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows(list).size());

        // Visibility off on the server: the list is hidden when the tab comes back.
        System.setProperty("him.location.latitude", "50.00");
        System.setProperty("him.location.longitude", "10.00");
        // Type 2 turns my visibility off; type 1 below turns it back on.
        post("api/Live/shopshow", "uid", me, "type", "2");
        host.pause().resume();
        waitFor(() -> close.getVisibility() == View.GONE && list.getVisibility() == View.GONE);
        assertEquals(0, rows(list).size());

        // Visibility on: the shops near my fix, the nearest first.
        post("api/Live/shopshow", "uid", me, "type", "1");
        host.pause().resume();
        waitFor(() -> list.getVisibility() == View.VISIBLE && rows(list).size() > 0);
        assertEquals("近铺", text(row(list, 0), R.id.nearName));
        assertEquals("1.11km", text(row(list, 0), R.id.nearDistance));
        // pulling up at the list's end adds the next page, until the last
        waitFor(() -> {
            pullUp(tab.findViewById(R.id.smartRefresh), list);
            return rows(list).size() == shops;
        });
        // One more pull after the last page must add nothing.
        pullUp(tab.findViewById(R.id.smartRefresh), list);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shops, rows(list).size());

        click(row(list, 0));
        Intent open = nextStarted(main);
        assertEquals(SmallShopActivity.class.getName(), className(open));
        assertEquals(shop, open.getStringExtra("shopid"));

        click(close);
        waitFor(() -> close.getVisibility() == View.GONE && list.getVisibility() == View.GONE);
        // Closing the list must leave the server's flag at "2", the same value that turned
        // visibility off above.
        assertEquals("2", json(post("api/Live/shopflag", "uid", me)).get("flag").getAsString());

        click(tab.findViewById(R.id.tab3Menu1));
        assertEquals(PengYouQuanActivity.class.getName(), className(nextStarted(main)));
        click(tab.findViewById(R.id.tab3Menu2));
        assertEquals(NearByUserListActivity.class.getName(), className(nextStarted(main)));
        click(tab.findViewById(R.id.tab3Menu3));
        Intent nearby = nextStarted(main);
        assertEquals(NearByShopActivity.class.getName(), className(nearby));
        // The fix is passed as numbers turned to strings, so "50.00" arrives as "50.0".
        assertEquals("50.0", nearby.getStringExtra("lat"));
        assertEquals("10.0", nearby.getStringExtra("lng"));
    }
}
