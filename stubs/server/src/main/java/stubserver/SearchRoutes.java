// Stand-in for the app's servers: see StubServer. The product search (every functionType of api/search/goods, keyword
// and hashtag suggestions) under /search/, the keyword ranking under /search-engine/ and the category tab under
// /category/, all computed from the catalogue.
package stubserver;

import stubserver.Shop.Category;
import stubserver.Shop.Color;
import stubserver.Shop.Product;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.Shop.map;
import static stubserver.ShopRoutes.intOr;
import static stubserver.ShopRoutes.intOrNull;

final class SearchRoutes implements StubServer.Routes {
    private static final String ITEMS = "0", FACET = "1", SEARCH_INIT = "2", TAG_INIT = "3", TAG_SEARCH = "5",
            TAG_FILTERING = "6", CATEGORY = "7";

    @Override
    public void register(StubServer server) {
        server.route("GET", "/search/api/search/goods", r -> goods(Shop.of(server), r));
        server.route("GET", "/search/api/suggest", r -> suggest(Shop.of(server), r));
        server.route("GET", "/search/api/hashtag/suggest", r -> hashtagSuggest(Shop.of(server), r));
        server.route("GET", "/search-engine/rank", r -> rank(Shop.of(server), r));
        server.route("GET", "/category/c/itemlist/category", r -> categoryTab(Shop.of(server)));
    }

    @Override
    public void reset(StubServer server) {
    }

    /** The search conditions of one request. */
    static final class Query {
        String functionType = ITEMS;
        String dispNo;
        List<String> words = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        Set<Integer> colors = new LinkedHashSet<>();
        Set<Integer> sizes = new LinkedHashSet<>();
        boolean stock;
        String sort = "05";
        int limit = 30;
        int page = 1;
        Integer pmin, pmax, group, goodsType, pType, orate, lrate, discountRecent, discountRecentPeriod;

        static Query of(Request r) {
            Query q = new Query();
            q.functionType = r.q("functionType") == null ? ITEMS : r.q("functionType");
            q.dispNo = r.q("dispNo");
            for (String w : r.qAll("q")) {
                for (String part : w.trim().split("\\s+")) if (!part.isEmpty()) q.words.add(part);
            }
            for (String t : r.qAll("tag")) {
                for (String part : t.split(",")) {
                    part = part.trim();
                    if (part.startsWith("#")) part = part.substring(1);
                    if (!part.isEmpty()) q.tags.add(part);
                }
            }
            q.colors = codes(r.q("color_kbn"));
            q.sizes = codes(r.q("att2_cd"));
            q.stock = "1".equals(r.q("stock"));
            q.sort = r.q("s") == null || r.q("s").isEmpty() ? "01" : r.q("s");
            q.limit = Math.max(1, intOr(r.q("pl"), 30));
            q.page = Math.max(1, intOr(r.q("p"), 1));
            q.pmin = intOrNull(r.q("pmin"));
            q.pmax = intOrNull(r.q("pmax"));
            q.group = intOrNull(r.q("group"));
            q.goodsType = intOrNull(r.q("goodsType"));
            q.pType = intOrNull(r.q("pType"));
            q.orate = intOrNull(r.q("orate"));
            q.lrate = intOrNull(r.q("lrate"));
            q.discountRecent = intOrNull(r.q("discount_recent"));
            q.discountRecentPeriod = intOrNull(r.q("discount_recent_period"));
            return q;
        }

        /** The same conditions with other keywords. */
        static Query copyWords(Query q, List<String> words) {
            Query c = new Query();
            c.functionType = q.functionType;
            c.dispNo = q.dispNo;
            c.words = words;
            c.tags = q.tags;
            c.colors = q.colors;
            c.sizes = q.sizes;
            c.stock = q.stock;
            c.sort = q.sort;
            c.limit = q.limit;
            c.page = q.page;
            c.pmin = q.pmin;
            c.pmax = q.pmax;
            c.group = q.group;
            c.goodsType = q.goodsType;
            c.pType = q.pType;
            c.orate = q.orate;
            c.lrate = q.lrate;
            c.discountRecent = q.discountRecent;
            c.discountRecentPeriod = q.discountRecentPeriod;
            return c;
        }

        private static Set<Integer> codes(String s) {
            Set<Integer> out = new LinkedHashSet<>();
            if (s != null) for (String part : s.split("[|,]")) if (intOrNull(part.trim()) != null) out.add(intOrNull(part.trim()));
            return out;
        }
    }

    /** A product that matches, with the colours that match (one tile each when the list shows every colour). */
    record Hit(Product product, List<Color> colors) {
    }

