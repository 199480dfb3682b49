/*
 * Checks nearby shops, a single shop, the shop application, nearby people and the follow lists
 * against the shared test server. Before each test, three images and a video are written to a
 * cache folder. The photo picker is pointed at that folder through the him.photo.dir system
 * property, and the device is placed through him.location.latitude and longitude. After each test,
 * these properties and him.video.path are cleared so no location or file leaks into the next test.
 * Lists may hold users and shops from other tests, so checks look at leading rows or at rows found
 * by name.
 */
package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.google.gson.JsonObject;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Nearby shops, a shop, applying for a shop, nearby people, shops and people I follow; the
 * location device is the system properties him.location.*.
 */
public class ShopJobsTest extends AppTest {

    /**
     * The folder of device files, used again when a test picks a video or a wrong file.
     */
    private File photos;

    @Before
    public void photosOnDevice() throws Exception {
        photos = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        photos.mkdirs();
        // Each file holds three bytes; the video is named v.mp4 so its extension passes the format
        // check.
        for (String name : new String[]{"a.png", "b.png", "c.png", "v.mp4"}) {
            FileOutputStream out = new FileOutputStream(new File(photos, name));
            out.write(new byte[]{1, 2, 3});
            out.close();
        }
        System.setProperty("him.photo.dir", photos.getPath());
        // The default location is the one the owner's shop is created at, so that shop shows
        // 0.00km.
        locate("34.75", "113.62");
    }

    @After
    public void clearDevice() {
        System.clearProperty("him.location.latitude");
        System.clearProperty("him.location.longitude");
        System.clearProperty("him.photo.dir");
        System.clearProperty("him.video.path");
    }

    private static void locate(String lat, String lng) {
        System.setProperty("him.location.latitude", lat);
        System.setProperty("him.location.longitude", lng);
    }

