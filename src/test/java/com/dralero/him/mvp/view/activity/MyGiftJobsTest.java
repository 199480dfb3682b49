package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Job 24: the gifts that another user gave me, in my gifts' grid.
 */
public class MyGiftJobsTest extends AppTest {

    private static String giftId(String title) throws Exception {
        for (com.google.gson.JsonElement g : new JsonParser().parse(post("Api/live/giftlist")).getAsJsonObject().getAsJsonArray("data")) {
            if (title.equals(g.getAsJsonObject().get("title").getAsString())) return g.getAsJsonObject().get("gid").getAsString();
        }
        throw new AssertionError(title);
    }

    @Test
    public void receivedGiftShowsInGrid() throws Exception {
        String giver = SERVER.addUser("13900120011", "jack", "pw");
        SERVER.addGold(giver, 5);
        String me = signIn(SERVER.addUser("13900120012", "kate", "pw"), "kate");
        JsonObject refused = new JsonParser().parse(post("api/Live/givingGfits", "uid", giver, "fuid", me, "gid", giftId("跑车"))).getAsJsonObject();
        assertEquals("金豆不足", refused.get("msg").getAsString());
        post("api/Live/givingGfits", "uid", giver, "fuid", me, "gid", giftId("鲜花"));

        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        final RecyclerView grid = gifts.findViewById(R.id.recyclerView);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        });
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("鲜花", ((TextView) grid.getChildAt(0).findViewById(R.id.giftTitle)).getText().toString());
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.giftPrice)).getText().toString());
    }
}