    static List<Hit> search(Shop shop, Query q, boolean ignoreColor, boolean ignoreSize) {
        List<Hit> hits = new ArrayList<>();
        for (Product p : shop.products) {
            if (q.dispNo != null && !q.dispNo.isEmpty() && !p.inCategory(q.dispNo)) continue;
            String text = p.searchText();
            boolean words = true;
            for (String w : q.words) words &= text.contains(w.toLowerCase(Locale.ROOT));
            if (!words) continue;
            boolean tags = true;
            for (String t : q.tags) tags &= p.tags.stream().anyMatch(own -> own.equalsIgnoreCase(t));
            if (!tags) continue;
            if (q.pmin != null && q.pmin > 0 && p.salePrice < q.pmin) continue;
            if (q.pmax != null && q.pmax > 0 && p.salePrice > q.pmax) continue;
            if (q.goodsType != null && q.goodsType == 1 && !p.isNew) continue;
            if (q.goodsType != null && q.goodsType == 2 && p.reserve().equals("none")) continue;
            if (q.goodsType != null && q.goodsType == 3 && !p.restock) continue;
            if (q.pType != null && q.pType == 1 && p.onSale()) continue;
            if (q.pType != null && q.pType == 2 && !p.onSale()) continue;
            if (q.orate != null && q.orate > 0 && p.discountRate() < q.orate) continue;
            if (q.lrate != null && q.lrate > 0 && p.discountRate() > q.lrate) continue;
            if (q.discountRecent != null && q.discountRecent == 1) {
                int days = q.discountRecentPeriod == null ? 7 : q.discountRecentPeriod;
                if (p.discountedAt == null || p.discountedAt.isBefore(Instant.now().minus(Duration.ofDays(days)))) continue;
            }
            List<Color> colors = new ArrayList<>();
            for (Color c : p.colors) {
                if (!ignoreColor && !q.colors.isEmpty() && !q.colors.contains(c.kbn)) continue;
                boolean sizeOk = false;
                for (int s = 0; s < p.sizes.size(); s++) {
                    if (!ignoreSize && !q.sizes.isEmpty() && !q.sizes.contains(shop.sizeCodes.getOrDefault(p.sizes.get(s), -1))) {
                        continue;
                    }
                    if (q.stock && !c.reserve && c.stock[s] == 0) continue;
                    sizeOk = true;
                }
                if (sizeOk) colors.add(c);
            }
            if (!colors.isEmpty()) hits.add(new Hit(p, colors));
        }
        hits.sort(order(q.sort));
        return hits;
    }

    private static Comparator<Hit> order(String sort) {
        Comparator<Hit> byIndex = Comparator.comparingInt(h -> h.product().index);
        Comparator<Hit> c = switch (sort) {
            case "01" -> Comparator.comparing((Hit h) -> h.product().arrival).reversed();
            case "02" -> Comparator.comparingInt(h -> h.product().salePrice);
            case "03" -> Comparator.comparingInt((Hit h) -> h.product().salePrice).reversed();
            case "04", "06" -> Comparator.comparingInt((Hit h) -> h.product().sales).reversed();
            case "07" -> Comparator.comparingInt(h -> h.product().discountRate());
            case "08" -> Comparator.comparingInt((Hit h) -> h.product().discountRate()).reversed();
            default -> byIndex;
        };
        return c.thenComparing(byIndex);
    }

    private static Response goods(Shop shop, Request r) {
        long started = System.nanoTime();
        Query q = Query.of(r);
        Map<String, Object> result = new LinkedHashMap<>();
        switch (q.functionType) {
            case ITEMS, TAG_SEARCH -> items(shop, q, result);
            case FACET -> {
                List<Hit> hits = search(shop, q, false, false);
                Map<String, Object> searchData = facets(shop, q, hits);
                result.put("attribute", map("total", hits.size(), "sizes", searchData.get("size_list"),
                        "colors", searchData.get("color_list")));
                result.put("search_data", searchData);
                result.put("tag", map("tag_cand", tagCandidates(hits, q.tags), "tag_popular", null));
            }
            case SEARCH_INIT -> result.put("search_data", map("color_list", List.of(), "size_list", List.of(),
                    "category_list", category1List(shop, shop.products)));
            case TAG_INIT -> result.put("tag", map("tag_cand", null, "tag_popular", popularTags(shop, q.tags)));
            case TAG_FILTERING -> {
                Query all = new Query();
                all.dispNo = q.dispNo;
                all.sort = "04";
                List<Object> cand = new ArrayList<>();
                for (Map.Entry<String, Integer> e : tagCounts(search(shop, all, false, false), List.of()).entrySet()) {
                    cand.add(map("tag_cand_name", e.getKey()));
                }
                result.put("tag", map("tag_cand", cand, "tag_popular", null));
            }
            case CATEGORY -> {
                List<Object> tree = new ArrayList<>();
                for (Category c : shop.root.children) tree.add(categoryNode(shop, c));
                result.put("category_list", tree);
            }
            default -> {
                return Response.json(400, map("errorKey", "unknownFunctionType", "message", "functionType " + q.functionType));
            }
        }
        Map<String, Object> params = map("functionType", q.functionType,
                "q", q.words.isEmpty() ? null : String.join(" ", q.words),
                "dispNo", q.dispNo == null ? List.of() : List.of(q.dispNo), "tag", q.tags,
                "group", q.group == null ? null : String.valueOf(q.group), "s", q.sort, "p", q.page, "pl", q.limit);
        long elapsed = (System.nanoTime() - started) / 1_000_000;
        return Response.json(map("meta", map("elapsed_time", (int) elapsed, "request_params", params), "result", result));
    }

