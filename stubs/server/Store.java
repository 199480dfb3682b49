/*
 * Part of the stand-in for the app's server (see HimServer): the one in-memory store that the
 * requests fill and the replies read. Plain classes and maps; HimServer holds its lock while a
 * request runs.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Holds all the server's state in memory in insertion-ordered maps and lists, with every id the
 * store hands out drawn from one counter, so the six gifts seeded by the constructor take 10001 to
 * 10006 and later users, friendships, messages and uploads continue from 10007. Each seeded gift
 * is a 48 by 48 solid-colour PNG kept in uploads and served at base plus "upload/". Lookups such
 * as byPhone, friend and shopOf scan linearly and return the first match or null. record adds
 * money to gold and logs the change. upload keeps a short alphanumeric extension from the
 * filename, else uses .mp4 for video and .jpg otherwise. km gives the great-circle distance on a
 * 6371 km sphere.
 */
class Store {

    static class User {
        String uid, phone, accounts, username, password;
        String icon = "", backPic = "", introduce = "", sex = "0", area = "", token = "";
        Double lat, lng;           // shared location, null when not shared
        String shopShow = "1";     // nearby shops shown to this user: 1 shown, 2 hidden
        long gold;
        Set<String> follows = new LinkedHashSet<>();      // followed user ids
        Set<String> shopFollows = new LinkedHashSet<>();  // followed shop ids
        List<String> collects = new ArrayList<>();        // collected card ids, newest first
    }

    static class Friend { String fid, uid, fuid, remarks = "", gid = "0"; }

    static class Team { String gid, uid, title; }

    static class Apply { String id, from, to, content, remark, flag = "0", date; }

    static class Black { String hid, uid, buid, date; }

    static class Group {
        String gid, groupId, title, owner, date;
        Set<String> members = new LinkedHashSet<>();
    }

    static class Card {
        String cid, uid, content, area, date;
        List<String> imgs = new ArrayList<>();
        Set<String> likes = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Comment { String uid, content, date; }

    static class Shop {
        String shopid, uid, shopname, desc, bg;
        Double lat, lng;
        boolean approved;          // an application stays under review until approveShop
        List<String> imgs = new ArrayList<>();
    }

    static class Gift { String gid, title, price, path; }

    static class Received { String gid, from, to, date; }

    static class Record { String uid, text, date; long money; }

    static class SysMsg { String nid, uid, title, content, date; }

    static class Upload {
        final byte[] data;
        final String type;
        Upload(byte[] data, String type) { this.data = data; this.type = type; }
    }

    static class Sms {
        final String code;
        final long time;
        Sms(String code, long time) { this.code = code; this.time = time; }
    }

    final String base;
    private int next = 10000;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Sms> sms = new LinkedHashMap<>();
    final Map<String, Friend> friends = new LinkedHashMap<>();
    final Map<String, Team> teams = new LinkedHashMap<>();
    final Map<String, Apply> applies = new LinkedHashMap<>();
    final Map<String, Black> blacks = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Gift> gifts = new LinkedHashMap<>();
    final List<Received> received = new ArrayList<>();
    final List<Record> records = new ArrayList<>();
    final Map<String, SysMsg> messages = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();

    Store(String base) {
        this.base = base;
        addGift("鲜花", "1", Color.PINK);
        addGift("棒棒糖", "5", Color.ORANGE);
        addGift("香吻", "10", Color.RED);
        addGift("钻戒", "52", Color.CYAN);
        addGift("跑车", "100", Color.BLUE);
        addGift("城堡", "520", Color.MAGENTA);
    }

    String id() {
        return String.valueOf(++next);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    User addUser(String phone, String accounts, String password) {
        User u = new User();
        u.uid = id();
        u.phone = phone;
        u.accounts = accounts;
        u.username = accounts;
        u.password = password;
        users.put(u.uid, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** Login name: the account or the phone number. */
    User byLogin(String name) {
        for (User u : users.values()) if (u.accounts.equals(name) || u.phone.equals(name)) return u;
        return null;
    }

    /** The friendship of uid with another user, named by its fid or by the friend's uid. */
    Friend friend(String uid, String token) {
        for (Friend f : friends.values()) {
            if (f.uid.equals(uid) && (f.fid.equals(token) || f.fuid.equals(token))) return f;
        }
        return null;
    }

    List<Friend> friendsOf(String uid) {
        List<Friend> list = new ArrayList<>();
        for (Friend f : friends.values()) if (f.uid.equals(uid)) list.add(f);
        return list;
    }

    Friend addFriend(String uid, String fuid, String remarks) {
        Friend f = friend(uid, fuid);
        if (f == null) {
            f = new Friend();
            f.fid = id();
            f.uid = uid;
            f.fuid = fuid;
            friends.put(f.fid, f);
        }
        f.remarks = remarks == null ? "" : remarks;
        return f;
    }

    Black black(String uid, String buid) {
        for (Black b : blacks.values()) if (b.uid.equals(uid) && b.buid.equals(buid)) return b;
        return null;
    }

    Shop shopOf(String uid) {
        for (Shop s : shops.values()) if (s.uid.equals(uid)) return s;
        return null;
    }

    void record(User u, long money, String text) {
        u.gold += money;
        Record r = new Record();
        r.uid = u.uid;
        r.money = money;
        r.text = text;
        r.date = now();
        records.add(r);
    }

    void message(String uid, String title, String html) {
        SysMsg m = new SysMsg();
        m.nid = id();
        m.uid = uid;
        m.title = title;
        m.content = html;
        m.date = now();
        messages.put(m.nid, m);
    }

    /** Keeps an uploaded file and gives the URL where it is served. */
    String upload(Multipart.Part p) {
        String fn = p.filename == null ? "" : p.filename.toLowerCase();
        int dot = fn.lastIndexOf('.');
        String ext;
        if (dot >= 0 && fn.substring(dot + 1).matches("[a-z0-9]{1,5}")) ext = fn.substring(dot);
        else ext = p.type != null && p.type.startsWith("video") ? ".mp4" : ".jpg";
        String name = id() + ext;
        uploads.put(name, new Upload(p.data, p.type));
        return base + "upload/" + name;
    }

    private void addGift(String title, String price, Color color) {
        Gift g = new Gift();
        g.gid = id();
        g.title = title;
        g.price = price;
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String name = "gift" + g.gid + ".png";
        uploads.put(name, new Upload(out.toByteArray(), "image/png"));
        g.path = base + "upload/" + name;
        gifts.put(g.gid, g);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
    }
}
