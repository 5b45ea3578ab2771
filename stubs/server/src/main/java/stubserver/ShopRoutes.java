// Stand-in for the app's servers: see StubServer. The shopping API (login, token check, logout, config, favourites,
// cart, realtime orders, news, item detail) under /shop-api/, and the SSO token call under /category/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Shop.CartLine;
import stubserver.Shop.Color;
import stubserver.Shop.Favorite;
import stubserver.Shop.Member;
import stubserver.Shop.Product;
import stubserver.Shop.Variant;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Shop.map;

final class ShopRoutes implements StubServer.Routes {
    static final String PREFIX = "/shop-api/";

    @Override
    public void register(StubServer server) {
        api(server, "POST", "login", r -> login(shop(server), r));
        api(server, "POST", "auth_confirm", r -> authConfirm(shop(server), r));
        api(server, "POST", "logout", r -> logout(shop(server), r));
        api(server, "POST", "config/low", r -> config(shop(server), r, "low"));
        api(server, "POST", "config/high", r -> config(shop(server), r, "high"));
        api(server, "GET", "favorite/summary", r -> favoriteSummary(shop(server), r));
        api(server, "GET", "favorite/itemlist", r -> favoriteList(shop(server), r));
        api(server, "POST", "favorite/item", r -> favoriteAdd(shop(server), r));
        api(server, "POST", "favorite/delete", r -> favoriteDelete(shop(server), r));
        api(server, "PUT", "favorite/restock/on", r -> restock(shop(server), r, true));
        api(server, "PUT", "favorite/restock/off", r -> restock(shop(server), r, false));
        api(server, "GET", "cart", r -> cartList(shop(server), r));
        api(server, "POST", "cart", r -> cartAdd(shop(server), r));
        api(server, "PUT", "cart", r -> cartUpdate(shop(server), r));
        api(server, "POST", "cart/delete", r -> cartDelete(shop(server), r));
        api(server, "GET", "item/realtime_order", r -> realtimeOrders(shop(server)));
        api(server, "GET", "news/{sortNo}", r -> news(shop(server), r));
        api(server, "GET", "item/sku/{code}", r -> itemDetail(shop(server), r, false));
        api(server, "GET", "item/hinban/{code}", r -> itemDetail(shop(server), r, true));
        server.route("POST", "/category/uc/member/sso-token", r -> ssoToken(shop(server), r));
    }

    @Override
    public void reset(StubServer server) {
        Shop.reset(server);
    }

    static Shop shop(StubServer server) {
        return Shop.of(server);
    }

    /** Every shop API call: 503 in maintenance, 401 without the API's Basic credentials, 403 on an XSRF mismatch. */
    private static void api(StubServer server, String method, String path, StubServer.Handler handler) {
        server.route(method, PREFIX + path, r -> {
            Shop shop = shop(server);
            String maintenance = shop.maintenanceMessage();
            if (maintenance != null) return Response.json(503, map("message", maintenance));
            if (!basicAuthOk(shop, r, "basicAuth")) return error(401, "basicAuthFailure", "Basic認証に失敗しました");
            String xsrf = r.header("X-XSRF-TOKEN");
            String session = r.cookies.get(Shop.SESSION_COOKIE);
            if (!method.equals("GET") && xsrf != null && !xsrf.isEmpty() && session != null && !session.equals(xsrf)) {
                return error(403, "xsrfTokenMismatch", "不正なリクエストです");
            }
            return handler.handle(r);
        });
    }