    private static void items(Shop shop, Query q, Map<String, Object> result) {
        List<Hit> hits = search(shop, q, false, false);
        String fuzzy = null;
        if (hits.isEmpty() && !q.words.isEmpty()) {
            // No hits: the keywords one edit away that find something are offered as "did you mean", the list stays empty.
            List<String> corrected = new ArrayList<>();
            for (String w : q.words) corrected.add(correct(shop, w));
            if (!corrected.equals(q.words) && !search(shop, Query.copyWords(q, corrected), false, false).isEmpty()) {
                fuzzy = String.join(" ", corrected);
            }
        }
        if (q.functionType.equals(ITEMS) && !q.words.isEmpty() && (q.dispNo == null || q.dispNo.isEmpty()) && q.page == 1) {
            shop.searchCounts.merge(String.join(" ", q.words), 1, Integer::sum);
        }
        boolean everyColor = q.group != null && q.group == 2;
        List<Object> tiles = new ArrayList<>();
        for (Hit h : hits) {
            if (everyColor) for (Color c : h.colors()) tiles.add(itemJson(h.product(), c));
            else tiles.add(itemJson(h.product(), h.colors().get(0)));
        }
        int from = Math.min(tiles.size(), (q.page - 1) * q.limit);
        Map<String, Object> searchData = facets(shop, q, hits);
        result.put("attribute", map("total", tiles.size(), "sizes", searchData.get("size_list"), "colors", searchData.get("color_list")));
        Category cat = q.dispNo == null ? null : shop.categories.get(q.dispNo);
        result.put("saleUrl", cat != null && cat.dispNo.equals(shop.virtualCategories.get("sale"))
                ? shop.siteUrl("disp/itemlist/" + cat.dispNo + "/") : null);
        result.put("dispExp", null);
        result.put("fuzzyKeyword", fuzzy);
        result.put("display", cat == null ? null : display(cat));
        result.put("tag", map("tag_cand", tagCandidates(hits, q.tags), "tag_popular", null));
        result.put("item", tiles.subList(from, Math.min(tiles.size(), from + q.limit)));
        result.put("search_data", searchData);
    }

    private static Map<String, Object> display(Category cat) {
        Category top = cat;
        while (top.parent != null && top.parent.parent != null && top.depth() > 3) top = top.parent;
        return map("dispNo", cat.dispNo, "dispNmMain", cat.dispNm,
                "dispNmSub", cat.parent == null ? "" : cat.parent.dispNm, "categories", map("category1", top.dispNm));
    }

    static Map<String, Object> itemJson(Product p, Color c) {
        return map("id", (long) c.goodsNo[0], "goodsNm", p.name, "salePr", p.salePrice, "discountRate", p.discountRate(),
                "goodsStkNo", c.sku, "gioGoodsNo", String.valueOf(p.gioGoodsNo), "icon1", ShopRoutes.flag(p.isNew),
                "icon2", ShopRoutes.flag(p.reserve().equals("all")), "icon3", ShopRoutes.flag(p.restock),
                "icon4", ShopRoutes.flag(p.soldOut()), "icon5", ShopRoutes.flag(p.reserve().equals("part")),
                "mktPr", p.price, "attGrpId", p.hinban, "att1Cd", c.code, "defImgTp", "1");
    }

