/*
 * Has one user give a gift to the signed-in user through the server, then opens the gifts screen.
 * It checks that the grid layout lists that single gift with its title and a price text of "1".
 */
package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The gifts that another user gave me, in my gifts' grid.
 */
public class MyGiftJobsTest extends AppTest {

    /**
     * Looks up a gift's gid by its title in the server's gift list, and fails with the title when
     * no gift matches.
     */
    private static String giftId(String title) throws Exception {
        for (JsonElement g : json(post("Api/live/giftlist")).getAsJsonArray("data")) {
            if (title.equals(g.getAsJsonObject().get("title").getAsString())) return g.getAsJsonObject().get("gid").getAsString();
        }
        throw new AssertionError(title);
    }

    @Test
    public void receivedGiftShowsInGrid() throws Exception {
        String giver = SERVER.addUser("13900120011", "jack", "pw");
        // The giver gets gold first so the server will accept the gift.
        SERVER.addGold(giver, 5);
        String me = signIn("13900120012", "kate", "pw");
        post("api/Live/givingGfits", "uid", giver, "fuid", me, "gid", giftId("鲜花"));

        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        RecyclerView grid = list(gifts);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        // The wait lasts until the first cell is laid out; the adapter must then hold exactly that
        // one gift.
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("鲜花", text(grid.getChildAt(0), R.id.giftTitle));
        assertEquals("1", text(grid.getChildAt(0), R.id.giftPrice));
    }
}
