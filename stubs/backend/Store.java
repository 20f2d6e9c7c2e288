// Stand-in for the rider backend: the in-memory state (riders, tokens, SMS codes, orders, messages,
// uploaded files) and the work of each ctl the app calls. Seeded from /backend/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All calls run one at a time (synchronized); every answer is {error, message, data}.
 */
class Store {

    /** Error codes: unknown ctl, no valid TOKEN, missing or wrong field, wrong state, not found. */
    static final String E_CTL = "100";
    static final String E_TOKEN = "101";
    static final String E_FIELD = "102";
    static final String E_STATE = "103";
    static final String E_NONE = "104";

    private static final int PAGE_SIZE = 10;

    /** Fields of an order row (Items) and the extra ones of the detail (OrderDetailBean). */
    private static final String[] ITEM_FIELDS = {"order_id", "type", "pei_time_label", "paotui_amount",
            "reward_amount", "o_addr", "o_house", "o_contact", "o_mobile", "o_lat", "o_lng", "addr", "house",
            "contact", "mobile", "lat", "lng"};
    private static final String[] DETAIL_FIELDS = {"dateline", "intro", "gprice"};
    private static final String[] MESSAGE_FIELDS = {"msg_id", "title", "content", "is_read", "dateline"};
    private static final String[] PROFILE_FIELDS = {"name", "mobile", "face", "status", "intro"};

    private final SecureRandom random = new SecureRandom();
    private final JsonArray accountTypes;
    private final List<JsonObject> riders = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    /** token -> rider_id */
    private final Map<String, String> tokens = new HashMap<>();
    /** mobile -> last code sent */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** generated file name -> uploaded bytes */
    private final Map<String, byte[]> files = new HashMap<>();