    static boolean basicAuthOk(Shop shop, Request r, String key) {
        JsonObject auth = Shop.obj(shop.shopData, key);
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (Shop.str(auth, "username") + ":" + Shop.str(auth, "password")).getBytes(StandardCharsets.ISO_8859_1));
        return expected.equals(r.header("Authorization"));
    }

    static Response error(int status, String errorKey, String message) {
        return Response.json(status, map("status", "error", "errorKey", errorKey, "message", message));
    }

    private static Response needLogin() {
        return Response.json(401, map("status", "needLogin", "errorKey", "needLogin", "message", "ログインしてください"));
    }

    // ---- login ----------------------------------------------------------------------------------------------------

    private static Response login(Shop shop, Request r) {
        JsonObject body = r.json();
        Member m;
        if (body.has("enkey")) {
            m = shop.memberByEnkey(Shop.str(body, "enkey"));
            if (m == null) return error(401, "invalidEnkey", "登録キーが無効です");
            m.enkey = null;
        } else {
            m = shop.memberByEmail(Shop.str(body, "email"));
            if (m == null || !m.password.equals(Shop.str(body, "password"))) {
                return error(401, "loginFailed", "メールアドレスまたはパスワードが違います");
            }
        }
        String cookie = shop.login(m, r);
        return Response.json(map("status", "success", "member", memberJson(m))).header("Set-Cookie", cookie);
    }

    static Map<String, Object> memberJson(Member m) {
        int restock = 0;
        for (Favorite f : m.favorites.values()) if (f.restockNotice) restock++;
        return map("lastName", m.lastName, "firstName", m.firstName, "encodedMemNo", m.encodedMemNo, "point", m.point,
                "birthDay", m.birthDay, "favoriteCount", m.favorites.size(), "restockFavoriteCount", restock);
    }

    /** success with the member; needLogin without a token cookie; expired for an unknown or timed-out token. */
    private static Response authConfirm(Shop shop, Request r) {
        switch (shop.tokenState(r)) {
            case NONE:
                return needLogin();
            case UNKNOWN:
                return Response.json(401, map("status", "expired", "errorKey", "tokenInvalid", "message", "ログイン情報が無効です"));
            case EXPIRED:
                return Response.json(401, map("status", "expired", "errorKey", "tokenExpired", "message", "ログインの有効期限が切れました"));
            default:
                return Response.json(map("status", "success", "member", memberJson(shop.member(r))));
        }
    }

    private static Response logout(Shop shop, Request r) {
        if (shop.tokenState(r) == Shop.TokenState.NONE) {
            return Response.json(401, map("status", "error", "errorDescription", "ログインしていません"));
        }
        shop.logout(r);
        return Response.json(map("status", "success", "errorDescription", null));
    }

    // ---- config ---------------------------------------------------------------------------------------------------

    private static Response config(Shop shop, Request r, String which) {
        String timestamp = r.header("Timestamp");
        String auth = r.header("X-Config-Authentication");
        if (timestamp == null || auth == null || !auth.equalsIgnoreCase(sha256(which + timestamp))) {
            return error(401, "configAuthenticationFailure", "設定取得の認証に失敗しました");
        }
        String key = Shop.str(r.json(), "key");
        List<String> keys = key.isEmpty() ? List.of() : List.of(key.split(","));
        JsonArray configs = new JsonArray();
        for (JsonObject c : shop.config(which)) {
            if (keys.isEmpty() || keys.contains(Shop.str(c, "key"))) configs.add(withBase(shop, c));
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.add("configs", configs);
        return Response.json(out);
    }

    /** Config values may name the server itself as {base}. */
    private static JsonElement withBase(Shop shop, JsonObject c) {
        return JsonParser.parseString(c.toString().replace("{base}", shop.base()));
    }

    static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- favourites -----------------------------------------------------------------------------------------------

    private static Response favoriteSummary(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return needLogin();
        Map<String, Object> display = new LinkedHashMap<>();
        for (Favorite f : m.favorites.values()) {
            Shop.Category top = shop.byGoodsNo.get(f.goodsNo).product.top();
            if (top != null) display.putIfAbsent(top.dispNo, map("dispNo", top.dispNo, "dispNm", top.dispNm));
        }
        if (display.isEmpty()) return Response.status(204, "");
        return Response.json(map("status", "success", "display", new ArrayList<>(display.values())));
    }

    private static Response favoriteList(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return needLogin();
        String stockStatus = r.q("search_stockStatus");
        Integer restock = intOrNull(r.q("search_restockNotice"));
        Integer purchased = intOrNull(r.q("search_purchased"));
        Integer dnPrice = intOrNull(r.q("search_dnPriceItem"));
        String dispNo = r.q("dispNo");
        List<Favorite> all = new ArrayList<>(m.favorites.values());
        all.sort(Comparator.comparing((Favorite f) -> f.addedAt).reversed());
        List<Favorite> hits = new ArrayList<>();
        for (Favorite f : all) {
            Variant v = shop.byGoodsNo.get(f.goodsNo);
            if (stockStatus != null && !stockStatus.isEmpty() && !List.of(stockStatus.split(",")).contains(v.stockSymbol())) {
                continue;
            }
            if (restock != null && (restock == 1) != f.restockNotice) continue;
            if (purchased != null && (purchased == 1) != m.purchased(f.goodsNo)) continue;
            if (dnPrice != null && dnPrice == 1 && v.product.salePrice >= f.price) continue;
            if (dispNo != null && !dispNo.isEmpty() && !v.product.inCategory(dispNo)) continue;
            hits.add(f);
        }
        if (hits.isEmpty()) return Response.status(204, "");
        int pp = Math.max(1, intOr(r.q("pp"), 30));
        int page = Math.max(1, intOr(r.q("page"), 1));
        int lastPage = (hits.size() + pp - 1) / pp;
        List<Object> list = new ArrayList<>();
        for (Favorite f : hits.subList(Math.min(hits.size(), (page - 1) * pp), Math.min(hits.size(), page * pp))) {
            list.add(favoriteJson(shop, m, f));
        }
        return Response.json(map("status", "success", "total", hits.size(), "lastPageNo", lastPage, "favoriteList", list));
    }

    private static Map<String, Object> favoriteJson(Shop shop, Member m, Favorite f) {
        Variant v = shop.byGoodsNo.get(f.goodsNo);
        Product p = v.product;
        boolean outOfStock = v.stock() == 0 && !v.color.reserve;
        return map("goodsNo", String.valueOf(f.goodsNo), "restockNotice", f.restockNotice ? "1" : "0",
                "purchased", m.purchased(f.goodsNo) ? "1" : "0", "stockStatus", v.stockSymbol(),
                "isDispLinkGoodsDetail", true, "isDispStock", true, "isDispAddCart", !outOfStock,
                "isDispRestockNotice", outOfStock, "goodsImg", p.image(v.color),
                "cartGoodsImg", shop.imageUrl("goods/" + p.hinban + "/" + p.hinban + "_" + v.color.code + "_s.png"),
                "goods", map("goodsNm", p.name, "url", p.url(v.color), "realPrice", p.salePrice, "mktPrice", p.price,
                        "stockCnt", v.stock(), "attGrpId", p.hinban, "att1Cd", v.color.code,
                        "att2Cd", String.valueOf(shop.sizeCodes.getOrDefault(v.size(), 0)), "att1DispVal", v.color.name,
                        "att2DispVal", v.size(), "discRt", p.discountRate(), "gioGoodsNo", p.gioGoodsNo));
    }

    private static Response favoriteAdd(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return needLogin();
        Variant v = variant(shop, r);
        if (v == null) return error(400, "goodsNotFound", "商品が見つかりません");
        if (m.favorites.containsKey(v.goodsNo())) return Response.json(map("status", "exists"));
        m.favorites.put(v.goodsNo(), new Favorite(v.goodsNo(), false, v.product.salePrice, Instant.now()));
        return Response.json(map("status", "success"));
    }

    private static Response favoriteDelete(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return needLogin();
        Integer goodsNo = goodsNo(r);
        if (goodsNo == null || m.favorites.remove(goodsNo) == null) {
            return error(400, "favoriteNotFound", "お気に入りに登録されていません");
        }
        return Response.json(map("status", "success"));
    }

    /** On: a favourite that is not one yet is added with the notice set; "exists" when the notice is already on. */
    private static Response restock(Shop shop, Request r, boolean on) {
        Member m = shop.member(r);
        if (m == null) return needLogin();
        Variant v = variant(shop, r);
        if (v == null) return error(400, "goodsNotFound", "商品が見つかりません");
        Favorite f = m.favorites.get(v.goodsNo());
        if (on) {
            if (f == null) {
                f = new Favorite(v.goodsNo(), true, v.product.salePrice, Instant.now());
                m.favorites.put(v.goodsNo(), f);
                return Response.json(map("status", "success"));
            }
            if (f.restockNotice) return Response.json(map("status", "exists"));
            f.restockNotice = true;
            return Response.json(map("status", "success"));
        }
        if (f == null) return error(400, "favoriteNotFound", "お気に入りに登録されていません");
        f.restockNotice = false;
        return Response.json(map("status", "success"));
    }

    // ---- cart -----------------------------------------------------------------------------------------------------

    private static Response cartList(Shop shop, Request r) {
        Shop.Cart cart = shop.cart(r, false);
        if (cart == null || cart.lines.isEmpty()) return Response.status(204, "");
        return Response.json(cartJson(shop, cart));
    }

    static Map<String, Object> cartJson(Shop shop, Shop.Cart cart) {
        List<Object> goods = new ArrayList<>();
        boolean valid = true;
        for (CartLine l : cart.lines) {
            Variant v = shop.byGoodsNo.get(l.goodsNo);
            boolean ok = v.orderable(l.count);
            valid &= ok;
            boolean low = !v.color.reserve && v.stock() > 0 && v.stock() <= shop.setting("lowStockThreshold", 2);
            goods.add(map("seq", l.seq, "goodsNm", v.product.name, "goodsCnt", l.count, "isNovelty", false, "isValid", ok,
                    "attGrpId", v.product.hinban, "goodsUrl", v.product.url(v.color),
                    "imageUrl", v.product.image(v.color), "colorNm", v.color.name, "size", v.size(),
                    "realPrice", v.product.salePrice, "saleType", v.color.reserve ? "予約" : "通常",
                    "saleStatMsg", ok ? "" : "在庫が不足しています（残り" + v.stock() + "点）",
                    "isLowStock", low, "lowStockMsg", low ? "残りわずか" : ""));
        }
        int total = cart.total(shop);
        if (shop.noveltyGranted(total)) {
            JsonObject n = Shop.obj(shop.shopData, "novelty");
            goods.add(map("seq", 0, "goodsNm", Shop.str(n, "name"), "goodsCnt", 1, "isNovelty", true, "isValid", true,
                    "attGrpId", "", "goodsUrl", "", "imageUrl", shop.base() + Shop.str(n, "image").substring(1),
                    "colorNm", "", "size", "", "realPrice", 0, "saleType", "ノベルティ", "saleStatMsg", "",
                    "isLowStock", false, "lowStockMsg", ""));
        }
        List<String> problems = cart.problems(shop);
        int max = shop.setting("maxCartLines", 20);
        return map("status", "success", "totalPrice", total, "totalCount", cart.count(), "isValid", valid,
                "errorMsg", map("hasMoreRecordsError", cart.lines.size() > max ? "カートに入れられる商品は" + max + "件までです" : "",
                        "otherError", problems),
                "goods", goods);
    }

    private static Response cartAdd(Shop shop, Request r) {
        Shop.Cart cart = shop.cart(r, true);
        if (cart == null) return error(400, "noSession", "セッションがありません");
        Variant v = variant(shop, r);
        int count = intOr(Shop.str(r.json(), "count"), 0);
        if (v == null) return error(400, "goodsNotFound", "商品が見つかりません");
        if (count <= 0) return error(400, "invalidCount", "数量が正しくありません");
        CartLine existing = null;
        for (CartLine l : cart.lines) if (l.goodsNo == v.goodsNo()) existing = l;
        int wanted = count + (existing == null ? 0 : existing.count);
        if (wanted > shop.setting("maxQuantityPerLine", 10)) return error(400, "quantityLimit", "数量の上限を超えています");
        if (existing == null && cart.lines.size() >= shop.setting("maxCartLines", 20)) {
            return error(400, "cartLimit", "カートがいっぱいです");
        }
        if (!v.orderable(wanted)) return error(400, "stockShortage", "在庫が不足しています");
        cart.add(v.goodsNo(), count);
        return Response.json(map("status", "success", "totalCount", cart.count()));
    }

    private static Response cartUpdate(Shop shop, Request r) {
        Shop.Cart cart = shop.cart(r, false);
        JsonObject body = r.json();
        CartLine line = cart == null ? null : cart.line(intOr(Shop.str(body, "seq"), -1));
        if (line == null) return error(400, "cartItemNotFound", "カートに商品がありません");
        int count = intOr(Shop.str(body, "count"), 0);
        if (count <= 0) return error(400, "invalidCount", "数量が正しくありません");
        if (count > shop.setting("maxQuantityPerLine", 10)) return error(400, "quantityLimit", "数量の上限を超えています");
        if (!shop.byGoodsNo.get(line.goodsNo).orderable(count)) return error(400, "stockShortage", "在庫が不足しています");
        line.count = count;
        return Response.json(map("status", "success", "totalCount", cart.count()));
    }

    private static Response cartDelete(Shop shop, Request r) {
        Shop.Cart cart = shop.cart(r, false);
        CartLine line = cart == null ? null : cart.line(intOr(Shop.str(r.json(), "seq"), -1));
        if (line == null) return error(400, "cartItemNotFound", "カートに商品がありません");
        cart.lines.remove(line);
        return Response.json(map("status", "success", "totalCount", cart.count()));
    }

    // ---- items, realtime orders, news -----------------------------------------------------------------------------

    private static Response realtimeOrders(Shop shop) {
        List<Shop.RealtimeOrder> orders = new ArrayList<>(shop.realtimeOrders);
        orders.sort(Comparator.comparing(Shop.RealtimeOrder::at).reversed());
        List<Object> goods = new ArrayList<>();
        for (Shop.RealtimeOrder o : orders.subList(0, Math.min(10, orders.size()))) {
            Variant v = shop.byGoodsNo.get(o.goodsNo());
            Product p = v.product;
            goods.add(map("ordDm", Shop.daysAgoText(o.at()), "goodsNo", String.valueOf(o.goodsNo()), "goodsNm", p.name,
                    "goodsImg", p.image(v.color), "url", p.url(v.color), "salePrice", p.salePrice,
                    "discountRate", p.discountRate(), "sku", v.color.sku, "hinban", p.hinban,
                    "reservePartIcn", flag(p.reserve().equals("part")), "reserveIcnk", flag(p.reserve().equals("all")),
                    "restockIcn", flag(p.restock), "stockOutIcn", flag(p.soldOut()), "newIcon", flag(p.isNew),
                    "stock", v.stock(), "realPrice", p.price));
        }
        return Response.json(map("status", "success", "goods", goods));
    }

    private static Response news(Shop shop, Request r) {
        int sortNo = intOr(r.params.get("sortNo"), -1);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : Shop.array(shop.shopData, "news")) {
            if (e.getAsJsonObject().get("type").getAsInt() == sortNo) items.add(e.getAsJsonObject());
        }
        items.sort(Comparator.comparingInt(o -> o.get("daysAgo").getAsInt()));
        Integer pp = intOrNull(r.q("pp"));
        List<Object> cons = new ArrayList<>();
        for (JsonObject n : pp == null ? items : items.subList(0, Math.min(pp, items.size()))) {
            int no = n.get("newsConNo").getAsInt();
            cons.add(map("newsConNo", no, "conTit", Shop.str(n, "title"),
                    "conImg", shop.imageUrl("news/" + no + ".png"), "clkUrl", Shop.str(n, "url")));
        }
        return Response.json(map("status", "success", "newsCons", cons, "totalCount", items.size()));
    }

    /** By sku (one colour of a product) or by hinban (the product; "s" may pick the colour). Unknown: 204. */
    private static Response itemDetail(Shop shop, Request r, boolean byHinban) {
        String code = r.params.get("code");
        Product p;
        Color selected;
        if (byHinban) {
            p = shop.byHinban.get(code);
            if (p == null) return Response.status(204, "");
            selected = r.q("s") != null && p.color(r.q("s")) != null ? p.color(r.q("s")) : p.colors.get(0);
        } else {
            Variant v = shop.bySku.get(code);
            if (v == null) return Response.status(204, "");
            p = v.product;
            selected = v.color;
        }
        return Response.json(detailJson(shop, shop.member(r), p, selected));
    }

    static Map<String, Object> detailJson(Shop shop, Member m, Product p, Color selected) {
        List<Object> colorImages = new ArrayList<>();
        for (Color c : p.colors) {
            colorImages.add(map("thumbnailUrl", shop.imageUrl("goods/" + p.hinban + "/" + p.hinban + "_" + c.code + "_s.png"),
                    "detailUrl", p.image(c), "colorName", c.name));
        }
        List<Object> style = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            style.add(map("thumbnailUrl", shop.imageUrl("goods/" + p.hinban + "/" + p.hinban + "_style" + i + "_s.png"),
                    "detailUrl", shop.imageUrl("goods/" + p.hinban + "/" + p.hinban + "_style" + i + ".png")));
        }
        List<Object> other = List.of(map("thumbnailUrl", shop.imageUrl("goods/" + p.hinban + "/" + p.hinban + "_detail_s.png"),
                "detailUrl", shop.imageUrl("goods/" + p.hinban + "/" + p.hinban + "_detail.png")));
        List<Object> tags = new ArrayList<>();
        for (String t : p.tags) tags.add(map("text", t));
        int pointRate = shop.setting("pointRate", 1);
        String share = p.url(selected);
        Map<String, Object> goods = map("goodsNo", String.valueOf(selected.goodsNo[0]), "gioGoodsNo", String.valueOf(p.gioGoodsNo),
                "goodsStkNo", selected.sku, "goodsNm", p.name, "goodsImg", p.image(selected),
                "goodsImgs", map("colorImages", colorImages, "styleImages", style, "otherImages", other),
                "sizeCrt", p.sizeChart, "newIcon", flag(p.isNew), "reserveIcn", flag(p.reserve().equals("all")),
                "reservePartIcn", flag(p.reserve().equals("part")), "restockIcn", flag(p.restock),
                "stockOutIcn", flag(p.soldOut()), "attGrpId", p.hinban, "realPrice", p.salePrice,
                "grantPoint", p.salePrice * pointRate / 100, "pointRate", pointRate,
                "fbUrl", shop.siteUrl("html/share/?sns=facebook&u=") + share,
                "twUrl", shop.siteUrl("html/share/?sns=twitter&u=") + share,
                "lineUrl", shop.siteUrl("html/share/?sns=line&u=") + share,
                "goodsCp", p.description, "dtlExp", "素材：" + p.material,
                "basExp", "サイズは平置きで採寸しています。", "modelData", p.model, "nununiTags", tags);
        List<Object> variations = new ArrayList<>();
        for (Color c : p.colors) {
            for (int s = 0; s < p.sizes.size(); s++) {
                Variant v = shop.byGoodsNo.get(c.goodsNo[s]);
                Favorite f = m == null ? null : m.favorites.get(v.goodsNo());
                String button = c.reserve ? "2" : v.stock() > 0 ? "1" : f != null && f.restockNotice ? "4" : "3";
                variations.add(map("colorId", c.code, "colorNm", c.name,
                        "colorImgUrl", shop.imageUrl("color/" + p.hinban + "_" + c.code + ".png"),
                        "sizeVariations", map("goodsNo", v.goodsNo(), "size", v.size(), "stockMsg", v.size() + "：" + v.stockMessage(),
                                "restockDateMsg", v.restockDateMessage(), "isFavorite", f != null ? "1" : "0",
                                "buttonType", button)));
            }
        }
        return map("status", "success", "goods", goods, "variations", variations, "categories", map());
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    // ---- SSO ------------------------------------------------------------------------------------------------------

    private static Response ssoToken(Shop shop, Request r) {
        if (!basicAuthOk(shop, r, "ssoAuth")) return error(401, "basicAuthFailure", "Basic認証に失敗しました");
        Map<String, List<String>> form = r.form();
        String authToken = form.getOrDefault("authToken", List.of("")).get(0);
        Shop.Token t = shop.tokens.get(authToken);
        if (t == null || !t.expires().isAfter(Instant.now())) return error(401, "tokenInvalid", "ログイン情報が無効です");
        String sso = Shop.randomKey(32);
        shop.ssoTokens.put(sso, t.memberId());
        Instant expires = Instant.now().plus(Duration.ofMinutes(10)).truncatedTo(ChronoUnit.SECONDS);
        return Response.json(map("status", "success", "ssoToken", map("token", sso, "expires", expires.toString()),
                "sessionExpires", t.expires().truncatedTo(ChronoUnit.SECONDS).toString()));
    }

    // ---- request helpers ------------------------------------------------------------------------------------------

    private static Integer goodsNo(Request r) {
        return intOrNull(Shop.str(r.json(), "goodsNo"));
    }

    private static Variant variant(Shop shop, Request r) {
        Integer no = goodsNo(r);
        return no == null ? null : shop.byGoodsNo.get(no);
    }

    static Integer intOrNull(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int intOr(String s, int def) {
        Integer i = intOrNull(s);
        return i == null ? def : i;
    }
}
