/*
 * Stand-in for the shop server the app talks to (not available here): answers every /app/ request of
 * net.ApiService and the Volley follow call from stubs/server/seed.json (or -Dstub.seed=path), keeping
 * cart, addresses, orders and follows in memory. Also serves plain PNGs under /pic/. Binds 127.0.0.1 only.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {
    private static final String SELF = "http://127.0.0.1:8765/";
    private static final String GOODS = "id name jine pic kucun danwei baoyou yunfei nickname uid";
    private static final String BANNER = "pic urltype murl title description";
    private static final String ZHIBO = "id name pic appm3u8 url appurl jianjie shareurl keywords";
    private static final String ARTICLE = "aid pic title dateline cover_count cover2 cover3 commentcount zancount";
    private static final String DIZHI = "id kehuname kehudianhua kehudizhi";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, byte[]> pics = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + port + "/app/");
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (Reader r = new InputStreamReader(new FileInputStream(System.getProperty("stub.seed", "stubs/server/seed.json")), StandardCharsets.UTF_8)) {
            JsonObject seed = gson.fromJson(r, JsonObject.class);
            for (String k : seed.keySet()) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray(k)) l.add(e.getAsJsonObject());
                db.put(k, l);
            }
        }
        for (JsonObject g : t("goods")) g.addProperty("nickname", nick(n(g, "uid")));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        try {
            if (path.startsWith("/pic/")) {
                body = pic(path);
                type = "image/png";
            } else {
                Map<String, String> p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), p);
                if ("POST".equals(ex.getRequestMethod())) parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                String ep = path.replaceAll("^/app/|/+$", "");
                Object r;
                synchronized (this) { r = route(ep, p); }
                if (r == null) { code = 404; r = res(0, "没有这个接口：" + ep); }
                if (r instanceof String) type = "text/html; charset=utf-8";
                String json = r instanceof String ? (String) r : gson.toJson(r), host = ex.getRequestHeaders().getFirst("Host");
                body = (host == null ? json : json.replace(SELF, "http://" + host + "/")).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = gson.toJson(res(0, "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object route(String ep, Map<String, String> p) {
        int uid = i(p, "uid");
        String auth = auth(p);
        switch (ep) {
            case "index/login": {
                JsonObject u = first(t("users"), x -> s(x, "mobile").equals(p.getOrDefault("mobile", "")));
                if (u == null) return res(0, "用户不存在");
                if (!s(u, "password").equals(p.get("password"))) return res(0, "密码错误");
                JsonObject o = res(1, "登录成功");
                for (String k : new String[]{"uid", "password", "nickname"}) o.add(k, u.get(k));
                return o;
            }
            case "index/banner": {
                List<JsonObject> l = find("banners", x -> n(x, "type") == i(p, "type") && n(x, "position") == i(p, "position"));
                return arr(l.subList(0, i(p, "size") > 0 ? Math.min(i(p, "size"), l.size()) : l.size()), BANNER);
            }
            case "shop/shoptype": return arr(t("types"), "id name pic");
            case "shop/shangpinlist": {
                String tj = p.getOrDefault("tuijian", ""), kw = p.getOrDefault("keyword", "");
                return page(find("goods", x -> s(x, "tuijian").contains(tj) && (s(x, "name").contains(kw)
                        || s(byId("types", "id", n(x, "type_id")), "name").contains(kw)) && (i(p, "type_id") == 0 || n(x, "type_id") == i(p, "type_id"))), p, "current_page", "data", GOODS);
            }
            case "shop/shangpinfind": {
                JsonObject g = byId("goods", "id", i(p, "id"));
                JsonObject o = res(g == null ? 0 : 1, g == null ? "商品不存在" : "");
                if (g != null) o.add("find", pick(g, GOODS));
                return o;
            }
            case "shop/shopcart": {
                if (auth != null) return res(0, auth);
                JsonObject o = res(1, "");
                JsonArray a = new JsonArray();
                for (JsonObject c : find("cart", x -> n(x, "uid") == uid)) {
                    JsonObject row = pick(c, "id shuoliang");
                    row.add("shangpin", pick(byId("goods", "id", n(c, "shangpin_id")), GOODS));
                    row.addProperty("shangpin_id", String.valueOf(n(c, "shangpin_id")));
                    a.add(row);
                }
                o.add("data", a);
                return o;
            }
            case "shop/addshopcart": {
                if (auth != null) return res(0, auth);
                JsonObject g = byId("goods", "id", i(p, "shangpin_id"));
                if (g == null) return res(0, "商品不存在");
                JsonObject c = first(t("cart"), x -> n(x, "uid") == uid && n(x, "shangpin_id") == n(g, "id"));
                int q = c == null ? 1 : n(c, "shuoliang") + 1;
                if (q > n(g, "kucun")) return res(0, "库存不足");
                if (c == null) {
                    c = obj("id", nextId("cart", "id"), "uid", uid, "shangpin_id", n(g, "id"));
                    t("cart").add(c);
                }
                c.addProperty("shuoliang", q);
                return res(1, "已加入购物车");
            }
            case "shop/delshopcart":
                if (auth != null) return res(0, auth);
                return gone(t("cart").removeIf(x -> n(x, "uid") == uid && n(x, "id") == i(p, "id")));
            case "shop/kehudizhilist":
            case "shop/addkehudizhi": {
                if (auth != null) return res(0, auth);
                String tishi = "";
                if (ep.equals("shop/addkehudizhi")) {
                    if (p.getOrDefault("kehuname", "").isEmpty() || p.getOrDefault("kehudianhua", "").isEmpty() || p.getOrDefault("kehudizhi", "").isEmpty())
                        return res(0, "请填写收货人、电话和地址");
                    JsonObject d = i(p, "id") == 0 ? obj("id", nextId("dizhi", "id"), "uid", uid)
                            : first(t("dizhi"), x -> n(x, "uid") == uid && n(x, "id") == i(p, "id"));
                    if (d == null) return res(0, "地址不存在");
                    for (String k : new String[]{"kehuname", "kehudianhua", "kehudizhi"}) d.addProperty(k, p.get(k));
                    t("dizhi").remove(d);
                    t("dizhi").add(0, d);
                    tishi = "保存成功";
                }
                JsonObject o = res(1, tishi);
                o.add("dizhilist", arr(find("dizhi", x -> n(x, "uid") == uid), DIZHI));
                return o;
            }
            case "shop/delkehudizhi":
                if (auth != null) return res(0, auth);
                return gone(t("dizhi").removeIf(x -> n(x, "uid") == uid && n(x, "id") == i(p, "id")));
            case "shop/addgoumaijilu": return addOrder(uid, auth, p);
            case "shop/jiaoyiview": {
                if (auth != null) return res(0, auth);
                JsonObject j = first(t("orders"), x -> n(x, "id") == i(p, "id") && (n(x, "buyer") == uid || n(x, "seller") == uid));
                if (j == null) return res(0, "订单不存在");
                JsonObject o = res(1, "");
                o.add("jiaoyi", jiaoyi(j, n(j, "buyer") == uid ? "seller" : "buyer"));
                return o;
            }
            case "shop/wodejiaoyi":
            case "shop/maijiajiaoyi": {
                String me = ep.equals("shop/wodejiaoyi") ? "buyer" : "seller";
                List<JsonObject> l = auth != null ? new ArrayList<>() : find("orders", x -> n(x, me) == uid
                        && (i(p, "daizhifu") == 0 || n(x, "zhifu") == 0)
                        && (i(p, "daifahuo") == 0 || n(x, "zhifu") == 1 && n(x, "fahuo") == 0)
                        && (i(p, "daishouhuo") == 0 || n(x, "fahuo") == 1 && n(x, "shouhuo") == 0));
                String other = me.equals("buyer") ? "seller" : "buyer";
                return page(l.stream().map(x -> jiaoyi(x, other)).collect(Collectors.toList()), p, "current_page", "data", null);
            }
            case "shop/maijiafahuo":
            case "shop/xiugaijine":
            case "shop/xiugaikuaidifei": {
                if (auth != null) return res(0, auth);
                JsonObject j = first(t("orders"), x -> n(x, "id") == i(p, "id") && n(x, "seller") == uid);
                if (j == null) return res(0, "订单不存在");
                if (ep.equals("shop/maijiafahuo")) {
                    if (n(j, "zhifu") == 0) return res(0, "还没有支付款");
                    j.addProperty("fahuo", 1);
                    for (String k : new String[]{"kuaidiname", "kuaididanhao", "fahuoshuoming"}) j.addProperty(k, p.getOrDefault(k, ""));
                    return res(1, "发货成功");
                }
                if (n(j, "zhifu") == 1) return res(0, "已经支付的交易不能修改");
                j.addProperty(ep.substring(11), f(p, ep.substring(11)));
                return res(1, "修改成功");
            }
            case "shop/maijiaxiaoxi":
            case "index/xiaoxilist": {
                int to = i(p, "touid");
                List<JsonObject> l = auth != null ? new ArrayList<>() : find("messages", x -> (n(x, "uid") == uid || n(x, "touid") == uid)
                        && (to == 0 || n(x, "uid") == to || n(x, "touid") == to));
                l.sort((a, b) -> Long.compare(b.get("addtime").getAsLong(), a.get("addtime").getAsLong()));
                List<JsonObject> m = l.stream().map(x -> obj("type", n(x, "uid") == uid ? 4 : 1, "nickname", nick(n(x, "uid")),
                        "pic", SELF + "pic/avatar" + n(x, "uid") + ".png", "content", s(x, "content"), "addtime", x.get("addtime").getAsLong())).collect(Collectors.toList());
                return ep.equals("index/xiaoxilist") ? page(m, p, "p", "list", null) : page(m, p, "current_page", "data", null);
            }
            case "index/wodefollowlist": {
                List<JsonObject> l = auth != null ? new ArrayList<>() : find("follows", x -> n(x, "uid") == uid);
                return page(l.stream().map(x -> ruzhu(byId("ruzhu", "id", n(x, "ruzhu_id")), -1)).collect(Collectors.toList()), p, "current_page", "data", null);
            }
            case "index/ruzhuview": {
                JsonObject r = byId("ruzhu", "id", i(p, "ruzhu_id"));
                JsonObject o = res(r == null ? 0 : 1, r == null ? "商家不存在" : "");
                if (r != null) o.add("ruzhuview", ruzhu(r, uid));
                return o;
            }
            case "index/addruzhufollow": {
                if (auth != null) return res(0, auth);
                int rid = i(p, "ruzhu_id");
                if (byId("ruzhu", "id", rid) == null) return res(0, "商家不存在");
                if (t("follows").removeIf(x -> n(x, "uid") == uid && n(x, "ruzhu_id") == rid)) return res(1, "已取消关注");
                t("follows").add(0, obj("uid", uid, "ruzhu_id", rid));
                return res(1, "关注成功！");
            }
            case "index/wodearticlelist":
                return page(auth != null ? new ArrayList<>() : find("articles", x -> n(x, "uid") == uid), p, "current_page", "data", ARTICLE);
            case "index/ruzhuzixunlist":
                return page(find("articles", x -> n(x, "ruzhu_id") == i(p, "ruzhu_id")), p, "current_page", "data", ARTICLE);
            case "index/search": {
                String kw = p.getOrDefault("keyword", "");
                return page(find("articles", x -> s(x, "title").contains(kw) || s(x, "keywords").contains(kw)), p, "current_page", "data", ARTICLE);
            }
            case "index/xingwenview": {
                JsonObject a = byId("articles", "aid", i(p, "aid")), r = a == null ? null : byId("ruzhu", "id", n(a, "ruzhu_id"));
                if (a == null) return "<html><body><p>资讯不存在</p></body></html>";
                return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + s(a, "title")
                        + "</title></head><body><h2>" + s(a, "title") + "</h2><p>" + (r == null ? "" : s(r, "jiancheng")) + " · " + s(a, "keywords")
                        + "</p><img src=\"" + s(a, "pic") + "\" style=\"width:100%\"><p>" + s(a, "title") + "：示例资讯正文。</p></body></html>";
            }
            case "index/zixuncat": return arr(t("cats"), "id name");
            case "index/zhibolist": {
                String kw = p.getOrDefault("keyword", "");
                return page(find("zhibo", x -> (s(x, "name").contains(kw) || s(x, "keywords").contains(kw))
                        && (i(p, "type_id") == 0 || n(x, "type_id") == i(p, "type_id")) && (i(p, "tuijian") == 0 || n(x, "tuijian") == 1)
                        && (i(p, "cat_id") == 0 || n(x, "cat_id") == i(p, "cat_id"))), p, "current_page", "data", ZHIBO);
            }
            default: return null;
        }
    }

    /** One order from comma lists shangpin_id/shuliang (one seller); stock is checked and taken. */
    private JsonObject addOrder(int uid, String auth, Map<String, String> p) {
        JsonObject o = res(0, auth);
        if (auth != null) return o;
        String[] ids = p.getOrDefault("shangpin_id", "").split(","), qs = p.getOrDefault("shuliang", "").split(",");
        JsonObject addr = first(t("dizhi"), x -> n(x, "uid") == uid && n(x, "id") == i(p, "address_id"));
        if (addr == null) { o.addProperty("tishi", "请选择收货地址"); return o; }
        if (ids.length != qs.length || ids[0].trim().isEmpty()) { o.addProperty("tishi", "商品和数量不符"); return o; }
        JsonArray items = new JsonArray();
        float jine = 0;
        int seller = -1;
        for (int k = 0; k < ids.length; k++) {
            JsonObject g = byId("goods", "id", toInt(ids[k]));
            int q = toInt(qs[k]);
            if (g == null || q <= 0) { o.addProperty("tishi", "商品不存在"); return o; }
            if (q > n(g, "kucun")) { o.addProperty("tishi", "库存不足：" + s(g, "name")); return o; }
            if (seller != -1 && seller != n(g, "uid")) { o.addProperty("tishi", "请按卖家分别下单"); return o; }
            seller = n(g, "uid");
            jine += q * g.get("jine").getAsFloat();
            items.add(obj("shangpin_id", n(g, "id"), "shuliang", q));
        }
        for (JsonElement e : items) {
            JsonObject g = byId("goods", "id", n(e.getAsJsonObject(), "shangpin_id"));
            g.addProperty("kucun", n(g, "kucun") - n(e.getAsJsonObject(), "shuliang"));
        }
        int id = nextId("orders", "id");
        JsonObject j = obj("id", id, "addtime", System.currentTimeMillis() / 1000, "buyer", uid, "seller", seller, "lxdh", p.getOrDefault("lxdh", ""),
                "liuyan", p.getOrDefault("liuyan", ""), "jine", jine, "kuaidifei", f(p, "weight"), "zhifu", 0, "fahuo", 0, "shouhuo", 0, "status", 0,
                "kuaidiname", "", "fahuoshuoming", "", "kuaididanhao", "");
        j.add("items", items);
        j.add("kehudizhi", pick(addr, DIZHI));
        t("orders").add(0, j);
        o = res(1, "下单成功");
        o.addProperty("jiaoyi_id", id);
        return o;
    }

    /** JiaoyiBean of an order, seen from the other party's side: nickname/uid are that party's. */
    private JsonObject jiaoyi(JsonObject j, String other) {
        JsonObject o = pick(j, "id addtime lxdh liuyan jine kuaidifei zhifu fahuo shouhuo status kuaidiname fahuoshuoming kuaididanhao kehudizhi");
        o.addProperty("uid", n(j, other));
        o.addProperty("nickname", nick(n(j, other)));
        JsonArray a = new JsonArray();
        for (JsonElement e : j.getAsJsonArray("items")) {
            JsonObject row = obj("shuliang", n(e.getAsJsonObject(), "shuliang"));
            row.add("shangpin", pick(byId("goods", "id", n(e.getAsJsonObject(), "shangpin_id")), GOODS));
            a.add(row);
        }
        o.add("jiaoyi_shangpin_list", a);
        return o;
    }

    /** Ruzhuview; follow = 1/0 whether uid follows it, or the follower count when uid is -1. */
    private JsonObject ruzhu(JsonObject r, int uid) {
        JsonObject o = pick(r, "id logo jiancheng jianjie");
        int id = n(r, "id");
        o.addProperty("follow", find("follows", x -> n(x, "ruzhu_id") == id && (uid == -1 || n(x, "uid") == uid)).size());
        o.addProperty("zixun_count", find("articles", x -> n(x, "ruzhu_id") == id).size());
        return o;
    }

    /** Page `page` (1-based, default 1) of `page_count` rows (default 10): {pageKey: page, listKey: rows}. */
    private JsonObject page(List<JsonObject> all, Map<String, String> p, String pageKey, String listKey, String fields) {
        int pg = Math.max(1, i(p, "page")), size = i(p, "page_count") > 0 ? i(p, "page_count") : 10;
        JsonObject o = new JsonObject();
        o.addProperty(pageKey, pg);
        o.add(listKey, arr(all.subList(Math.min(all.size(), (pg - 1) * size), Math.min(all.size(), pg * size)), fields));
        return o;
    }

    private String auth(Map<String, String> p) {
        JsonObject u = byId("users", "uid", i(p, "uid"));
        if (u == null) return "请先登录";
        return s(u, "password").equals(p.get("password")) ? null : "密码错误";
    }

    private byte[] pic(String path) throws IOException {
        byte[] b = pics.get(path);
        if (b == null) {
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x808080 | (path.hashCode() & 0x7f7f7f);
            for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) img.setRGB(x, y, (x / 40 + y / 40) % 2 == 0 ? rgb : rgb - 0x101010);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            pics.put(path, b = out.toByteArray());
        }
        return b;
    }

    private List<JsonObject> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private List<JsonObject> find(String table, Predicate<JsonObject> f) {
        return t(table).stream().filter(f).collect(Collectors.toList());
    }

    private static JsonObject first(List<JsonObject> l, Predicate<JsonObject> f) {
        return l.stream().filter(f).findFirst().orElse(null);
    }

    private JsonObject byId(String table, String key, int id) {
        return first(t(table), x -> n(x, key) == id);
    }

    private int nextId(String table, String key) {
        return t(table).stream().mapToInt(x -> n(x, key)).max().orElse(0) + 1;
    }

    private String nick(int uid) {
        JsonObject u = byId("users", "uid", uid);
        return u == null ? "" : s(u, "nickname");
    }

    private static JsonObject pick(JsonObject src, String fields) {
        JsonObject o = new JsonObject();
        for (String k : fields.split(" ")) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    private static JsonArray arr(List<JsonObject> l, String fields) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(fields == null ? x : pick(x, fields));
        return a;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            if (kv[k + 1] instanceof Number) o.addProperty((String) kv[k], (Number) kv[k + 1]);
            else o.addProperty((String) kv[k], String.valueOf(kv[k + 1]));
        }
        return o;
    }

    private static JsonObject res(int status, String tishi) {
        return obj("status", status, "tishi", tishi == null ? "" : tishi);
    }

    private static JsonObject gone(boolean removed) {
        return removed ? res(1, "删除成功") : res(0, "没有找到要删除的记录");
    }

    private static int n(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    private static int toInt(String v) {
        try { return (int) Double.parseDouble(v.trim()); } catch (Exception e) { return 0; }
    }

    private static int i(Map<String, String> p, String k) {
        return toInt(p.getOrDefault(k, "0"));
    }

    private static float f(Map<String, String> p, String k) {
        try { return Float.parseFloat(p.getOrDefault(k, "0")); } catch (Exception e) { return 0f; }
    }

    private static void parse(String q, Map<String, String> p) throws IOException {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }
}