    /** Colours counted without the colour filter, sizes without the size filter, categories with all of them. */
    private static Map<String, Object> facets(Shop shop, Query q, List<Hit> hits) {
        TreeMap<Integer, String> colors = new TreeMap<>();
        for (Hit h : search(shop, q, true, false)) {
            for (Color c : h.colors()) colors.put(c.kbn, shop.colorKbnNames.getOrDefault(c.kbn, c.name));
        }
        TreeMap<Integer, String> sizes = new TreeMap<>();
        for (Hit h : search(shop, q, false, true)) {
            for (String s : h.product().sizes) sizes.put(shop.sizeCodes.getOrDefault(s, 0), s);
        }
        List<Object> colorList = new ArrayList<>();
        colors.forEach((k, v) -> colorList.add(map("color_code", k, "color_name", v)));
        List<Object> sizeList = new ArrayList<>();
        sizes.forEach((k, v) -> sizeList.add(map("size_code", k, "size_name", v)));
        List<Product> products = new ArrayList<>();
        for (Hit h : hits) products.add(h.product());
        return map("color_list", colorList, "size_list", sizeList, "category_list", category1List(shop, products));
    }

    /** The product categories (children of 001002) and their sub-categories that hold any of the products. */
    static List<Object> category1List(Shop shop, List<Product> products) {
        List<Object> out = new ArrayList<>();
        Category productCategories = shop.categories.get("001002");
        if (productCategories == null) return out;
        for (Category c1 : productCategories.children) {
            long n1 = products.stream().filter(p -> p.inCategory(c1.dispNo)).count();
            if (n1 == 0) continue;
            List<Object> c2s = new ArrayList<>();
            for (Category c2 : c1.children) {
                long n2 = products.stream().filter(p -> p.inCategory(c2.dispNo)).count();
                if (n2 > 0) {
                    c2s.add(map("category2_name", c2.dispNm, "category2_code", c2.dispNo, "category2_count", (int) n2,
                            "category3_list", List.of()));
                }
            }
            out.add(map("category1_name", c1.dispNm, "category1_code", c1.dispNo, "category2_list", c2s));
        }
        return out;
    }

    private static Map<String, Object> categoryNode(Shop shop, Category c) {
        List<Object> subs = new ArrayList<>();
        for (Category child : c.children) subs.add(categoryNode(shop, child));
        String kind = c.dispNo.startsWith("001001004") ? "disp/ranking/" : "disp/itemlist/";
        return map("dispNo", c.dispNo, "dispNm", c.dispNm, "url", shop.siteUrl(kind + c.dispNo + "/"), "clkCl", "",
                "depth", c.depth(), "cp", "", "aggDispNo", "", "dispYn", "Y", "subDisplayList", subs);
    }

