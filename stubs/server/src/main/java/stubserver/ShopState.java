// Stand-in for the app's servers: see StubServer. Read access to the shop's state for the app's tests: what a
// member's cart and favourites hold now, after the app's calls.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShopState {
    private ShopState() {
    }

    /** The member's cart lines in order: goodsNo to count. */
    public static Map<Integer, Integer> cart(StubServer server, String email) {
        Map<Integer, Integer> out = new LinkedHashMap<>();
        for (Shop.CartLine l : member(server, email).cart.lines) out.put(l.goodsNo, l.count);
        return out;
    }

    /** The member's favourites: goodsNo to whether the restock notice is on. */
    public static Map<Integer, Boolean> favorites(StubServer server, String email) {
        Map<Integer, Boolean> out = new LinkedHashMap<>();
        for (Shop.Favorite f : member(server, email).favorites.values()) out.put(f.goodsNo, f.restockNotice);
        return out;
    }

    private static Shop.Member member(StubServer server, String email) {
        Shop.Member m = Shop.of(server).memberByEmail(email);
        if (m == null) throw new IllegalArgumentException("no member " + email);
        return m;
    }
}
