/*
 * Tests the moments feed (PengYouQuanActivity), the moment detail screen, the publish screen and
 * the album screen against SERVER from AppTest. Moments reach the server through publish, which
 * posts a multipart form as another client would, or through the form-encoded post helper. The
 * screens are then built with Robolectric and polled with waitFor until the expected first moment
 * appears. Photos for picking come from a temporary directory named by the him.photo.dir system
 * property and filled with tiny PNGs. Several tests switch the server off with SERVER.down(true)
 * to check that a failed request still ends the loading state, and switch it back on where later
 * steps need it.
 */
package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.orm.DBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The moments feed, a moment's page, publishing with photos, a user's album.
 */
public class MomentsJobsTest extends AppTest {

    /** Publishes a moment as another client would; a file named *.mp4 makes it a video moment. */
    private static void publish(String uid, String content, String fileName) throws Exception {
        // uid and content go as plain form fields; any attachment goes under img0.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("content", content);
        if (fileName != null) {
            // The attachment is declared video/mp4 and carries three bytes whatever its name; only
            // the file name differs between calls.
            body.addFormDataPart("img0", fileName, RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1, 2, 3}));
        }
        Request request = new Request.Builder().url(SERVER.url() + "api/live/publishCard").post(body.build()).build();
        // The call runs synchronously, and the response is closed at once to free the connection
        // without reading its body.
        new OkHttpClient().newCall(request).execute().close();
    }

    /** The first moment that the list shows, or null. */
    private static PengYouQuanResponse.DataBean first(Activity activity) {
        // Returns null on an empty list instead of throwing, and casts the first row to the moment
        // bean.
        return rows(activity).isEmpty() ? null : (PengYouQuanResponse.DataBean) rows(activity).get(0);
    }

    private static void waitForFirst(Activity activity, String content) {
        // The null check comes first, so the wait keeps polling while the list is still empty.
        waitFor(() -> first(activity) != null && content.equals(first(activity).getContent()));
    }

    private static void png(File dir, String name) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        // A 4 by 4 bitmap is enough to make a valid PNG file.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static File photoDir() throws Exception {
        // createTempFile reserves a unique name; deleting that file and making a directory in its
        // place gives a fresh, empty directory.
        File dir = File.createTempFile("photos", "");
        dir.delete();
        dir.mkdirs();
        // Sets the him.photo.dir property to the new directory, which the later pick steps choose
        // files from by name.
        System.setProperty("him.photo.dir", dir.getAbsolutePath());
        return dir;
    }

    @Test
    public void feedFollowCollectGiftReport() throws Exception {
        String me = signIn("13900100001", "mia", "pw");
        String author = SERVER.addUser("13900100002", "ann", "pw");
        // 10 gold pays for the gift sent later; afterwards the author's duanxin reads 1 and this
        // user's reads 9, so the gift costs 1.
        SERVER.addGold(me, 10);
        publish(author, "ann 的动态", null);
        PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        waitForFirst(feed, "ann 的动态");

        // Row 1 is the first moment, because row 0 is the header. Trying to gift before following
        // toasts at once.
        more(row(feed, 1), R.id.dialog_dashang);
        assertEquals("只有关注后才能打赏", ShadowToast.getTextOfLatestToast());

        click(row(feed, 1).findViewById(R.id.iv_activity_peng_you_quan_item_gz));
        // Following sets the moment's fllow field to 1 and hides that row's follow button.
        waitFor(() -> "1".equals(first(feed).getFllow()));
        assertEquals(View.GONE, row(feed, 1).findViewById(R.id.iv_activity_peng_you_quan_item_gz).getVisibility());
        click(feed.findViewById(R.id.menu2));
        // menu2 switches to the followed-only feed, which then holds the single moment by the
        // followed author.
        waitFor(() -> rows(feed).size() == 1 && author.equals(first(feed).getUserId()));
        assertTrue(feed.findViewById(R.id.menu2).isSelected());

        more(row(feed, 1), R.id.dialog_shouchang);
        waitForToast("收藏成功");
        // The collect is confirmed on the server through the user's list of collected cards.
        assertTrue(post("Api/live/getColCard", "uid", me).contains("ann 的动态"));

        more(row(feed, 1), R.id.dialog_dashang);
        // The gift dialog's list fills in after it opens, so the test waits before tapping the
        // first gift.
        RecyclerView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.gift_list_rv);
        waitFor(() -> gifts.getAdapter().getItemCount() > 0);
        click(row(gifts, 0));
        waitForToast("赠送成功");
        assertTrue(post("api/live/getuserinfo", "uid", author).contains("\"duanxin\":\"1\""));
        assertTrue(post("api/live/getuserinfo", "uid", me).contains("\"duanxin\":\"9\""));

        more(row(feed, 1), R.id.jubao);
        Intent report = nextStarted(feed);
        MyJuBaoActivity jubao = Robolectric.buildActivity(MyJuBaoActivity.class, report).setup().get();
        click(jubao.findViewById(R.id.login));
        assertEquals("请填写举报内容！", ShadowToast.getTextOfLatestToast());
        type(jubao, R.id.content, "广告");
        // The counter shows the characters typed against the limit of 100: two characters give
        // 2/100.
        assertEquals("2/100", text(jubao, R.id.textContentSize));
        click(jubao.findViewById(R.id.login));
        waitForToast("举报成功，我们会尽快处理");
        assertTrue(jubao.isFinishing());
    }

    @Test
    public void feedRequestsThatFailEndTheirLoading() throws Exception {
        signIn("13900100011", "ida", "pw");
        publish(SERVER.addUser("13900100012", "jo", "pw"), "jo 的动态", null);
        PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        waitForFirst(feed, "jo 的动态");
        // From here every request fails; showsContent is false while loading is shown and true
        // once loading ends.
        SERVER.down(true);
        // each request shows its loading as it starts, and ends it when it fails
        feed.findViewById(R.id.menu1).performClick();
        assertFalse(showsContent(feed));
        waitFor(() -> showsContent(feed));
        row(feed, 1).findViewById(R.id.iv_activity_peng_you_quan_item_gz).performClick();
        assertFalse(showsContent(feed));
        waitFor(() -> showsContent(feed));
        more(row(feed, 1), R.id.dialog_shouchang);
        // The collect's failure toast carries the server's 503 status, and loading has already
        // ended when it appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("503"));
        assertTrue(showsContent(feed));
    }

    @Test
    public void aLateThumbnailStaysOutOfARowNowShowingAnotherVideo() throws Exception {
        signIn("13900100013", "kim", "pw");
        String author = SERVER.addUser("13900100014", "lee", "pw");
        publish(author, "lee 的旧视频", "old.mp4");
        publish(author, "lee 的新视频", "new.mp4");
        List<Runnable> tasks = new ArrayList<>();
        // Async tasks are queued into the list instead of running, so the test decides the order
        // in which the thumbnail jobs finish.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        waitForFirst(feed, "lee 的新视频");
        // Calling row(feed, 1) first lays that row out, so its view holder can be found.
        row(feed, 1);
        RecyclerView.ViewHolder holder = list(feed).findViewHolderForAdapterPosition(1);
        String newVideo = first(feed).getImgs().get(0);
        String oldVideo = ((PengYouQuanResponse.DataBean) rows(feed).get(1)).getImgs().get(0);
        // Distinct frame sizes tell the thumbnails apart: 5 pixels wide for the new video, 3 for
        // the old one.
        ShadowMediaMetadataRetriever.addFrame(newVideo, new HashMap<String, String>(), 1, Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(oldVideo, new HashMap<String, String>(), 1, Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));

        // the new video's row is bound to the old video, as when recycled; the old video's
        // thumbnail comes first, the new one's late
        ((BaseQuickAdapter) list(feed).getAdapter()).onBindViewHolder((BaseViewHolder) holder, 2);
        // The task the rebind queued last runs first and the earlier ones after it; once the
        // looper idles, the row must show the 3-wide frame, so the late 5-wide result is dropped.
        tasks.remove(tasks.size() - 1).run();
        for (Runnable task : tasks) task.run();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView thumbnail = holder.itemView.findViewById(R.id.vv_videoview);
        assertEquals(3, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void feedAndFollowedListLoadEveryPage() throws Exception {
        String me = signIn("13900100009", "kay", "pw");
        String author = SERVER.addUser("13900100010", "lou", "pw");
        post("api/live/publishCard", "uid", me, "content", "kay");
        // One moment of the user's own plus 23 by the author; the full count is read from the
        // server's card list, and the followed tab must reach all 23 of the author's moments.
        for (int i = 0; i < 23; i++) post("api/live/publishCard", "uid", author, "content", "lou " + i);
        post("api/fllow/fllow", "user_id", me, "fllow_id", author, "type", "gz");
        int all = json(post("Api/live/cardList", "uid", me)).getAsJsonArray("data").size();
        PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        scrollUntil(list(feed), all);
        click(feed.findViewById(R.id.menu2));
        scrollUntil(list(feed), 23);
    }

    @Test
    public void feedCoverImageAndVideo() throws Exception {
        String me = signIn("13900100003", "max", "pw");
        String author = SERVER.addUser("13900100004", "vic", "pw");
        publish(author, "vic 的视频", "clip.mp4");
        File photos = photoDir();
        png(photos, "cover.png");
        ActivityController<PengYouQuanActivity> screen = Robolectric.buildActivity(PengYouQuanActivity.class).setup();
        PengYouQuanActivity feed = screen.get();
        waitForFirst(feed, "vic 的视频");

        click(row(feed, 0).findViewById(R.id.iv_bg));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.smenu1));
        // smenu1 asks for the camera through ACTION_IMAGE_CAPTURE; smenu2 below picks from the
        // photo directory instead.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(feed).getAction());
        // An upload whose body never completes (as a cancelled camera's can) holds up no other request.
        Socket stalled = new Socket(InetAddress.getLoopbackAddress(), new URL(SERVER.url()).getPort());
        // The raw request promises 99 bytes of body but sends only four, leaving the server
        // waiting on this socket while the cover upload has to go through.
        stalled.getOutputStream().write("POST /Api/register/saveuserinfo HTTP/1.1\r\nHost: him\r\nContent-Length: 99\r\n\r\nuid=".getBytes());
        click(menu.findViewById(R.id.smenu2));
        pick(feed, "cover.png");
        // The cover is stored locally as a URL under the server's upload path once the upload
        // succeeds.
        waitFor(() -> String.valueOf(DBUtils.getUserBackIcon()).startsWith(SERVER.url() + "upload/"));

        stalled.close();

        String video = first(feed).getImgs().get(0);
        click(row(feed, 1).findViewById(R.id.vv_videoview));
        Intent play = nextStarted(feed);
        // Row 1 is the video moment; tapping its video opens the player with the same URL as path,
        // and the player starts playing it.
        assertEquals(video, play.getStringExtra("path"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        ShadowVideoView videoView = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView));
        assertEquals(video, videoView.getVideoURIString());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());

        // A player started with no path shows the invalid-address toast.
        Robolectric.buildActivity(VideoActivity.class, new Intent()).setup();
        assertEquals("视频地址无效", ShadowToast.getTextOfLatestToast());

        // a new cover whose reply comes after the screen has closed is still kept
        png(photos, "cover2.png");
        String old = DBUtils.getUserBackIcon();
        click(row(feed, 0).findViewById(R.id.iv_bg));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.smenu2));
        pick(feed, "cover2.png");
        // Polls at most 500 times, 10 ms apart (about 5 seconds), until the server's back_pic
        // changes, then sleeps 300 ms before finishing and destroying the screen; the looper idle
        // then runs whatever was posted after that.
        for (int i = 0; i < 500 && old.equals(userInfo(me).get("back_pic").getAsString()); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        feed.finish();
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The local cover must equal the server's, and no log under the tag may report an
        // updateUserSpaceIcon error.
        assertEquals(userInfo(me).get("back_pic").getAsString(), DBUtils.getUserBackIcon());
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("tag")) assertFalse(log.msg, log.msg.contains("updateUserSpaceIcon onError"));
    }

    @Test
    public void momentPageCommentLikeShareDelete() throws Exception {
        String me = signIn("13900100005", "zoe", "pw");
        publish(me, "zoe 的动态", null);
        PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        waitForFirst(feed, "zoe 的动态");
        click(row(feed, 1));
        // The detail screen is built from the intent the feed started when its row was tapped.
        PengYouQuanDetailActivity detail = Robolectric.buildActivity(PengYouQuanDetailActivity.class, nextStarted(feed)).setup().get();

        click(detail.findViewById(R.id.bt_pinglun));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        submit(detail, R.id.et_pinglun, "第一条评论", R.id.bt_pinglun);
        waitForToast("评论成功");
        RecyclerView comments = list(detail);
        waitFor(() -> comments.getAdapter().getItemCount() >= 2);
        // Row 0 of the detail list is the moment header, which holds the comment and like counts;
        // row 1 is the first comment.
        View header = row(detail, 0);
        assertEquals("第一条评论", text(row(detail, 1), R.id.tv_content));
        assertEquals("1", text(header, R.id.tv_ping));

        TextView likes = header.findViewById(R.id.tv_zan);
        click(likes);
        waitFor(() -> "1".equals(likes.getText().toString()));

        // Sharing shows its toast with no wait.
        more(header, R.id.share);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // a like or a delete that fails ends its loading
        SERVER.down(true);
        click(likes);
        waitForToast("点赞失败");
        assertTrue(showsContent(detail));
        click(header.findViewById(R.id.tv_del));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("503"));
        assertTrue(showsContent(detail));
        // The failed delete leaves the screen open; once the server is back, a delete finishes the
        // screen and removes the moment from the feed.
        assertFalse(detail.isFinishing());
        SERVER.down(false);

        click(header.findViewById(R.id.tv_del));
        waitForToast("帖子删除成功");
        assertTrue(detail.isFinishing());
        // The feed may be empty or may show another moment first; either way, this moment is gone.
        waitFor(() -> rows(feed).isEmpty() || !"zoe 的动态".equals(first(feed).getContent()));
    }

    @Test
    public void publishWithTwoPhotos() throws Exception {
        signIn("13900100006", "liz", "pw");
        File dir = photoDir();
        png(dir, "one.png");
        png(dir, "two.png");
        PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        // rightTitle opens a dialog whose photo item starts the publish screen.
        click(feed.findViewById(R.id.rightTitle));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_fatupian));
        ShangChuanActivity publish = Robolectric.buildActivity(ShangChuanActivity.class, nextStarted(feed)).setup().get();

        click(publish.findViewById(R.id.rightTitle));
        // With neither text nor photos, publishing is refused.
        assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast());

        BGASortableNinePhotoLayout photos = publish.findViewById(R.id.snpl_moment_add_photos);
        // The add button is the last child of the nine-photo layout's last row; tapping it opens
        // picking, where both PNGs are chosen.
        ViewGroup lastRow = (ViewGroup) photos.getChildAt(photos.getChildCount() - 1);
        click(lastRow.getChildAt(lastRow.getChildCount() - 1));
        pick(publish, "one.png", "two.png");
        assertEquals(2, photos.getData().size());
        submit(publish, R.id.et_content, "两张照片", R.id.rightTitle);
        waitFor(publish::isFinishing);
        waitForFirst(feed, "两张照片");
        List<String> imgs = new ArrayList<>(first(feed).getImgs());
        assertEquals(2, imgs.size());
        // The first image is stored under the server's upload path, and the second keeps its .png
        // ending.
        assertTrue(imgs.get(0).startsWith(SERVER.url() + "upload/") && imgs.get(1).endsWith(".png"));
    }

    @Test
    public void albumHeaderAndMoments() throws Exception {
        signIn("13900100007", "ray", "pw");
        String owner = SERVER.addUser("13900100008", "sue", "pw");
        // The signature is saved on the server before the album opens, so the header can show it.
        post("Api/register/saveuserinfo", "uid", owner, "introduce", "sue 的签名");
        for (int i = 1; i <= 12; i++) publish(owner, "sue " + i, null);
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class,
                new Intent().putExtra("uid", owner)).setup().get();
        waitForFirst(album, "sue 12");
        // Of the 12 moments, the album first shows 10, not counting the header; the remaining 2
        // then arrive while the test only waits.
        assertEquals(10, rows(album).size());
        View header = row(album, 0);
        waitFor(() -> "sue".equals(text(header, R.id.tv_nickname)));
        assertEquals("sue 的签名", text(header, R.id.tv_sign));
        waitFor(() -> rows(album).size() == 12);

        // An unknown uid brings up the missing-user toast.
        Robolectric.buildActivity(PhotoAlbumActivity.class, new Intent().putExtra("uid", "nobody")).setup();
        waitForToast("用户不存在");
    }
}
