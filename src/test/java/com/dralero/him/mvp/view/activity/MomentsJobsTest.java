package com.dralero.him.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralero.him.AppTest;
import com.dralero.him.R;
import com.dralero.him.bean.PengYouQuanResponse;
import com.dralero.him.orm.DBUtils;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Jobs 13 to 16: the moments feed, a moment's page, publishing with photos, a user's album.
 */
public class MomentsJobsTest extends AppTest {

    /** Publishes a moment as another client would; a file named *.mp4 makes it a video moment. */
    private static void publish(String uid, String content, String fileName) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("content", content);
        if (fileName != null) {
            body.addFormDataPart("img0", fileName, RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1, 2, 3}));
        }
        Request request = new Request.Builder().url(SERVER.url() + "api/live/publishCard").post(body.build()).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    private static List<PengYouQuanResponse.DataBean> rows(Activity activity) {
        return ((BaseQuickAdapter<PengYouQuanResponse.DataBean, ?>) list(activity).getAdapter()).getData();
    }

    private static void waitForRow(final Activity activity, final String content) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(activity).isEmpty() && content.equals(rows(activity).get(0).getContent());
            }
        });
    }

    /** The view of a list row (position counts the header), laid out as on a screen. */
    private static View row(Activity activity, int position) {
        RecyclerView rv = list(activity);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks one entry of a moment's "more" menu. */
    private static void more(Activity activity, View row, int id) {
        click(row.findViewById(R.id.iv_activity_peng_you_quan_item_more));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    private static File png(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Runs the photo picker that the activity started, checks the given files and hands the result back. */
    private static void pick(Activity activity, File... files) {
        Intent intent = nextStarted(activity);
        assertEquals(BGAPhotoPickerActivity.class.getName(), intent.getComponent().getClassName());
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, intent).setup().get();
        LinearLayout root = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView photos = (ListView) root.getChildAt(1);
        for (File file : files) {
            for (int i = 0; i < photos.getCount(); i++) {
                if (file.getAbsolutePath().equals(photos.getItemAtPosition(i))) photos.setItemChecked(i, true);
            }
        }
        click((Button) root.getChildAt(0));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static File photoDir() throws Exception {
        File dir = File.createTempFile("photos", "");
        dir.delete();
        dir.mkdirs();
        System.setProperty("him.photo.dir", dir.getAbsolutePath());
        return dir;
    }

    @Test
    public void feedFollowCollectGiftReport() throws Exception {
        final String me = signIn(SERVER.addUser("13900100001", "mia", "pw"), "mia");
        final String author = SERVER.addUser("13900100002", "ann", "pw");
        SERVER.addGold(me, 10);
        publish(author, "ann 的动态", null);
        final PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        waitForRow(feed, "ann 的动态");

        more(feed, row(feed, 1), R.id.dialog_dashang);
        assertEquals("只有关注后才能打赏", ShadowToast.getTextOfLatestToast());

        click(row(feed, 1).findViewById(R.id.iv_activity_peng_you_quan_item_gz));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(rows(feed).get(0).getFllow());
            }
        });
        assertEquals(View.GONE, row(feed, 1).findViewById(R.id.iv_activity_peng_you_quan_item_gz).getVisibility());
        click(feed.findViewById(R.id.menu2));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(feed).size() == 1 && author.equals(rows(feed).get(0).getUserId());
            }
        });
        assertTrue(feed.findViewById(R.id.menu2).isSelected());

        more(feed, row(feed, 1), R.id.dialog_shouchang);
        waitForToast("收藏成功");
        assertTrue(post("Api/live/getColCard", "uid", me).contains("ann 的动态"));

        more(feed, row(feed, 1), R.id.dialog_dashang);
        final RecyclerView gifts = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.gift_list_rv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gifts.getAdapter().getItemCount() > 0;
            }
        });
        gifts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 720, 1000);
        click(gifts.findViewHolderForAdapterPosition(0).itemView);
        waitForToast("赠送成功");
        assertTrue(post("api/live/getuserinfo", "uid", author).contains("\"duanxin\":\"1\""));
        assertTrue(post("api/live/getuserinfo", "uid", me).contains("\"duanxin\":\"9\""));

        more(feed, row(feed, 1), R.id.jubao);
        Intent report = nextStarted(feed);
        final MyJuBaoActivity jubao = Robolectric.buildActivity(MyJuBaoActivity.class, report).setup().get();
        click(jubao.findViewById(R.id.login));
        assertEquals("请填写举报内容！", ShadowToast.getTextOfLatestToast());
        type(jubao, R.id.content, "广告");
        assertEquals("2/100", ((TextView) jubao.findViewById(R.id.textContentSize)).getText().toString());
        click(jubao.findViewById(R.id.login));
        waitForToast("举报成功，我们会尽快处理");
        assertTrue(jubao.isFinishing());
    }

    @Test
    public void feedAndFollowedListLoadEveryPage() throws Exception {
        String me = signIn(SERVER.addUser("13900100009", "kay", "pw"), "kay");
        String author = SERVER.addUser("13900100010", "lou", "pw");
        post("api/live/publishCard", "uid", me, "content", "kay");
        for (int i = 0; i < 23; i++) post("api/live/publishCard", "uid", author, "content", "lou " + i);
        post("api/fllow/fllow", "user_id", me, "fllow_id", author, "type", "gz");
        int all = new JsonParser().parse(post("Api/live/cardList", "uid", me)).getAsJsonObject().getAsJsonArray("data").size();
        PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        scrollUntil(list(feed), all);
        click(feed.findViewById(R.id.menu2));
        scrollUntil(list(feed), 23);
    }

    @Test
    public void feedCoverImageAndVideo() throws Exception {
        signIn(SERVER.addUser("13900100003", "max", "pw"), "max");
        String author = SERVER.addUser("13900100004", "vic", "pw");
        publish(author, "vic 的视频", "clip.mp4");
        File cover = png(photoDir(), "cover.png");
        PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        waitForRow(feed, "vic 的视频");

        click(row(feed, 0).findViewById(R.id.iv_bg));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.smenu1));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(feed).getAction());
        // An upload whose body never completes (as a cancelled camera's can) holds up no other request.
        Socket stalled = new Socket(InetAddress.getLoopbackAddress(), new URL(SERVER.url()).getPort());
        stalled.getOutputStream().write("POST /Api/register/saveuserinfo HTTP/1.1\r\nHost: him\r\nContent-Length: 99\r\n\r\nuid=".getBytes());
        click(menu.findViewById(R.id.smenu2));
        pick(feed, cover);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(DBUtils.getUserBackIcon()).startsWith(SERVER.url() + "upload/");
            }
        });

        stalled.close();

        String video = rows(feed).get(0).getImgs().get(0);
        click(row(feed, 1).findViewById(R.id.vv_videoview));
        Intent play = nextStarted(feed);
        assertEquals(video, play.getStringExtra("path"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        ShadowVideoView videoView = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView));
        assertEquals(video, videoView.getVideoURIString());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());

        Robolectric.buildActivity(VideoActivity.class, new Intent()).setup();
        assertEquals("视频地址无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void momentPageCommentLikeShareDelete() throws Exception {
        String me = signIn(SERVER.addUser("13900100005", "zoe", "pw"), "zoe");
        publish(me, "zoe 的动态", null);
        final PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        waitForRow(feed, "zoe 的动态");
        click(row(feed, 1));
        final PengYouQuanDetailActivity detail = Robolectric.buildActivity(PengYouQuanDetailActivity.class, nextStarted(feed)).setup().get();

        click(detail.findViewById(R.id.bt_pinglun));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.et_pinglun, "第一条评论");
        click(detail.findViewById(R.id.bt_pinglun));
        waitForToast("评论成功");
        final RecyclerView comments = list(detail);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments.getAdapter().getItemCount() >= 2;
            }
        });
        View header = row(detail, 0);
        assertEquals("第一条评论", ((TextView) row(detail, 1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1", ((TextView) header.findViewById(R.id.tv_ping)).getText().toString());

        final TextView likes = (TextView) header.findViewById(R.id.tv_zan);
        click(likes);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(likes.getText().toString());
            }
        });

        more(detail, header, R.id.share);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        click(header.findViewById(R.id.tv_del));
        waitForToast("帖子删除成功");
        assertTrue(detail.isFinishing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(feed).isEmpty() || !"zoe 的动态".equals(rows(feed).get(0).getContent());
            }
        });
    }

    @Test
    public void publishWithTwoPhotos() throws Exception {
        signIn(SERVER.addUser("13900100006", "liz", "pw"), "liz");
        File dir = photoDir();
        File one = png(dir, "one.png");
        File two = png(dir, "two.png");
        final PengYouQuanActivity feed = Robolectric.buildActivity(PengYouQuanActivity.class).setup().get();
        click(feed.findViewById(R.id.rightTitle));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_fatupian));
        final ShangChuanActivity publish = Robolectric.buildActivity(ShangChuanActivity.class, nextStarted(feed)).setup().get();

        click(publish.findViewById(R.id.rightTitle));
        assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast());

        BGASortableNinePhotoLayout photos = (BGASortableNinePhotoLayout) publish.findViewById(R.id.snpl_moment_add_photos);
        ViewGroup lastRow = (ViewGroup) photos.getChildAt(photos.getChildCount() - 1);
        click(lastRow.getChildAt(lastRow.getChildCount() - 1));
        pick(publish, one, two);
        assertEquals(2, photos.getData().size());
        type(publish, R.id.et_content, "两张照片");
        click(publish.findViewById(R.id.rightTitle));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        waitForRow(feed, "两张照片");
        List<String> imgs = new ArrayList<>(rows(feed).get(0).getImgs());
        assertEquals(2, imgs.size());
        assertTrue(imgs.get(0).startsWith(SERVER.url() + "upload/") && imgs.get(1).endsWith(".png"));
    }

    @Test
    public void albumHeaderAndMoments() throws Exception {
        signIn(SERVER.addUser("13900100007", "ray", "pw"), "ray");
        String owner = SERVER.addUser("13900100008", "sue", "pw");
        post("Api/register/saveuserinfo", "uid", owner, "introduce", "sue 的签名");
        for (int i = 1; i <= 12; i++) publish(owner, "sue " + i, null);
        final PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class,
                new Intent().putExtra("uid", owner)).setup().get();
        waitForRow(album, "sue 12");
        assertEquals(10, rows(album).size());
        final View header = row(album, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "sue".equals(((TextView) header.findViewById(R.id.tv_nickname)).getText().toString());
            }
        });
        assertEquals("sue 的签名", ((TextView) header.findViewById(R.id.tv_sign)).getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(album).size() == 12;
            }
        });

        Robolectric.buildActivity(PhotoAlbumActivity.class, new Intent().putExtra("uid", "nobody")).setup();
        waitForToast("用户不存在");
    }
}
