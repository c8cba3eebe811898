/*
 * Stand-in of the app's backend for this machine: the endpoints, their in-memory state and the seed
 * catalogue (stubserver/seed.json). Requests and answers follow the app's own code.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Every endpoint of the app's HOST_USER, HOST_FILE and HOST_PAY, keyed by path. Calls come in one at a
 * time (the server holds this object's lock).
 */
class Backend {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE_SIZE = 10;

    /** One request: the data.p params (or the plain login fields), the ticket and an uploaded file. */
    static class Req {
        final JsonObject p;
        final String ticket;
        final byte[] file;
        final String fileName;
        User user;
        String message = "操作成功";
        String ticketOut;

        Req(JsonObject p, String ticket, byte[] file, String fileName) {
            this.p = p;
            this.ticket = ticket;
            this.file = file;
            this.fileName = fileName;
        }

        boolean has(String k) {
            return p.has(k) && !p.get(k).isJsonNull() && !(p.get(k).isJsonPrimitive() && p.get(k).getAsString().isEmpty());
        }

        String s(String k) {
            return has(k) ? p.get(k).getAsString() : null;
        }

        Long l(String k) {
            return has(k) ? p.get(k).getAsLong() : null;
        }

        Integer i(String k) {
            return has(k) ? p.get(k).getAsInt() : null;
        }

        String need(String k, String what) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw new Fail("请输入" + what);
            return v.trim();
        }

