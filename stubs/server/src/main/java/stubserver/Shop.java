// Stand-in for the app's servers: see StubServer. The shop's state (catalogue, members, tokens, sessions, carts,
// favourites, orders) that the shop API, the search, the recommendation and the site pages share while the server runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** One instance per running server, rebuilt from the data file on every reset. */
final class Shop {
    private static final Map<StubServer, Shop> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The form the client's cookie parser reads (dashed date, English names). */
    static final DateTimeFormatter COOKIE_DATE =
            DateTimeFormatter.ofPattern("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    static final String SITE = "shop.example/";

    static final String MEMBER_COOKIE = "V3_MEM_002";
    static final String SESSION_COOKIE = "V3_COMM_017";
    static final String CART_KEY_COOKIE = "V3_COMM_005";
    static final String SELLER_COOKIE = "V3_COMM_021";

    final StubServer server;
    final JsonObject shopData;
    final Instant startedAt = Instant.now();

    // catalogue
    final List<Product> products = new ArrayList<>();
    final Map<String, Product> byHinban = new LinkedHashMap<>();
    final Map<String, Variant> bySku = new LinkedHashMap<>();
    final Map<Integer, Variant> byGoodsNo = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Category root;
    final Map<String, String> virtualCategories = new LinkedHashMap<>();
    final Map<String, String> rankingCategories = new LinkedHashMap<>();
    final Map<String, Integer> sizeCodes = new LinkedHashMap<>();
    final Map<Integer, String> colorKbnNames = new LinkedHashMap<>();

    // people and their state
    final List<Member> members = new ArrayList<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final Map<String, Cart> guestCarts = new LinkedHashMap<>();
    final Map<String, String> registrations = new LinkedHashMap<>();
    final Map<String, String> passwordResets = new LinkedHashMap<>();
    final Map<String, String> ssoTokens = new LinkedHashMap<>();
    final List<RealtimeOrder> realtimeOrders = new ArrayList<>();
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    final Map<String, List<String>> browsingHistory = new LinkedHashMap<>();
    final Map<String, Integer> recommendClicks = new LinkedHashMap<>();
    int nextOrderNo = 20250001;
    boolean maintenance;
    String maintenanceMessage;

    static Shop of(StubServer server) {
        return BY_SERVER.get(server);
    }

    static void reset(StubServer server) {
        BY_SERVER.put(server, new Shop(server));
    }

    private Shop(StubServer server) {
        this.server = server;
        JsonObject data = server.data();
        shopData = data.has("shop") ? data.getAsJsonObject("shop") : new JsonObject();
        JsonObject catalog = data.has("catalog") ? data.getAsJsonObject("catalog") : new JsonObject();

        for (JsonObject c : config("low")) {
            if (str(c, "key").equals("10003")) {
                for (JsonElement v : c.getAsJsonArray("values")) {
                    sizeCodes.put(str(v.getAsJsonObject(), "value"), Integer.parseInt(str(v.getAsJsonObject(), "prirSeq")));
                }
            }
            if (str(c, "key").equals("10000")) {
                for (JsonElement v : c.getAsJsonArray("values")) {
                    colorKbnNames.put(Integer.parseInt(str(v.getAsJsonObject(), "dtlNo")), str(v.getAsJsonObject(), "value"));
                }
            }
        }
        root = new Category("", "", null);
        for (JsonElement e : array(catalog, "categories")) addCategory(root, e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : obj(catalog, "virtualCategories").entrySet()) {
            virtualCategories.put(e.getKey(), e.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> e : obj(catalog, "rankingCategories").entrySet()) {
            rankingCategories.put(e.getKey(), e.getValue().getAsString());
        }
        int index = 0;
        for (JsonElement e : array(catalog, "products")) {
            Product p = new Product(this, e.getAsJsonObject(), index++);
            products.add(p);
            byHinban.put(p.hinban, p);
            for (Color c : p.colors) {
                for (int s = 0; s < p.sizes.size(); s++) {
                    Variant v = new Variant(p, c, s);
                    byGoodsNo.put(v.goodsNo(), v);
                    if (s == 0) bySku.put(c.sku, v);
                }
            }
        }

        for (JsonElement e : array(shopData, "members")) members.add(new Member(this, e.getAsJsonObject()));
        for (JsonElement e : array(shopData, "tokens")) {
            JsonObject t = e.getAsJsonObject();
            tokens.put(str(t, "token"), new Token(str(t, "token"), str(t, "member"), Instant.parse(str(t, "expires"))));
        }
        for (JsonElement e : array(shopData, "registrations")) {
            registrations.put(str(e.getAsJsonObject(), "k"), str(e.getAsJsonObject(), "email"));
        }
        for (JsonElement e : array(shopData, "realtimeOrders")) {
            JsonObject r = e.getAsJsonObject();
            realtimeOrders.add(new RealtimeOrder(r.get("goodsNo").getAsInt(),
                    startedAt.minus(Duration.ofMinutes(r.get("minutesAgo").getAsLong()))));
        }
        JsonObject search = obj(data, "search");
        for (Map.Entry<String, JsonElement> e : obj(search, "seedKeywordCounts").entrySet()) {
            searchCounts.put(e.getKey(), e.getValue().getAsInt());
        }
        JsonObject m = obj(shopData, "maintenance");
        maintenance = m.has("enabled") && m.get("enabled").getAsBoolean();
        maintenanceMessage = str(m, "message");
    }

    private void addCategory(Category parent, JsonObject o) {
        Category c = new Category(str(o, "dispNo"), str(o, "dispNm"), parent);
        parent.children.add(c);
        categories.put(c.dispNo, c);
        for (JsonElement e : array(o, "children")) addCategory(c, e.getAsJsonObject());
    }

    // ---- settings -------------------------------------------------------------------------------------------------

    String base() {
        return "http://localhost:" + server.port() + "/";
    }

    String siteUrl(String path) {
        return base() + SITE + (path.startsWith("/") ? path.substring(1) : path);
    }

    String imageUrl(String path) {
        return base() + "images/" + path;
    }

    /** Maintenance follows the start option "maintenance" when given (a value other than true/on/false/off is the message), else the data. */
    String maintenanceMessage() {
        String opt = server.option("maintenance");
        if (opt != null) {
            if (opt.equalsIgnoreCase("false") || opt.equals("off")) return null;
            return opt.equalsIgnoreCase("true") || opt.equals("on") || opt.isEmpty() ? maintenanceMessage : opt;
        }
        return maintenance ? maintenanceMessage : null;
    }

    int setting(String key, int def) {
        return shopData.has(key) ? shopData.get(key).getAsInt() : def;
    }

    List<JsonObject> config(String which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(obj(shopData, "config"), which)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first value of a config key (low or high), or null. */
    String configValue(String which, String key) {
        for (JsonObject c : config(which)) {
            if (str(c, "key").equals(key)) {
                JsonArray values = c.getAsJsonArray("values");
                return values.isEmpty() ? null : str(values.get(0).getAsJsonObject(), "value");
            }
        }
        return null;
    }

    // ---- members and tokens ---------------------------------------------------------------------------------------

    enum TokenState { NONE, UNKNOWN, EXPIRED, VALID }

    TokenState tokenState(StubServer.Request req) {
        String value = req.cookies.get(MEMBER_COOKIE);
        if (value == null || value.isEmpty()) return TokenState.NONE;
        Token t = tokens.get(value);
        if (t == null || memberById(t.memberId) == null) return TokenState.UNKNOWN;
        return t.expires.isAfter(Instant.now()) ? TokenState.VALID : TokenState.EXPIRED;
    }

    /** The member whose valid login token the request's V3_MEM_002 cookie carries, or null. */
    Member member(StubServer.Request req) {
        if (tokenState(req) != TokenState.VALID) return null;
        return memberById(tokens.get(req.cookies.get(MEMBER_COOKIE)).memberId);
    }

    Member memberById(String id) {
        for (Member m : members) if (m.id.equals(id)) return m;
        return null;
    }

    Member memberByEmail(String email) {
        for (Member m : members) if (m.email.equalsIgnoreCase(email == null ? "" : email.trim())) return m;
        return null;
    }

    Member memberByEnkey(String enkey) {
        if (enkey == null || enkey.isEmpty()) return null;
        for (Member m : members) if (enkey.equals(m.enkey)) return m;
        return null;
    }

    /** Issues a login token; the returned Set-Cookie value carries it with an Expires the client parses. */
    String login(Member m, StubServer.Request req) {
        Instant expires = Instant.now().plus(Duration.ofDays(setting("tokenLifetimeDays", 30)));
        Token t = new Token(randomKey(24), m.id, expires);
        tokens.put(t.token, t);
        String session = req.cookies.get(SESSION_COOKIE);
        Cart guest = session == null ? null : guestCarts.remove(session);
        if (guest != null) {
            for (CartLine l : guest.lines) m.cart.add(l.goodsNo, l.count);
        }
        return MEMBER_COOKIE + "=" + t.token + "; Expires=" + COOKIE_DATE.format(expires) + "; Path=/";
    }

    void logout(StubServer.Request req) {
        String value = req.cookies.get(MEMBER_COOKIE);
        if (value != null) tokens.remove(value);
    }

    void removeMember(Member m) {
        members.remove(m);
        tokens.values().removeIf(t -> t.memberId.equals(m.id));
    }

    /** The cart of the logged-in member, else the guest cart of the session cookie (created on demand), else null. */
    Cart cart(StubServer.Request req, boolean create) {
        Member m = member(req);
        if (m != null) return m.cart;
        String session = req.cookies.get(SESSION_COOKIE);
        if (session == null || session.isEmpty()) return null;
        return create ? guestCarts.computeIfAbsent(session, k -> new Cart()) : guestCarts.get(session);
    }

    /** Set-Cookie values of a new browser session (the session/XSRF cookie and the site cookies). */
    List<String> newSessionCookies() {
        List<String> out = new ArrayList<>();
        String expires = "; Expires=" + COOKIE_DATE.format(Instant.now().plus(Duration.ofDays(365))) + "; Path=/";
        out.add(SESSION_COOKIE + "=" + randomKey(32) + "; Path=/");
        out.add(CART_KEY_COOKIE + "=" + randomKey(16) + expires);
        out.add(SELLER_COOKIE + "=" + randomKey(12) + expires);
        for (Map.Entry<String, JsonElement> e : obj(shopData, "sessionCookies").entrySet()) {
            out.add(e.getKey() + "=" + e.getValue().getAsString() + expires);
        }
        return out;
    }

    static String randomKey(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    // ---- orders ---------------------------------------------------------------------------------------------------

    int deliveryFee(int total) {
        String amount = configValue("high", "delvComFreeAmount");
        boolean freeAlways = "true".equals(configValue("high", "delvComFree"));
        if (freeAlways) return 0;
        if (amount != null && !amount.isEmpty() && total >= Integer.parseInt(amount.trim())) return 0;
        return setting("deliveryFee", 550);
    }

    /** Whether the cart total earns the novelty (high config grantNovelty/grantNoveltyAmount). */
    boolean noveltyGranted(int total) {
        if (!"true".equals(configValue("high", "grantNovelty"))) return false;
        String amount = configValue("high", "grantNoveltyAmount");
        return amount != null && !amount.isEmpty() && total >= Integer.parseInt(amount.trim());
    }

    /** Places the member's cart as an order: stock goes down, sales and the realtime-order feed go up. */
    Order placeOrder(Member m) {
        List<String> problems = m.cart.problems(this);
        if (!problems.isEmpty() || m.cart.lines.isEmpty()) return null;
        Order o = new Order(String.valueOf(nextOrderNo++), Instant.now());
        for (CartLine l : m.cart.lines) {
            Variant v = byGoodsNo.get(l.goodsNo);
            if (!v.color.reserve) v.color.stock[v.sizeIndex] -= l.count;
            v.product.sales += l.count;
            o.lines.add(new OrderLine(l.goodsNo, l.count, v.product.salePrice));
            realtimeOrders.add(new RealtimeOrder(l.goodsNo, o.at));
        }
        o.novelty = noveltyGranted(o.subtotal());
        o.deliveryFee = deliveryFee(o.subtotal());
        int points = o.subtotal() * setting("pointRate", 1) / 100;
        m.point += points;
        m.pointHistory.add(0, new PointEntry(o.at, points, "ご購入ポイント (" + o.orderNo + ")"));
        m.orders.add(0, o);
        m.cart.lines.clear();
        return o;
    }

    // ---- small JSON helpers ---------------------------------------------------------------------------------------

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(o, key)) out.add(e.getAsString());
        return out;
    }

    static String daysAgoText(Instant at) {
        long minutes = Math.max(0, Duration.between(at, Instant.now()).toMinutes());
        if (minutes < 1) return "たった今";
        if (minutes < 60) return minutes + "分前";
        if (minutes < 60 * 24) return (minutes / 60) + "時間前";
        return (minutes / 60 / 24) + "日前";
    }

    // ---- model ----------------------------------------------------------------------------------------------------

    static final class Category {
        final String dispNo;
        final String dispNm;
        final Category parent;
        final List<Category> children = new ArrayList<>();

        Category(String dispNo, String dispNm, Category parent) {
            this.dispNo = dispNo;
            this.dispNm = dispNm;
            this.parent = parent;
        }

        int depth() {
            return dispNo.length() / 3;
        }
    }

    static final class Product {
        final Shop shop;
        final int index;
        final String hinban;
        final int gioGoodsNo;
        final String name;
        final String dispNo;
        final int price;
        final int salePrice;
        final List<Color> colors = new ArrayList<>();
        final List<String> sizes;
        final List<String> tags;
        final boolean isNew;
        final boolean restock;
        final String restockPlan;
        int sales;
        final Instant arrival;
        final Instant discountedAt;
        final String catchCopy;
        final String description;
        final String material;
        final List<String> model;
        final List<List<String>> sizeChart = new ArrayList<>();

        Product(Shop shop, JsonObject o, int index) {
            this.shop = shop;
            this.index = index;
            hinban = str(o, "hinban");
            gioGoodsNo = o.get("gioGoodsNo").getAsInt();
            name = str(o, "name");
            dispNo = str(o, "dispNo");
            price = o.get("price").getAsInt();
            salePrice = o.get("salePrice").getAsInt();
            sizes = strings(o, "sizes");
            for (JsonElement e : array(o, "colors")) colors.add(new Color(e.getAsJsonObject(), sizes.size()));
            tags = strings(o, "tags");
            isNew = o.has("isNew") && o.get("isNew").getAsBoolean();
            restock = o.has("restock") && o.get("restock").getAsBoolean();
            restockPlan = str(o, "restockPlan");
            sales = o.has("sales") ? o.get("sales").getAsInt() : 0;
            arrival = shop.startedAt.minus(Duration.ofDays(o.get("arrivalDaysAgo").getAsLong()));
            discountedAt = o.has("discountDaysAgo") && !o.get("discountDaysAgo").isJsonNull()
                    ? shop.startedAt.minus(Duration.ofDays(o.get("discountDaysAgo").getAsLong())) : null;
            catchCopy = str(o, "catchCopy");
            description = str(o, "description");
            material = str(o, "material");
            model = strings(o, "model");
            for (JsonElement row : array(o, "sizeChart")) {
                List<String> r = new ArrayList<>();
                for (JsonElement cell : row.getAsJsonArray()) r.add(cell.getAsString());
                sizeChart.add(r);
            }
        }

        int discountRate() {
            return price <= 0 ? 0 : Math.round((price - salePrice) * 100f / price);
        }

        boolean onSale() {
            return salePrice < price;
        }

        /** "all", "part" or "none": how many colours are sold by reservation. */
        String reserve() {
            long n = colors.stream().filter(c -> c.reserve).count();
            return n == 0 ? "none" : n == colors.size() ? "all" : "part";
        }

        int stock() {
            int n = 0;
            for (Color c : colors) n += c.totalStock();
            return n;
        }

        boolean soldOut() {
            return stock() == 0 && reserve().equals("none");
        }

        /** The leaf category, the ranking categories of its top and sub category, and the product-type categories it falls in. */
        Set<String> dispNos() {
            Set<String> out = new LinkedHashSet<>();
            out.add(dispNo);
            String ranking = shop.rankingCategories.get(dispNo.length() >= 9 ? dispNo.substring(0, 9) : dispNo);
            if (ranking != null) out.add(ranking);
            String subRanking = dispNo.length() >= 12 ? shop.rankingCategories.get(dispNo.substring(0, 12)) : null;
            if (subRanking != null) out.add(subRanking);
            if (isNew && shop.virtualCategories.containsKey("new")) out.add(shop.virtualCategories.get("new"));
            if (!reserve().equals("none") && shop.virtualCategories.containsKey("reserve")) {
                out.add(shop.virtualCategories.get("reserve"));
            }
            if (onSale() && shop.virtualCategories.containsKey("sale")) out.add(shop.virtualCategories.get("sale"));
            return out;
        }

        boolean inCategory(String d) {
            for (String own : dispNos()) if (own.startsWith(d)) return true;
            return false;
        }

        Category leaf() {
            return shop.categories.get(dispNo);
        }

        /** The top category of the product (9-digit dispNo under 001002). */
        Category top() {
            return shop.categories.get(dispNo.substring(0, Math.min(9, dispNo.length())));
        }

        Color color(String code) {
            for (Color c : colors) if (c.code.equals(code)) return c;
            return null;
        }

        String image(Color c) {
            return shop.imageUrl("goods/" + hinban + "/" + hinban + "_" + c.code + ".png");
        }

        String url(Color c) {
            return shop.siteUrl("item/" + c.sku + "/");
        }

        /** Every word a keyword search looks at. */
        String searchText() {
            StringBuilder sb = new StringBuilder(name).append(' ').append(hinban).append(' ').append(catchCopy);
            for (String t : tags) sb.append(' ').append(t);
            for (Color c : colors) sb.append(' ').append(c.name).append(' ').append(shop.colorKbnNames.getOrDefault(c.kbn, ""));
            for (String d : dispNos()) {
                Category cat = shop.categories.get(d);
                if (cat != null) sb.append(' ').append(cat.dispNm);
            }
            Category top = top();
            if (top != null) sb.append(' ').append(top.dispNm);
            return sb.toString().toLowerCase(Locale.ROOT);
        }
    }

    static final class Color {
        final String code;
        final String name;
        final int kbn;
        final String sku;
        final int[] goodsNo;
        final int[] stock;
        final boolean reserve;

        Color(JsonObject o, int sizes) {
            code = str(o, "code");
            name = str(o, "name");
            kbn = o.get("kbn").getAsInt();
            sku = str(o, "sku");
            goodsNo = new int[sizes];
            stock = new int[sizes];
            JsonArray nos = o.getAsJsonArray("goodsNo");
            JsonArray st = o.getAsJsonArray("stock");
            for (int i = 0; i < sizes; i++) {
                goodsNo[i] = nos.get(i).getAsInt();
                stock[i] = st.get(i).getAsInt();
            }
            reserve = o.has("reserve") && o.get("reserve").getAsBoolean();
        }

        int totalStock() {
            int n = 0;
            for (int s : stock) n += s;
            return n;
        }
    }

    /** One colour-and-size of a product: the unit sold, favourited and put in the cart (goodsNo). */
    static final class Variant {
        final Product product;
        final Color color;
        final int sizeIndex;

        Variant(Product product, Color color, int sizeIndex) {
            this.product = product;
            this.color = color;
            this.sizeIndex = sizeIndex;
        }

        int goodsNo() {
            return color.goodsNo[sizeIndex];
        }

        String size() {
            return product.sizes.get(sizeIndex);
        }

        int stock() {
            return color.stock[sizeIndex];
        }

        boolean orderable(int count) {
            return color.reserve || stock() >= count;
        }

        /** ○ plenty, △ few left, × none (a reservation counts as orderable). */
        String stockSymbol() {
            if (color.reserve) return "○";
            int s = stock();
            return s == 0 ? "×" : s <= product.shop.setting("lowStockThreshold", 2) ? "△" : "○";
        }

        String stockMessage() {
            if (color.reserve) return "予約受付中";
            int s = stock();
            return s == 0 ? "在庫なし" : s <= product.shop.setting("lowStockThreshold", 2) ? "残りわずか" : "在庫あり";
        }

        String restockDateMessage() {
            return stock() == 0 && !product.restockPlan.isEmpty() ? product.restockPlan + "再入荷予定" : "";
        }
    }

    static final class Member {
        final String id;
        final String encodedMemNo;
        String email;
        String password;
        String lastName;
        String firstName;
        int point;
        final String birthDay;
        final String friendCode;
        String enkey;
        final JsonArray addresses;
        final Map<Integer, Favorite> favorites = new LinkedHashMap<>();
        final Cart cart = new Cart();
        final List<Order> orders = new ArrayList<>();
        final List<PointEntry> pointHistory = new ArrayList<>();

        Member(String id, String email, String password, String lastName, String firstName) {
            this.id = id;
            this.encodedMemNo = randomKey(12).toLowerCase(Locale.ROOT);
            this.email = email;
            this.password = password;
            this.lastName = lastName;
            this.firstName = firstName;
            this.birthDay = "";
            this.friendCode = randomKey(8).toUpperCase(Locale.ROOT);
            this.addresses = new JsonArray();
        }

        Member(Shop shop, JsonObject o) {
            id = str(o, "id");
            encodedMemNo = str(o, "encodedMemNo");
            email = str(o, "email");
            password = str(o, "password");
            lastName = str(o, "lastName");
            firstName = str(o, "firstName");
            point = o.has("point") ? o.get("point").getAsInt() : 0;
            birthDay = str(o, "birthDay");
            friendCode = str(o, "friendCode");
            enkey = o.has("enkey") ? str(o, "enkey") : null;
            addresses = array(o, "addresses").deepCopy();
            for (JsonElement e : array(o, "favorites")) {
                JsonObject f = e.getAsJsonObject();
                favorites.put(f.get("goodsNo").getAsInt(), new Favorite(f.get("goodsNo").getAsInt(),
                        f.get("restockNotice").getAsInt() == 1, f.get("price").getAsInt(),
                        shop.startedAt.minus(Duration.ofDays(f.get("daysAgo").getAsLong()))));
            }
            for (JsonElement e : array(o, "cart")) {
                cart.add(e.getAsJsonObject().get("goodsNo").getAsInt(), e.getAsJsonObject().get("count").getAsInt());
            }
            for (JsonElement e : array(o, "orders")) {
                JsonObject oo = e.getAsJsonObject();
                Order order = new Order(str(oo, "orderNo"),
                        shop.startedAt.minus(Duration.ofDays(oo.get("daysAgo").getAsLong())));
                for (JsonElement l : array(oo, "lines")) {
                    JsonObject lo = l.getAsJsonObject();
                    order.lines.add(new OrderLine(lo.get("goodsNo").getAsInt(), lo.get("count").getAsInt(),
                            lo.get("price").getAsInt()));
                }
                order.deliveryFee = shop.setting("deliveryFee", 550);
                orders.add(order);
            }
            for (JsonElement e : array(o, "pointHistory")) {
                JsonObject p = e.getAsJsonObject();
                pointHistory.add(new PointEntry(shop.startedAt.minus(Duration.ofDays(p.get("daysAgo").getAsLong())),
                        p.get("point").getAsInt(), str(p, "reason")));
            }
            orders.sort((a, b) -> b.at.compareTo(a.at));
            pointHistory.sort((a, b) -> b.at().compareTo(a.at()));
        }

        boolean purchased(int goodsNo) {
            for (Order o : orders) for (OrderLine l : o.lines) if (l.goodsNo == goodsNo) return true;
            return false;
        }

        String fullName() {
            return lastName + " " + firstName;
        }
    }

    static final class Favorite {
        final int goodsNo;
        boolean restockNotice;
        /** The price when the favourite was added: a lower price now makes it a price-down item. */
        final int price;
        final Instant addedAt;

        Favorite(int goodsNo, boolean restockNotice, int price, Instant addedAt) {
            this.goodsNo = goodsNo;
            this.restockNotice = restockNotice;
            this.price = price;
            this.addedAt = addedAt;
        }
    }

    static final class Cart {
        final List<CartLine> lines = new ArrayList<>();
        int nextSeq = 1;

        CartLine line(int seq) {
            for (CartLine l : lines) if (l.seq == seq) return l;
            return null;
        }

        void add(int goodsNo, int count) {
            for (CartLine l : lines) {
                if (l.goodsNo == goodsNo) {
                    l.count += count;
                    return;
                }
            }
            lines.add(new CartLine(nextSeq++, goodsNo, count));
        }

        int count() {
            int n = 0;
            for (CartLine l : lines) n += l.count;
            return n;
        }

        int total(Shop shop) {
            int n = 0;
            for (CartLine l : lines) n += shop.byGoodsNo.get(l.goodsNo).product.salePrice * l.count;
            return n;
        }

        /** What stops the cart from being ordered as it is (stock short of the quantity). */
        List<String> problems(Shop shop) {
            List<String> out = new ArrayList<>();
            for (CartLine l : lines) {
                Variant v = shop.byGoodsNo.get(l.goodsNo);
                if (!v.orderable(l.count)) {
                    out.add(v.product.name + "（" + v.color.name + "/" + v.size() + "）は在庫が不足しています（残り"
                            + v.stock() + "点）");
                }
            }
            return out;
        }
    }

    static final class CartLine {
        final int seq;
        final int goodsNo;
        int count;

        CartLine(int seq, int goodsNo, int count) {
            this.seq = seq;
            this.goodsNo = goodsNo;
            this.count = count;
        }
    }

    static final class Order {
        final String orderNo;
        final Instant at;
        final List<OrderLine> lines = new ArrayList<>();
        int deliveryFee;
        boolean novelty;

        Order(String orderNo, Instant at) {
            this.orderNo = orderNo;
            this.at = at;
        }

        int subtotal() {
            int n = 0;
            for (OrderLine l : lines) n += l.price * l.count;
            return n;
        }
    }

    record OrderLine(int goodsNo, int count, int price) {
    }

    record PointEntry(Instant at, int point, String reason) {
    }

    record Token(String token, String memberId, Instant expires) {
    }

    record RealtimeOrder(int goodsNo, Instant at) {
    }
}