    Store() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/backend/seed.json not on the class path");
            }
            // The lenient parser also skips the comment lines at the top of the file.
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        long now = now();
        accountTypes = seed.getAsJsonArray("account_types");
        for (JsonElement e : seed.getAsJsonArray("riders")) {
            riders.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("dateline", String.valueOf(now - o.remove("dateline_ago").getAsLong()));
            JsonElement finish = o.remove("finish_ago");
            o.addProperty("finish_time", finish == null ? "" : String.valueOf(now - finish.getAsLong()));
            for (JsonElement l : o.getAsJsonArray("logs")) {
                JsonObject log = l.getAsJsonObject();
                log.addProperty("dateline", String.valueOf(now - log.remove("ago").getAsLong()));
            }
            orders.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("dateline", String.valueOf(now - m.remove("ago").getAsLong()));
            messages.add(m);
        }
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", "0");
        answer.addProperty("message", message);
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    static JsonObject fail(String error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("message", message);
        answer.add("data", JsonNull.INSTANCE);
        return answer;
    }

    synchronized JsonObject call(String ctl, Map<String, String> params, RiderBackend.Upload upload) {
        JsonObject data;
        try {
            String text = params.get("data");
            JsonElement parsed = text == null || text.trim().isEmpty()
                    ? new JsonObject() : new JsonParser().parse(text);
            if (!parsed.isJsonObject()) {
                return fail(E_FIELD, "参数格式错误");
            }
            data = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(E_FIELD, "参数格式错误");
        }
        // Calls open to anyone.
        switch (ctl) {
            case "magic/sendsms":
                return sendSms(data);
            case "staff/entry/login":
                return login(data);
            case "staff/entry/combine":
                return register(data);
            case "staff/entry/forgot":
                return forgot(data);
            case "staff/data/city":
                return city();
            default:
                break;
        }
        String riderId = tokens.get(params.getOrDefault("TOKEN", ""));
        JsonObject rider = riderId == null ? null : riderById(riderId);
        boolean known = ctl.startsWith("staff/account/") || ctl.startsWith("staff/paotui/v3/order/")
                || ctl.startsWith("staff/tongji/") || ctl.startsWith("staff/mesg/") || ctl.equals("staff/entry/revise");
        if (!known) {
            return fail(E_CTL, "接口不存在");
        }
        if (rider == null) {
            return fail(E_TOKEN, "请先登录");
        }
        switch (ctl) {
            case "staff/entry/revise":
                return revise(rider, data);
            case "staff/account/logout":
                tokens.remove(params.get("TOKEN"));
                return ok("退出成功", null);
            case "staff/account/index":
                return ok("ok", infoManager(rider));
            case "staff/account/update_name":
                return setText(rider, data, "name", "请输入姓名");
            case "staff/account/update_intro":
                return setText(rider, data, "intro", "请输入您的个人简介");
            case "staff/account/sex":
                return setChoice(rider, data, "sex", "1", "2", "请选择性别");
            case "staff/account/set_status":
                return setChoice(rider, data, "status", "0", "1", "状态只能是0或1");
            case "staff/account/update_mobile":
                return updateMobile(rider, data);
            case "staff/account/update_face":
                return updateFace(rider, upload);
            case "staff/account/verify":
                return verify(rider, data, upload);
            case "staff/account/account_set":
                return accountSet(rider, data);
            case "staff/account/location":
                return location(rider, data);
            case "staff/paotui/v3/order/index":
                return orderIndex(rider, data, params);
            case "staff/paotui/v3/order/detail":
                return orderDetail(rider, data, params);
            case "staff/paotui/v3/order/qiang":
            case "staff/paotui/v3/order/startwork":
            case "staff/paotui/v3/order/finshed":
            case "staff/paotui/v3/order/cancel":
                return orderStep(rider, ctl.substring(ctl.lastIndexOf('/') + 1), data);
            case "staff/tongji/order":
                return tongji(rider, false);
            case "staff/tongji/amount":
                return tongji(rider, true);
            case "staff/mesg/items":
                return messageItems(rider, data);
            case "staff/mesg/read":
                return messageRead(rider, data);
            default:
                return fail(E_CTL, "接口不存在");
        }
    }

    // ---- sign-in, register, password ----

    private JsonObject sendSms(JsonObject data) {
        String mobile = str(data, "mobile");
        if (!isMobile(mobile)) {
            return fail(E_FIELD, "请输入格式正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // The stand-in's SMS gateway: the code is read from the server's output.
        System.out.println("SMS " + mobile + " " + code);
        System.out.flush();
        return ok("验证码已发送", null);
    }

    private JsonObject login(JsonObject data) {
        String mobile = str(data, "mobile");
        String passwd = str(data, "passwd");
        if (mobile.isEmpty()) {
            return fail(E_FIELD, "请输入手机号");
        }
        if (passwd.isEmpty()) {
            return fail(E_FIELD, "请输入密码");
        }
        JsonObject rider = riderByMobile(mobile);
        if (rider == null) {
            return fail(E_NONE, "该手机号未注册");
        }
        if (!str(rider, "passwd").equals(passwd)) {
            return fail(E_FIELD, "密码错误");
        }
        return ok("登录成功", signIn(rider));
    }

    private JsonObject register(JsonObject data) {
        String uname = str(data, "uname");
        String mobile = str(data, "mobile");
        String passwd = str(data, "passwd");
        if (uname.isEmpty()) {
            return fail(E_FIELD, "请输入用户名");
        }
        if (!isMobile(mobile)) {
            return fail(E_FIELD, "请输入格式正确的手机号");
        }
        if (passwd.isEmpty()) {
            return fail(E_FIELD, "请输入密码");
        }
        if (riderByMobile(mobile) != null) {
            return fail(E_STATE, "该手机号已注册");
        }
        JsonObject wrong = checkCode(mobile, str(data, "sms_code"));
        if (wrong != null) {
            return wrong;
        }
        int maxId = 0;
        for (JsonObject r : riders) {
            maxId = Math.max(maxId, Integer.parseInt(str(r, "rider_id")));
        }
        JsonObject rider = new JsonObject();
        rider.addProperty("rider_id", String.valueOf(maxId + 1));
        rider.addProperty("mobile", mobile);
        rider.addProperty("passwd", passwd);
        rider.addProperty("name", uname);
        rider.addProperty("face", "");
        rider.addProperty("sex", "");
        rider.addProperty("intro", "");
        rider.addProperty("status", "1");
        rider.add("verify_info", JsonNull.INSTANCE);
        rider.addProperty("account_type", "");
        rider.addProperty("account_name", "");
        rider.addProperty("account", "");
        rider.addProperty("account_title", "");
        rider.addProperty("lat", str(data, "lat"));
        rider.addProperty("lng", str(data, "lng"));
        riders.add(rider);
        return ok("注册成功", signIn(rider));
    }

    private JsonObject forgot(JsonObject data) {
        String mobile = str(data, "mobile");
        if (!isMobile(mobile)) {
            return fail(E_FIELD, "请输入格式正确的手机号");
        }
        JsonObject rider = riderByMobile(mobile);
        if (rider == null) {
            return fail(E_NONE, "该手机号未注册");
        }
        return setPassword(rider, mobile, data);
    }

    private JsonObject revise(JsonObject rider, JsonObject data) {
        String mobile = str(data, "mobile");
        if (!isMobile(mobile)) {
            return fail(E_FIELD, "请输入格式正确的手机号");
        }
        if (!mobile.equals(str(rider, "mobile"))) {
            return fail(E_FIELD, "请输入当前账号的手机号");
        }
        return setPassword(rider, mobile, data);
    }

    private JsonObject setPassword(JsonObject rider, String mobile, JsonObject data) {
        String passwd = str(data, "passwd");
        if (passwd.isEmpty()) {
            return fail(E_FIELD, "请输入密码");
        }
        JsonObject wrong = checkCode(mobile, str(data, "sms_code"));
        if (wrong != null) {
            return wrong;
        }
        rider.addProperty("passwd", passwd);
        return ok("密码修改成功", null);
    }

    /** Null when the code is the last one sent to mobile (it is then used up), else the error. */
    private JsonObject checkCode(String mobile, String code) {
        if (code.isEmpty()) {
            return fail(E_FIELD, "请输入验证码");
        }
        if (!code.equals(smsCodes.get(mobile))) {
            return fail(E_FIELD, "验证码错误");
        }
        smsCodes.remove(mobile);
        return null;
    }

    /** A new token for the rider; the LoginBean / RegisterBean. */
    private JsonObject signIn(JsonObject rider) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), str(rider, "rider_id"));
        JsonObject bean = new JsonObject();
        bean.addProperty("token", token.toString());
        copy(rider, bean, PROFILE_FIELDS);
        bean.addProperty("verify", verifyOf(rider));
        return bean;
    }

    // ---- account ----

    private JsonObject infoManager(JsonObject rider) {
        JsonObject bean = new JsonObject();
        copy(rider, bean, PROFILE_FIELDS);
        bean.addProperty("sex", str(rider, "sex"));
        bean.addProperty("verify", verifyOf(rider));
        JsonElement record = rider.get("verify_info");
        bean.add("verify_info", record == null || record.isJsonNull() ? JsonNull.INSTANCE : record.deepCopy());
        return bean;
    }

    private JsonObject setText(JsonObject rider, JsonObject data, String field, String missing) {
        String value = str(data, field).trim();
        if (value.isEmpty()) {
            return fail(E_FIELD, missing);
        }
        rider.addProperty(field, value);
        return ok("修改成功", null);
    }

    private JsonObject setChoice(JsonObject rider, JsonObject data, String field, String a, String b, String wrong) {
        String value = str(data, field);
        if (!value.equals(a) && !value.equals(b)) {
            return fail(E_FIELD, wrong);
        }
        rider.addProperty(field, value);
        return ok("设置成功", null);
    }

    private JsonObject updateMobile(JsonObject rider, JsonObject data) {
        String mobile = str(data, "mobile");
        if (!isMobile(mobile)) {
            return fail(E_FIELD, "请输入格式正确的手机号");
        }
        if (riderByMobile(mobile) != null) {
            return fail(E_STATE, "该手机号已被使用");
        }
        JsonObject wrong = checkCode(mobile, str(data, "sms_code"));
        if (wrong != null) {
            return wrong;
        }
        rider.addProperty("mobile", mobile);
        return ok("手机号修改成功", null);
    }

    private JsonObject updateFace(JsonObject rider, RiderBackend.Upload upload) {
        if (upload == null || !"face".equals(upload.name) || upload.bytes.length == 0) {
            return fail(E_FIELD, "请选择头像");
        }
        String name = store("face", rider, upload);
        rider.addProperty("face", name);
        JsonObject result = new JsonObject();
        result.addProperty("face", name);
        return ok("头像上传成功", result);
    }

    private JsonObject verify(JsonObject rider, JsonObject data, RiderBackend.Upload upload) {
        String idName = str(data, "id_name").trim();
        String idNumber = str(data, "id_number").trim();
        if (idName.isEmpty()) {
            return fail(E_FIELD, "请输入姓名");
        }
        if (idNumber.isEmpty()) {
            return fail(E_FIELD, "请输入身份证号");
        }
        if (upload == null || !"photo".equals(upload.name) || upload.bytes.length == 0) {
            return fail(E_FIELD, "请上传身份证照片");
        }
        String current = verifyOf(rider);
        if (current.equals("1")) {
            return fail(E_STATE, "您已认证成功，无需重复提交");
        }
        if (current.equals("0")) {
            return fail(E_STATE, "您的认证正在审核中");
        }
        JsonObject record = new JsonObject();
        record.addProperty("id_name", idName);
        record.addProperty("id_number", idNumber);
        record.addProperty("id_photo", store("verify", rider, upload));
        record.addProperty("verify", "0");
        rider.add("verify_info", record);
        return ok("提交成功", null);
    }

    /** The bytes uploaded under name, else the seeded picture in /backend/attachs/, else null. */
    synchronized byte[] file(String name) throws java.io.IOException {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        try (InputStream in = Store.class.getResourceAsStream("/backend/attachs/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Keeps the uploaded bytes under a generated name such as "face/1_1700000000000.jpg". */
    private String store(String folder, JsonObject rider, RiderBackend.Upload upload) {
        String ext = "";
        int dot = upload.fileName.lastIndexOf('.');
        if (dot >= 0) {
            ext = upload.fileName.substring(dot).toLowerCase(Locale.ROOT);
        }
        String name = folder + "/" + str(rider, "rider_id") + "_" + System.currentTimeMillis() + ext;
        files.put(name, upload.bytes);
        return name;
    }

    private JsonObject accountSet(JsonObject rider, JsonObject data) {
        if (data.size() > 0) {
            String type = str(data, "account_type");
            String title = null;
            for (JsonElement e : accountTypes) {
                if (str(e.getAsJsonObject(), "type").equals(type)) {
                    title = str(e.getAsJsonObject(), "title");
                }
            }
            if (title == null) {
                return fail(E_FIELD, "请选择账户类型");
            }
            String name = str(data, "account_name").trim();
            String account = str(data, "account").trim();
            if (name.isEmpty()) {
                return fail(E_FIELD, "请输入账户名");
            }
            if (account.isEmpty()) {
                return fail(E_FIELD, "请输入账号");
            }
            String accountTitle = str(data, "account_title").trim();
            rider.addProperty("account_type", type);
            rider.addProperty("account_name", name);
            rider.addProperty("account", account);
            rider.addProperty("account_title", accountTitle.isEmpty() ? title : accountTitle);
        }
        JsonObject bean = new JsonObject();
        bean.add("items", accountTypes.deepCopy());
        copy(rider, bean, new String[]{"account_type", "account_name", "account"});
        return ok(data.size() > 0 ? "账户设置成功" : "ok", bean);
    }

    private JsonObject location(JsonObject rider, JsonObject data) {
        String lat = str(data, "lat");
        String lng = str(data, "lng");
        if (parse(lat) == null || parse(lng) == null) {
            return fail(E_FIELD, "位置信息错误");
        }
        rider.addProperty("lat", lat);
        rider.addProperty("lng", lng);
        return ok("ok", null);
    }

    // ---- orders ----

    private JsonObject orderIndex(JsonObject rider, JsonObject data, Map<String, String> params) {
        String status = str(data, "status");
        if (!status.matches("[1-5]")) {
            return fail(E_FIELD, "订单状态错误");
        }
        Integer page = str(data, "page").isEmpty() ? Integer.valueOf(1) : parseInt(str(data, "page"));
        if (page == null || page < 1) {
            return fail(E_FIELD, "页码错误");
        }
        String riderId = str(rider, "rider_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : orders) {
            if (str(o, "status").equals(status) && (status.equals("1") || str(o, "staff_id").equals(riderId))) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(str(o, "dateline"))).reversed());
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            items.add(item(found.get(i), params));
        }
        JsonObject bean = new JsonObject();
        bean.add("items", items);
        bean.addProperty("total_count", String.valueOf(found.size()));
        return ok("ok", bean);
    }

    private JsonObject orderDetail(JsonObject rider, JsonObject data, Map<String, String> params) {
        JsonObject order = findOrder(data);
        if (order == null) {
            return fail(E_NONE, "订单不存在");
        }
        if (!str(order, "status").equals("1") && !str(order, "staff_id").equals(str(rider, "rider_id"))) {
            return fail(E_STATE, "这不是您的订单");
        }
        JsonObject bean = item(order, params);
        copy(order, bean, DETAIL_FIELDS);
        bean.addProperty("jiesuan_amount", jiesuan(order).toPlainString());
        bean.add("logs", order.getAsJsonArray("logs").deepCopy());
        return ok("ok", bean);
    }

    /** qiang 1->2, startwork 2->3, finshed 3->4, cancel 2->5; each adds a log entry. */
    private JsonObject orderStep(JsonObject rider, String step, JsonObject data) {
        if (str(data, "order_id").isEmpty()) {
            return fail(E_FIELD, "缺少订单号");
        }
        JsonObject order = findOrder(data);
        if (order == null) {
            return fail(E_NONE, "订单不存在");
        }
        String status = str(order, "status");
        String riderId = str(rider, "rider_id");
        if (!step.equals("qiang") && !str(order, "staff_id").equals(riderId)) {
            return fail(E_STATE, "这不是您的订单");
        }
        String log;
        String next;
        switch (step) {
            case "qiang":
                if (!status.equals("1")) {
                    return fail(E_STATE, "手慢了，该订单已被抢");
                }
                order.addProperty("staff_id", riderId);
                next = "2";
                log = "骑手" + str(rider, "name") + "已接单";
                break;
            case "startwork":
                if (!status.equals("2")) {
                    return fail(E_STATE, "该订单当前不能开始服务");
                }
                next = "3";
                log = "骑手已开始服务";
                break;
            case "finshed":
                if (!status.equals("3")) {
                    return fail(E_STATE, "该订单当前不能完成");
                }
                order.addProperty("finish_time", String.valueOf(now()));
                next = "4";
                log = "订单已完成";
                break;
            default:
                String reason = str(data, "reason").trim();
                if (reason.isEmpty()) {
                    return fail(E_FIELD, "请填写取消原因");
                }
                if (!status.equals("2")) {
                    return fail(E_STATE, "该订单当前不能取消");
                }
                next = "5";
                log = "骑手取消了订单，原因：" + reason;
                break;
        }
        order.addProperty("status", next);
        JsonObject entry = new JsonObject();
        entry.addProperty("log", log);
        entry.addProperty("dateline", String.valueOf(now()));
        order.getAsJsonArray("logs").add(entry);
        return ok(log, null);
    }

    private JsonObject findOrder(JsonObject data) {
        String id = str(data, "order_id");
        for (JsonObject o : orders) {
            if (str(o, "order_id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The Items row, with the distances from the request's LAT/LNG. */
    private JsonObject item(JsonObject order, Map<String, String> params) {
        JsonObject row = new JsonObject();
        copy(order, row, ITEM_FIELDS);
        Double lat = parse(params.get("LAT"));
        Double lng = parse(params.get("LNG"));
        row.addProperty("juli_qidian", str(order, "o_addr").isEmpty() ? ""
                : distance(lat, lng, parse(str(order, "o_lat")), parse(str(order, "o_lng"))));
        row.addProperty("juli_zhongdian", distance(lat, lng, parse(str(order, "lat")), parse(str(order, "lng"))));
        return row;
    }

    /** Haversine distance as "1.2km", or "" when a point is unknown. */
    private static String distance(Double lat1, Double lng1, Double lat2, Double lng2) {
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
            return "";
        }
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        double km = 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(a)));
        return String.format(Locale.ROOT, "%.1fkm", km);
    }

    /** What the rider keeps of the order: the run fee less the platform's share. */
    private static BigDecimal jiesuan(JsonObject order) {
        return new BigDecimal(str(order, "paotui_amount")).subtract(new BigDecimal(str(order, "reward_amount")))
                .setScale(2, RoundingMode.HALF_UP);
    }

    // ---- statistics ----

    /** This rider's finished orders by finish time: counts (FormDD) or jiesuan sums (FormSR). */
    private JsonObject tongji(JsonObject rider, boolean amount) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        long dayStart = today.atStartOfDay(zone).toEpochSecond();
        long weekStart = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(zone).toEpochSecond();
        long monthStart = today.withDayOfMonth(1).atStartOfDay(zone).toEpochSecond();
        long[] starts = {Long.MIN_VALUE, monthStart, weekStart, dayStart};
        int[] counts = new int[4];
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonObject o : orders) {
            if (!str(o, "status").equals("4") || !str(o, "staff_id").equals(str(rider, "rider_id"))) {
                continue;
            }
            long finished = Long.parseLong(str(o, "finish_time"));
            for (int i = 0; i < 4; i++) {
                if (finished >= starts[i]) {
                    counts[i]++;
                    sums[i] = sums[i].add(jiesuan(o));
                }
            }
        }
        String[] periods = {"total", "month", "week", "today"};
        JsonObject bean = new JsonObject();
        for (int i = 0; i < 4; i++) {
            if (amount) {
                bean.addProperty(periods[i] + "_save", sums[i].setScale(2, RoundingMode.HALF_UP).toPlainString());
            } else {
                bean.addProperty(periods[i] + "_orders", String.valueOf(counts[i]));
            }
        }
        return ok("ok", bean);
    }

    // ---- messages ----

    private JsonObject messageItems(JsonObject rider, JsonObject data) {
        Integer page = str(data, "page").isEmpty() ? Integer.valueOf(1) : parseInt(str(data, "page"));
        if (page == null || page < 1) {
            return fail(E_FIELD, "页码错误");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : messages) {
            if (str(m, "staff_id").equals(str(rider, "rider_id"))) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject m) -> Long.parseLong(str(m, "dateline"))).reversed());
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject row = new JsonObject();
            copy(mine.get(i), row, MESSAGE_FIELDS);
            items.add(row);
        }
        JsonObject bean = new JsonObject();
        bean.add("items", items);
        return ok("ok", bean);
    }

    private JsonObject messageRead(JsonObject rider, JsonObject data) {
        String id = str(data, "msg_id");
        if (id.isEmpty()) {
            return fail(E_FIELD, "缺少消息编号");
        }
        for (JsonObject m : messages) {
            if (str(m, "msg_id").equals(id) && str(m, "staff_id").equals(str(rider, "rider_id"))) {
                m.addProperty("is_read", "1");
                JsonObject row = new JsonObject();
                copy(m, row, MESSAGE_FIELDS);
                return ok("ok", row);
            }
        }
        return fail(E_NONE, "消息不存在");
    }

    // ---- city data ----

    private JsonObject city() {
        try (InputStream in = Store.class.getResourceAsStream("/citypicker/cities.json")) {
            if (in == null) {
                return fail(E_NONE, "暂无城市数据");
            }
            return ok("ok", new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray());
        } catch (java.io.IOException e) {
            return fail(E_NONE, "暂无城市数据");
        }
    }

    // ---- helpers ----

    private JsonObject riderById(String id) {
        for (JsonObject r : riders) {
            if (str(r, "rider_id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    private JsonObject riderByMobile(String mobile) {
        for (JsonObject r : riders) {
            if (str(r, "mobile").equals(mobile)) {
                return r;
            }
        }
        return null;
    }

    /** The record's verify, or "" when the rider has sent none. */
    private static String verifyOf(JsonObject rider) {
        JsonElement record = rider.get("verify_info");
        return record == null || record.isJsonNull() ? "" : str(record.getAsJsonObject(), "verify");
    }

    /** A field as text ("" when missing or not a plain value); numbers come back as their text. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static void copy(JsonObject from, JsonObject to, String[] fields) {
        for (String f : fields) {
            to.addProperty(f, str(from, f));
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    private static Double parse(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer parseInt(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