        /** A JSON array, or a string holding one (productIDJson), as ids. */
        List<Long> ids(String k) {
            List<Long> out = new ArrayList<>();
            if (!has(k)) return out;
            JsonElement e = p.get(k);
            if (e.isJsonPrimitive()) {
                String s = e.getAsString().trim();
                e = s.startsWith("[") ? JsonParser.parseString(s) : JsonParser.parseString("[" + s + "]");
            }
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsLong());
            return out;
        }
    }

    /** A success:false answer. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String message) {
            this("-1", message);
        }

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-JSON answer (pages, uploaded files). */
    static class Page {
        final String type;
        final byte[] body;

        Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static class User {
        long id;
        String mobile, pwd, payPwd, nick, sex, headUrl, parentQrCode, createdOn;
        Long parentId;
        int level = 1, checkDays, pile;
        double golden, masonry, sourceIn, spend, checkGolden;
        LocalDate lastCheck;
        final List<JsonObject> addrs = new ArrayList<>(), cards = new ArrayList<>(), cart = new ArrayList<>(),
                coupons = new ArrayList<>(), envelopes = new ArrayList<>(), bills = new ArrayList<>(),
                draws = new ArrayList<>(), checks = new ArrayList<>();
    }

    interface Api {
        Object call(Req q);
    }

    final String base;
    final JsonObject seed, cfg;
    final Map<String, Api> routes = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<Long, JsonObject> regions = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            coupons = new LinkedHashMap<>(), articles = new LinkedHashMap<>();
    final List<JsonObject> orders = new ArrayList<>(), transfers = new ArrayList<>(), feedback = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    long seq = 100000, userSeq;

    Backend(String base) {
        this.base = base;
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${base}", base);
            seed = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        cfg = seed.getAsJsonObject("config");
        loadCatalogue();
        routes();
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.remove(k);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof String) o.addProperty(k, (String) v);
        else o.add(k, GSON.toJsonTree(v));
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static double num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static long id(JsonObject o, String k) {
        return o.get(k).getAsLong();
    }

    static double r2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** 12.50 → "12.5", 10.0 → "10". */
    static String fmt(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String now() {
        return date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    long next() {
        return ++seq;
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** {page:{…}} of one page of items; curPage starts at 1. */
    static JsonObject page(List<JsonObject> all, Req q, String idKey) {
        int cur = q.has("curPage") ? Math.max(1, q.i("curPage")) : 1;
        int total = all.size(), pages = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        List<JsonObject> items = all.subList(Math.min(total, (cur - 1) * PAGE_SIZE), Math.min(total, cur * PAGE_SIZE));
        JsonObject pg = o("curPage", cur, "pageSize", PAGE_SIZE, "totalPage", pages, "totalCount", total,
                "dataList", arr(items), "firstPage", cur == 1, "lastPage", cur >= pages,
                "hasNextPage", cur < pages, "nextPage", cur < pages ? cur + 1 : cur);
        if (!items.isEmpty()) put(pg, "lastID", items.get(items.size() - 1).get(idKey));
        return o("page", pg);
    }

    /** Items of the month createdDate ("yyyyMM") by their createdOnStr. */
    static List<JsonObject> month(List<JsonObject> all, Req q) {
        String m = q.s("createdDate");
        if (m == null || m.length() < 6) return all;
        String prefix = m.substring(0, 4) + "-" + m.substring(4, 6);
        return all.stream().filter(x -> String.valueOf(str(x, "createdOnStr")).startsWith(prefix)).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ seed

    private void loadCatalogue() {
        for (JsonElement e : seed.getAsJsonArray("regions")) {
            JsonObject r = copy(e.getAsJsonObject());
            put(r, "regionLogo", base + "img/region" + id(r, "regionID") + ".png");
            regions.put(id(r, "regionID"), r);
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject s = e.getAsJsonObject();
            long pid = id(s, "productID");
            JsonObject region = regions.get(id(s, "regionID"));
            JsonArray skus = new JsonArray();
            double min = Double.MAX_VALUE, max = 0;
            int n = 0;
            for (JsonElement k : s.getAsJsonArray("skus")) {
                JsonArray a = k.getAsJsonArray();
                double price = a.get(1).getAsDouble();
                min = Math.min(min, price);
                max = Math.max(max, price);
                skus.add(o("productID", pid, "productSkuSeg", pid * 10 + (++n), "productSkuJson", a.get(0).getAsString(),
                        "productPrice", price, "productStock", a.get(2).getAsLong(), "productSales", 0,
                        "productSkuImg", base + "img/p" + pid + "_" + n + ".png"));
            }
            JsonObject p = o("productID", pid, "productName", str(s, "productName"), "subTitle", str(s, "subTitle"),
                    "regionID", id(s, "regionID"), "regionName", str(region, "regionName"), "productCode", "P" + pid,
                    "productType", 1, "price", min, "onePrice", num(s, "onePrice"), "minPrice", min, "maxPrice", max,
                    "totalSales", id(s, "totalSales"), "sales", id(s, "totalSales"), "salesBase", 0, "totalBrowse", 0,
                    "productStatus", s.has("productStatus") ? s.get("productStatus").getAsInt() : 1,
                    "joinCarFlag", s.has("joinCarFlag") ? s.get("joinCarFlag").getAsInt() : 1,
                    "limitMinCount", 1, "limitMaxCount", s.has("limitMaxCount") ? s.get("limitMaxCount").getAsInt() : 99,
                    "mainImg", base + "img/p" + pid + ".png",
                    "subImgJson", base + "img/p" + pid + ".png;" + base + "img/p" + pid + "_b.png",
                    "detail", base + "content/product/" + pid + ".html", "productSkuList", skus);
            products.put(pid, p);
        }
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = copy(e.getAsJsonObject());
            put(c, "couponTypeStr", c.get("couponType").getAsInt() == 2 ? "兑换券" : "代金券");
            put(c, "couponLogo", base + "img/coupon" + id(c, "couponID") + ".png");
            coupons.put(id(c, "couponID"), c);
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = copy(e.getAsJsonObject());
            long iid = id(a, "infoID");
            put(a, "pictureURL", base + "img/info" + iid + ".png");
            put(a, "infoContentUrl", base + "content/info/" + iid + ".html");
            put(a, "realBrowseNum", 0);
            put(a, "totalBrowse", id(a, "baseBrowseNum"));
            articles.put(iid, a);
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            User u = newUser(id(m, "userID"), str(m, "mobile"), str(m, "nickName"), null);
            u.pwd = str(m, "password");
            u.payPwd = str(m, "payPassword");
            u.sex = str(m, "sex");
            u.level = m.get("memberLevel").getAsInt();
            u.golden = num(m, "golden");
            u.masonry = num(m, "masonry");
            u.sourceIn = num(m, "sourceIn");
        }
        userSeq = users.keySet().stream().mapToLong(Long::longValue).max().orElse(10000);
    }

    long seedUserID() {
        return users.keySet().iterator().next();
    }

    String seedMobile() {
        return users.values().iterator().next().mobile;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User newUser(long id, String mobile, String nick, Long parentId) {
        User u = new User();
        u.id = id;
        u.mobile = mobile;
        u.nick = nick;
        u.parentId = parentId;
        u.createdOn = date(System.currentTimeMillis(), "yyyyMMdd");
        for (JsonElement e : seed.getAsJsonArray("redEnvelopes")) {
            JsonObject t = e.getAsJsonObject();
            long end = System.currentTimeMillis() + t.get("days").getAsLong() * 86400000L;
            u.envelopes.add(o("envelopeID", next(), "goldenNum", num(t, "goldenNum"), "userID", id, "mobile", mobile,
                    "envelopeTypeStr", str(t, "envelopeTypeStr"), "receiveType", 1, "receiveTypeStr", "未领取",
                    "beginValidDateStr", now(), "endValidDateStr", date(end, "yyyy-MM-dd HH:mm:ss"), "endMs", end));
        }
        users.put(id, u);
        return u;
    }

    // ------------------------------------------------------------------ dispatch

    /** The envelope JSON for path, or null when no endpoint has that path. */
    String call(String path, Req q) {
        Api api = routes.get(path);
        if (api == null) return null;
        JsonObject env;
        try {
            if (q.ticket != null && sessions.containsKey(q.ticket)) q.user = users.get(sessions.get(q.ticket));
            if (path.contains("/auth/") && q.user == null) {
                // no ticket: not logged in (011); a ticket this server does not know: login expired (1000)
                if (q.ticket == null || q.ticket.length() <= 8) throw new Fail("011", "请先登录");
                throw new Fail("1000", "登录已过期，请重新登录");
            }
            Object datas = api.call(q);
            env = o("success", true, "code", "0", "message", q.message, "datas", datas, "ticket", q.ticketOut);
        } catch (Fail f) {
            env = o("success", false, "code", f.code, "message", f.getMessage());
        }
        return GSON.toJson(env);
    }

    private void on(String path, Api api) {
        routes.put(path, api);
    }

    private void routes() {
        String u = "api/m/auth/user/", acc = u + "account/v202004/", ord = "api/m/auth/pay/order/", car = "api/m/auth/product/car/v202004/";
        on("login", this::pwdLogin);
        on("api/m/login.ws", this::smsLogin);
        on("api/m/register.ws", this::register);
        on("api/m/user/users/v202004/set_new_pwd.ws", this::findPwd);
        on("api/m/msg/v202004/sms_code.ws", this::sendSms);
        on(u + "users/v202010/get_user_info.ws", q -> userInfo(q.user));
        on(u + "account/v202004/get_user_account_info.ws", q -> o("obj", account(q.user)));
        on(u + "users/v202004/update_user_info.ws", this::updateUser);
        on(u + "users/v202004/update_password.ws", this::updatePwd);
        on(u + "users/v202004/update_pay_password.ws", this::updatePayPwd);
        on("api/m/user/feedback/v202004/add_feedback.ws", this::feedback);
        on(u + "check/v202004/add_user_check.ws", this::check);
        on(u + "check/v202101/get_user_day_check.ws", q -> o("obj", dayCheck(q.user)));
        on(u + "address/v202004/get_user_address.ws", q -> o("list", arr(q.user.addrs)));
        on(u + "address/v202004/add_user_address.ws", q -> saveAddress(q, null));
        on(u + "address/v202004/update_user_address.ws", q -> saveAddress(q, q.l("addressID")));
        on(u + "address/v202004/del_user_address.ws", this::delAddress);
        on("api/m/bank/v202004/bank_list.ws", q -> o("list", seed.get("banks")));
        on(u + "bank/v202009/add_user_bank.ws", q -> saveCard(q, null));
        on(u + "bank/v202009/update_user_bank.ws", q -> saveCard(q, q.l("bankID")));
        on(u + "bank/v202004/get_user_bank_list.ws", q -> o("list", arr(q.user.cards)));
        on(acc + "extract_user_account_bank.ws", this::withdraw);
        on(acc + "transfer_user_account.ws", this::transfer);
        on(acc + "my_transfer_recod.ws", q -> page(month(transfers.stream()
                .filter(t -> id(t, "fromUserID") == q.user.id).collect(Collectors.toList()), q), q, "transfeID"));
        on(acc + "my_extract_recod.ws", q -> page(month(q.user.draws, q), q, "drawLogID"));
        on(acc + "my_account_charge_log.ws", q -> page(month(q.user.bills, q).stream().filter(b -> !q.has("businessType")
                || b.get("businessType").getAsInt() == q.i("businessType")).collect(Collectors.toList()), q, "chargeLogID"));
        on(u + "check/v202004/get_user_check.ws", q -> page(month(q.user.checks, q), q, "createdOnStr"));
        on(u + "red/v202004/get_user_red_envelope.ws", this::envelopes);
        on(u + "red/v202004/receive_red_envelope.ws", this::receiveEnvelopes);
        on(u + "users/v202101/get_user_team.ws", this::team);
        on(u + "users/v202004/get_team_user.ws", this::teamUsers);
        on("api/m/index/v202004/app_start_pic.ws", q -> seed.get("ad"));
        on("api/m/index/v202004/app_index.ws", q -> o("bannerPicDTOList", seed.get("banners"),
                "iconPicDTOList", seed.get("icons"), "indexWord", str(cfg, "indexWord")));
        on("api/m/index/v202004/app_index_info.ws", q -> page(new ArrayList<>(articles.values()).stream()
                .sorted(Comparator.comparing((JsonObject a) -> str(a, "publishDateStr")).reversed()).collect(Collectors.toList()), q, "infoID"));
        on("api/m/content/info/v202004/info_detail.ws", this::infoDetail);
        on("api/m/product/v202010/product_search.ws", this::search);
        on("api/m/index/mall/v202010/mall_index_banner.ws", q -> o("bannerPicDTOList", seed.get("shopBanners"),
                "productRegionList", arr(regionsWhere(false))));
        on("api/m/index/mall/v202004/find_index_banner.ws", q -> o("bannerPicDTOList", seed.get("findBanners"),
                "productRegionList", arr(regionsWhere(true))));
        on("api/m/index/mall/v202004/mall_index.ws", this::regionProducts);
        on("api/m/product/v202004/product_detail.ws", this::productDetail);
        on("api/m/sys/app/v202008/check_version.ws", q -> o("obj", seed.get("appVersion"), "getTuiSwitch", "true"));
        on(car + "add_product_car.ws", this::addCart);
        on(car + "edit_product_car.ws", this::editCart);
        on(car + "my_product_car.ws", this::myCart);
        on(car + "del_product_car.ws", this::delCart);
        on(ord + "v202012/create_order.ws", this::createOrder);
        on(ord + "v202012/create_car_order.ws", this::createCartOrder);
        on(ord + "v202012/create_coupon_order.ws", this::createCouponOrder);
        on(ord + "v202004/my_order_list.ws", this::orderList);
        on(ord + "v202004/order_detail.ws", q -> o("obj", myOrder(q)));
        on(ord + "v202004/comfirm_order.ws", this::confirmOrder);
        on(ord + "v202004/order_postal.ws", this::postal);
        on(ord + "v202004/check_order_status.ws", this::checkOrderStatus);
        on(ord + "v202004/check_order_payway.ws", this::checkPayWay);
        on(ord + "v202004/pay_order.ws", this::payOrder);
        on("api/m/product/coupon/v202012/coupon_list.ws", q -> page(new ArrayList<>(coupons.values()), q, "couponID"));
        on("api/m/product/coupon/v202103/coupon_detail.ws", q -> o("obj", coupon(q.l("couponID"))));
        on(u + "coupon/v202012/user_receive_coupon.ws", this::receiveCoupon);
        on(u + "coupon/v202012/user_coupon_list.ws", this::myCoupons);
        on(u + "coupon/v202101/order_coupon_list.ws", this::orderCoupons);
        on("api/m/auth/file/v202004/file_upload.ws", this::upload);
        on("api/m/file/upload.ws", this::upload);
    }

    // ------------------------------------------------------------------ user and session

    private void checkSms(String mobile, String type, String code) {
        String sent = sms.get(mobile + "#" + type);
        if (sent == null || !sent.equals(code)) throw new Fail("验证码错误");
        sms.remove(mobile + "#" + type);
    }

    private JsonObject session(User u, Req q) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ticket, u.id);
        q.ticketOut = ticket;
        q.message = "登录成功";
        return o("user", o("userId", u.id, "ticket", ticket, "mobile", u.mobile, "loginName", u.mobile,
                "nick", u.nick, "avatar", u.headUrl));
    }

    private Object pwdLogin(Req q) {
        User u = byMobile(q.need("loginName", "手机号"));
        if (u == null || u.pwd == null || !u.pwd.equals(q.s("password"))) throw new Fail("账号或密码错误");
        return session(u, q);
    }

    private Object smsLogin(Req q) {
        String mobile = q.need("mobile", "手机号");
        User u = byMobile(mobile);
        if (u == null) throw new Fail("该手机号尚未注册");
        checkSms(mobile, "6", q.s("checkCode"));
        return session(u, q);
    }

    private Object register(Req q) {
        String mobile = q.need("mobile", "手机号"), nick = q.need("nickName", "姓名");
        String commend = q.need("commendCode", "邀请码");
        if (byMobile(mobile) != null) throw new Fail("该手机号已注册");
        User parent = commend.matches("\\d+") ? users.get(Long.parseLong(commend)) : null;
        if (parent == null) throw new Fail("邀请码不存在");
        checkSms(mobile, "1", q.s("checkCode"));
        JsonObject login = session(newUser(++userSeq, mobile, nick, parent.id), q);
        q.message = "注册成功";
        return login;
    }

    private Object findPwd(Req q) {
        String mobile = q.need("mobile", "手机号"), pwd = q.need("newPassWord", "新密码");
        User u = byMobile(mobile);
        if (u == null) throw new Fail("该手机号尚未注册");
        if (!pwd.equals(q.s("passWord"))) throw new Fail("两次输入的密码不一致");
        checkSms(mobile, "2", q.s("checkCode"));
        u.pwd = pwd;
        q.message = "密码找回成功";
        return null;
    }

    private Object sendSms(Req q) {
        String mobile = q.need("mobile", "手机号"), type = q.need("type", "类型");
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        boolean known = byMobile(mobile) != null;
        if (type.equals("1") && known) throw new Fail("该手机号已注册");
        if (!type.equals("1") && !known) throw new Fail("该手机号尚未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile + "#" + type, code);
        // In this stub the code is only printed on the server console and kept in the sms map for
        // checkSms; no text message goes to the phone as it would from a real SMS endpoint, so the
        // code has to be read from this log.
        System.out.println("[stub server SMS] mobile " + mobile + " type " + type + " code " + code);
        q.message = "验证码已发送";
        return null;
    }

    private String memberName(int level) {
        for (JsonElement e : seed.getAsJsonArray("memberLevels")) {
            if (e.getAsJsonObject().get("memberLel").getAsInt() == level) return str(e.getAsJsonObject(), "memberName");
        }
        return "会员";
    }

    private List<User> team(User u, boolean all) {
        List<User> out = new ArrayList<>();
        for (User c : users.values()) {
            if (c.parentId != null && c.parentId == u.id) {
                out.add(c);
                if (all) out.addAll(team(c, true));
            }
        }
        return out;
    }

    private int pile(User u) {
        LocalDate today = LocalDate.now();
        return u.lastCheck != null && !u.lastCheck.isBefore(today.minusDays(1)) ? u.pile : 0;
    }

    JsonObject userDO(User u) {
        List<User> all = team(u, true);
        return o("userID", u.id, "mobile", u.mobile, "nickName", u.nick, "headUrl", u.headUrl, "sex", u.sex,
                "memberLevel", u.level, "memberName", memberName(u.level), "parentQrCode", u.parentQrCode,
                "serverQrCode", str(cfg, "serverQrCode"), "passWordSetFlag", u.pwd != null ? 1 : 0,
                "payPassWordSetFlag", u.payPwd != null ? 1 : 0, "childCount", team(u, false).size(),
                "childTotalCount", all.size(), "totalSpendCny", r2(u.spend),
                "teamTotalSpendCny", r2(all.stream().mapToDouble(c -> c.spend).sum()),
                "totalExpectedGolden", 0.0, "totalSourceIn", u.sourceIn);
    }

    JsonObject account(User u) {
        return o("totalGolden", r2(u.golden), "totalGoldenStr", fmt(u.golden), "totalMasonry", r2(u.masonry),
                "totalMasonryStr", fmt(u.masonry), "totalSourceIn", u.sourceIn, "totalSourceInStr", fmt(u.sourceIn),
                "checkDays", u.checkDays, "pileCheckDays", pile(u), "childTotalCount", team(u, true).size(),
                "teamTotalSpendCny", r2(team(u, true).stream().mapToDouble(c -> c.spend).sum()));
    }

    private Object userInfo(User u) {
        int[] count = new int[7];
        for (JsonObject o : orders) {
            if (id(o, "userID") == u.id) count[refresh(o).get("orderStatus").getAsInt()]++;
        }
        return o("userDO", userDO(u), "userAccountDO", account(u), "productRegionList", arr(regionsWhere(true)),
                "orderCountDO", o("waitCount", count[1], "deliveryCount", count[2], "receiveCount", count[3],
                        "commentCount", count[4], "completeCount", count[5], "closeCount", count[6]));
    }

    private Object updateUser(Req q) {
        User u = q.user;
        if (q.has("nickName")) u.nick = q.s("nickName");
        if (q.has("headUrl")) u.headUrl = q.s("headUrl");
        if (q.has("sex")) u.sex = q.s("sex");
        if (q.has("parentQrCode")) u.parentQrCode = q.s("parentQrCode");
        q.message = "修改成功";
        return null;
    }

    private Object updatePwd(Req q) {
        String pwd = q.need("newPassWord", "新密码");
        checkSms(q.user.mobile, "3", q.s("checkCode"));
        q.user.pwd = pwd;
        q.message = "密码修改成功";
        return null;
    }

    private Object updatePayPwd(Req q) {
        String pwd = q.need("newPassWord", "支付密码");
        if (!pwd.matches("\\d{6}")) throw new Fail("支付密码为6位数字");
        checkSms(q.user.mobile, "7", q.s("checkCode"));
        q.user.payPwd = pwd;
        q.message = "支付密码设置成功";
        return null;
    }

    private void checkPayPwd(User u, String pwd) {
        if (u.payPwd == null) throw new Fail("请先设置支付密码");
        if (!u.payPwd.equals(pwd)) throw new Fail("支付密码错误");
    }

    private Object feedback(Req q) {
        String content = q.need("content", "反馈内容");
        feedback.add(o("mobile", q.s("mobile"), "content", content, "userID", q.user == null ? null : q.user.id, "createdOnStr", now()));
        q.message = "感谢您的反馈，我们会尽快处理";
        return null;
    }

    /** Adds a signed balance change to the user's bill (1 growth, 2 golden beans, 3 diamonds). */
    private void bill(User u, int businessType, double amount, String remark) {
        u.bills.add(0, o("chargeLogID", next(), "businessType", businessType, "chargeNum", r2(amount),
                "chargeNumStr", fmt(amount), "operType", amount >= 0 ? 1 : 2, "remark", remark, "createdOnStr", now()));
    }

    private int checkBeans(int day) {
        JsonArray rules = seed.getAsJsonArray("checkRules");
        JsonObject r = rules.get((day - 1) % rules.size()).getAsJsonObject();
        return r.get("goldenBeans").getAsInt();
    }

    private JsonObject dayCheck(User u) {
        boolean today = LocalDate.now().equals(u.lastCheck);
        int pile = pile(u);
        return o("checkDays", u.checkDays, "pileCheckDays", pile, "totalCheckGolden", (int) u.checkGolden,
                "goldenNum", checkBeans(today ? Math.max(pile, 1) : pile + 1), "checkFlag", today,
                "checkDaysConfigDOList", seed.get("checkRules"));
    }

    private Object check(Req q) {
        User u = q.user;
        if (LocalDate.now().equals(u.lastCheck)) throw new Fail("今日已签到");
        u.pile = pile(u) + 1;
        u.checkDays++;
        u.lastCheck = LocalDate.now();
        int beans = checkBeans(u.pile), growth = cfg.get("checkGrowth").getAsInt();
        u.golden += beans;
        u.checkGolden += beans;
        u.sourceIn += growth;
        bill(u, 2, beans, "签到奖励");
        bill(u, 1, growth, "签到成长值");
        u.checks.add(0, o("createdOnStr", now(), "sourceInCount", growth));
        q.message = "签到成功，获得" + beans + "金豆";
        return null;
    }

    // ------------------------------------------------------------------ addresses, cards, wallet

    private static JsonObject find(List<JsonObject> list, String key, Long id) {
        if (id != null) for (JsonObject x : list) if (id(x, key) == id) return x;
        return null;
    }

    private Object saveAddress(Req q, Long addressID) {
        JsonObject a = addressID == null ? o("addressID", next()) : find(q.user.addrs, "addressID", addressID);
        if (a == null) throw new Fail("地址不存在");
        for (String k : new String[]{"province", "city", "zone", "addressInfo", "receiver", "mobile", "tags"}) put(a, k, q.s(k));
        int df = q.has("defaultFlag") ? q.i("defaultFlag") : 2;
        if (df == 1) q.user.addrs.forEach(x -> put(x, "defaultFlag", 2));
        put(a, "defaultFlag", df);
        if (addressID == null) q.user.addrs.add(0, a);
        q.message = "保存成功";
        return null;
    }

    private Object delAddress(Req q) {
        if (!q.user.addrs.remove(find(q.user.addrs, "addressID", q.l("addressID")))) throw new Fail("地址不存在");
        q.message = "删除成功";
        return o("list", arr(q.user.addrs));
    }

    private Object saveCard(Req q, Long bankID) {
        JsonObject c = bankID == null ? o("bankID", next(), "createdOnStr", now()) : find(q.user.cards, "bankID", bankID);
        if (c == null) throw new Fail("银行卡不存在");
        String no = q.need("accountNo", "银行卡号");
        if (!no.matches("\\d{12,19}")) throw new Fail("银行卡号不正确");
        for (String k : new String[]{"bankCode", "bankName", "idNum", "mobile", "accountName", "accountBankOpenName"}) put(c, k, q.s(k));
        put(c, "accountNo", no);
        if (bankID == null) q.user.cards.add(c);
        q.message = bankID == null ? "银行卡添加成功" : "银行卡修改成功";
        return null;
    }

    private Object withdraw(Req q) {
        User u = q.user;
        int num = q.has("goldenNum") ? q.i("goldenNum") : 0;
        if (num < 100 || num % 100 != 0) throw new Fail("提现数量必须为100的倍数");
        JsonObject card = find(u.cards, "bankID", q.l("bankID"));
        if (card == null) throw new Fail("请选择银行卡");
        checkPayPwd(u, q.s("payPassWord"));
        if (u.golden < num) throw new Fail("金豆余额不足");
        checkSms(u.mobile, "5", q.s("checkCode"));
        u.golden -= num;
        double fee = r2(num * num(cfg, "drawFeeRate"));
        u.draws.add(0, o("drawLogID", next(), "goldenNum", num, "transAmount", (double) num, "drawFee", fee,
                "drawAmount", r2(num - fee), "auditFlag", 1, "accountBankName", str(card, "bankName"),
                "accountBankOpenName", str(card, "accountBankOpenName"), "accountName", str(card, "accountName"),
                "accountNo", str(card, "accountNo"), "mobile", u.mobile, "createdOnStr", now()));
        bill(u, 2, -num, "提现");
        q.message = "提现申请已提交，请等待审核";
        return null;
    }

    private Object transfer(Req q) {
        User u = q.user;
        int num = q.has("transfeNum") ? q.i("transfeNum") : 0;
        if (num < 1) throw new Fail("请输入转账数量");
        User to = byMobile(q.need("toMobile", "对方手机号"));
        if (to == null) throw new Fail("对方账号不存在");
        if (to == u) throw new Fail("不能转账给自己");
        checkPayPwd(u, q.s("payPassWord"));
        if (u.golden < num) throw new Fail("金豆余额不足");
        checkSms(u.mobile, "4", q.s("checkCode"));
        u.golden -= num;
        to.golden += num;
        transfers.add(0, o("transfeID", next(), "fromUserID", u.id, "toUserID", to.id, "formMobile", u.mobile,
                "toMobile", to.mobile, "transfeNum", num, "createdOnStr", now()));
        bill(u, 2, -num, "转账给" + mask(to.mobile));
        bill(to, 2, num, "收到" + mask(u.mobile) + "的转账");
        q.message = "转账成功";
        return null;
    }

    private Object envelopes(Req q) {
        long nowMs = System.currentTimeMillis();
        for (JsonObject e : q.user.envelopes) {
            if (e.get("receiveType").getAsInt() == 1 && id(e, "endMs") < nowMs) {
                put(e, "receiveType", 3);
                put(e, "receiveTypeStr", "已过期");
            }
        }
        return page(q.user.envelopes.stream().filter(e -> !q.has("receiveType")
                || e.get("receiveType").getAsInt() == q.i("receiveType")).collect(Collectors.toList()), q, "envelopeID");
    }

    private Object receiveEnvelopes(Req q) {
        double total = 0;
        for (Long id : q.ids("envelopeIDs")) {
            JsonObject e = find(q.user.envelopes, "envelopeID", id);
            if (e == null || e.get("receiveType").getAsInt() != 1 || id(e, "endMs") < System.currentTimeMillis()) {
                throw new Fail("红包不可领取");
            }
            put(e, "receiveType", 2);
            put(e, "receiveTypeStr", "已领取");
            q.user.golden += num(e, "goldenNum");
            total += num(e, "goldenNum");
            bill(q.user, 2, num(e, "goldenNum"), str(e, "envelopeTypeStr"));
        }
        q.message = "领取成功，获得" + fmt(total) + "金豆";
        return null;
    }

    private Object team(Req q) {
        List<JsonObject> levels = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("memberLevels")) levels.add(e.getAsJsonObject());
        return o("obj", userDO(q.user), "list", arr(levels));
    }

    private Object teamUsers(Req q) {
        List<JsonObject> list = new ArrayList<>();
        for (User c : team(q.user, false)) {
            list.add(0, o("userID", c.id, "headUrl", c.headUrl, "nickName", c.nick, "createdDate", c.createdOn,
                    "mobile", c.mobile, "memberLevel", c.level, "memberName", memberName(c.level), "type", 1));
        }
        return page(list, q, "userID");
    }

    // ------------------------------------------------------------------ catalogue

    private List<JsonObject> regionsWhere(boolean welfare) {
        return regions.values().stream().filter(r -> r.has("welfare") == welfare).collect(Collectors.toList());
    }

    private JsonObject product(Long productID) {
        JsonObject p = productID == null ? null : products.get(productID);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    private Object infoDetail(Req q) {
        JsonObject a = articles.get(q.l("infoID"));
        if (a == null) throw new Fail("文章不存在");
        put(a, "realBrowseNum", id(a, "realBrowseNum") + 1);
        put(a, "totalBrowse", id(a, "baseBrowseNum") + id(a, "realBrowseNum"));
        return o("obj", a);
    }

    private Object search(Req q) {
        String word = q.s("searchWord");
        List<JsonObject> list = products.values().stream().filter(p -> word == null
                || str(p, "productName").contains(word) || str(p, "subTitle").contains(word)).collect(Collectors.toList());
        if (q.has("sortType")) {
            Comparator<JsonObject> c = Comparator.comparingDouble(p -> num(p, q.i("sortType") == 2 ? "price" : "totalSales"));
            list.sort(q.has("sortPart") && q.i("sortPart") == 2 ? c : c.reversed());
        }
        return o("list", arr(list));
    }

    private Object regionProducts(Req q) {
        Long region = q.l("regionID");
        List<JsonObject> list = products.values().stream().filter(p -> region == null || id(p, "regionID") == region)
                .collect(Collectors.toList());
        JsonObject d = page(list, new Req(new JsonObject(), null, null, null), "productID");
        JsonObject pg = d.getAsJsonObject("page");
        put(pg, "dataList", arr(list));
        put(pg, "totalPage", 1);
        put(pg, "hasNextPage", false);
        put(pg, "lastPage", true);
        put(pg, "nextPage", 1);
        put(d, "list", arr(list));
        return d;
    }

    private Object productDetail(Req q) {
        JsonObject p = product(q.l("productID"));
        put(p, "totalBrowse", id(p, "totalBrowse") + 1);
        return o("obj", p, "productRegionDO", regions.get(id(p, "regionID")));
    }

    private static JsonObject sku(JsonObject p, Long seg) {
        if (seg == null) return null;
        for (JsonElement e : p.getAsJsonArray("productSkuList")) if (id(e.getAsJsonObject(), "productSkuSeg") == seg) return e.getAsJsonObject();
        throw new Fail("商品规格不存在");
    }

    // ------------------------------------------------------------------ cart

    private Object addCart(Req q) {
        JsonObject p = product(q.l("productID"));
        if (num(p, "productStatus") == 2) throw new Fail("商品已下架");
        if (num(p, "joinCarFlag") == 2) throw new Fail("该商品不能加入购物车");
        Long seg = q.l("productSkuSeg");
        sku(p, seg);
        long n = q.has("buyNum") ? q.l("buyNum") : 1;
        if (n < 1) throw new Fail("请选择购买数量");
        for (JsonObject c : q.user.cart) {
            if (id(c, "productID") == id(p, "productID") && String.valueOf(str(c, "productSkuSeg")).equals(String.valueOf(seg))) {
                put(c, "buyNum", id(c, "buyNum") + n);
                put(c, "modifiedOnStr", now());
                q.message = "已加入购物车";
                return null;
            }
        }
        q.user.cart.add(o("carID", next(), "productID", id(p, "productID"), "productSkuSeg", seg, "buyNum", n,
                "createdOnStr", now(), "modifiedOnStr", now()));
        q.message = "已加入购物车";
        return null;
    }

    private Object editCart(Req q) {
        JsonObject c = find(q.user.cart, "carID", q.l("carID"));
        if (c == null) throw new Fail("购物车商品不存在");
        Long n = q.l("buyNum");
        if (n == null || n < 0) throw new Fail("请选择购买数量");
        if (q.has("productSkuSeg")) {
            sku(product(id(c, "productID")), q.l("productSkuSeg"));
            put(c, "productSkuSeg", q.l("productSkuSeg"));
        }
        put(c, "buyNum", n);
        put(c, "modifiedOnStr", now());
        return null;
    }

    /** A cart line as CartProductV2Info, with the product's current name, price and SKU. */
    private JsonObject cartLine(JsonObject c) {
        JsonObject p = products.get(id(c, "productID")), line = copy(c);
        JsonObject s = c.has("productSkuSeg") ? sku(p, id(c, "productSkuSeg")) : null;
        for (String k : new String[]{"productName", "onePrice", "limitMinCount", "limitMaxCount", "productStatus", "regionID", "regionName"}) {
            line.add(k, p.get(k));
        }
        put(line, "price", s != null ? s.get("productPrice") : p.get("price"));
        put(line, "mainImg", s != null ? s.get("productSkuImg") : p.get("mainImg"));
        put(line, "productSkuJson", s != null ? s.get("productSkuJson") : null);
        return line;
    }

    private Object myCart(Req q) {
        Long region = q.l("regionID");
        List<JsonObject> lines = q.user.cart.stream().map(this::cartLine)
                .filter(l -> region == null || id(l, "regionID") == region).collect(Collectors.toList());
        List<JsonObject> rs = regions.values().stream().filter(r -> lines.stream().anyMatch(l -> id(l, "regionID") == id(r, "regionID")))
                .collect(Collectors.toList());
        return o("list", arr(lines), "productRegionDOList", arr(rs));
    }

    private Object delCart(Req q) {
        List<Long> ids = q.ids("carIDs");
        if (q.has("carID")) ids.add(q.l("carID"));
        if (ids.isEmpty()) throw new Fail("请选择要删除的商品");
        q.user.cart.removeIf(c -> ids.contains(id(c, "carID")));
        q.message = "删除成功";
        return null;
    }

    // ------------------------------------------------------------------ orders

    JsonObject order(long orderID) {
        for (JsonObject o : orders) if (id(o, "orderID") == orderID) return refresh(o);
        return null;
    }

    private JsonObject myOrder(Req q) {
        JsonObject o = q.has("orderID") ? order(q.l("orderID")) : null;
        if (o == null || id(o, "userID") != q.user.id) throw new Fail("订单不存在");
        return o;
    }

    /** Closes unpaid orders past their deadline, confirms receipt after the waiting days, sets remainTime. */
    private JsonObject refresh(JsonObject o) {
        long nowMs = System.currentTimeMillis();
        int status = o.get("orderStatus").getAsInt();
        if (status == 1 && id(o, "deadline") < nowMs) {
            status = 6;
            User u = users.get(id(o, "userID"));
            double golden = num(o, "goldenAmount");
            if (golden > 0) {
                u.golden += golden;
                bill(u, 2, golden, "订单关闭退回金豆");
            }
            if (o.has("userCouponDO")) {
                JsonObject c = find(u.coupons, "userCouponID", id(o.getAsJsonObject("userCouponDO"), "userCouponID"));
                if (c != null) put(c, "useStatus", 2);
            }
        }
        if (status == 3 && id(o, "autoConfirm") < nowMs) {
            status = 5;
            put(o, "commitDateStr", date(id(o, "autoConfirm"), "yyyy-MM-dd HH:mm:ss"));
        }
        put(o, "orderStatus", status);
        put(o, "paid", status >= 2 && status <= 5);
        put(o, "close", status == 6);
        put(o, "canPay", status == 1);
        put(o, "remainTime", status == 1 ? (Long) ((id(o, "deadline") - nowMs) / 1000)
                : status == 3 ? (Long) ((id(o, "autoConfirm") - nowMs) / 1000) : null);
        return o;
    }

    private JsonObject usableCoupon(User u, Long userCouponID) {
        if (userCouponID == null) return null;
        JsonObject c = find(u.coupons, "userCouponID", userCouponID);
        if (c == null || useStatus(c) != 2) throw new Fail("优惠券不可用");
        return c;
    }

    private JsonObject address(User u, Long addressID) {
        JsonObject a = find(u.addrs, "addressID", addressID);
        if (a == null) throw new Fail("请选择收货地址");
        return a;
    }

    /**
     * A new order of the lines [product, sku, num]: takes stock, applies the coupon and the golden beans,
     * and marks it paid when nothing is left to pay.
     */
    private JsonObject newOrder(User u, int orderType, List<Object[]> lines, JsonObject addr, JsonObject coupon, boolean golden) {
        long orderID = next(), t = System.currentTimeMillis();
        String orderNo = "YJM" + date(t, "yyyyMMddHHmmss") + orderID;
        List<JsonObject> subs = new ArrayList<>();
        double amount = 0;
        for (Object[] l : lines) {
            JsonObject p = (JsonObject) l[0], s = (JsonObject) l[1];
            int n = (Integer) l[2];
            double price = s != null ? num(s, "productPrice") : num(p, "price");
            amount += price * n;
            subs.add(o("subOrderID", next(), "orderID", orderID, "orderNo", orderNo, "productID", p.get("productID"),
                    "productName", p.get("productName") != null ? p.get("productName") : p.get("couponName"),
                    "subTitle", p.get("subTitle"), "mainImg", p.has("mainImg") ? p.get("mainImg") : p.get("couponLogo"),
                    "productPrice", price, "unitPrice", price, "productNum", n, "productCode", p.get("productCode"),
                    "productSkuSeg", s == null ? null : s.get("productSkuSeg"), "productSkuImg", s == null ? null : s.get("productSkuImg"),
                    "productSkuJson", s == null ? null : s.get("productSkuJson"), "createdOnStr", now()));
        }
        amount = r2(amount);
        double discount = coupon == null ? 0 : Math.min(amount, num(coupon, "couponAmount"));
        double beans = golden ? r2(Math.min(u.golden, amount - discount)) : 0;
        double payable = r2(amount - discount - beans);
        for (Object[] l : lines) {
            JsonObject s = (JsonObject) l[1];
            // productStock 0 means unlimited and a negative one sold out, so a stock used up becomes -1
            if (s != null && num(s, "productStock") > 0) {
                long left = id(s, "productStock") - (Integer) l[2];
                put(s, "productStock", left > 0 ? left : -1);
            }
        }
        if (coupon != null) put(coupon, "useStatus", 1);
        if (beans > 0) {
            u.golden -= beans;
            bill(u, 2, -beans, "订单抵扣 " + orderNo);
        }
        JsonObject o = o("orderID", orderID, "orderNo", orderNo, "orderType", orderType, "userID", u.id,
                "orderStatus", 1, "orderAmount", amount, "discountAmount", r2(discount), "goldenAmount", beans,
                "payableAmount", payable, "userCouponDO", coupon, "subOrderDOList", arr(subs), "createdOnStr", now(),
                "deadline", t + cfg.get("payMinutes").getAsLong() * 60000L);
        if (addr != null) {
            put(o, "receiverName", str(addr, "receiver"));
            put(o, "receiverMobile", str(addr, "mobile"));
            put(o, "province", str(addr, "province"));
            put(o, "city", str(addr, "city"));
            put(o, "zone", str(addr, "zone"));
            put(o, "receiverAddress", str(addr, "addressInfo"));
        }
        orders.add(0, o);
        if (payable == 0) paid(o, coupon != null && beans > 0 ? 7 : coupon != null ? 6 : 3);
        return o;
    }

    private static final String[] PAY_WAYS = {"", "支付宝支付", "微信支付", "金豆支付", "钻石支付", "小程序支付", "优惠券支付", "金豆+优惠券支付"};

    /** Marks an order paid; a coupon order issues its coupons. */
    private void paid(JsonObject o, int paymentType) {
        User u = users.get(id(o, "userID"));
        put(o, "orderStatus", 2);
        put(o, "paymentType", paymentType);
        put(o, "paymentTypeShow", PAY_WAYS[paymentType]);
        put(o, "payNum", "PAY" + next());
        put(o, "payDateStr", now());
        u.spend += num(o, "orderAmount");
        for (JsonElement e : o.getAsJsonArray("subOrderDOList")) {
            JsonObject s = e.getAsJsonObject();
            int n = s.get("productNum").getAsInt();
            if (o.get("orderType").getAsInt() == 2) {
                JsonObject c = coupons.get(id(s, "productID"));
                for (int i = 0; i < n; i++) issueCoupon(u, c);
                put(c, "totalSales", id(c, "totalSales") + n);
            } else {
                JsonObject p = products.get(id(s, "productID"));
                put(p, "totalSales", id(p, "totalSales") + n);
            }
        }
        refresh(o);
    }

    boolean ship(long orderID) {
        JsonObject o = order(orderID);
        if (o == null || o.get("orderStatus").getAsInt() != 2) return false;
        long t = System.currentTimeMillis();
        put(o, "orderStatus", 3);
        put(o, "courierCompany", str(cfg, "courierCompany"));
        put(o, "courierCompanyStr", str(cfg, "courierCompanyStr"));
        put(o, "postalCode", "YT" + (7000000000000L + orderID));
        put(o, "deliveryTimeStr", date(t, "yyyy-MM-dd HH:mm:ss"));
        put(o, "autoConfirm", t + cfg.get("receiveDays").getAsLong() * 86400000L);
        refresh(o);
        return true;
    }

    private int num(Req q, String k, int def) {
        return q.has(k) ? q.i(k) : def;
    }

    private Object createOrder(Req q) {
        JsonObject p = product(q.l("productID"));
        if (num(p, "productStatus") == 2) throw new Fail("商品已下架");
        JsonObject s = sku(p, q.l("productSkuSeg"));
        int n = num(q, "productNum", 1);
        checkCount(p, s, n);
        JsonObject region = regions.get(id(p, "regionID"));
        boolean golden = num(q, "goldenAllowStatus", 2) == 1 && num(region, "goldenAllowStatus") == 1;
        List<Object[]> lines = new ArrayList<>();
        lines.add(new Object[]{p, s, n});
        JsonObject o = newOrder(q.user, 1, lines, address(q.user, q.l("addressID")), orderCoupon(q, List.of(id(p, "productID")), region), golden);
        return o("orderID", o.get("orderID"));
    }

    private void checkCount(JsonObject p, JsonObject s, int n) {
        if (n < num(p, "limitMinCount") || n > num(p, "limitMaxCount")) throw new Fail("购买数量超出限制");
        if (s != null && (num(s, "productStock") < 0 || num(s, "productStock") > 0 && num(s, "productStock") < n)) {
            throw new Fail("商品库存不足");
        }
    }

    private JsonObject orderCoupon(Req q, List<Long> productIDs, JsonObject region) {
        JsonObject c = usableCoupon(q.user, q.l("userCouponID"));
        if (c != null && !fits(c, id(region, "regionID"), productIDs, region.get("resourcesType").getAsInt())) {
            throw new Fail("该优惠券不适用于本订单");
        }
        return c;
    }

    private Object createCartOrder(Req q) {
        List<Long> carIDs = q.ids("carIDs");
        if (carIDs.isEmpty()) throw new Fail("请选择商品");
        List<Object[]> lines = new ArrayList<>();
        List<Long> productIDs = new ArrayList<>();
        List<JsonObject> used = new ArrayList<>();
        for (Long carID : carIDs) {
            JsonObject c = find(q.user.cart, "carID", carID);
            if (c == null) throw new Fail("购物车商品不存在");
            JsonObject p = products.get(id(c, "productID"));
            if (num(p, "productStatus") == 2) throw new Fail(str(p, "productName") + " 已下架");
            JsonObject s = c.has("productSkuSeg") ? sku(p, id(c, "productSkuSeg")) : null;
            int n = c.get("buyNum").getAsInt();
            checkCount(p, s, n);
            lines.add(new Object[]{p, s, n});
            productIDs.add(id(p, "productID"));
            used.add(c);
        }
        JsonObject region = regions.get(q.has("regionID") ? q.l("regionID") : id((JsonObject) lines.get(0)[0], "regionID"));
        boolean golden = num(q, "goldenAllowStatus", 2) == 1 && num(region, "goldenAllowStatus") == 1;
        JsonObject o = newOrder(q.user, 1, lines, address(q.user, q.l("addressID")), orderCoupon(q, productIDs, region), golden);
        q.user.cart.removeAll(used);
        return o("orderID", o.get("orderID"));
    }

    private Object createCouponOrder(Req q) {
        JsonObject c = coupon(q.l("couponID"));
        if (c.get("freeFlag").getAsInt() != 1) throw new Fail("该优惠券可免费领取");
        int n = num(q, "productNum", 1);
        if (n < 1) throw new Fail("请选择购买数量");
        boolean golden = num(q, "goldenAllowStatus", 2) == 1 && num(c, "goldenAllowStatus") == 1;
        List<Object[]> lines = new ArrayList<>();
        JsonObject line = copy(c);
        put(line, "productID", c.get("couponID"));
        put(line, "price", c.get("price"));
        lines.add(new Object[]{line, null, n});
        JsonObject o = newOrder(q.user, 2, lines, null, null, golden);
        return o("orderID", o.get("orderID"), "orderStatus", o.get("orderStatus"));
    }

    private Object orderList(Req q) {
        Integer status = q.i("orderStatus");
        return page(orders.stream().filter(o -> id(o, "userID") == q.user.id).map(this::refresh)
                .filter(o -> status == null || status == 0 || o.get("orderStatus").getAsInt() == status)
                .collect(Collectors.toList()), q, "orderID");
    }

    private Object confirmOrder(Req q) {
        JsonObject o = myOrder(q);
        if (o.get("orderStatus").getAsInt() != 3) throw new Fail("订单当前状态不能确认收货");
        put(o, "orderStatus", 5);
        put(o, "commitDateStr", now());
        refresh(o);
        q.message = "确认收货成功";
        return null;
    }

    private Object postal(Req q) {
        String code = q.s("postalCode");
        JsonObject o = code == null ? null : orders.stream().filter(x -> code.equals(str(x, "postalCode"))).findFirst().orElse(null);
        if (o == null) return o("obj", GSON.toJson(o("status", "205", "msg", "没有物流信息")));
        refresh(o);
        List<JsonObject> list = new ArrayList<>();
        String city = String.valueOf(str(o, "city"));
        if (o.get("orderStatus").getAsInt() == 5) list.add(o("time", str(o, "commitDateStr"), "status", "已签收，感谢使用" + str(o, "courierCompanyStr"), "type", 1));
        list.add(o("time", str(o, "deliveryTimeStr"), "status", "快件已发往" + city, "type", 1));
        list.add(o("time", str(o, "deliveryTimeStr"), "status", "商家已发货，快递员已揽件", "type", 1));
        JsonObject result = o("number", code, "type", str(o, "courierCompany"), "expName", str(o, "courierCompanyStr"),
                "deliverystatus", o.get("orderStatus").getAsInt() == 5 ? "3" : "1", "issign", o.get("orderStatus").getAsInt() == 5 ? "1" : "0",
                "updateTime", str(list.get(0), "time"), "list", arr(list));
        return o("obj", GSON.toJson(o("status", "0", "msg", "ok", "result", result)));
    }

    private JsonObject buyInfo(JsonObject o, User u) {
        return o("orderID", o.get("orderID"), "orderType", o.get("orderType"), "payableAmount", o.get("payableAmount"),
                "curTime", String.valueOf(System.currentTimeMillis()), "timeOut", String.valueOf(id(o, "deadline")),
                "goldenDrawal", num(cfg, "goldenDrawal"), "masonryDrawal", num(cfg, "masonryDrawal"),
                "payWays", new int[]{1, 2, 3, 4}, "userAccountDO", account(u), "out_trade_no", str(o, "orderNo"));
    }

    private Object checkOrderStatus(Req q) {
        JsonObject o = myOrder(q);
        if (o.get("orderStatus").getAsInt() != 1) throw new Fail("506", o.get("orderStatus").getAsInt() == 6 ? "订单已关闭" : "订单已支付");
        return o("obj", buyInfo(o, q.user));
    }

    private Object checkPayWay(Req q) {
        JsonObject o = myOrder(q);
        if (o.get("orderStatus").getAsInt() != 1) throw new Fail("订单当前状态不能支付");
        JsonObject info = buyInfo(o, q.user);
        int way = num(q, "paymentType", 0);
        if (way == 1) {
            // The order string is just these plain fields in Base64 with no signature, whereas a
            // real backend hands the payment SDK an order string signed with the merchant's key.
            String order = "out_trade_no=" + str(o, "orderNo") + "&total_amount=" + fmt(num(o, "payableAmount")) + "&subject=yjm";
            put(info, "payInfoStr", Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8)));
        } else if (way == 2) {
            // The app id, partner id and sign are fixed values, and prepayid is built from the
            // order number; a real backend gets the prepay id from the payment service and signs
            // these fields.
            put(info, "wxDO", o("appid", "wx0000000000000000", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "package", "Sign=WXPay", "partnerid", "1000000000", "prepayid", "wx" + str(o, "orderNo"),
                    "sign", "0", "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        } else if (way != 3 && way != 4) {
            throw new Fail("不支持的支付方式");
        }
        return o("obj", info);
    }

    private Object payOrder(Req q) {
        JsonObject o = myOrder(q);
        if (o.get("orderStatus").getAsInt() != 1) throw new Fail("订单当前状态不能支付");
        int way = num(q, "paymentType", 0);
        // Only balance payments (3 golden beans, 4 diamonds) are settled here; in this class
        // paid() is reached only from this method and from newOrder when nothing is left to pay,
        // so an order chosen for way 1 or 2 stays unpaid, where a real backend would mark it paid
        // when the payment service confirms.
        if (way != 3 && way != 4) throw new Fail("不支持的支付方式");
        User u = q.user;
        checkPayPwd(u, q.s("payPassWord"));
        double cost = r2(num(o, "payableAmount") / num(cfg, way == 3 ? "goldenDrawal" : "masonryDrawal"));
        if ((way == 3 ? u.golden : u.masonry) < cost) throw new Fail(way == 3 ? "金豆余额不足" : "钻石余额不足");
        if (way == 3) u.golden -= cost;
        else u.masonry -= cost;
        bill(u, way == 3 ? 2 : 3, -cost, "订单支付 " + str(o, "orderNo"));
        paid(o, way);
        q.message = "支付成功";
        return o("obj", buyInfo(o, u));
    }

    // ------------------------------------------------------------------ coupons

    private JsonObject coupon(Long couponID) {
        JsonObject c = couponID == null ? null : coupons.get(couponID);
        if (c == null) throw new Fail("优惠券不存在");
        return c;
    }

    private void issueCoupon(User u, JsonObject c) {
        long end = System.currentTimeMillis() + c.get("validTime").getAsLong() * 86400000L;
        JsonObject uc = copy(c);
        long ucid = next();
        put(uc, "userCouponID", ucid);
        put(uc, "couponCode", "C" + ucid);
        put(uc, "useStatus", 2);
        put(uc, "endTimeStr", date(end, "yyyy-MM-dd HH:mm:ss"));
        put(uc, "endMs", end);
        u.coupons.add(0, uc);
    }

    /** 0 expired, 1 used, 2 usable. */
    private static int useStatus(JsonObject uc) {
        int s = uc.get("useStatus").getAsInt();
        if (s == 2 && id(uc, "endMs") < System.currentTimeMillis()) put(uc, "useStatus", s = 0);
        return s;
    }

    private Object receiveCoupon(Req q) {
        JsonObject c = coupon(q.l("couponID"));
        if (c.get("freeFlag").getAsInt() == 1) throw new Fail("该优惠券需购买");
        for (JsonObject uc : q.user.coupons) {
            if (id(uc, "couponID") == id(c, "couponID") && useStatus(uc) == 2) throw new Fail("您已领取过该优惠券");
        }
        issueCoupon(q.user, c);
        put(c, "totalSales", id(c, "totalSales") + 1);
        q.message = "领取成功";
        return o("obj", q.user.coupons.get(0));
    }

    private Object myCoupons(Req q) {
        Integer type = q.i("couponType");
        return page(q.user.coupons.stream().peek(Backend::useStatus)
                .filter(c -> type == null || type == 0 || c.get("couponType").getAsInt() == type).collect(Collectors.toList()), q, "userCouponID");
    }

    /** Whether a user coupon applies to an order of these products in this region. */
    private static boolean fits(JsonObject uc, long regionID, List<Long> productIDs, int resourcesType) {
        JsonObject use = uc.getAsJsonObject("couponUseDTO");
        if (use == null) return true;
        if (use.has("resourcesType") && use.get("resourcesType").getAsInt() != resourcesType) return false;
        if (use.has("productID") && !productIDs.contains(use.get("productID").getAsLong())) return false;
        if (use.has("regionIDList") && use.getAsJsonArray("regionIDList").size() > 0
                && !use.getAsJsonArray("regionIDList").contains(new JsonPrimitive(regionID))) return false;
        return true;
    }

    private Object orderCoupons(Req q) {
        long region = q.has("regionID") ? q.l("regionID") : 0;
        List<Long> productIDs = q.ids("productIDJson");
        int rt = num(q, "resourcesType", 1);
        boolean usable = num(q, "canUseFlag", 1) == 1;
        Predicate<JsonObject> fits = c -> fits(c, region, productIDs, rt);
        Function<JsonObject, JsonObject> mark = c -> {
            JsonObject x = copy(c);
            put(x, "canUse", usable);
            return x;
        };
        return page(q.user.coupons.stream().filter(c -> useStatus(c) == 2 && fits.test(c) == usable).map(mark)
                .collect(Collectors.toList()), q, "userCouponID");
    }

    // ------------------------------------------------------------------ files and pages

    private Object upload(Req q) {
        if (q.file == null) throw new Fail("请选择文件");
        String name = next() + "_" + q.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, q.file);
        q.message = "上传成功";
        return o("fileName", q.fileName, "longUrl", base + "upload/" + name, "shortUrl", "upload/" + name);
    }

    private static Page html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new Page("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static String q(Map<String, String> form, String k) {
        return String.valueOf(form.get(k)).replaceAll("[^0-9A-Za-z]", "");
    }

    private static Long digits(String s) {
        s = s.replaceAll("\\D", "");
        return s.isEmpty() || s.length() > 18 ? null : Long.valueOf(s);
    }

    /** A page or file at path, or null when path is an endpoint (or unknown). */
    Page page(String path, Map<String, String> form) {
        if (path.startsWith("upload/") && files.containsKey(path.substring(7))) {
            String n = path.toLowerCase();
            return new Page(n.endsWith(".png") ? "image/png" : n.endsWith(".mp4") ? "video/mp4" : "image/jpeg", files.get(path.substring(7)));
        }
        if (path.startsWith("content/product/") || path.equals("product/detail.htm")) {
            JsonObject p = products.get(digits(path.equals("product/detail.htm") ? q(form, "productID") : path));
            if (p == null) return null;
            return html(str(p, "productName"), "<p>" + str(p, "subTitle") + "</p><p>商品详情：" + str(p, "productName")
                    + "</p><img src=\"" + str(p, "mainImg") + "\"><img src=\"" + base + "img/p" + id(p, "productID") + "_d.png\">");
        }
        if (path.startsWith("content/info/") || path.equals("info/detail.htm")) {
            JsonObject a = articles.get(digits(path.equals("info/detail.htm") ? q(form, "infoID") : path));
            if (a == null) return null;
            if (path.startsWith("content/")) {
                return new Page("text/html; charset=utf-8", str(a, "content").getBytes(StandardCharsets.UTF_8));
            }
            return html(str(a, "infoTitle"), "<p>" + str(a, "author") + " " + str(a, "publishDateStr") + "</p>" + str(a, "content"));
        }
        if (path.equals("user/register.htm")) {
            return html("注册益减美", "<p>您的好友邀请您加入益减美。</p><p>邀请码：<b>" + q(form, "userID")
                    + "</b></p><p>下载益减美App，注册时填写此邀请码即可。</p>");
        }
        if (path.equals("pay/goToPay.ws")) {
            JsonObject o = form.get("orderId") == null || !form.get("orderId").matches("\\d+") ? null : order(Long.parseLong(form.get("orderId")));
            if (o == null) return html("支付", "<p>订单不存在</p>");
            String s = o.get("orderStatus").getAsInt() == 1 ? "<p><a href=\"alipays://platformapi/startapp?appId=20000067\">打开支付宝完成支付</a></p>"
                    : "<p>订单当前状态不能支付</p>";
            return html("支付", "<p>订单号：" + str(o, "orderNo") + "</p><p>应付金额：¥" + fmt(num(o, "payableAmount")) + "</p>" + s);
        }
        if (path.equals("app/reg_protocol.html")) {
            return html("用户协议", "<p>欢迎使用益减美。注册即表示您同意遵守本平台的用户协议。</p>");
        }
        if (path.equals("download/yjm.apk")) {
            // the package that check_version's appUrl names: a small unsigned archive body
            byte[] apk = new byte[20 * 1024];
            for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
            return new Page("application/vnd.android.package-archive", apk);
        }
        if (path.equals("app/privacy_policy.html")) {
            return html("隐私政策", "<p>我们仅为提供服务收集必要的信息，并妥善保护您的个人信息。</p>");
        }
        return null;
    }
}
