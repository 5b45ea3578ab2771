// Stand-in for the app's servers: see StubServer. The recommendation service (recommend/history lists, click and
// browsing beacons) under /naviplus/, the UGC and video services under /visumo/ and /visumo-video/, and the
// redirect-URL service of the Others menu at /api/prd/{version}/redirecter.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Shop.Color;
import stubserver.Shop.Product;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Shop.map;
import static stubserver.ShopRoutes.intOr;

/**
 * Answers the app's calls to the recommendation, UGC/video and redirect-URL services from the
 * server's fixed configuration sections and the shared shop catalogue, not from a live service.
 * Recommendation lists are built by a simple local score over the catalogue, and click counts and
 * browsing history are kept in memory on the shop. UGC and video lists are the configured entries,
 * filtered by product and tags and paged. The redirect route answers a known key with a 302 to a
 * path on the stub's own base address.
 */
final class MediaRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/naviplus/api/recommend/rule", r -> recommend(server, r));
        server.route("GET", "/naviplus/api/recommend/set_ctr", r -> click(server, r));
        server.route("GET", "/naviplus/api/bcon/basic", r -> beacon(server, r));
        server.route("GET", "/visumo/Native/List", r -> visumoList(server, r));
        server.route("GET", "/visumo-video/collections/{collectionId}/videos", r -> visumoVideos(server, r));
        server.route("POST", "/api/prd/{version}/redirecter", r -> redirect(server, r));
    }

    @Override
    public void reset(StubServer server) {
    }

    // ---- recommendation -------------------------------------------------------------------------------------------

    private static JsonObject naviplus(StubServer server) {
        return Shop.obj(server.data(), "naviplus");
    }

    private static Response badK(StubServer server, Request r) {
        String k = r.q("k");
        if (k == null || !k.equals(Shop.str(naviplus(server), "k"))) {
            return Response.json(400, map("error", "invalid k", "items", List.of()));
        }
        return null;
    }

    private static boolean templateIn(StubServer server, String list, int tmpl) {
        for (JsonElement e : Shop.array(naviplus(server), list)) if (e.getAsInt() == tmpl) return true;
        return false;
    }

    /** The visitor: the device id (cid), else the member id (uid). */
    private static String visitor(Request r) {
        String cid = r.q("cid");
        return cid != null && !cid.isEmpty() ? cid : r.q("uid") == null ? "" : r.q("uid");
    }

    private static List<String> ids(Request r) {
        List<String> out = new ArrayList<>();
        for (String id : r.qAll("id")) if (!id.isEmpty()) out.add(id);
        return out;
    }

    /**
     * History templates list what the visitor browsed (newest first). Recommend templates rank the catalogue by how
     * close each product is to the given product (or to the browsing history): same sub-category, same category,
     * shared tags, then clicks and sales.
     */
    private static Response recommend(StubServer server, Request r) {
        Response bad = badK(server, r);
        if (bad != null) return bad;
        Shop shop = Shop.of(server);
        int tmpl = intOr(r.q("tmpl"), -1);
        int limit = intOr(Shop.str(naviplus(server), "limit"), 12);
        List<String> ids = ids(r);
        List<String> history = shop.browsingHistory.getOrDefault(visitor(r), List.of());
        List<Object> items = new ArrayList<>();
        if (templateIn(server, "historyTemplates", tmpl)) {
            int rank = 1;
            for (String hinban : history) {
                Product p = shop.byHinban.get(hinban);
                if (p == null || ids.contains(hinban) || items.size() >= limit) continue;
                items.add(item(shop, p, tmpl, 0, "history", rank++));
            }
        } else if (templateIn(server, "recommendTemplates", tmpl)) {
            List<Product> basis = new ArrayList<>();
            for (String id : ids.isEmpty() ? history : ids) if (shop.byHinban.get(id) != null) basis.add(shop.byHinban.get(id));
            Map<Product, Integer> scores = new LinkedHashMap<>();
            for (Product p : shop.products) {
                if (basis.contains(p)) continue;
                int score = 0;
                for (Product b : basis) {
                    if (b.dispNo.equals(p.dispNo)) score += 3;
                    else if (b.top() == p.top()) score += 2;
                    for (String t : p.tags) if (b.tags.contains(t)) score++;
                }
                scores.put(p, score * 1000 + shop.recommendClicks.getOrDefault(p.hinban, 0) * 100 + p.sales / 10);
            }
            List<Product> ranked = new ArrayList<>(scores.keySet());
            ranked.sort(Comparator.comparingInt((Product p) -> scores.get(p)).reversed().thenComparingInt(p -> p.index));
            int rank = 1;
            for (Product p : ranked.subList(0, Math.min(limit, ranked.size()))) {
                items.add(item(shop, p, tmpl, scores.get(p), basis.isEmpty() ? "ranking" : "category", rank++));
            }
        } else {
            return Response.json(400, map("error", "unknown tmpl " + tmpl, "items", List.of()));
        }
        return Response.json(map("items", items));
    }

    private static Map<String, Object> item(Shop shop, Product p, int tmpl, int weight, String logic, int rank) {
        Color c = p.colors.get(0);
        String date = LocalDate.ofInstant(p.arrival, ZoneOffset.UTC).toString();
        return map("fixed", false, "service_id", 1, "item_code", p.hinban, "name", p.name, "url", p.url(c),
                "comment", p.catchCopy, "category", p.top() == null ? "" : p.top().dispNm, "area", "",
                "price", String.valueOf(p.salePrice), "stock_flg", p.soldOut() ? "0" : "1", "img_url", p.image(c),
                "mb_name", p.name, "mb_comment", p.catchCopy, "mb_url", p.url(c), "mb_img_url", p.image(c),
                "count", shop.recommendClicks.getOrDefault(p.hinban, 0), "norm", 1, "final_weight", weight,
                "weight", weight, "content_date", date, "tmpl", tmpl, "review_count", 0, "review_average", 0.0,
                "content", p.description, "prev_price", p.onSale() ? String.valueOf(p.price) : "",
                "price_updated_at", p.discountedAt == null ? date : LocalDate.ofInstant(p.discountedAt, ZoneOffset.UTC).toString(),
                "stock_flg_updated_at", date, "admin_import", false, "rule_set_id", 1, "logic", logic, "rule_order", rank,
                "add_qst", "");
    }

    /** A click on a recommended item: counted, and the count lifts the item in later lists. */
    private static Response click(StubServer server, Request r) {
        Response bad = badK(server, r);
        if (bad != null) return bad;
        Shop shop = Shop.of(server);
        for (String id : ids(r)) if (shop.byHinban.containsKey(id)) shop.recommendClicks.merge(id, 1, Integer::sum);
        return Response.status(200, "");
    }

    /** A product page view: recorded as the visitor's browsing history. */
    private static Response beacon(StubServer server, Request r) {
        Response bad = badK(server, r);
        if (bad != null) return bad;
        Shop shop = Shop.of(server);
        String visitor = visitor(r);
        if (visitor.isEmpty()) return Response.json(400, map("error", "no cid/uid"));
        List<String> history = shop.browsingHistory.computeIfAbsent(visitor, k -> new ArrayList<>());
        for (String id : ids(r)) {
            if (!shop.byHinban.containsKey(id)) continue;
            history.remove(id);
            history.add(0, id);
        }
        while (history.size() > 30) history.remove(history.size() - 1);
        return Response.status(200, "");
    }

    // ---- UGC / videos ---------------------------------------------------------------------------------------------

    private static JsonObject visumo(StubServer server) {
        return Shop.obj(server.data(), "visumo");
    }

    private static Response visumoList(StubServer server, Request r) {
        JsonObject v = visumo(server);
        Shop shop = Shop.of(server);
        if (!Shop.str(v, "apiKey").equals(r.header("Authorization"))) return Response.json(401, map("message", "Unauthorized"));
        if (!Shop.str(v, "userId").equals(r.q("userId"))) return Response.json(404, map("message", "user not found"));
        String logical = r.q("collectionLogicalId");
        if (logical != null && !logical.equals(Shop.str(v, "collectionLogicalId"))) {
            return Response.json(404, map("message", "collection not found"));
        }
        int limit = Math.max(1, intOr(r.q("limit"), 9));
        int page = Math.max(1, intOr(r.q("page"), 1));
        String product = r.q("productCode") != null ? r.q("productCode") : r.q("itemGroupId");
        List<String> tags = new ArrayList<>();
        if (r.q("tag") != null && !r.q("tag").isEmpty()) tags.add(r.q("tag"));
        if (r.q("tags") != null) for (String t : r.q("tags").split(",")) if (!t.isBlank()) tags.add(t.trim());
        boolean any = "or".equalsIgnoreCase(r.q("tagsCondition"));
        List<JsonObject> medias = new ArrayList<>();
        Set<String> allTags = new LinkedHashSet<>();
        for (JsonElement e : Shop.array(v, "medias")) {
            JsonObject m = e.getAsJsonObject();
            List<String> own = Shop.strings(m, "tags");
            allTags.addAll(own);
            if (product != null && !product.isEmpty() && !relatesTo(shop, m, product)) continue;
            if (!tags.isEmpty() && (any ? tags.stream().noneMatch(own::contains) : !own.containsAll(tags))) continue;
            medias.add(m);
        }
        medias.sort(Comparator.comparingInt(m -> m.get("daysAgo").getAsInt()));
        List<Object> out = new ArrayList<>();
        for (JsonObject m : medias.subList(Math.min(medias.size(), (page - 1) * limit), Math.min(medias.size(), page * limit))) {
            out.add(mediaJson(shop, m));
        }
        String self = shop.base() + "visumo/Native/List?collectionLogicalId=" + Shop.str(v, "collectionLogicalId")
                + "&userId=" + Shop.str(v, "userId") + "&limit=" + limit + "&page=";
        return Response.json(map("data", map("collection", map("tags", new ArrayList<>(allTags),
                        "mediasTotalCount", medias.size(), "medias", out)),
                "pager", map("next", page * limit < medias.size() ? self + (page + 1) : "",
                        "previous", page > 1 ? self + (page - 1) : "")));
    }

    private static boolean relatesTo(Shop shop, JsonObject m, String code) {
        for (String hinban : Shop.strings(m, "products")) {
            Product p = shop.byHinban.get(hinban);
            if (p == null) continue;
            if (hinban.equals(code) || p.colors.stream().anyMatch(c -> c.sku.equals(code))) return true;
        }
        return false;
    }

    private static Map<String, Object> mediaJson(Shop shop, JsonObject m) {
        String id = Shop.str(m, "instagramMediaId");
        String user = Shop.str(m, "instagramUserId");
        List<String> names = new ArrayList<>();
        for (String hinban : Shop.strings(m, "products")) {
            if (shop.byHinban.containsKey(hinban)) names.add(shop.byHinban.get(hinban).name);
        }
        boolean video = Shop.str(m, "mediaType").equals("VIDEO");
        return map("instagramMediaId", id,
                "instagramMediaUrl", shop.siteUrl("instagram_gallery/?vsmsc=" + id + "_" + user),
                "instagramUserId", user, "instagramUserName", Shop.str(m, "instagramUserName"),
                "instagramUserUrl", shop.siteUrl("instagram_gallery/?user=" + Shop.str(m, "instagramUserName")),
                "mediaType", Shop.str(m, "mediaType"), "mediaVideoUrl", video ? shop.base() + "videos/" + id + ".mp4" : null,
                "mediaThumbnailImageUrl", shop.imageUrl("visumo/" + id + "_s.png"),
                "mediaMediumImageUrl", shop.imageUrl("visumo/" + id + "_m.png"),
                "mediaLargeImageUrl", shop.imageUrl("visumo/" + id + "_l.png"), "mediaCaption", Shop.str(m, "caption"),
                "mediaFreeComment1", String.join(" / ", names), "mediaFreeComment2", "", "mediaFreeComment3", "",
                "mediaMemo", Shop.daysAgoText(shop.startedAt.minus(Duration.ofDays(m.get("daysAgo").getAsLong()))));
    }

    private static Response visumoVideos(StubServer server, Request r) {
        JsonObject v = visumo(server);
        Shop shop = Shop.of(server);
        if (!Shop.str(v, "videoApiKey").equals(r.header("Api-Key"))) return Response.json(401, map("message", "Unauthorized"));
        if (!Shop.str(v, "collectionId").equals(r.params.get("collectionId"))) {
            return Response.json(404, map("message", "collection not found"));
        }
        boolean related = "true".equals(r.q("includesRelatedProducts"));
        boolean variations = "true".equals(r.q("variationFlag"));
        String group = r.q("itemGroupId");
        List<Object> data = new ArrayList<>();
        for (JsonElement e : Shop.array(v, "videos")) {
            JsonObject video = e.getAsJsonObject();
            List<String> products = Shop.strings(video, "products");
            if (group != null && !group.isEmpty() && !products.contains(group)) continue;
            String id = Shop.str(video, "id");
            String url = shop.base() + "videos/" + id + ".mp4";
            Map<String, Object> info = map("copied", true, "videoUrl", url, "fileSize", 1_048_576L);
            List<Object> chapters = new ArrayList<>();
            List<Object> contents = new ArrayList<>();
            for (JsonElement c : Shop.array(video, "chapters")) {
                chapters.add(map("time", Shop.str(c.getAsJsonObject(), "time"), "caption", Shop.str(c.getAsJsonObject(), "caption")));
                contents.add(map("time", Shop.str(c.getAsJsonObject(), "time"), "caption", Shop.str(c.getAsJsonObject(), "caption"),
                        "isExcludedFromDescription", false));
            }
            List<Object> rel = new ArrayList<>();
            if (related) {
                for (String hinban : products) {
                    Product p = shop.byHinban.get(hinban);
                    if (p == null) continue;
                    for (Color c : variations ? p.colors : p.colors.subList(0, 1)) {
                        rel.add(map("id", c.sku, "productId", c.sku, "itemGroupId", p.hinban, "title", p.name,
                                "description", p.catchCopy, "imageLink", p.image(c),
                                "additionalImageLink", List.of(shop.imageUrl("goods/" + p.hinban + "/" + p.hinban + "_style1.png")),
                                "link", p.url(c), "brand", "STUB SHOP", "price", p.price, "salePrice", p.salePrice,
                                "isSalePrice", p.onSale(), "size", String.join("/", p.sizes), "color", c.name,
                                "contents", contents));
                    }
                }
            }
            data.add(map("id", id, "thumbnailUrl", shop.imageUrl("visumo/video_" + id + ".png"),
                    "title", Shop.str(video, "title"), "description", Shop.str(video, "description"), "videoUrl", url,
                    "selectedVideoUrl", url, "videoInfo", map("originalVideo", info, "fhd", info, "hd", info, "sd", info),
                    "collectionMediaId", "cm-" + id, "width", 1080, "height", 1920,
                    "postTags", Shop.strings(video, "postTags"), "relatedProducts", rel, "chapters", chapters));
        }
        return Response.json(map("data", data, "cursor", ""));
    }

    // ---- redirect-URL service -------------------------------------------------------------------------------------

    /** The Others menu's redirect keys: 302 to the page of a known key, 404 {"message"} for an unknown one. */
    private static Response redirect(StubServer server, Request r) {
        JsonObject cfg = Shop.obj(server.data(), "redirecter");
        String secret = r.header("X-DearOne-Secret");
        if (secret == null || secret.isEmpty()) return Response.json(401, map("message", "missing X-DearOne-Secret"));
        if (!Shop.str(cfg, "version").equals(r.params.get("version"))) {
            return Response.json(404, map("message", "unknown API version " + r.params.get("version")));
        }
        String key = Shop.str(r.json(), "a_url");
        JsonObject keys = Shop.obj(cfg, "keys");
        if (key.isEmpty() || !keys.has(key)) return Response.json(404, map("message", "unknown redirect key: " + key));
        String path = keys.get(key).getAsString();
        Response res = Response.status(302, "");
        return res.header("Location", Shop.of(server).base() + (path.startsWith("/") ? path.substring(1) : path));
    }
}