    /** The names shown, in order (rows of other tests' users and shops too: the server is shared). */
    private static List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        // Walks every adapter position, not just the attached children. Rows without the name view
        // are skipped, so list indices can run behind adapter positions.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View name = row(list, i).findViewById(id);
            if (name != null) names.add(((TextView) name).getText().toString());
        }
        return names;
    }

    private static View rowNamed(RecyclerView list, int id, String name) {
        // The name's index in the list is used as the row position. This holds only while every
        // earlier row shows the name view, and it gives -1 when the name is absent.
        return row(list, names(list, id).indexOf(name));
    }

    /** The cells of a photo grid that show the text ("×" deletes a photo, "+" adds). */
    private static List<View> cells(View v, String text, List<View> found) {
        // A depth-first walk of the view tree that adds each TextView whose text equals the given
        // text to found. found is returned, so a fresh list must be passed on each call.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) cells(((ViewGroup) v).getChildAt(i), text, found);
        }
        return found;
    }

    @Test
    public void nearbyShopsByDistanceFollowAndOpen() throws Exception {
        // Same longitude, with the device at latitude 20.00. The near shop is 0.01° away (about
        // 1.11 km), my own shop 0.02°, and the far shop a whole degree. The expected order is
        // near, mine, far.
        String far = SERVER.addUser("13900110002", "farshop", "pw");
        String farShop = shopOf(far, "远店", "21.00", "100.00");
        String nearShop = shopOf(SERVER.addUser("13900110003", "nearshop", "pw"), "近店", "20.01", "100.00");
        String me = signIn("13900110001", "shopper", "pw");
        shopOf(me, "我的店", "20.02", "100.00");
        locate("20.00", "100.00");

        NearByShopActivity screen = Robolectric.buildActivity(NearByShopActivity.class).setup().get();
        RecyclerView list = list(screen);
        waitFor(() -> names(list, R.id.nearName).size() >= 3);
        assertEquals(Arrays.asList("近店", "我的店", "远店"), names(list, R.id.nearName).subList(0, 3));
        assertEquals("1.11km", text(row(list, 0), R.id.nearDistance));

        // Row 1 is my own shop, which cannot be followed.
        click(row(list, 1).findViewById(R.id.guanzhu));
        waitForToast("不能关注自己的小店");

        // The button turns into "cancel follow" once the server accepts, and the server's
        // followed-shop list then starts with the near shop.
        click(row(list, 0).findViewById(R.id.guanzhu));
        waitFor(() -> "取消关注".equals(text(rowNamed(list, R.id.nearName, "近店"), R.id.guanzhu)));
        assertEquals(nearShop, json(post("api/fllow/getshoplist", "uid", me)).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("shopid").getAsString());

        // The far shop's row opens the shop screen with that shop's id and its owner's uid as
        // extras.
        click(row(list, 2));
        Intent open = nextStarted(screen);
        assertEquals(SmallShopActivity.class.getName(), className(open));
        assertEquals(farShop, open.getStringExtra("shopid"));
        assertEquals(far, open.getStringExtra("uid"));
    }

    @Test
    public void shopOwnerEditsVisitorChats() throws Exception {
        String me = signIn("13900110011", "owner", "pw");
        String shopid = shopOf(me, "小卖部", "34.75", "113.62");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallShopActivity.class)
                .putExtra("shopid", shopid).putExtra("uid", me);
        SmallShopActivity shop = Robolectric.buildActivity(SmallShopActivity.class, intent).setup().get();
        RecyclerView wall = list(shop);
        // Opened by its owner, the shop shows no search button; a visitor sees it, and it opens a
        // chat with the owner.
        waitForRows(wall, 3); // two images, the add tile
        TextView title = shop.findViewById(R.id.title_center);
        assertEquals("小卖部", title.getText().toString());
        assertEquals("0.00km", text(shop, R.id.distance));
        assertEquals(View.GONE, shop.findViewById(R.id.search).getVisibility());

        // Confirming the dialog with an empty name is refused locally. Rename and signature then
        // go through the same kind of dialog, and both texts update only after the server replies.
        click(title);
        confirmDialog("");
        assertEquals("小店名称不能为空", ShadowToast.getTextOfLatestToast());
        click(title);
        confirmDialog("杂货铺");
        TextView sign = shop.findViewById(R.id.description);
        click(sign);
        confirmDialog("新签名");
        waitFor(() -> "杂货铺".equals(title.getText().toString()) && "新签名".equals(sign.getText().toString()));

        // The image editor starts with the shop's two current image paths under "images".
        click(row(wall, 3).findViewById(R.id.image));
        Intent edit = nextStarted(shop);
        ArrayList<String> images = edit.getStringArrayListExtra("images");
        assertEquals(2, images.size());
        UpdateSmallShopActivity update = Robolectric.buildActivity(UpdateSmallShopActivity.class, edit).setup().get();
        View grid = update.findViewById(R.id.snpl_moment_add_photos);
        // Saving without a new image is refused.
        click(update.findViewById(R.id.rightTitle));
        assertEquals("请添加新的图片", ShadowToast.getTextOfLatestToast());
        // Deleting the first existing image leaves one "×" cell. Two picked images then make
        // three, which the server lists with the kept image, images.get(1), first.
        click(cells(grid, "×", new ArrayList<View>()).get(0));
        waitFor(() -> cells(update.findViewById(R.id.snpl_moment_add_photos), "×", new ArrayList<View>()).size() == 1);
        click(cells(grid, "+", new ArrayList<View>()).get(0));
        pick(update, "a.png", "b.png");
        click(update.findViewById(R.id.rightTitle));
        waitFor(update::isFinishing);
        JsonObject data = json(post("api/live/shopdea", "shopid", shopid)).getAsJsonObject("data");
        assertEquals(3, data.getAsJsonArray("imglist").size());
        assertEquals(images.get(1), data.getAsJsonArray("imglist").get(0).getAsJsonObject().get("img").getAsString());
        assertEquals("杂货铺", data.get("shopname").getAsString());
        assertEquals("新签名", data.get("desc").getAsString());

        signIn("13900110012", "visitor", "pw");
        // The same intent opened by a different signed-in user is a visit.
        SmallShopActivity visit = Robolectric.buildActivity(SmallShopActivity.class, intent).setup().get();
        waitForRows(list(visit), 3); // three images
        assertEquals(View.VISIBLE, visit.findViewById(R.id.search).getVisibility());
        click(visit.findViewById(R.id.search));
        Intent chat = nextStarted(visit);
        assertEquals(ChatActivity.class.getName(), className(chat));
        assertEquals(me, chat.getStringExtra("userId"));
    }

    @Test
    public void applyForShopStepByStepThenReview() throws Exception {
        String phone = "13900110021";
        String me = signIn(phone, "applicant", "pw");
        // no location fix: the application goes without one
        System.clearProperty("him.location.latitude");
        ShenQingXiaoDianActivity apply = Robolectric.buildActivity(ShenQingXiaoDianActivity.class).setup().get();
        View next = apply.findViewById(R.id.next);
        click(next);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(apply, R.id.layout1Phone, phone, R.id.layout1GetCode);
        waitForToast("验证码已发送");
        // Picks a code that differs from the one the server sent, so the server must refuse it.
        type(apply, R.id.layout1Code, "000000".equals(SERVER.smsCode(phone)) ? "111111" : "000000");
        click(next);
        waitForToast("验证码错误");
        type(apply, R.id.layout1Code, SERVER.smsCode(phone));
        click(next);
        waitFor(() -> apply.findViewById(R.id.layout2).getVisibility() == View.VISIBLE);

        // The ID-card step needs both a front and a back image before moving on.
        click(next);
        assertEquals("请选择身份证正面图", ShadowToast.getTextOfLatestToast());
        click(apply.findViewById(R.id.layout2ZhengImage));
        pick(apply, "a.png");
        click(apply.findViewById(R.id.layout2FanImage));
        pick(apply, "b.png");
        click(next);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.layout3).getVisibility());

        click(next);
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        // A file picked from the upload button is checked by its format, so a PNG is refused.
        click(apply.findViewById(R.id.layout3upload));
        shadowOf(apply).receiveResult(nextStarted(apply), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photos, "a.png"))));
        assertEquals("请选择3GP MP4格式的视频文件", ShadowToast.getTextOfLatestToast());
        // With him.video.path set, the video grid screen is built from the started intent, and its
        // result intent is fed back as the picked video.
        System.setProperty("him.video.path", new File(photos, "v.mp4").getPath());
        click(apply.findViewById(R.id.avView));
        Intent videoPicker = nextStarted(apply);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, videoPicker).setup().get();
        shadowOf(apply).receiveResult(videoPicker, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        click(next);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.layout4).getVisibility());

        click(next);
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.name, "花店");
        type(apply, R.id.description, "鲜花");
        click(next);
        assertEquals("请选择店铺背景", ShadowToast.getTextOfLatestToast());
        // The background is picked first, then one more image through the grid's "+" cell.
        click(apply.findViewById(R.id.descriptionImages));
        pick(apply, "c.png");
        click(cells(apply.findViewById(R.id.snpl_moment_add_photos), "+", new ArrayList<View>()).get(0));
        pick(apply, "a.png");
        click(next);
        waitFor(apply::isFinishing);

        // Until reviewed, the user is shown with is_shop "2" and shop_id "0"; after the server
        // approves, is_shop is "1" and shop_id names the new shop.
        JsonObject user = userInfo(me);
        assertEquals("2", user.get("is_shop").getAsString());
        assertEquals("0", user.get("shop_id").getAsString());
        assertTrue(SERVER.approveShop(me));
        user = userInfo(me);
        assertEquals("1", user.get("is_shop").getAsString());
        JsonObject shop = json(post("api/live/shopdea", "shopid", user.get("shop_id").getAsString())).getAsJsonObject("data");
        assertEquals("花店", shop.get("shopname").getAsString());
        assertEquals(1, shop.getAsJsonArray("imglist").size());
    }

    @Test
    public void nearbyPeopleFilterFollowAndStopSharing() throws Exception {
        // Lily (sex 2) is 0.01° north of the seeker's 40.00 and Tom (sex 1) 0.02°, so Lily comes
        // first at 1.11km.
        String woman = SERVER.addUser("13900110032", "lily", "pw");
        post("Api/register/saveuserinfo", "uid", woman, "sex", "2");
        post("Api/Register/near", "uid", woman, "lat", "40.01", "lng", "116.00");
        String man = SERVER.addUser("13900110033", "tom", "pw");
        post("Api/register/saveuserinfo", "uid", man, "sex", "1");
        post("Api/Register/near", "uid", man, "lat", "40.02", "lng", "116.00");
        String me = signIn("13900110031", "seeker", "pw");
        // Eleven more users at latitudes 41.10 to 41.20 make the list long enough to need further
        // pages.
        for (int i = 0; i < 11; i++) {
            String other = SERVER.addUser("139001101" + (50 + i), "far" + i, "pw");
            post("Api/Register/near", "uid", other, "lat", "41." + (10 + i), "lng", "116.00");
        }
        // This request places the seeker, and the size of the server's answer is the row count the
        // screen must reach by scrolling.
        int everyone = json(post("Api/Register/near", "uid", me, "lat", "40.00", "lng", "116.00")).getAsJsonArray("data").size();

        // With no latitude the screen requests nothing, so the list stays empty once the looper is
        // idle.
        System.clearProperty("him.location.latitude");
        NearByUserListActivity blind = Robolectric.buildActivity(NearByUserListActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows(blind).size());

        locate("40.00", "116.00");
        NearByUserListActivity screen = Robolectric.buildActivity(NearByUserListActivity.class).setup().get();
        RecyclerView list = list(screen);
        waitFor(() -> names(list, R.id.nearName).size() >= 2);
        assertEquals(Arrays.asList("lily", "tom"), names(list, R.id.nearName).subList(0, 2));
        assertEquals("1.11km", text(row(list, 0), R.id.nearDistance));
        // page after page, as the list is scrolled to its end
        scrollUntil(list, everyone);

        // The first menu entry drops Tom and leaves Lily first.
        click(screen.findViewById(R.id.add));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.nearbyMenu1));
        waitFor(() -> !names(list, R.id.nearName).contains("tom") && names(list, R.id.nearName).indexOf("lily") == 0);

        // Following hides the row's follow button, and the server's follow list then starts with
        // Lily.
        click(row(list, 0).findViewById(R.id.guanzhu));
        waitFor(() -> row(list, 0).findViewById(R.id.guanzhu).getVisibility() == View.GONE);
        assertEquals(woman, json(post("api/fllow/hq", "user_id", me)).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("uid").getAsString());

        // A row opens her profile page with her uid as fuid and marked as a stranger.
        click(row(list, 0));
        Intent page = nextStarted(screen);
        assertEquals(FriendDataActivity.class.getName(), className(page));
        assertEquals(woman, page.getStringExtra("fuid"));
        assertTrue(page.getBooleanExtra("isStranger", false));

        // The fifth menu entry closes the screen and removes the seeker from what others nearby
        // see.
        click(screen.findViewById(R.id.add));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.nearbyMenu5));
        waitFor(screen::isFinishing);
        String seen = post("Api/Register/near", "uid", man, "lat", "40.02", "lng", "116.00");
        assertFalse(seen.contains("seeker"));
    }

    @Test
    public void followedPeopleAndShopsUnfollowAndOpen() throws Exception {
        String friend = SERVER.addUser("13900110042", "amy", "pw");
        String owner = SERVER.addUser("13900110043", "bakery", "pw");
        String shopid = shopOf(owner, "面包店", "34.75", "113.62");
        String me = signIn("13900110041", "fan", "pw");
        // Both follows are made through the server before the screen opens; the first tab lists
        // only the followed person.
        post("api/fllow/fllow", "user_id", me, "fllow_id", friend, "type", "gz");
        post("Api/fllow/shopfllow", "user_id", me, "shopid", shopid, "type", "gz");

        MyFollowActivity screen = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        RecyclerView list = list(screen);
        waitForRows(list, 1);
        assertEquals("amy", text(row(list, 0), R.id.tv_nickname));
        // The negative dialog button cancels the unfollow, so the server still lists one follow.
        click(row(list, 0).findViewById(R.id.cancel));
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        assertEquals(1, json(post("api/fllow/hq", "user_id", me)).getAsJsonArray("data").size());
        // Confirming unfollows: the toast shows and the row goes.
        click(row(list, 0).findViewById(R.id.cancel));
        confirmDialog(null);
        waitForToast("已取消关注");
        waitForRows(list, 0);

        android.support.design.widget.TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // The second tab lists followed shops; a row opens that shop without a lat extra.
        tabs.getTabAt(1).select();
        waitFor(() -> rows(list).size() == 1 && "面包店".equals(text(row(list, 0), R.id.nearName)));
        click(row(list, 0));
        Intent open = nextStarted(screen);
        assertEquals(SmallShopActivity.class.getName(), className(open));
        assertEquals(shopid, open.getStringExtra("shopid"));
        assertNull(open.getStringExtra("lat"));

        // The toast is reset so the wait below cannot match the earlier unfollow toast.
        ShadowToast.reset();
        click(row(list, 0).findViewById(R.id.cancel));
        confirmDialog(null);
        waitForToast("已取消关注");
        waitForRows(list, 0);
    }
}
