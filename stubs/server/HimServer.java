/*
 * Stand-in for the app's server (AppConfig.BASE_URL), which cannot be had. A small working
 * replacement: it serves the paths of RetrofitApi that the app calls, reads the form fields
 * (application/x-www-form-urlencoded or multipart/form-data) as the app sends them and answers
 * {"status":..,"msg":..,"data":..} in the shape the response beans read, from one in-memory
 * Store that the requests fill. Its SMS gateway is a plain stand-in: the last code per phone is
 * kept (smsCode) and printed on the console. A recharge order is only answered with an order
 * string; nothing here marks an order paid. Uploaded files are served back at the URLs given.
 * It listens on the loopback address on a free port; the app is pointed at url() through the
 * system property him.base.url that RetrofitTools reads.
 *
 * Paths are matched without regard to case or leading spaces. Status 0 is success, 1 a refusal
 * with its msg (exceptions noted). Lists are paged by "page" (or "pageIndex"), 10 a page; with
 * neither key the whole list is returned. user = {uid, accounts, username, phone, icon,
 * introduce, sex, area, back_pic, back_pid, duanxin (gold), is_shop, shop_id};
 * card = {cid, userId, username, icon, content, area, date, imgs[], like_num, com_num,
 * like_flag, coll, fllow}; friend = {fid, fuid, uid, remarks, username, icon, introduce, sign,
 * phone, sex, gid}; shop = {shopid, uid, shopname, desc, background_pic, distance, isFlow}.
 *
 * path                        reads                                   answers
 * Api/login/getcode           phone                                   msg (code kept, printed)
 * Api/login/register          phone username code password            msg
 * Api/login/login             username(account or phone) password     data user+token
 * Api/Register/forgotPwd      phone code password                     msg
 * api/live/checkphone         phone code                              msg
 * api/live/getuserinfo        uid                                     data user
 * Api/register/saveuserinfo   uid type: 2 password oldpassword | 3 phone code oldpassword |
 *                             9 file back_pic | none: username introduce (sex, for tests),
 *                             or file icon (multipart)                msg [icon or back_pic = url]
 * api/Live/shopshow           uid type(1 show,2 hide)                 msg
 * api/Live/shopflag           uid                                     flag
 * Api/Register/near           uid lat lng sex page                    data [user+distance,fllow] lats_page
 * Api/Register/exitweizhi     uid                                     msg
 * api/live/selfireds          username(account, phone or uid)         data user
 * Api/live/applyFriend        uid fuid acontent fuid_beiz             msg
 * Api/live/getApplyFriend     uid page                                data [fid uid username icon acontent flag dates] list_page
 * Api/live/agreefriend        uid f_id remarks                        msg
 * Api/live/setRemarks         uid fuid remarks                        msg
 * api/live/frienddel          uid fid or fids (each a fid or a friend uid) type(1 delete,2 black)  msg
 * api/live/getBlacklist       uid page                                data [hid uid username icon] list_page
 * api/live/delBlacklist       uid hid                                 msg
 * Api/live/getGroupList       uid                                     data [team gid title friends[friend]] list [friend]
 * Api/live/createGroup        uid groupName                           data {gid title}
 * Api/live/setGroup           uid groupName gid                       msg
 * Api/live/delGroup           uid gid                                 msg
 * Api/live/addGroup           uid gid fuids                           msg
 * api/live/groupChat          uid fuids title                         gid groupid
 * Api/live/getlist            uid page                                data [gid groupId title count dates uid] list_page
 * Api/live/geiqlxx            gid                                     data {gid groupId title count dates uid}
 * Api/live/getcatuserlist     uid gid page                            data [uid username icon remarks] list_page
 * Api/live/addgroupChat       uid(a member) fuids gid                 msg
 * Api/live/editqlname         uid title gid                           msg
 * Api/live/exitql             uid gid                                 msg
 * api/live/publishCard        multipart uid content, files img0.. or video0   msg
 * Api/live/cardList           uid page                                data [card] list_page
 * Api/live/getFlowsList       uid page                                data [card of followed users] list_page
 * Api/live/myCard             uid fuid(album owner) page              data [card of fuid or uid] list_page
 * Api/live/getColCard         uid page                                data [collected card] list_page
 * Api/live/myfriendCircle     cid uid                                 data card+reply[userId name icon content date]
 * api/live/comments           uid cid content                         msg
 * api/live/cardLike           uid cid type(1 like,2 unlike)           msg
 * Api/live/collections        uid type(2) flag(1 add,2 remove) oid    msg
 * Api/live/delCard            uid card_id                             msg
 * api/fllow/fllow             user_id fllow_id type(gz,qxgz)          msg
 * api/fllow/hq                user_id page                            data [uid nicename username icon phone introduce] list_page
 * api/Live/jubao              uid cid type content                    msg
 * api/live/jddashang          uid fuid money                          msg
 * Api/live/giftlist           -                                       data [gid title doudou path]
 * api/Live/givingGfits        uid fuid gid                            msg
 * Api/gift/hq                 user_id page                            status 1 (as the app checks), data [gid title doudou path uid username dates]
 * Api/live/mynotice           uid type(0 all,1 in,2 out) page         data [values money dates] lastpage
 * Api/live/payOrder           uid money                               data order string (never paid)
 * Api/tixian/ti               uid money                               msg
 * Api/live/examineShop        multipart uid shopname desc lat lng, files icon1 icon2 background_pic
 *                                                                     code+status 0 / code+status 1, msg;
 *                             the shop stays under review (user is_shop 2, shop_id 0, not in
 *                             getshoplist) until approveShop(uid); then is_shop 1, shop_id
 * api/Live/shoppic            multipart uid + image files (none: no change)   msg
 * Api/live/setshops           multipart uid shopname desc, files (background_pic or pictures)  msg
 * Api/live/delimg             uid img                                 msg
 * api/live/shopdea            shopid lat lng                          data {shop, imglist[img]}
 * api/live/getshoplist        uid lat lng page                        data [shop] last_page
 * Api/fllow/shopfllow         user_id shopid type(gz,qxgz)            msg
 * api/fllow/getshoplist       uid page                                data [shop] list_page
 * Api/live/getUserSysMsg      uid page(or pageIndex)                  data [nid title dates] list_page
 * Api/live/getUserSysMsgDea   nid                                     data {nid title content dates}
 * api/Live/sysMsgDel          uid nid                                 msg
 * api/live/sysmsy             type(2 intro,3 law,4 service)           data html
 * GET upload/<name>                                                   the bytes
 * Not served (no screen calls them): app/index and app/index/need (empty-named field).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class HimServer {

    static final int PAGE = 10;
    static final long SMS_TTL = 5 * 60 * 1000;

    private final HttpServer http;
    private final String url;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean down;

    interface Handler {
        Map<String, Object> handle(Req r);
    }

    /** A refusal: answered as status 1 with its message. */
    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    /** The fields of one request: text fields and file parts. */
    static class Req {
        final Map<String, String> f = new HashMap<>();
        final List<Multipart.Part> files = new ArrayList<>();

        String s(String... keys) {
            for (String k : keys) if (f.containsKey(k)) return f.get(k).trim();
            return null;
        }

        String need(String key, String msg) {
            String v = f.get(key);
            check(v != null && !v.trim().isEmpty(), msg);
            return v.trim();
        }

        Multipart.Part file(String name) {
            for (Multipart.Part p : files) if (name.equals(p.name)) return p;
            return null;
        }
    }

    public static HimServer start() {
        try {
            return new HimServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private HimServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        InetAddress a = http.getAddress().getAddress();
        String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
        url = "http://" + host + ":" + http.getAddress().getPort() + "/";
        store = new Store(url);
        routes();
        http.createContext("/", this::serve);
        // Each exchange on a pooled thread: a body that never completes holds up only its own.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** The base URL, with a trailing slash, for Retrofit. */
    public String url() {
        return url;
    }

    /** The review of uid's shop application passes (what the operators would do); false without one. */
    public boolean approveShop(String uid) {
        synchronized (store) {
            Store.Shop s = store.shopOf(uid);
            if (s == null) return false;
            s.approved = true;
            store.message(uid, "小店审核通过", "<p>你的小店「" + s.shopname + "」已通过审核。</p>");
            return true;
        }
    }

    /** The last SMS code sent to a phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            Store.Sms s = store.sms.get(phone);
            return s == null ? null : s.code;
        }
    }

    /** For tests: while down, every request is answered 503, as by a server out of service. */
    public void down(boolean down) {
        this.down = down;
    }

    /** For tests: a registered user, as if through register; gives the uid. */
    public String addUser(String phone, String account, String password) {
        synchronized (store) {
            return store.addUser(phone, account, password).uid;
        }
    }

    /** For tests: gold credited as a confirmed payment would credit it. */
    public void addGold(String uid, long amount) {
        synchronized (store) {
            store.record(user(uid), amount, "充值");
        }
    }

    /** For tests: a system message to a user, as the server sends them (HTML content). */
    public void addSystemMessage(String uid, String title, String content) {
        synchronized (store) {
            store.message(user(uid).uid, title, content);
        }
    }

    public static void main(String[] args) {
        HimServer server = start();
        System.out.println("HimServer (stand-in for the app's server) at " + server.url());
    }

    private void on(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    private void routes() {
        on("Api/login/getcode", this::getCode);
        on("Api/login/register", this::register);
        on("Api/login/login", this::login);
        on("Api/Register/forgotPwd", this::forgotPassword);
        on("api/live/checkphone", this::checkPhone);
        on("api/live/getuserinfo", this::userInfo);
        on("Api/register/saveuserinfo", this::saveUserInfo);
        on("api/Live/shopshow", this::shopShow);
        on("api/Live/shopflag", this::shopFlag);
        on("Api/Register/near", this::nearUsers);
        on("Api/Register/exitweizhi", this::exitLocation);
        on("api/live/selfireds", this::searchUser);
        on("Api/live/applyFriend", this::applyFriend);
        on("Api/live/getApplyFriend", this::applyList);
        on("Api/live/agreefriend", this::acceptApply);
        on("Api/live/setRemarks", this::setRemark);
        on("api/live/frienddel", this::deleteFriend);
        on("api/live/getBlacklist", this::blackList);
        on("api/live/delBlacklist", this::removeBlack);
        on("Api/live/getGroupList", this::friendsByTeam);
        on("Api/live/createGroup", this::createTeam);
        on("Api/live/setGroup", this::renameTeam);
        on("Api/live/delGroup", this::deleteTeam);
        on("Api/live/addGroup", this::moveToTeam);
        on("api/live/groupChat", this::createGroup);
        on("Api/live/getlist", this::groupList);
        on("Api/live/geiqlxx", this::groupInfo);
        on("Api/live/getcatuserlist", this::groupMembers);
        on("Api/live/addgroupChat", this::addMembers);
        on("Api/live/editqlname", this::renameGroup);
        on("Api/live/exitql", this::exitGroup);
        on("api/live/publishCard", this::publishCard);
        on("Api/live/cardList", this::allCards);
        on("Api/live/getFlowsList", this::followedCards);
        on("Api/live/myCard", this::userCards);
        on("Api/live/getColCard", this::collectedCards);
        on("Api/live/myfriendCircle", this::cardDetail);
        on("api/live/comments", this::comment);
        on("api/live/cardLike", this::like);
        on("Api/live/collections", this::collect);
        on("Api/live/delCard", this::deleteCard);
        on("api/fllow/fllow", this::followUser);
        on("api/fllow/hq", this::followedUsers);
        on("api/Live/jubao", this::report);
        on("api/live/jddashang", this::tip);
        on("Api/live/giftlist", this::giftList);
        on("api/Live/givingGfits", this::sendGift);
        on("Api/gift/hq", this::myGifts);
        on("Api/live/mynotice", this::goldRecords);
        on("Api/live/payOrder", this::payOrder);
        on("Api/tixian/ti", this::withdraw);
        on("Api/live/examineShop", this::applyShop);
        on("api/Live/shoppic", this::shopPictures);
        on("Api/live/setshops", this::updateShop);
        on("Api/live/delimg", this::deleteShopImage);
        on("api/live/shopdea", this::shopDetail);
        on("api/live/getshoplist", this::nearShops);
        on("Api/fllow/shopfllow", this::followShop);
        on("api/fllow/getshoplist", this::followedShops);
        on("Api/live/getUserSysMsg", this::messages);
        on("Api/live/getUserSysMsgDea", this::messageDetail);
        on("api/Live/sysMsgDel", this::deleteMessage);
        on("api/live/sysmsy", this::webPage);
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
            while (path.startsWith("/")) path = path.substring(1).trim();
            if ("GET".equals(ex.getRequestMethod())) {
                synchronized (store) {
                    get(ex, path);
                }
                return;
            }
            Handler h = routes.get(path.toLowerCase(Locale.ROOT));
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex);
            if (down) {
                send(ex, 503, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            Map<String, Object> reply;
            synchronized (store) {
                try {
                    reply = h.handle(r);
                } catch (Fail f) {
                    reply = fail(f.getMessage());
                }
            }
            System.out.println("HimServer: " + path + " -> " + reply.get("status") + " " + reply.get("msg"));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("upload/") && store.uploads.containsKey(path.substring(7))) {
            Store.Upload u = store.uploads.get(path.substring(7));
            String type = u.type;
            if (type == null || type.contains("*")) type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, u.data);
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        form(r, ex.getRequestURI().getRawQuery());
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            for (Multipart.Part p : Multipart.parse(body, type)) {
                if (p.filename == null) r.f.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                else r.files.add(p);
            }
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String text) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.f.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- small helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(String msg) {
        return m("status", 0, "msg", msg);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return m("status", 0, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return m("status", 1, "msg", msg);
    }

    static void check(boolean ok, String msg) {
        if (!ok) throw new Fail(msg);
    }

    private Store.User user(String uid) {
        Store.User u = uid == null ? null : store.users.get(uid);
        check(u != null, "用户不存在");
        return u;
    }

    private Store.User user(Req r, String key) {
        return user(r.need(key, "用户不存在"));
    }

    private static Double dbl(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long amount(String s) {
        long v;
        try {
            v = Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            throw new Fail("请输入正确的金额");
        }
        check(v > 0, "请输入正确的金额");
        return v;
    }

    private static String km(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** One page of a list under "data", and the page count under countKey. */
    private static Map<String, Object> paged(Req r, List<?> all, String countKey) {
        String p = r.s("page", "pageIndex");
        List<?> data = all;
        int pages = 1;
        if (p != null) {
            pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
            int i = 1;
            try {
                i = Math.max(1, Integer.parseInt(p));
            } catch (NumberFormatException ignored) {
            }
            int from = Math.min(all.size(), (i - 1) * PAGE);
            data = all.subList(from, Math.min(all.size(), from + PAGE));
        }
        Map<String, Object> reply = ok("获取成功", new ArrayList<>(data));
        reply.put(countKey, pages);
        return reply;
    }

    private static List<String> tokens(String s) {
        List<String> list = new ArrayList<>();
        if (s != null) for (String t : s.split(",")) if (!t.trim().isEmpty()) list.add(t.trim());
        return list;
    }

    private static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T t : items) list.add(t);
        Collections.reverse(list);
        return list;
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    private Map<String, Object> userJson(Store.User u) {
        Store.Shop s = store.shopOf(u.uid);
        return m("uid", u.uid, "accounts", u.accounts, "username", u.username, "phone", u.phone, "icon", u.icon,
                "introduce", u.introduce, "sex", u.sex, "area", u.area, "back_pic", u.backPic, "back_pid", u.backPic,
                "duanxin", String.valueOf(u.gold), "is_shop", s == null ? "0" : s.approved ? "1" : "2",
                "shop_id", s == null || !s.approved ? "0" : s.shopid);
    }

    private Map<String, Object> friendJson(Store.Friend f) {
        Store.User o = store.users.get(f.fuid);
        return m("fid", f.fid, "fuid", f.fuid, "uid", f.fuid, "remarks", f.remarks.isEmpty() ? o.username : f.remarks,
                "username", o.username, "icon", o.icon, "introduce", o.introduce, "sign", o.introduce,
                "phone", o.phone, "sex", o.sex, "gid", f.gid);
    }

    // ---- SMS codes, register, login, password, profile

    private Map<String, Object> getCode(Req r) {
        String phone = r.need("phone", "请输入手机号");
        check(phone.matches("\\+?\\d{5,20}"), "手机号格式不正确");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        store.sms.put(phone, new Store.Sms(code, System.currentTimeMillis()));
        System.out.println("HimServer SMS gateway: to " + phone + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    private void useCode(String phone, String code, boolean consume) {
        Store.Sms s = store.sms.get(phone);
        check(s != null && s.code.equals(code), "验证码错误");
        check(System.currentTimeMillis() - s.time <= SMS_TTL, "验证码已过期");
        if (consume) store.sms.remove(phone);
    }

    private Map<String, Object> register(Req r) {
        String phone = r.need("phone", "请输入手机号");
        String account = r.need("username", "请输入账号");
        String code = r.need("code", "请输入验证码");
        String pwd = r.need("password", "请输入密码");
        check(store.byLogin(phone) == null, "该手机号已注册");
        check(store.byLogin(account) == null, "该账号已存在");
        useCode(phone, code, true);
        Store.User u = store.addUser(phone, account, pwd);
        store.message(u.uid, "欢迎加入", "<p>欢迎你，" + account + "！你的账号已注册成功。</p>");
        return ok("注册成功");
    }

    private Map<String, Object> login(Req r) {
        String name = r.need("username", "用户名不能为空");
        String pwd = r.need("password", "密码不能为空");
        Store.User u = store.byLogin(name);
        check(u != null, "用户不存在");
        check(u.password.equals(pwd), "密码错误");
        u.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> data = userJson(u);
        data.put("token", u.token);
        return ok("登录成功", data);
    }

    private Map<String, Object> forgotPassword(Req r) {
        String phone = r.need("phone", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        String pwd = r.need("password", "请输入密码");
        Store.User u = store.byPhone(phone);
        check(u != null, "该手机号未注册");
        useCode(phone, code, true);
        u.password = pwd;
        return ok("密码重置成功");
    }

    private Map<String, Object> checkPhone(Req r) {
        useCode(r.need("phone", "请输入手机号"), r.need("code", "请填写验证码"), false);
        return ok("验证成功");
    }

    private Map<String, Object> userInfo(Req r) {
        return ok("获取成功", userJson(user(r, "uid")));
    }

    private Map<String, Object> saveUserInfo(Req r) {
        Store.User u = user(r, "uid");
        String type = r.s("type");
        if ("2".equals(type)) {
            check(u.password.equals(r.s("oldpassword")), "原密码错误");
            u.password = r.need("password", "请输入新密码");
            return ok("密码修改成功");
        }
        if ("3".equals(type)) {
            check(u.password.equals(r.s("oldpassword")), "密码错误");
            String phone = r.need("phone", "手机号不能为空");
            Store.User other = store.byLogin(phone);
            check(other == null || other == u, "该手机号已注册");
            useCode(phone, r.need("code", "验证码不能为空"), true);
            u.phone = phone;
            return ok("手机号修改成功");
        }
        check(!"9".equals(type) || !r.files.isEmpty(), "请选择图片");
        Map<String, Object> reply = ok("修改成功");
        String v = r.s("username");
        if (v != null) {
            check(!v.isEmpty(), "昵称不能为空");
            u.username = v;
        }
        if ((v = r.s("introduce")) != null) u.introduce = v;
        if ((v = r.s("sex")) != null) u.sex = v;
        for (Multipart.Part p : r.files) {
            String link = store.upload(p);
            if ("9".equals(type) || "back_pic".equals(p.name)) {
                u.backPic = link;
                reply.put("back_pic", link);
            } else {
                u.icon = link;
                reply.put("icon", link);
            }
        }
        return reply;
    }

    private Map<String, Object> shopShow(Req r) {
        Store.User u = user(r, "uid");
        String type = r.s("type");
        check("1".equals(type) || "2".equals(type), "参数错误");
        u.shopShow = type;
        return ok("设置成功");
    }

    private Map<String, Object> shopFlag(Req r) {
        Map<String, Object> reply = ok("获取成功");
        reply.put("flag", user(r, "uid").shopShow);
        return reply;
    }

    private Map<String, Object> nearUsers(Req r) {
        Store.User me = user(r, "uid");
        final Double lat = dbl(r.s("lat")), lng = dbl(r.s("lng"));
        check(lat != null && lng != null, "定位失败，请稍后再试");
        me.lat = lat;
        me.lng = lng;
        String sex = r.s("sex");
        List<Store.User> near = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u != me && u.lat != null && (sex == null || sex.isEmpty() || sex.equals(u.sex))) near.add(u);
        }
        near.sort(Comparator.comparingDouble(u -> Store.km(lat, lng, u.lat, u.lng)));
        List<Object> list = new ArrayList<>();
        for (Store.User u : near) {
            Map<String, Object> item = userJson(u);
            item.put("distance", km(Store.km(lat, lng, u.lat, u.lng)));
            item.put("fllow", me.follows.contains(u.uid) ? "1" : "0");
            list.add(item);
        }
        return paged(r, list, "lats_page");
    }

    private Map<String, Object> exitLocation(Req r) {
        Store.User u = user(r, "uid");
        u.lat = null;
        u.lng = null;
        return ok("已清除位置信息");
    }

    // ---- friends, teams, black list

    private Map<String, Object> searchUser(Req r) {
        String name = r.need("username", "请输入对方账号");
        Store.User u = store.byLogin(name);
        if (u == null) u = store.users.get(name);
        check(u != null, "用户不存在");
        return ok("查找成功", userJson(u));
    }

    private Map<String, Object> applyFriend(Req r) {
        Store.User me = user(r, "uid");
        Store.User to = user(r, "fuid");
        check(me != to, "不能添加自己为好友");
        check(store.friend(me.uid, to.uid) == null, "对方已是你的好友");
        check(store.black(to.uid, me.uid) == null, "对方拒绝接收你的好友申请");
        Store.Apply a = null;
        for (Store.Apply x : store.applies.values()) {
            if (x.from.equals(me.uid) && x.to.equals(to.uid) && "0".equals(x.flag)) a = x;
        }
        if (a == null) {
            a = new Store.Apply();
            a.id = store.id();
            a.from = me.uid;
            a.to = to.uid;
            store.applies.put(a.id, a);
        }
        a.content = r.s("acontent") == null ? "" : r.s("acontent");
        a.remark = r.s("fuid_beiz") == null ? "" : r.s("fuid_beiz");
        a.date = Store.now();
        return ok("好友申请已发送");
    }

    private Map<String, Object> applyList(Req r) {
        Store.User me = user(r, "uid");
        List<Object> list = new ArrayList<>();
        for (Store.Apply a : newestFirst(store.applies.values())) {
            if (!a.to.equals(me.uid)) continue;
            Store.User from = store.users.get(a.from);
            list.add(m("fid", a.id, "uid", from.uid, "username", from.username, "icon", from.icon,
                    "acontent", a.content, "flag", a.flag, "dates", a.date));
        }
        return paged(r, list, "list_page");
    }

    private Map<String, Object> acceptApply(Req r) {
        Store.User me = user(r, "uid");
        Store.Apply a = store.applies.get(r.s("f_id"));
        check(a != null && a.to.equals(me.uid), "好友申请不存在");
        check("0".equals(a.flag), "该申请已处理");
        Store.User from = user(a.from);
        a.flag = "1";
        store.addFriend(from.uid, me.uid, a.remark);
        store.addFriend(me.uid, from.uid, r.s("remarks"));
        store.message(from.uid, "好友申请已通过", "<p>" + me.username + " 已同意你的好友申请。</p>");
        return ok("已添加");
    }

    private Map<String, Object> setRemark(Req r) {
        Store.User me = user(r, "uid");
        Store.Friend f = store.friend(me.uid, r.need("fuid", "好友不存在"));
        check(f != null, "对方不是你的好友");
        f.remarks = r.need("remarks", "备注不能为空");
        return ok("备注设置成功");
    }

    private Map<String, Object> deleteFriend(Req r) {
        Store.User me = user(r, "uid");
        List<String> ids = tokens(r.s("fid", "fids"));
        check(!ids.isEmpty(), "好友不存在");
        boolean black = "2".equals(r.s("type"));
        for (String id : ids) {
            Store.Friend f = store.friend(me.uid, id);
            check(f != null, "好友不存在");
            store.friends.remove(f.fid);
            Store.Friend back = store.friend(f.fuid, me.uid);
            if (back != null) store.friends.remove(back.fid);
            if (black && store.black(me.uid, f.fuid) == null) {
                Store.Black b = new Store.Black();
                b.hid = store.id();
                b.uid = me.uid;
                b.buid = f.fuid;
                b.date = Store.now();
                store.blacks.put(b.hid, b);
            }
        }
        return ok(black ? "已加入黑名单" : "删除成功");
    }

    private Map<String, Object> blackList(Req r) {
        Store.User me = user(r, "uid");
        List<Object> list = new ArrayList<>();
        for (Store.Black b : newestFirst(store.blacks.values())) {
            if (!b.uid.equals(me.uid)) continue;
            Store.User o = store.users.get(b.buid);
            list.add(m("hid", b.hid, "uid", o.uid, "username", o.username, "icon", o.icon, "dates", b.date));
        }
        return paged(r, list, "list_page");
    }

    private Map<String, Object> removeBlack(Req r) {
        Store.User me = user(r, "uid");
        String hid = r.need("hid", "记录不存在");
        Store.Black b = store.blacks.get(hid);
        if (b == null) b = store.black(me.uid, hid);
        check(b != null && b.uid.equals(me.uid), "记录不存在");
        store.blacks.remove(b.hid);
        return ok("已移出黑名单");
    }

    private Map<String, Object> friendsByTeam(Req r) {
        Store.User me = user(r, "uid");
        List<Object> teams = new ArrayList<>();
        List<Object> all = new ArrayList<>();
        List<String[]> heads = new ArrayList<>();
        heads.add(new String[]{"0", "我的好友"});
        for (Store.Team t : store.teams.values()) if (t.uid.equals(me.uid)) heads.add(new String[]{t.gid, t.title});
        for (String[] head : heads) {
            List<Object> members = new ArrayList<>();
            for (Store.Friend f : store.friendsOf(me.uid)) if (f.gid.equals(head[0])) members.add(friendJson(f));
            teams.add(m("gid", head[0], "title", head[1], "count", String.valueOf(members.size()), "friends", members));
            all.addAll(members);
        }
        Map<String, Object> reply = ok("获取成功", teams);
        reply.put("list", all);
        return reply;
    }

    private Store.Team team(Store.User me, String gid) {
        Store.Team t = gid == null ? null : store.teams.get(gid);
        check(t != null && t.uid.equals(me.uid), "0".equals(gid) ? "默认分组不能编辑" : "分组不存在");
        return t;
    }

    private void uniqueTeamName(Store.User me, String name) {
        check(!"我的好友".equals(name), "分组已存在");
        for (Store.Team t : store.teams.values()) check(!(t.uid.equals(me.uid) && t.title.equals(name)), "分组已存在");
    }

    private Map<String, Object> createTeam(Req r) {
        Store.User me = user(r, "uid");
        String name = r.need("groupName", "分组名称不能为空");
        uniqueTeamName(me, name);
        Store.Team t = new Store.Team();
        t.gid = store.id();
        t.uid = me.uid;
        t.title = name;
        store.teams.put(t.gid, t);
        return ok("创建成功", m("gid", t.gid, "title", t.title));
    }

    private Map<String, Object> renameTeam(Req r) {
        Store.User me = user(r, "uid");
        Store.Team t = team(me, r.s("gid"));
        String name = r.need("groupName", "分组名称不能为空");
        if (!name.equals(t.title)) uniqueTeamName(me, name);
        t.title = name;
        return ok("修改成功");
    }

    private Map<String, Object> deleteTeam(Req r) {
        Store.User me = user(r, "uid");
        Store.Team t = team(me, r.s("gid"));
        for (Store.Friend f : store.friendsOf(me.uid)) if (f.gid.equals(t.gid)) f.gid = "0";
        store.teams.remove(t.gid);
        return ok("删除成功");
    }

    private Map<String, Object> moveToTeam(Req r) {
        Store.User me = user(r, "uid");
        String gid = r.need("gid", "分组不存在");
        if (!"0".equals(gid)) team(me, gid);
        List<String> ids = tokens(r.s("fuids"));
        check(!ids.isEmpty(), "请选择好友");
        List<Store.Friend> moved = new ArrayList<>();
        for (String id : ids) {
            Store.Friend f = store.friend(me.uid, id);
            check(f != null, "好友不存在");
            moved.add(f);
        }
        for (Store.Friend f : moved) f.gid = gid;
        return ok("移动成功");
    }

    // ---- chat groups

    private Map<String, Object> groupJson(Store.Group g) {
        return m("gid", g.gid, "groupId", g.groupId, "groupid", g.groupId, "title", g.title,
                "count", String.valueOf(g.members.size()), "dates", g.date, "uid", g.owner);
    }

    private Store.Group group(String gid) {
        Store.Group g = gid == null ? null : store.groups.get(gid);
        check(g != null, "群组不存在");
        return g;
    }

    private Map<String, Object> createGroup(Req r) {
        Store.User me = user(r, "uid");
        List<String> ids = tokens(r.s("fuids"));
        check(!ids.isEmpty(), "请选择好友");
        for (String id : ids) user(id);
        Store.Group g = new Store.Group();
        g.gid = store.id();
        g.groupId = store.id();
        g.owner = me.uid;
        g.date = Store.now();
        g.members.add(me.uid);
        g.members.addAll(ids);
        String title = r.s("title");
        g.title = title == null || title.isEmpty() ? "群聊(" + g.members.size() + ")" : title;
        store.groups.put(g.gid, g);
        Map<String, Object> reply = ok("创建成功");
        reply.put("gid", g.gid);
        reply.put("groupid", g.groupId);
        return reply;
    }

    private Map<String, Object> groupList(Req r) {
        Store.User me = user(r, "uid");
        List<Object> list = new ArrayList<>();
        for (Store.Group g : store.groups.values()) if (g.members.contains(me.uid)) list.add(groupJson(g));
        return paged(r, list, "list_page");
    }

    private Map<String, Object> groupInfo(Req r) {
        return ok("获取成功", groupJson(group(r.s("gid"))));
    }

    private Map<String, Object> groupMembers(Req r) {
        Store.Group g = group(r.s("gid"));
        String viewer = r.s("uid");
        List<Object> list = new ArrayList<>();
        for (String uid : g.members) {
            Store.User u = store.users.get(uid);
            Store.Friend f = viewer == null ? null : store.friend(viewer, uid);
            list.add(m("uid", u.uid, "username", u.username, "icon", u.icon,
                    "remarks", f == null || f.remarks.isEmpty() ? u.username : f.remarks));
        }
        return paged(r, list, "list_page");
    }

    private Map<String, Object> addMembers(Req r) {
        Store.User inviter = user(r, "uid");
        Store.Group g = group(r.s("gid"));
        check(g.members.contains(inviter.uid), "邀请人不在该群中");
        List<String> ids = tokens(r.s("fuids"));
        check(!ids.isEmpty(), "请选择好友");
        for (String id : ids) user(id);
        g.members.addAll(ids);
        return ok("加入成功");
    }

    private Map<String, Object> renameGroup(Req r) {
        Store.User me = user(r, "uid");
        Store.Group g = group(r.s("gid"));
        check(g.members.contains(me.uid), "你不在该群中");
        g.title = r.need("title", "群名称不能为空");
        return ok("修改成功");
    }

    private Map<String, Object> exitGroup(Req r) {
        Store.User me = user(r, "uid");
        Store.Group g = group(r.s("gid"));
        check(g.members.remove(me.uid), "你不在该群中");
        if (g.members.isEmpty()) store.groups.remove(g.gid);
        else if (g.owner.equals(me.uid)) g.owner = g.members.iterator().next();
        return ok("已退出群聊");
    }

    // ---- moments (cards)

    private Map<String, Object> cardJson(Store.Card c, String viewer) {
        Store.User a = store.users.get(c.uid);
        Store.User v = viewer == null ? null : store.users.get(viewer);
        boolean follows = c.uid.equals(viewer) || v != null && v.follows.contains(c.uid);
        return m("cid", c.cid, "userId", c.uid, "username", a.username, "icon", a.icon, "content", c.content,
                "area", c.area, "date", c.date, "imgs", new ArrayList<>(c.imgs),
                "like_num", String.valueOf(c.likes.size()), "com_num", String.valueOf(c.comments.size()),
                "like_flag", c.likes.contains(viewer) ? "1" : "0",
                "coll", v != null && v.collects.contains(c.cid) ? "1" : "0", "fllow", follows ? "1" : "0");
    }

    private Store.Card card(String cid) {
        Store.Card c = cid == null ? null : store.cards.get(cid);
        check(c != null, "动态不存在");
        return c;
    }

    private Map<String, Object> cards(Req r, List<Store.Card> cards, String viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Card c : cards) list.add(cardJson(c, viewer));
        return paged(r, list, "list_page");
    }

    private Map<String, Object> publishCard(Req r) {
        Store.User me = user(r, "uid");
        String content = r.s("content");
        check(content != null && !content.isEmpty() || !r.files.isEmpty(), "内容不能为空");
        Store.Card c = new Store.Card();
        c.cid = store.id();
        c.uid = me.uid;
        c.content = content == null ? "" : content;
        c.area = me.area;
        c.date = Store.now();
        for (Multipart.Part p : r.files) c.imgs.add(store.upload(p));
        store.cards.put(c.cid, c);
        return ok("发布成功");
    }

    private Map<String, Object> allCards(Req r) {
        Store.User me = user(r, "uid");
        List<Store.Card> list = new ArrayList<>();
        for (Store.Card c : newestFirst(store.cards.values())) if (store.black(me.uid, c.uid) == null) list.add(c);
        return cards(r, list, me.uid);
    }

    private Map<String, Object> followedCards(Req r) {
        Store.User me = user(r, "uid");
        List<Store.Card> list = new ArrayList<>();
        for (Store.Card c : newestFirst(store.cards.values())) if (me.follows.contains(c.uid)) list.add(c);
        return cards(r, list, me.uid);
    }

    private Map<String, Object> userCards(Req r) {
        String viewer = r.s("uid");
        Store.User owner = user(r.s("fuid") != null ? r.s("fuid") : viewer);
        List<Store.Card> list = new ArrayList<>();
        for (Store.Card c : newestFirst(store.cards.values())) if (c.uid.equals(owner.uid)) list.add(c);
        return cards(r, list, viewer);
    }

    private Map<String, Object> collectedCards(Req r) {
        Store.User me = user(r, "uid");
        List<Store.Card> list = new ArrayList<>();
        for (String cid : me.collects) if (store.cards.containsKey(cid)) list.add(store.cards.get(cid));
        return cards(r, list, me.uid);
    }

    private Map<String, Object> cardDetail(Req r) {
        Store.Card c = card(r.s("cid"));
        Map<String, Object> data = cardJson(c, r.s("uid"));
        List<Object> replies = new ArrayList<>();
        for (Store.Comment x : c.comments) {
            Store.User u = store.users.get(x.uid);
            replies.add(m("userId", u.uid, "name", u.username, "icon", u.icon, "content", x.content, "date", x.date));
        }
        data.put("reply", replies);
        return ok("获取成功", data);
    }

    private Map<String, Object> comment(Req r) {
        Store.User me = user(r, "uid");
        Store.Card c = card(r.s("cid"));
        Store.Comment x = new Store.Comment();
        x.uid = me.uid;
        x.content = r.need("content", "评论内容不能为空");
        x.date = Store.now();
        c.comments.add(x);
        return ok("评论成功");
    }

    private Map<String, Object> like(Req r) {
        Store.User me = user(r, "uid");
        Store.Card c = card(r.s("cid"));
        String type = r.s("type");
        check("1".equals(type) || "2".equals(type), "参数错误");
        if ("1".equals(type)) c.likes.add(me.uid);
        else c.likes.remove(me.uid);
        return ok("1".equals(type) ? "点赞成功" : "已取消点赞");
    }

    private Map<String, Object> collect(Req r) {
        Store.User me = user(r, "uid");
        check("2".equals(r.s("type")), "不支持的收藏类型");
        String flag = r.s("flag");
        check("1".equals(flag) || "2".equals(flag), "参数错误");
        Store.Card c = card(r.s("oid"));
        me.collects.remove(c.cid);
        if ("1".equals(flag)) me.collects.add(0, c.cid);
        return ok("1".equals(flag) ? "收藏成功" : "取消收藏成功");
    }

    private Map<String, Object> deleteCard(Req r) {
        Store.User me = user(r, "uid");
        Store.Card c = card(r.s("card_id"));
        check(c.uid.equals(me.uid), "只能删除自己的动态");
        store.cards.remove(c.cid);
        return ok("删除成功");
    }

    private Map<String, Object> followUser(Req r) {
        Store.User me = user(r, "user_id");
        Store.User to = user(r, "fllow_id");
        String type = r.s("type");
        check("gz".equals(type) || "qxgz".equals(type), "参数错误");
        check(me != to, "不能关注自己");
        if ("gz".equals(type)) me.follows.add(to.uid);
        else me.follows.remove(to.uid);
        return ok("gz".equals(type) ? "关注成功" : "已取消关注");
    }

    private Map<String, Object> followedUsers(Req r) {
        Store.User me = user(r, "user_id");
        List<Object> list = new ArrayList<>();
        for (String uid : me.follows) {
            Store.User u = store.users.get(uid);
            list.add(m("uid", u.uid, "nicename", u.username, "username", u.username, "icon", u.icon,
                    "phone", u.phone, "introduce", u.introduce));
        }
        return paged(r, list, "list_page");
    }

    private Map<String, Object> report(Req r) {
        Store.User me = user(r, "uid");
        r.need("content", "请填写举报内容");
        if ("2".equals(r.s("type"))) card(r.s("cid"));
        store.message(me.uid, "举报已受理", "<p>你的举报已受理，我们会尽快处理。</p>");
        return ok("举报成功，我们会尽快处理");
    }

    // ---- gold, gifts, tips, recharge, withdrawal

    private Map<String, Object> tip(Req r) {
        Store.User me = user(r, "uid");
        Store.User to = user(r, "fuid");
        check(me != to, "不能打赏自己");
        long money = amount(r.s("money"));
        check(me.gold >= money, "金豆不足");
        store.record(me, -money, "打赏 " + to.username);
        store.record(to, money, "收到 " + me.username + " 的打赏");
        return ok("打赏成功");
    }

    private Map<String, Object> giftJson(Store.Gift g) {
        return m("gid", g.gid, "title", g.title, "doudou", g.price, "path", g.path);
    }

    private Map<String, Object> giftList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Gift g : store.gifts.values()) list.add(giftJson(g));
        return ok("获取成功", list);
    }

    private Map<String, Object> sendGift(Req r) {
        Store.User me = user(r, "uid");
        Store.User to = user(r, "fuid");
        check(me != to, "不能给自己送礼物");
        Store.Gift g = store.gifts.get(r.s("gid"));
        check(g != null, "礼物不存在");
        long price = Long.parseLong(g.price);
        check(me.gold >= price, "金豆不足");
        store.record(me, -price, "赠送礼物「" + g.title + "」给 " + to.username);
        store.record(to, price, "收到 " + me.username + " 的礼物「" + g.title + "」");
        Store.Received x = new Store.Received();
        x.gid = g.gid;
        x.from = me.uid;
        x.to = to.uid;
        x.date = Store.now();
        store.received.add(x);
        return ok("赠送成功");
    }

    private Map<String, Object> myGifts(Req r) {
        Store.User me = user(r, "user_id");
        List<Object> list = new ArrayList<>();
        for (Store.Received x : newestFirst(store.received)) {
            if (!x.to.equals(me.uid)) continue;
            Map<String, Object> item = giftJson(store.gifts.get(x.gid));
            Store.User from = store.users.get(x.from);
            item.put("uid", from.uid);
            item.put("username", from.username);
            item.put("dates", x.date);
            list.add(item);
        }
        Map<String, Object> reply = paged(r, list, "list_page");
        reply.put("status", 1);
        return reply;
    }

    private Map<String, Object> goldRecords(Req r) {
        Store.User me = user(r, "uid");
        String type = r.s("type");
        List<Object> list = new ArrayList<>();
        for (Store.Record x : newestFirst(store.records)) {
            if (!x.uid.equals(me.uid) || "1".equals(type) && x.money < 0 || "2".equals(type) && x.money > 0) continue;
            list.add(m("values", x.text, "money", (x.money > 0 ? "+" : "") + x.money, "dates", x.date));
        }
        return paged(r, list, "lastpage");
    }

    private Map<String, Object> payOrder(Req r) {
        Store.User me = user(r, "uid");
        Double money = dbl(r.s("money"));
        check(money != null && money > 0 && money <= 1000000, "请输入正确的金额");
        try {
            // Unlike an order string signed for Alipay's app payment, this one has no sign or
            // sign_type field, so the Alipay SDK cannot complete a payment with it.
            String order = "app_id=him-stand-in&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=HIM" + System.currentTimeMillis() + store.id()
                    + "&total_amount=" + String.format(Locale.US, "%.2f", money)
                    + "&subject=" + URLEncoder.encode("金豆充值", "UTF-8") + "&passback_params=uid%3D" + me.uid;
            return ok("下单成功", order);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Map<String, Object> withdraw(Req r) {
        Store.User me = user(r, "uid");
        long money = amount(r.s("money"));
        check(me.gold >= money, "金豆不足");
        store.record(me, -money, "提现");
        store.message(me.uid, "提现申请已提交", "<p>你申请提现 " + money + " 金豆，正在审核中。</p>");
        return ok("提现申请已提交");
    }

    // ---- shops

    private Map<String, Object> shopJson(Store.Shop s, Double lat, Double lng, Store.User viewer) {
        String distance = lat == null || lng == null || s.lat == null || s.lng == null ? ""
                : km(Store.km(lat, lng, s.lat, s.lng)) + "km";
        String flow = viewer != null && viewer.shopFollows.contains(s.shopid) ? "1" : "0";
        return m("shopid", s.shopid, "uid", s.uid, "shopname", s.shopname, "desc", s.desc,
                "background_pic", s.bg, "distance", distance, "isFlow", flow);
    }

    private Store.Shop shop(String shopid) {
        Store.Shop s = shopid == null ? null : store.shops.get(shopid);
        check(s != null, "小店不存在");
        return s;
    }

    private Store.Shop myShop(Req r) {
        Store.Shop s = store.shopOf(user(r, "uid").uid);
        check(s != null, "你还没有开通小店");
        return s;
    }

    private Map<String, Object> applyShop(Req r) {
        try {
            Store.User me = user(r, "uid");
            Store.Shop old = store.shopOf(me.uid);
            check(old == null, old != null && old.approved ? "你已开通小店" : "你的小店正在审核中");
            Store.Shop s = new Store.Shop();
            s.shopname = r.need("shopname", "请输入店铺名称");
            s.desc = r.need("desc", "请输入店铺描述");
            Multipart.Part front = r.file("icon1"), back = r.file("icon2"), bg = r.file("background_pic");
            check(front != null && back != null, "请上传身份证正反面照片");
            check(bg != null, "请选择店铺背景");
            s.lat = dbl(r.s("lat"));
            s.lng = dbl(r.s("lng"));
            s.bg = store.upload(bg);
            s.shopid = store.id();
            s.uid = me.uid;
            store.shops.put(s.shopid, s);
            Map<String, Object> reply = ok("提交成功，请等待审核");
            reply.put("code", 0);
            return reply;
        } catch (Fail f) {
            Map<String, Object> reply = fail(f.getMessage());
            reply.put("code", 1);
            return reply;
        }
    }

    private Map<String, Object> shopPictures(Req r) {
        Store.Shop s = myShop(r);
        for (Multipart.Part p : r.files) s.imgs.add(store.upload(p));
        return ok("上传成功");
    }

    private Map<String, Object> updateShop(Req r) {
        Store.Shop s = myShop(r);
        String v = r.s("shopname");
        if (v != null) {
            check(!v.isEmpty(), "小店名称不能为空");
            s.shopname = v;
        }
        if ((v = r.s("desc")) != null) s.desc = v;
        for (Multipart.Part p : r.files) {
            if ("background_pic".equals(p.name)) s.bg = store.upload(p);
            else s.imgs.add(store.upload(p));
        }
        return ok("修改成功");
    }

    private Map<String, Object> deleteShopImage(Req r) {
        Store.Shop s = myShop(r);
        String img = r.s("img");
        boolean removed = false;
        for (Iterator<String> it = s.imgs.iterator(); it.hasNext(); ) {
            String x = it.next();
            if (img != null && (x.equals(img) || x.endsWith("/" + img) || x.contains("/" + img + "."))) {
                it.remove();
                removed = true;
            }
        }
        check(removed, "图片不存在");
        return ok("删除成功");
    }

    private Map<String, Object> shopDetail(Req r) {
        Store.Shop s = shop(r.s("shopid"));
        Map<String, Object> data = shopJson(s, dbl(r.s("lat")), dbl(r.s("lng")), null);
        List<Object> imgs = new ArrayList<>();
        for (String img : s.imgs) imgs.add(m("img", img));
        data.put("imglist", imgs);
        return ok("获取成功", data);
    }

    private Map<String, Object> nearShops(Req r) {
        Store.User me = user(r, "uid");
        final Double lat = dbl(r.s("lat")), lng = dbl(r.s("lng"));
        List<Store.Shop> shops = new ArrayList<>(store.shops.values());
        if (lat != null && lng != null) {
            shops.sort(Comparator.comparingDouble(s -> s.lat == null || s.lng == null ? Double.MAX_VALUE
                    : Store.km(lat, lng, s.lat, s.lng)));
        }
        List<Object> list = new ArrayList<>();
        for (Store.Shop s : shops) if (s.approved) list.add(shopJson(s, lat, lng, me));
        return paged(r, list, "last_page");
    }

    private Map<String, Object> followShop(Req r) {
        Store.User me = user(r, "user_id");
        Store.Shop s = shop(r.s("shopid"));
        String type = r.s("type");
        check("gz".equals(type) || "qxgz".equals(type), "参数错误");
        check(!s.uid.equals(me.uid), "不能关注自己的小店");
        if ("gz".equals(type)) me.shopFollows.add(s.shopid);
        else me.shopFollows.remove(s.shopid);
        return ok("gz".equals(type) ? "关注成功" : "已取消关注");
    }

    private Map<String, Object> followedShops(Req r) {
        Store.User me = user(r, "uid");
        List<Object> list = new ArrayList<>();
        for (String id : me.shopFollows) if (store.shops.containsKey(id)) list.add(shopJson(store.shops.get(id), null, null, me));
        return paged(r, list, "list_page");
    }

    // ---- system messages and pages

    private Map<String, Object> messages(Req r) {
        Store.User me = user(r.s("uid"));
        List<Object> list = new ArrayList<>();
        for (Store.SysMsg x : newestFirst(store.messages.values())) {
            if (!x.uid.equals(me.uid)) continue;
            list.add(m("nid", x.nid, "title", x.title, "dates", x.date));
        }
        return paged(r, list, "list_page");
    }

    private Map<String, Object> messageDetail(Req r) {
        Store.SysMsg x = store.messages.get(r.s("nid"));
        check(x != null, "消息不存在");
        return ok("获取成功", m("nid", x.nid, "title", x.title, "content", x.content, "dates", x.date));
    }

    private Map<String, Object> deleteMessage(Req r) {
        Store.User me = user(r, "uid");
        Store.SysMsg x = store.messages.get(r.s("nid"));
        check(x != null && x.uid.equals(me.uid), "消息不存在");
        store.messages.remove(x.nid);
        return ok("删除成功");
    }

    private static String[] about(String type) {
        if ("2".equals(type)) return new String[]{"平台介绍", "<p>这是一个即时通讯与社交平台：聊天、朋友圈、附近的人和小店。</p>"};
        if ("3".equals(type)) return new String[]{"相关法律", "<p>使用本平台须遵守相关法律法规，不得发布违法信息。</p>"};
        if ("4".equals(type)) return new String[]{"服务流程", "<p>注册账号，添加好友，发布动态，申请开通小店。</p>"};
        return null;
    }

    private Map<String, Object> webPage(Req r) {
        String[] page = about(r.s("type"));
        check(page != null, "页面不存在");
        return ok("获取成功", html(page[0], page[1]));
    }
}
