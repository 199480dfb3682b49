package com.dralero.him.mvp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dralero.him.AppTest;
import com.dralero.him.MainActivity;
import com.dralero.him.R;
import com.dralero.him.mvp.view.activity.NearByShopActivity;
import com.dralero.him.mvp.view.activity.NearByUserListActivity;
import com.dralero.him.mvp.view.activity.PengYouQuanActivity;
import com.dralero.him.mvp.view.activity.SmallShopActivity;
import com.dralero.him.orm.UserBean;
import com.google.gson.JsonParser;
import com.sincerly.common_util_lib.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Job 17, the nearby tab of the main screen: the shop list shown while my visibility is on, by
 * distance from my location fix, closed, a shop followed, and the tab's entries.
 */
public class NearbyTabTest extends AppTest {

    @After
    public void clearLocation() {
        System.clearProperty("him.location.latitude");
        System.clearProperty("him.location.longitude");
    }

    /** Another user's approved shop at lat, lng. */
    private static String shopOf(String phone, String name, String lat) throws Exception {
        String uid = SERVER.addUser(phone, name, "pw");
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("shopname", name).addFormDataPart("desc", name)
                .addFormDataPart("lat", lat).addFormDataPart("lng", "10.00");
        for (String part : new String[]{"icon1", "icon2", "background_pic"}) {
            form.addFormDataPart(part, part + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
        }
        new OkHttpClient().newCall(new Request.Builder().url(SERVER.url() + "Api/live/examineShop").post(form.build()).build()).execute();
        SERVER.approveShop(uid);
        return new JsonParser().parse(post("api/live/getuserinfo", "uid", uid)).getAsJsonObject()
                .getAsJsonObject("data").get("shop_id").getAsString();
    }

    private static String flag(String uid) throws Exception {
        return new JsonParser().parse(post("api/Live/shopflag", "uid", uid)).getAsJsonObject().get("flag").getAsString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void nearbyTabListsShopsWhileShownFollowsClosesAndOpensEntries() throws Exception {
        String far = shopOf("13900170002", "远铺", "50.03");
        String near = shopOf("13900170003", "近铺", "50.01");
        String me = SERVER.addUser("13900170001", "nora", "pw");
        UserBean u = new UserBean();
        u.uid = me;
        u.username = "nora";
        u.save();
        SharedPreferencesUtils.saveLoginUid(RuntimeEnvironment.getApplication(), me);

        // No location fix: the list is shown but never asked for.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = host.get();
        click(main.findViewById(R.id.tab3));
        View tab = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Tab3Fragment) tab = f.getView();
        }
        final View close = tab.findViewById(R.id.close);
        final RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor(() -> close.getVisibility() == View.VISIBLE && list.getVisibility() == View.VISIBLE);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows(list));

        // Visibility off on the server: the list is hidden when the tab comes back.
        System.setProperty("him.location.latitude", "50.00");
        System.setProperty("him.location.longitude", "10.00");
        post("api/Live/shopshow", "uid", me, "type", "2");
        host.pause().resume();
        waitFor(() -> close.getVisibility() == View.GONE && list.getVisibility() == View.GONE);
        assertEquals(0, rows(list));

        // Visibility on: the shops by distance from my fix.
        post("api/Live/shopshow", "uid", me, "type", "1");
        host.pause().resume();
        waitFor(() -> list.getVisibility() == View.VISIBLE && rows(list) >= 2);
        assertEquals("近铺", text(row(list, 0), R.id.nearName));
        assertEquals("1.11km", text(row(list, 0), R.id.nearDistance));
        assertEquals("远铺", text(row(list, 1), R.id.nearName));

        click(row(list, 0).findViewById(R.id.guanzhu));
        waitFor(() -> row(list, 0).findViewById(R.id.guanzhu).getVisibility() == View.GONE);
        assertTrue(post("api/fllow/getshoplist", "uid", me).contains("\"shopid\":\"" + near + "\""));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.guanzhu).getVisibility());

        click(row(list, 1));
        Intent shop = nextStarted(main);
        assertEquals(SmallShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(far, shop.getStringExtra("shopid"));

        click(close);
        waitFor(() -> close.getVisibility() == View.GONE && list.getVisibility() == View.GONE);
        assertEquals("2", flag(me));

        click(tab.findViewById(R.id.tab3Menu1));
        assertEquals(PengYouQuanActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(tab.findViewById(R.id.tab3Menu2));
        assertEquals(NearByUserListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(tab.findViewById(R.id.tab3Menu3));
        Intent nearby = nextStarted(main);
        assertEquals(NearByShopActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("50.0", nearby.getStringExtra("lat"));
        assertEquals("10.0", nearby.getStringExtra("lng"));
    }
}