    private static Map<String, Integer> tagCounts(List<Hit> hits, List<String> exclude) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Hit h : hits) {
            for (String t : h.product().tags) {
                if (exclude.stream().noneMatch(t::equalsIgnoreCase)) counts.merge(t, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        Map<String, Integer> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : entries) sorted.put(e.getKey(), e.getValue());
        return sorted;
    }

    private static List<Object> tagCandidates(List<Hit> hits, List<String> searched) {
        List<Object> out = new ArrayList<>();
        for (String t : tagCounts(hits, searched).keySet()) {
            if (out.size() < 10) out.add(map("tag_cand_name", t));
        }
        return out;
    }

    /** Tags most used together with the given ones (all tags when none are given), with their product counts. */
    private static List<Object> popularTags(Shop shop, List<String> with) {
        Query q = new Query();
        q.tags = with;
        q.sort = "04";
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : tagCounts(search(shop, q, false, false), with).entrySet()) {
            out.add(map("tag_popular_name", e.getKey(), "tag_count", e.getValue()));
        }
        return out;
    }

    // ---- suggestions ----------------------------------------------------------------------------------------------

    /** Every term a keyword can be completed to: tags, colour names, category names, product names. */
    private static Set<String> vocabulary(Shop shop) {
        Set<String> terms = new LinkedHashSet<>();
        for (Product p : shop.products) terms.addAll(p.tags);
        for (Category c : shop.categories.values()) if (c.dispNo.startsWith("001002")) terms.add(c.dispNm);
        for (Product p : shop.products) for (Color c : p.colors) terms.add(c.name);
        for (Product p : shop.products) terms.add(p.name);
        return terms;
    }

    private static long productCount(Shop shop, String term) {
        String t = term.toLowerCase(Locale.ROOT);
        return shop.products.stream().filter(p -> p.searchText().contains(t)).count();
    }

    /** The word itself when it finds anything, else the closest term one edit away. */
    private static String correct(Shop shop, String word) {
        if (productCount(shop, word) > 0 || word.length() < 2) return word;
        String best = word;
        long bestCount = 0;
        for (String term : vocabulary(shop)) {
            if (distance(word.toLowerCase(Locale.ROOT), term.toLowerCase(Locale.ROOT)) <= 1) {
                long n = productCount(shop, term);
                if (n > bestCount) {
                    best = term;
                    bestCount = n;
                }
            }
        }
        return best;
    }

    private static int distance(String a, String b) {
        int[] prev = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            int[] cur = new int[b.length() + 1];
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                cur[j] = Math.min(Math.min(cur[j - 1] + 1, prev[j] + 1), prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            }
            prev = cur;
        }
        return prev[b.length()];
    }

    private static Response suggest(Shop shop, Request r) {
        String word = r.q("q_word") == null ? "" : r.q("q_word").trim().toLowerCase(Locale.ROOT);
        int limit = Math.max(0, intOr(r.q("limit"), 10));
        int limitCategory = Math.max(0, intOr(r.q("limit_category"), 10));
        List<String> keywords = new ArrayList<>();
        List<Object> categories = new ArrayList<>();
        if (!word.isEmpty()) {
            List<String> terms = new ArrayList<>();
            for (String t : vocabulary(shop)) if (t.toLowerCase(Locale.ROOT).contains(word)) terms.add(t);
            terms.sort(Comparator.comparing((String t) -> !t.toLowerCase(Locale.ROOT).startsWith(word))
                    .thenComparing(t -> -productCount(shop, t)));
            keywords.addAll(terms.subList(0, Math.min(limit, terms.size())));
            Category productCategories = shop.categories.get("001002");
            if (productCategories != null) {
                for (Category c1 : productCategories.children) {
                    if (c1.dispNm.toLowerCase(Locale.ROOT).contains(word)) {
                        categories.add(map("disp_nm", c1.dispNm, "disp_no", c1.dispNo, "disp_nm_child", ""));
                    }
                    for (Category c2 : c1.children) {
                        boolean holds = shop.products.stream()
                                .anyMatch(p -> p.inCategory(c2.dispNo) && p.searchText().contains(word));
                        if (holds || c2.dispNm.toLowerCase(Locale.ROOT).contains(word)) {
                            categories.add(map("disp_nm", c1.dispNm, "disp_no", c2.dispNo, "disp_nm_child", c2.dispNm));
                        }
                    }
                }
            }
        }
        return Response.json(map("keyword", keywords,
                "category", categories.subList(0, Math.min(limitCategory, categories.size()))));
    }

    private static Response hashtagSuggest(Shop shop, Request r) {
        String word = r.q("q_word") == null ? "" : r.q("q_word").trim();
        if (word.startsWith("#")) word = word.substring(1);
        String w = word.toLowerCase(Locale.ROOT);
        int limit = Math.max(0, intOr(r.q("limit"), 10));
        Query all = new Query();
        all.sort = "04";
        List<String> out = new ArrayList<>();
        for (String t : tagCounts(search(shop, all, false, false), List.of()).keySet()) {
            if (!w.isEmpty() && t.toLowerCase(Locale.ROOT).contains(w) && out.size() < limit) out.add(t);
        }
        return Response.json(out);
    }

    private static Response rank(Shop shop, Request r) {
        int limit = Math.max(0, intOr(r.q("l"), 8));
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(shop.searchCounts.entrySet());
        entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<String> rankList = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries.subList(0, Math.min(limit, entries.size()))) rankList.add(e.getKey());
        return Response.json(map("rankList", rankList));
    }

    /** The category tab: the product categories with their sub-categories, each linking to its item list. */
    private static Response categoryTab(Shop shop) {
        List<Object> groups = new ArrayList<>();
        Category newItems = shop.categories.get(shop.virtualCategories.get("new"));
        if (newItems != null) groups.add(tabItem(shop, newItems, List.of()));
        Category productCategories = shop.categories.get("001002");
        if (productCategories != null) {
            for (Category c1 : productCategories.children) {
                List<Object> subs = new ArrayList<>();
                for (Category c2 : c1.children) subs.add(tabItem(shop, c2, List.of()));
                groups.add(tabItem(shop, c1, subs));
            }
        }
        return Response.json(map("status", "success", "category", groups));
    }

    private static Map<String, Object> tabItem(Shop shop, Category c, List<Object> subs) {
        return map("categoryNm", c.dispNm, "categoryUrl", shop.siteUrl("disp/itemlist/" + c.dispNo + "/"), "subCategoryList", subs);
    }
}
