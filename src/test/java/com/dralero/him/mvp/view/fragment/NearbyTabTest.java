package com.dralero.him.mvp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

    @After
    public void clearLocation() {
        System.clearProperty("him.location.latitude");
        System.clearProperty("him.location.longitude");
    }

    @Test
    public void nearbyTabListsShopsWhileShownClosesAndOpensEntries() throws Exception {
        String shop = shopOf(SERVER.addUser("13900170003", "近铺", "pw"), "近铺", "50.01", "10.00");
        String me = signIn("13900170001", "nora", "pw");

        // No location fix: the list is shown but never asked for.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = host.get();
        View tab = showTab(main, R.id.tab3, Tab3Fragment.class).getView();
        View close = tab.findViewById(R.id.close);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor(() -> close.getVisibility() == View.VISIBLE && list.getVisibility() == View.VISIBLE);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows(list).size());

        // Visibility off on the server: the list is hidden when the tab comes back.
        System.setProperty("him.location.latitude", "50.00");
        System.setProperty("him.location.longitude", "10.00");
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

        click(row(list, 0));
        Intent open = nextStarted(main);
        assertEquals(SmallShopActivity.class.getName(), className(open));
        assertEquals(shop, open.getStringExtra("shopid"));

        click(close);
        waitFor(() -> close.getVisibility() == View.GONE && list.getVisibility() == View.GONE);
        assertEquals("2", json(post("api/Live/shopflag", "uid", me)).get("flag").getAsString());

        click(tab.findViewById(R.id.tab3Menu1));
        assertEquals(PengYouQuanActivity.class.getName(), className(nextStarted(main)));
        click(tab.findViewById(R.id.tab3Menu2));
        assertEquals(NearByUserListActivity.class.getName(), className(nextStarted(main)));
        click(tab.findViewById(R.id.tab3Menu3));
        Intent nearby = nextStarted(main);
        assertEquals(NearByShopActivity.class.getName(), className(nearby));
        assertEquals("50.0", nearby.getStringExtra("lat"));
        assertEquals("10.0", nearby.getStringExtra("lng"));
    }
}
