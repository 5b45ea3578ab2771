// Stand-in for the app's servers: see StubServer. The shop web site the app's web views open, as plain HTML on the
// server's real state (session cookies, cart, checkout, my page and its sections, registration, login, password reset,
// leave, logout, favourites lists, others-menu pages, downloads), under /shop.example/ (the logout page at /logout/),
// and the images the server hands out under /images/.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Shop.CartLine;
import stubserver.Shop.Color;
import stubserver.Shop.Favorite;
import stubserver.Shop.Member;
import stubserver.Shop.Order;
import stubserver.Shop.OrderLine;
import stubserver.Shop.Product;
import stubserver.Shop.Variant;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SiteRoutes implements StubServer.Routes {
    private static final String S = "/" + Shop.SITE;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm").withZone(ZoneId.of("Asia/Tokyo"));
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    @Override
    public void register(StubServer server) {
        get(server, "", this::home);
        get(server, "disp/itemlist/{dispNo}", (shop, r) -> itemList(shop, r, r.params.get("dispNo"), "05", null));
        get(server, "disp/ranking/{dispNo}", (shop, r) -> itemList(shop, r, r.params.get("dispNo"), "06", null));
        get(server, "disp/tagitemlist", (shop, r) -> itemList(shop, r, null, "04", r.q("tag")));
        get(server, "item/{sku}", this::item);
        get(server, "cart", this::cart);
        post(server, "cart/add", this::cartAdd);
        post(server, "cart/update", this::cartUpdate);
        post(server, "cart/delete", this::cartDelete);
        get(server, "order/entry", this::checkout);
        post(server, "order/confirm", this::confirmOrder);
        get(server, "order-complete", this::orderComplete);
        get(server, "member-service/mypage", this::myPage);
        get(server, "member-service/update", this::profile);
        post(server, "member-service/update", this::profileUpdate);
        get(server, "member-service/update-email", this::email);
        post(server, "member-service/update-email", this::emailUpdate);
        get(server, "member-service/point", this::points);
        get(server, "member-service/friend", this::friend);
        get(server, "member-service/order-history", this::orderHistory);
        get(server, "member-service/order-history/receipt", this::receipt);
        get(server, "member-service/order-history/export", this::exportOrders);
        get(server, "member-address/list", this::addresses);
        get(server, "favorite/itemlist", (shop, r) -> favorites(shop, r, "お気に入り", f -> true));
        get(server, "favorite/restock-itemlist", (shop, r) -> favorites(shop, r, "再入荷通知", f -> f.restockNotice));
        get(server, "favorite/dnprice-itemlist", (shop, r) -> favorites(shop, r, "値下がりアイテム",
                f -> shop.byGoodsNo.get(f.goodsNo).product.salePrice < f.price));
        get(server, "member/entry", this::entry);
        post(server, "member/entry", this::entrySend);
        get(server, "ae", this::registerForm);
        post(server, "ae", this::register);
        get(server, "member/complete", this::registerComplete);
        get(server, "login", this::loginPage);
        post(server, "login", this::loginSubmit);
        get(server, "member/password-reminder", this::reminder);
        post(server, "member/password-reminder", this::reminderSend);
        get(server, "member/password-reset", this::resetForm);
        post(server, "member/password-reset", this::reset);
        get(server, "member/leave", this::leave);
        post(server, "member/leave", this::leaveSubmit);
        get(server, "member/leave-complete", (shop, r) -> page(shop, r, "退会完了",
                "<p>退会手続きが完了しました。ご利用ありがとうございました。</p>" + link(shop.siteUrl(""), "トップへ")));
        get(server, "info/newslist", this::newsList);
        get(server, "info/newslist/{type}/con", this::newsList);
        get(server, "instagram_gallery", this::gallery);
        get(server, "html/campaign", this::campaign);
        get(server, "html/share", this::share);
        get(server, "html/{slug}", this::staticPage);
        get(server, "sso", this::sso);
        server.route("GET", "/logout/", r -> logout(Shop.of(server), r));
        server.route("POST", "/logout/", r -> logout(Shop.of(server), r));
        server.route("GET", "/images/{a}", r -> image(r.path));
        server.route("GET", "/images/{a}/{b}", r -> image(r.path));
        server.route("GET", "/images/{a}/{b}/{c}", r -> image(r.path));
        server.route("GET", "/images/{a}/{b}/{c}/{d}", r -> image(r.path));
    }

    @Override
    public void reset(StubServer server) {
    }

    interface Page {
        Response handle(Shop shop, Request r) throws Exception;
    }

    interface FavoriteFilter {
        boolean keep(Favorite f);
    }

    private static void get(StubServer server, String path, Page page) {
        server.route("GET", path.isEmpty() ? S.substring(0, S.length() - 1) : S + path, r -> page.handle(Shop.of(server), r));
    }

    private static void post(StubServer server, String path, Page page) {
        server.route("POST", S + path, r -> page.handle(Shop.of(server), r));
    }

    // ---- page helpers ---------------------------------------------------------------------------------------------

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String link(String href, String text) {
        return "<p><a href=\"" + esc(href) + "\">" + esc(text) + "</a></p>";
    }

    private static String yen(int n) {
        return "¥" + String.format("%,d", n);
    }

    /** An HTML page; a visitor without a session gets the session cookies with it. */
    static Response page(Shop shop, Request r, String title, String body) {
        String html = "<!DOCTYPE html><html lang=\"ja\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px}table{border-collapse:collapse}td,th{border:1px solid #ccc;"
                + "padding:4px}.error{color:#c00}</style></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        Response res = Response.html(html);
        withSession(shop, r, res);
        return res;
    }

    private static void withSession(Shop shop, Request r, Response res) {
        String session = r.cookies.get(Shop.SESSION_COOKIE);
        if (session == null || session.isEmpty()) for (String c : shop.newSessionCookies()) res.header("Set-Cookie", c);
    }

    static Response redirect(String url) {
        return Response.status(302, "").header("Location", url);
    }

    private static Response loginFirst(Shop shop, Request r) {
        return redirect(shop.siteUrl("login/?redirect=" + enc(r.path)));
    }

    private static String form(Request r, String name) {
        List<String> v = r.form().get(name);
        return v == null || v.isEmpty() ? "" : v.get(0).trim();
    }

    private static String productLine(Shop shop, Product p, Color c) {
        String price = p.onSale() ? "<s>" + yen(p.price) + "</s> " + yen(p.salePrice) + "（" + p.discountRate() + "%OFF）"
                : yen(p.salePrice);
        return "<li><a href=\"" + esc(p.url(c)) + "\"><img src=\"" + esc(p.image(c)) + "\" width=\"60\" alt=\"\"> "
                + esc(p.name) + "</a> " + esc(c.name) + " " + price + (p.soldOut() ? " SOLD OUT" : "") + "</li>";
    }

    // ---- catalogue pages ------------------------------------------------------------------------------------------

    private Response home(Shop shop, Request r) {
        StringBuilder b = new StringBuilder();
        Member m = shop.member(r);
        b.append(m == null ? link(shop.siteUrl("login/"), "ログイン") + link(shop.siteUrl("member/entry/"), "新規会員登録")
                : "<p>" + esc(m.fullName()) + " 様</p>" + link(shop.siteUrl("member-service/mypage/"), "マイページ"));
        b.append(link(shop.siteUrl("cart/"), "カート"));
        b.append("<h2>お知らせ</h2><ul>");
        for (JsonElement e : Shop.array(shop.shopData, "news")) {
            JsonObject n = e.getAsJsonObject();
            b.append("<li><a href=\"").append(esc(shop.siteUrl(Shop.str(n, "url")))).append("\">")
                    .append(esc(Shop.str(n, "title"))).append("</a></li>");
        }
        b.append("</ul><h2>カテゴリー</h2><ul>");
        Shop.Category cats = shop.categories.get("001002");
        if (cats != null) {
            for (Shop.Category c : cats.children) {
                b.append("<li><a href=\"").append(esc(shop.siteUrl("disp/itemlist/" + c.dispNo + "/")))
                        .append("\">").append(esc(c.dispNm)).append("</a></li>");
            }
        }
        b.append("</ul><h2>新着アイテム</h2><ul>");
        for (Product p : shop.products) if (p.isNew) b.append(productLine(shop, p, p.colors.get(0)));
        b.append("</ul>");
        return page(shop, r, "STUB SHOP", b.toString());
    }

    private Response itemList(Shop shop, Request r, String dispNo, String sort, String tag) {
        SearchRoutes.Query q = new SearchRoutes.Query();
        q.dispNo = dispNo;
        q.sort = r.q("s") != null ? r.q("s") : sort;
        if (tag != null) for (String t : tag.split(",")) if (!t.isBlank()) q.tags.add(t.trim().replaceFirst("^#", ""));
        Shop.Category cat = dispNo == null ? null : shop.categories.get(dispNo);
        StringBuilder b = new StringBuilder("<ul>");
        List<SearchRoutes.Hit> hits = SearchRoutes.search(shop, q, false, false);
        for (SearchRoutes.Hit h : hits) b.append(productLine(shop, h.product(), h.colors().get(0)));
        b.append("</ul><p>").append(hits.size()).append("件</p>");
        String title = cat != null ? cat.dispNm : tag != null ? "#" + tag : "商品一覧";
        return page(shop, r, title, b.toString());
    }

    private Response item(Shop shop, Request r) {
        Variant v = shop.bySku.get(r.params.get("sku"));
        if (v == null) return page(shop, r, "商品が見つかりません", link(shop.siteUrl(""), "トップへ"));
        Product p = v.product;
        StringBuilder b = new StringBuilder();
        b.append("<p><img src=\"").append(esc(p.image(v.color))).append("\" width=\"200\" alt=\"\"></p>");
        b.append("<p>").append(esc(p.catchCopy)).append("</p><p>").append(p.onSale()
                ? "<s>" + yen(p.price) + "</s> " + yen(p.salePrice) : yen(p.salePrice)).append("</p>");
        b.append("<form method=\"post\" action=\"").append(esc(shop.siteUrl("cart/add"))).append("\"><select name=\"goodsNo\">");
        for (Color c : p.colors) {
            for (int s = 0; s < p.sizes.size(); s++) {
                Variant o = shop.byGoodsNo.get(c.goodsNo[s]);
                b.append("<option value=\"").append(o.goodsNo()).append("\"").append(c == v.color && s == 0 ? " selected" : "")
                        .append(">").append(esc(c.name + " / " + o.size() + " : " + o.stockMessage())).append("</option>");
            }
        }
        b.append("</select> <input type=\"number\" name=\"count\" value=\"1\" min=\"1\"> <button type=\"submit\">カートに入れる</button></form>");
        b.append("<p>").append(esc(p.description)).append("</p><p>素材：").append(esc(p.material)).append("</p>");
        return page(shop, r, p.name, b.toString());
    }

    // ---- cart and checkout ----------------------------------------------------------------------------------------

    private Response cart(Shop shop, Request r) {
        Shop.Cart cart = shop.cart(r, false);
        StringBuilder b = new StringBuilder();
        if (cart == null || cart.lines.isEmpty()) {
            b.append("<p>カートに商品がありません。</p>");
        } else {
            b.append("<table><tr><th>商品</th><th>カラー/サイズ</th><th>単価</th><th>数量</th><th></th></tr>");
            for (CartLine l : cart.lines) {
                Variant v = shop.byGoodsNo.get(l.goodsNo);
                b.append("<tr><td><a href=\"").append(esc(v.product.url(v.color))).append("\">").append(esc(v.product.name))
                        .append("</a></td><td>").append(esc(v.color.name + " / " + v.size())).append("</td><td>")
                        .append(yen(v.product.salePrice)).append("</td><td><form method=\"post\" action=\"")
                        .append(esc(shop.siteUrl("cart/update"))).append("\"><input type=\"hidden\" name=\"seq\" value=\"")
                        .append(l.seq).append("\"><input type=\"number\" name=\"count\" min=\"1\" value=\"").append(l.count)
                        .append("\"><button type=\"submit\">変更</button></form></td><td><form method=\"post\" action=\"")
                        .append(esc(shop.siteUrl("cart/delete"))).append("\"><input type=\"hidden\" name=\"seq\" value=\"")
                        .append(l.seq).append("\"><button type=\"submit\">削除</button></form></td></tr>");
            }
            int total = cart.total(shop);
            b.append("</table><p>商品合計 ").append(yen(total)).append("（").append(cart.count()).append("点）</p>");
            b.append("<p>送料 ").append(yen(shop.deliveryFee(total))).append("</p>");
            if (shop.noveltyGranted(total)) {
                b.append("<p>ノベルティ「").append(esc(Shop.str(Shop.obj(shop.shopData, "novelty"), "name"))).append("」をプレゼント</p>");
            }
            for (String problem : cart.problems(shop)) b.append("<p class=\"error\">").append(esc(problem)).append("</p>");
            String next = shop.member(r) != null ? shop.siteUrl("order/entry/") : shop.siteUrl("login/?redirect=" + enc(S + "order/entry/"));
            b.append("<p><a class=\"btn-checkout\" href=\"").append(esc(next)).append("\">ご購入手続きへ</a></p>");
        }
        b.append("<div class=\"box-payment-trigger\"><a class=\"color-white\" href=\"").append(esc(shop.siteUrl("")))
                .append("\">買い物を続ける</a></div>");
        return page(shop, r, "ショッピングカート", b.toString());
    }

    private Response cartAdd(Shop shop, Request r) {
        Shop.Cart cart = shop.cart(r, true);
        Integer goodsNo = ShopRoutes.intOrNull(form(r, "goodsNo"));
        int count = ShopRoutes.intOr(form(r, "count"), 1);
        Variant v = goodsNo == null ? null : shop.byGoodsNo.get(goodsNo);
        if (cart == null) return page(shop, r, "エラー", "<p class=\"error\">セッションがありません。</p>");
        if (v == null || count <= 0) return page(shop, r, "エラー", "<p class=\"error\">商品が見つかりません。</p>");
        if (!v.orderable(count)) {
            return page(shop, r, "エラー", "<p class=\"error\">在庫が不足しています。</p>" + link(v.product.url(v.color), "戻る"));
        }
        cart.add(v.goodsNo(), count);
        return redirect(shop.siteUrl("cart/"));
    }

    private Response cartUpdate(Shop shop, Request r) {
        Shop.Cart cart = shop.cart(r, false);
        CartLine l = cart == null ? null : cart.line(ShopRoutes.intOr(form(r, "seq"), -1));
        int count = ShopRoutes.intOr(form(r, "count"), 0);
        if (l != null && count > 0 && count <= shop.setting("maxQuantityPerLine", 10)) l.count = count;
        return redirect(shop.siteUrl("cart/"));
    }

    private Response cartDelete(Shop shop, Request r) {
        Shop.Cart cart = shop.cart(r, false);
        CartLine l = cart == null ? null : cart.line(ShopRoutes.intOr(form(r, "seq"), -1));
        if (l != null) cart.lines.remove(l);
        return redirect(shop.siteUrl("cart/"));
    }

    private Response checkout(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        if (m.cart.lines.isEmpty()) return page(shop, r, "ご購入手続き", "<p>カートに商品がありません。</p>" + link(shop.siteUrl("cart/"), "カートへ"));
        StringBuilder b = new StringBuilder("<table><tr><th>商品</th><th>数量</th><th>小計</th></tr>");
        for (CartLine l : m.cart.lines) {
            Variant v = shop.byGoodsNo.get(l.goodsNo);
            b.append("<tr><td>").append(esc(v.product.name + "（" + v.color.name + "/" + v.size() + "）")).append("</td><td>")
                    .append(l.count).append("</td><td>").append(yen(v.product.salePrice * l.count)).append("</td></tr>");
        }
        int total = m.cart.total(shop);
        int fee = shop.deliveryFee(total);
        b.append("</table><p>商品合計 ").append(yen(total)).append(" / 送料 ").append(yen(fee)).append(" / お支払い合計 ")
                .append(yen(total + fee)).append("</p>");
        JsonObject address = m.addresses.isEmpty() ? null : m.addresses.get(0).getAsJsonObject();
        b.append("<p>お届け先：").append(address == null ? "未登録（ご注文後にご連絡します）"
                : esc(Shop.str(address, "name") + " 〒" + Shop.str(address, "zip") + " " + Shop.str(address, "address"))).append("</p>");
        List<String> problems = m.cart.problems(shop);
        for (String problem : problems) b.append("<p class=\"error\">").append(esc(problem)).append("</p>");
        if (problems.isEmpty()) {
            b.append("<form method=\"post\" action=\"").append(esc(shop.siteUrl("order/confirm")))
                    .append("\"><button type=\"submit\">注文を確定する</button></form>");
        }
        b.append(link(shop.siteUrl("cart/"), "カートに戻る"));
        return page(shop, r, "ご購入手続き", b.toString());
    }

    private Response confirmOrder(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        Order o = shop.placeOrder(m);
        if (o == null) return redirect(shop.siteUrl("order/entry/"));
        return redirect(shop.siteUrl("order-complete/?orderNo=" + o.orderNo));
    }

    private Response orderComplete(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        Order order = null;
        for (Order o : m.orders) if (o.orderNo.equals(r.q("orderNo"))) order = o;
        if (order == null) return page(shop, r, "ご注文", "<p class=\"error\">ご注文が見つかりません。</p>");
        String body = "<p>ご注文ありがとうございました。ご注文番号：" + esc(order.orderNo) + "</p><p>お支払い合計 "
                + yen(order.subtotal() + order.deliveryFee) + "</p>" + (order.novelty ? "<p>ノベルティを同梱します。</p>" : "")
                + "<div class=\"box-checkout-success-btn\"><a class=\"btn-large\" href=\"" + esc(shop.siteUrl(""))
                + "\">買い物を続ける</a></div>";
        return page(shop, r, "ご注文完了", body);
    }

    // ---- my page --------------------------------------------------------------------------------------------------

    private Response myPage(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(m.fullName())).append(" 様</p><p>保有ポイント：").append(m.point).append("pt</p>");
        b.append(link(shop.siteUrl("member-service/update/"), "会員情報の変更"));
        b.append(link(shop.siteUrl("member-service/update-email/"), "メールアドレスの変更"));
        b.append(link(shop.siteUrl("member-service/point/"), "ポイント履歴"));
        b.append(link(shop.siteUrl("member-service/friend/"), "お友達紹介"));
        b.append(link(shop.siteUrl("member-service/order-history/"), "注文履歴"));
        b.append(link(shop.siteUrl("member-address/list/"), "お届け先の管理"));
        b.append(link(shop.siteUrl("favorite/itemlist/"), "お気に入り（" + m.favorites.size() + "）"));
        b.append(link(shop.siteUrl("favorite/restock-itemlist/"), "再入荷通知アイテム"));
        b.append(link(shop.siteUrl("favorite/dnprice-itemlist/"), "値下がりアイテム"));
        b.append(link(shop.siteUrl("member/leave/"), "退会"));
        b.append("<form name=\"logoutForm2\" method=\"post\" action=\"/logout/\"></form>");
        b.append("<p><a href=\"javascript:document.querySelector('form[name=logoutForm2]').submit();\">ログアウト</a></p>");
        return page(shop, r, "マイページ", b.toString());
    }

    private Response profile(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        return page(shop, r, "会員情報の変更", "<form method=\"post\" action=\"" + esc(shop.siteUrl("member-service/update/"))
                + "\"><p>姓 <input name=\"lastName\" value=\"" + esc(m.lastName) + "\"></p><p>名 <input name=\"firstName\" value=\""
                + esc(m.firstName) + "\"></p><button type=\"submit\">変更する</button></form>"
                + link(shop.siteUrl("member-service/mypage/"), "マイページへ"));
    }

    private Response profileUpdate(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        if (form(r, "lastName").isEmpty() || form(r, "firstName").isEmpty()) {
            return page(shop, r, "会員情報の変更", "<p class=\"error\">姓と名を入力してください。</p>"
                    + link(shop.siteUrl("member-service/update/"), "戻る"));
        }
        m.lastName = form(r, "lastName");
        m.firstName = form(r, "firstName");
        return redirect(shop.siteUrl("member-service/mypage/"));
    }

    private Response email(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        return page(shop, r, "メールアドレスの変更", "<p>現在：" + esc(m.email) + "</p><form method=\"post\" action=\""
                + esc(shop.siteUrl("member-service/update-email/")) + "\"><input type=\"email\" name=\"email\">"
                + "<button type=\"submit\">変更する</button></form>");
    }

    private Response emailUpdate(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        String email = form(r, "email");
        Member other = shop.memberByEmail(email);
        if (!email.contains("@") || (other != null && other != m)) {
            return page(shop, r, "メールアドレスの変更", "<p class=\"error\">このメールアドレスは使用できません。</p>"
                    + link(shop.siteUrl("member-service/update-email/"), "戻る"));
        }
        m.email = email;
        return redirect(shop.siteUrl("member-service/mypage/"));
    }

    private Response points(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        StringBuilder b = new StringBuilder("<p>保有ポイント：" + m.point + "pt</p><table><tr><th>日時</th><th>内容</th><th>ポイント</th></tr>");
        for (Shop.PointEntry e : m.pointHistory) {
            b.append("<tr><td>").append(DATE.format(e.at())).append("</td><td>").append(esc(e.reason())).append("</td><td>")
                    .append(e.point()).append("</td></tr>");
        }
        return page(shop, r, "ポイント履歴", b.append("</table>").toString());
    }

    private Response friend(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        return page(shop, r, "お友達紹介", "<p>あなたの紹介コード：<strong>" + esc(m.friendCode) + "</strong></p>"
                + "<p>お友達が登録時にこのコードを入力すると、お二人に300ptをプレゼントします。</p>");
    }

    private Response orderHistory(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        StringBuilder b = new StringBuilder();
        if (m.orders.isEmpty()) b.append("<p>ご注文はまだありません。</p>");
        for (Order o : m.orders) {
            b.append("<h2>ご注文番号 ").append(esc(o.orderNo)).append("（").append(DATE.format(o.at)).append("）</h2><ul>");
            for (OrderLine l : o.lines) {
                Variant v = shop.byGoodsNo.get(l.goodsNo());
                b.append("<li><a href=\"").append(esc(v.product.url(v.color))).append("\">").append(esc(v.product.name))
                        .append("</a> ").append(esc(v.color.name + "/" + v.size())).append(" × ").append(l.count())
                        .append(" ").append(yen(l.price() * l.count())).append("</li>");
            }
            b.append("</ul><p>お支払い合計 ").append(yen(o.subtotal() + o.deliveryFee)).append("</p>");
            b.append(link(shop.siteUrl("member-service/order-history/receipt/?orderNo=" + o.orderNo
                    + "&fileType=pdf&fileName=receipt_" + o.orderNo + ".pdf"), "領収書をダウンロード"));
        }
        if (!m.orders.isEmpty()) {
            b.append(link(shop.siteUrl("member-service/order-history/export/?fileType=csv&fileName=orders.csv"), "注文履歴をCSVでダウンロード"));
        }
        return page(shop, r, "注文履歴", b.toString());
    }

    /** A receipt of one of the member's orders as a small PDF. */
    private Response receipt(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return Response.status(401, "login required");
        Order order = null;
        for (Order o : m.orders) if (o.orderNo.equals(r.q("orderNo"))) order = o;
        if (order == null) return Response.status(404, "order not found");
        List<String> lines = new ArrayList<>();
        lines.add("RECEIPT  No. " + order.orderNo);
        lines.add("Date: " + DATE.format(order.at));
        lines.add("Customer: " + m.encodedMemNo);
        for (OrderLine l : order.lines) {
            Variant v = shop.byGoodsNo.get(l.goodsNo());
            lines.add(v.color.sku + " size " + v.size() + "  x" + l.count() + "  JPY " + (l.price() * l.count()));
        }
        lines.add("Delivery: JPY " + order.deliveryFee);
        lines.add("Total: JPY " + (order.subtotal() + order.deliveryFee));
        Response res = new Response();
        res.contentType = "application/pdf";
        res.body = pdf(lines);
        return res.header("Content-Disposition", "attachment; filename=\"" + fileName(r, "receipt.pdf") + "\"");
    }

    private Response exportOrders(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return Response.status(401, "login required");
        StringBuilder csv = new StringBuilder("orderNo,date,sku,size,count,price\n");
        for (Order o : m.orders) {
            for (OrderLine l : o.lines) {
                Variant v = shop.byGoodsNo.get(l.goodsNo());
                csv.append(o.orderNo).append(',').append(DATE.format(o.at)).append(',').append(v.color.sku).append(',')
                        .append(v.size()).append(',').append(l.count()).append(',').append(l.price()).append('\n');
            }
        }
        Response res = new Response();
        res.contentType = "text/csv; charset=utf-8";
        res.body = csv.toString().getBytes(StandardCharsets.UTF_8);
        return res.header("Content-Disposition", "attachment; filename=\"" + fileName(r, "orders.csv") + "\"");
    }

    private static String fileName(Request r, String def) {
        String name = r.q("fileName");
        return name == null || !name.matches("[A-Za-z0-9_.-]+") ? def : name;
    }

    private Response addresses(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        StringBuilder b = new StringBuilder();
        if (m.addresses.isEmpty()) b.append("<p>登録されているお届け先はありません。</p>");
        for (JsonElement e : m.addresses) {
            JsonObject a = e.getAsJsonObject();
            b.append("<p>").append(esc(Shop.str(a, "name"))).append("<br>〒").append(esc(Shop.str(a, "zip"))).append(" ")
                    .append(esc(Shop.str(a, "address"))).append("<br>").append(esc(Shop.str(a, "tel"))).append("</p>");
        }
        return page(shop, r, "お届け先の管理", b.toString());
    }

    private Response favorites(Shop shop, Request r, String title, FavoriteFilter filter) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        List<Favorite> list = new ArrayList<>(m.favorites.values());
        list.sort(Comparator.comparing((Favorite f) -> f.addedAt).reversed());
        StringBuilder b = new StringBuilder("<ul>");
        int n = 0;
        for (Favorite f : list) {
            if (!filter.keep(f)) continue;
            Variant v = shop.byGoodsNo.get(f.goodsNo);
            b.append(productLine(shop, v.product, v.color).replace("</li>", " " + esc(v.size()) + " " + v.stockSymbol()
                    + (f.restockNotice ? " 再入荷通知ON" : "") + (v.product.salePrice < f.price ? " 値下がり（登録時 " + yen(f.price) + "）" : "")
                    + "</li>"));
            n++;
        }
        b.append("</ul>");
        if (n == 0) b.append("<p>該当するアイテムはありません。</p>");
        return page(shop, r, title, b.toString());
    }

    // ---- registration, login, password, leave, logout -------------------------------------------------------------

    private Response entry(Shop shop, Request r) {
        return page(shop, r, "新規会員登録", "<form method=\"post\" action=\"" + esc(shop.siteUrl("member/entry/"))
                + "\"><p>メールアドレス <input type=\"email\" name=\"email\"></p><button type=\"submit\">確認メールを送る</button></form>");
    }

    /** There is no mail here: the page shows the link the confirmation mail would carry. */
    private Response entrySend(Shop shop, Request r) {
        String email = form(r, "email");
        if (!email.contains("@")) return page(shop, r, "新規会員登録", "<p class=\"error\">メールアドレスを入力してください。</p>" + link(shop.siteUrl("member/entry/"), "戻る"));
        if (shop.memberByEmail(email) != null) {
            return page(shop, r, "新規会員登録", "<p class=\"error\">このメールアドレスは登録済みです。</p>" + link(shop.siteUrl("login/"), "ログイン"));
        }
        String k = Shop.randomKey(10);
        shop.registrations.put(k, email);
        return page(shop, r, "確認メールを送信しました", "<p>" + esc(email) + " 宛に本登録のご案内を送信しました。</p>"
                + "<p>メール本文：</p>" + link(shop.siteUrl("ae/?k=" + k), shop.siteUrl("ae/?k=" + k)));
    }

    private Response registerForm(Shop shop, Request r) {
        String k = r.q("k") == null ? "" : r.q("k");
        String email = shop.registrations.get(k);
        if (email == null) return page(shop, r, "会員登録", "<p class=\"error\">このURLは無効です。</p>");
        return page(shop, r, "会員登録", "<form method=\"post\" action=\"" + esc(shop.siteUrl("ae/")) + "\">"
                + "<input type=\"hidden\" name=\"k\" value=\"" + esc(k) + "\"><p>メールアドレス：" + esc(email) + "</p>"
                + "<p>姓 <input name=\"lastName\"></p><p>名 <input name=\"firstName\"></p>"
                + "<p>パスワード <input type=\"password\" name=\"password\"></p><button type=\"submit\">登録する</button></form>");
    }

    private Response register(Shop shop, Request r) {
        String k = form(r, "k");
        String email = shop.registrations.get(k);
        if (email == null) return page(shop, r, "会員登録", "<p class=\"error\">このURLは無効です。</p>");
        String password = form(r, "password");
        if (form(r, "lastName").isEmpty() || form(r, "firstName").isEmpty() || password.length() < 6) {
            return page(shop, r, "会員登録", "<p class=\"error\">姓・名と6文字以上のパスワードを入力してください。</p>"
                    + link(shop.siteUrl("ae/?k=" + k), "戻る"));
        }
        String id;
        int n = shop.members.size() + 1;
        do {
            id = String.format("M%04d", n++);
        } while (shop.memberById(id) != null);
        Member m = new Member(id, email, password, form(r, "lastName"), form(r, "firstName"));
        m.enkey = Shop.randomKey(10);
        shop.members.add(m);
        shop.registrations.remove(k);
        return redirect(shop.siteUrl("member/complete/?enkey=" + m.enkey));
    }

    /** The registration's last page: its link carries the registration key the app logs in with. */
    private Response registerComplete(Shop shop, Request r) {
        Member m = shop.memberByEnkey(r.q("enkey"));
        if (m == null) return page(shop, r, "会員登録完了", "<p>会員登録は完了しています。</p>" + link(shop.siteUrl("login/"), "ログイン"));
        return page(shop, r, "会員登録完了", "<p>" + esc(m.fullName()) + " 様、ご登録ありがとうございます。</p>"
                + link(shop.siteUrl("login/?enkey=" + m.enkey), "ログインしてお買い物を続ける"));
    }

    private Response loginPage(Shop shop, Request r) {
        String enkey = r.q("enkey");
        if (enkey != null) {
            Member m = shop.memberByEnkey(enkey);
            if (m == null) return page(shop, r, "ログイン", "<p class=\"error\">登録キーが無効です。</p>" + loginForm(shop, ""));
            m.enkey = null;
            return redirect(shop.siteUrl("member-service/mypage/")).header("Set-Cookie", shop.login(m, r));
        }
        return page(shop, r, "ログイン", loginForm(shop, r.q("redirect") == null ? "" : r.q("redirect")));
    }

    private static String loginForm(Shop shop, String redirect) {
        return "<form method=\"post\" action=\"" + esc(shop.siteUrl("login/")) + "\"><input type=\"hidden\" name=\"redirect\" value=\""
                + esc(redirect) + "\"><p>メールアドレス <input type=\"email\" name=\"email\"></p>"
                + "<p>パスワード <input type=\"password\" name=\"password\"></p><button type=\"submit\">ログイン</button></form>"
                + link(shop.siteUrl("member/password-reminder/"), "パスワードをお忘れの方") + link(shop.siteUrl("member/entry/"), "新規会員登録");
    }

    private Response loginSubmit(Shop shop, Request r) {
        Member m = shop.memberByEmail(form(r, "email"));
        String redirect = form(r, "redirect");
        if (m == null || !m.password.equals(form(r, "password"))) {
            return page(shop, r, "ログイン", "<p class=\"error\">メールアドレスまたはパスワードが違います。</p>" + loginForm(shop, redirect));
        }
        String target = redirect.startsWith(S) ? shop.base() + redirect.substring(1) : shop.siteUrl("member-service/mypage/");
        return redirect(target).header("Set-Cookie", shop.login(m, r));
    }

    private Response reminder(Shop shop, Request r) {
        return page(shop, r, "パスワードの再設定", "<form method=\"post\" action=\"" + esc(shop.siteUrl("member/password-reminder/"))
                + "\"><p>メールアドレス <input type=\"email\" name=\"email\"></p><button type=\"submit\">再設定メールを送る</button></form>");
    }

    private Response reminderSend(Shop shop, Request r) {
        Member m = shop.memberByEmail(form(r, "email"));
        if (m == null) {
            return page(shop, r, "パスワードの再設定", "<p class=\"error\">登録されていないメールアドレスです。</p>"
                    + link(shop.siteUrl("member/password-reminder/"), "戻る"));
        }
        String key = Shop.randomKey(16);
        shop.passwordResets.put(key, m.id);
        String url = shop.siteUrl("member/password-reset/?key=" + key);
        return page(shop, r, "再設定メールを送信しました", "<p>" + esc(m.email) + " 宛に再設定のご案内を送信しました。</p><p>メール本文：</p>" + link(url, url));
    }

    private Response resetForm(Shop shop, Request r) {
        String key = r.q("key") == null ? "" : r.q("key");
        if (!shop.passwordResets.containsKey(key)) return page(shop, r, "パスワードの再設定", "<p class=\"error\">このURLは無効です。</p>");
        return page(shop, r, "パスワードの再設定", "<form method=\"post\" action=\"" + esc(shop.siteUrl("member/password-reset/"))
                + "\"><input type=\"hidden\" name=\"key\" value=\"" + esc(key) + "\"><p>新しいパスワード "
                + "<input type=\"password\" name=\"password\"></p><button type=\"submit\">再設定する</button></form>");
    }

    private Response reset(Shop shop, Request r) {
        String key = form(r, "key");
        Member m = shop.memberById(shop.passwordResets.getOrDefault(key, ""));
        if (m == null) return page(shop, r, "パスワードの再設定", "<p class=\"error\">このURLは無効です。</p>");
        if (form(r, "password").length() < 6) {
            return page(shop, r, "パスワードの再設定", "<p class=\"error\">6文字以上で入力してください。</p>"
                    + link(shop.siteUrl("member/password-reset/?key=" + key), "戻る"));
        }
        m.password = form(r, "password");
        shop.passwordResets.remove(key);
        return page(shop, r, "パスワードを再設定しました", link(shop.siteUrl("login/"), "ログイン"));
    }

    private Response leave(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        return page(shop, r, "退会手続き", "<p>" + esc(m.fullName()) + " 様。退会するとポイント（" + m.point
                + "pt）とお気に入りは失われます。</p><form method=\"post\" action=\"" + esc(shop.siteUrl("member/leave/"))
                + "\"><button type=\"submit\">退会する</button></form>");
    }

    private Response leaveSubmit(Shop shop, Request r) {
        Member m = shop.member(r);
        if (m == null) return loginFirst(shop, r);
        shop.removeMember(m);
        return redirect(shop.siteUrl("member/leave-complete/")).header("Set-Cookie", Shop.MEMBER_COOKIE + "=deleted; Max-Age=0; Path=/");
    }

    private Response logout(Shop shop, Request r) {
        shop.logout(r);
        Response res = page(shop, r, "ログアウト", "<p>ログアウトしました。</p>" + link(shop.siteUrl(""), "トップへ"));
        return res.header("Set-Cookie", Shop.MEMBER_COOKIE + "=deleted; Max-Age=0; Path=/");
    }

    private Response sso(Shop shop, Request r) {
        String memberId = shop.ssoTokens.remove(r.q("token") == null ? "" : r.q("token"));
        Member m = memberId == null ? null : shop.memberById(memberId);
        String url = r.q("url") == null ? shop.siteUrl("") : r.q("url");
        if (!url.startsWith(shop.base())) return Response.status(400, "url outside this site");
        if (m == null) return redirect(shop.siteUrl("login/"));
        return redirect(url).header("Set-Cookie", shop.login(m, r));
    }

    // ---- content pages --------------------------------------------------------------------------------------------

    private Response newsList(Shop shop, Request r) {
        StringBuilder b = new StringBuilder("<ul>");
        String type = r.params.get("type");
        for (JsonElement e : Shop.array(shop.shopData, "news")) {
            JsonObject n = e.getAsJsonObject();
            if (type != null && !Shop.str(n, "type").equals(type)) continue;
            b.append("<li><a href=\"").append(esc(shop.siteUrl(Shop.str(n, "url")))).append("\">").append(esc(Shop.str(n, "title")))
                    .append("</a></li>");
        }
        return page(shop, r, "お知らせ", b.append("</ul>").toString());
    }

    private Response gallery(Shop shop, Request r) {
        JsonObject visumo = Shop.obj(shop.server.data(), "visumo");
        String only = r.q("vsmsc");
        String user = r.q("user");
        StringBuilder b = new StringBuilder();
        for (JsonElement e : Shop.array(visumo, "medias")) {
            JsonObject m = e.getAsJsonObject();
            String id = Shop.str(m, "instagramMediaId") + "_" + Shop.str(m, "instagramUserId");
            if (only != null && !only.equals(id)) continue;
            if (user != null && !user.equals(Shop.str(m, "instagramUserName"))) continue;
            b.append("<h2>@").append(esc(Shop.str(m, "instagramUserName"))).append("</h2><p><img src=\"")
                    .append(esc(shop.imageUrl("visumo/" + Shop.str(m, "instagramMediaId") + "_l.png"))).append("\" width=\"240\" alt=\"\"></p><p>")
                    .append(esc(Shop.str(m, "caption"))).append("</p><ul>");
            for (String hinban : Shop.strings(m, "products")) {
                Product p = shop.byHinban.get(hinban);
                if (p != null) b.append(productLine(shop, p, p.colors.get(0)));
            }
            b.append("</ul>");
        }
        if (b.length() == 0) b.append("<p>投稿が見つかりません。</p>");
        return page(shop, r, "Instagram", b.toString());
    }

    /** The campaign page: what the high config says about free delivery and the novelty right now. */
    private Response campaign(Shop shop, Request r) {
        StringBuilder b = new StringBuilder();
        String free = shop.configValue("high", "delvComFreeAmount");
        if ("true".equals(shop.configValue("high", "delvComFree"))) b.append("<p>ただいま全品送料無料です。</p>");
        else if (free != null && !free.isEmpty()) b.append("<p>").append(yen(Integer.parseInt(free))).append("以上のお買い上げで送料無料。</p>");
        String novelty = shop.configValue("high", "grantNoveltyAmount");
        if ("true".equals(shop.configValue("high", "grantNovelty")) && novelty != null && !novelty.isEmpty()) {
            b.append("<p>").append(yen(Integer.parseInt(novelty))).append("以上のお買い上げで「")
                    .append(esc(Shop.str(Shop.obj(shop.shopData, "novelty"), "name"))).append("」をプレゼント。</p>");
        }
        if (b.length() == 0) b.append("<p>現在開催中のキャンペーンはありません。</p>");
        return page(shop, r, "キャンペーン", b.append(link(shop.siteUrl("disp/itemlist/001002012/"), "セールアイテムを見る")).toString());
    }

    private Response share(Shop shop, Request r) {
        String u = r.q("u") == null ? "" : r.q("u");
        return page(shop, r, "シェア", "<p>" + esc(r.q("sns")) + " でシェア：</p>" + link(u, u));
    }

    private Response staticPage(Shop shop, Request r) {
        JsonObject pages = Shop.obj(Shop.obj(shop.server.data(), "site"), "pages");
        String slug = r.params.get("slug");
        if (!pages.has(slug)) return page(shop, r, "ページが見つかりません", link(shop.siteUrl(""), "トップへ"));
        JsonObject p = pages.getAsJsonObject(slug);
        StringBuilder b = new StringBuilder();
        for (String para : Shop.strings(p, "body")) {
            String[] qa = para.split("\\|", 2);
            if (qa.length == 2) b.append("<h2>").append(esc(qa[0])).append("</h2><p>").append(esc(qa[1])).append("</p>");
            else b.append("<p>").append(esc(para)).append("</p>");
        }
        return page(shop, r, Shop.str(p, "title"), b.toString());
    }

    // ---- images ---------------------------------------------------------------------------------------------------

    /** A small PNG for any image path; its colour follows the path, thumbnails (_s) are smaller. */
    static Response image(String path) throws IOException {
        byte[] png = IMAGES.get(path);
        if (png == null) {
            int size = path.contains("_s.") ? 120 : 360;
            int rgb = path.hashCode() & 0xFFFFFF | 0x404040;
            BufferedImage img = new BufferedImage(size, size * 4 / 3, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(rgb));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(new java.awt.Color(rgb).brighter());
            g.fillRect(size / 6, size / 6, size * 2 / 3, size);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            IMAGES.put(path, png);
        }
        Response res = new Response();
        res.contentType = "image/png";
        res.body = png;
        return res;
    }

    /** A one-page PDF with the given (ASCII) lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
