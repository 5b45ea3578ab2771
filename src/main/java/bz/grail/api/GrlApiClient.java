/*
 * Wraps the app's calls to several HTTP services behind asynchronous methods. Each public method
 * gathers its inputs and may reshape filter values before it enqueues a Retrofit call. The inputs
 * come from a few places: the pid or cid from CustomUtility, the app session cookie from
 * GrlSharedInfoManager, and Basic credentials and API keys from string resources. Results reach
 * the caller only through the supplied Callback, and no method blocks or returns data directly.
 * Every call first builds a new GrlApi for one of several base URLs through createGrlApi, so no
 * OkHttpClient or Retrofit instance is reused between calls. The nested ZetaApiFunctionType
 * supplies the code that selects the search endpoint's mode.
 */
package bz.grail.api;

import android.content.Context;

import bz.grail.api.cart.AddToCartResponse;
import bz.grail.api.searchEngine.KeywordPopularResponse;
import bz.grail.api.searchEngine.KeywordSuggestResponse;
import bz.grail.api.searchGoods.SearchGoodsResponse;
import bz.grail.common.GrlSharedInfoManager;
import bz.grail.params.AuthTokenParams;
import bz.grail.params.ConfigGetParams;
import bz.grail.params.NaviPlusParams;
import bz.grail.params.UserCredentialParams;

import com.seldedex.ma2.R;
import com.seldedex.ma2.api.model.RequestListItemParams;
import com.seldedex.ma2.api.model.cart.GetCartResponse;
import com.seldedex.ma2.api.model.cart.UpdateCartResponse;
import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams;
import com.seldedex.ma2.api.model.favorite.FavoriteResponse;
import com.seldedex.ma2.api.model.favorite.FavoriteSummaryResponse;
import com.seldedex.ma2.api.model.favorite.GetListFavoriteResponse;
import com.seldedex.ma2.api.model.favorite.RequestListFavoriteParams;
import com.seldedex.ma2.api.model.pickUp.PickUpResponse;
import com.seldedex.ma2.api.model.productDetail.ProductDetailResponse;
import com.seldedex.ma2.api.model.productDetail.RealtimeOrderResponse;
import com.seldedex.ma2.api.model.videoVisumo.VisumoRequestParams;
import com.seldedex.ma2.api.model.videoVisumo.VisumoResponse;
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoRequest;
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoResponse;
import com.seldedex.ma2.custom.CustomUtility;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds nothing but the Context, because every network object is built again per call, so an
 * instance is cheap and has no connection state to close.
 */
public class GrlApiClient {

    /**
     * Read only through getString, for base URLs, credentials and API keys, each time a call is
     * made; the Context must therefore stay usable for as long as this client is.
     */
    private final Context context;
    // 大分類表示
    private final Integer GROUP_SHOW_All_COLOR = 2;
    public GrlApiClient(Context context) {
        this.context = context;
    }


    //GRAIL API接続設定
    private GrlApi createGrlApi(String baseURL) {
        //インターセプター設定
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Logging is added first, so on each request it runs outermost and its reported duration
        // covers the work of both cookie interceptors as well as the network exchange.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // 認証情報・Cookie・パスワードをログに出さないよう、リクエスト行とステータスのみ出力
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okHttpClientBuilder.addInterceptor(interceptor);
        // Request and response cookie handling are separate interceptors; the request one acts on
        // the outgoing call before it is sent, the response one after the reply comes back.
        okHttpClientBuilder.addInterceptor(new RequestCookiesInterceptor());
        okHttpClientBuilder.addInterceptor(new ResponseCookiesInterceptor());
        // A fresh client per call has its own connection pool and dispatcher, so nothing here is
        // shared with earlier requests.
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        //Retrofitの生成
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        // Retrofit builds the GrlApi implementation from its annotations; it rejects a base URL it
        // cannot parse or whose path does not end with a slash, so each URL resource must meet
        // that.
        return retrofit.create(GrlApi.class);
    }

    /**
     * Main backend, used by the auth, logout, product detail, cart, config, favorite and news
     * calls.
     */
    public GrlApi getGrlApi() {
        return createGrlApi(context.getString(R.string.grl_api_base_url));
    }

    /**
     * Reached only by searchPopular.
     */
    private GrlApi getSearchEngineApi() {
        return createGrlApi(context.getString(R.string.grl_url_search_engine));
    }

    /**
     * This no-argument version supplies the API object to the public getCategory(Callback); the
     * two overloads differ by parameter list, so neither calls itself.
     */
    private GrlApi getCategory() {
        return createGrlApi(context.getString(R.string.grl_url_category));
    }

    /**
     * Shared by the recommendation fetch, click and browsing history calls.
     */
    public GrlApi getNaviPlusApi() {
        return createGrlApi(context.getString(R.string.grl_naviplus_base_url));
    }

    /**
     * Serves getListVideoVisumo only; getApiVisumoVideo points at a separate URL resource used by
     * getListVisumoVideo.
     */
    private  GrlApi getApiVisumo() {
        return createGrlApi(context.getString(R.string.grl_url_visumo));
    }

    public  GrlApi getApiVisumoVideo() {
        return createGrlApi(context.getString(R.string.grl_url_visumo_video));
    }

    private GrlApi getApiSsoToken() {
        return createGrlApi(context.getString(R.string.grl_url_category));
    }

    /**
     * Search service behind keyword and tag suggestions, item, facet and tag searches, and the
     * category lists.
     */
    private GrlApi getApiSearchZeta() {
        return createGrlApi(context.getString(R.string.grl_search_zeta));
    }
    /**
     * Builds the Basic Authorization value from a username and password resource, again on every
     * call; it is passed with every request sent to the main backend.
     */
    private String getCredential() {
        return Credentials.basic(
                context.getString(R.string.grl_api_basic_auth_username),
                context.getString(R.string.grl_api_basic_auth_password)
        );
    }
    /**
     * Passed as the first argument of the Visumo list call.
     */
    private String getAuthorizationKey(){
        return context.getString(R.string.grl_visumo_api_key);
    }
    /**
     * Key for the Visumo video call, read from a different resource than getAuthorizationKey.
     */
    private String getApiKey(){
        return context.getString(R.string.grl_visumo_video_api_key);
    }

    /**
     * 認証トークン取得
     */
    public void getAuthToken(final String memberId, final String password, Callback<AuthTokenResult> callback) {
        // pid and the session cookie are read at call time, so whatever value is stored when the
        // request starts is what gets sent.
        final String pid = CustomUtility.INSTANCE.pidValue();
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        // toJson turns member id, password and pid into the request map; loginEnKey reaches the
        // same endpoint with a pid and enkey map instead.
        final UserCredentialParams params = new UserCredentialParams(memberId, password, pid);
        getGrlApi().getAuthToken(getCredential(), cookie, params.toJson()).enqueue(callback);
    }

    /**
     * ログイン
     */
    public void loginEnKey(final String enKey, Callback<AuthTokenResult> callback) {
        final String pid = CustomUtility.INSTANCE.pidValue();
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);

        // Same endpoint and callback type as getAuthToken, but identified by the enKey rather than
        // member id and password; a null enKey or pid is stored as a null value and passed on.
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("enkey", enKey);
        getGrlApi().getAuthToken(getCredential(), cookie, params).enqueue(callback);
    }

    /**
     * トークンチェック
     */
    public void confirmAuthToken(Callback<AuthTokenResult> callback) {
        final String pid = CustomUtility.INSTANCE.pidValue();
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        // When a token is already stored and the V3_MEM_002 value is empty, the token is copied
        // into preferences under V3_MEM_002 before the check request goes out; with no stored
        // token nothing is written.
        if (!GrlSharedInfoManager.getAuthToken().isEmpty()) {
            if (GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_MEM_002).isEmpty()) {
                SharedPreferencesUtil.setString(GrlSharedInfoManager.V3_MEM_002, GrlSharedInfoManager.getAuthToken());
            }
        }
        // Only the pid goes into the body; the token is not an argument of this call.
        final AuthTokenParams params = new AuthTokenParams(pid);
        getGrlApi().confirmAuthToken(getCredential(), cookie, params.toJson()).enqueue(callback);
    }

    /**
     * ソーシャルログイン
     */
    public void getSsoToken(final String ssoCode, Callback<SsoTokenResult> callback) {
        final String pid = CustomUtility.INSTANCE.pidValue();
        // Social login uses its own Basic credential pair instead of getCredential, and sends pid
        // and the SSO code as separate arguments.
        final String sso_credential = Credentials.basic(
                context.getString(R.string.grl_auth_sso_username),
                context.getString(R.string.grl_auth_sso_password)
        );
        getApiSsoToken().getSsoToken(sso_credential, pid, ssoCode).enqueue(callback);
    }

    /**
     * ログアウト
     */
    public void logout(Callback<DeleteTokenResult> callback) {
        final String pid = CustomUtility.INSTANCE.pidValue();
        // Only pid goes in the body; this method only queues the request and changes no stored
        // token or cookie itself.
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        getGrlApi().logout(getCredential(), cookie, params).enqueue(callback);
    }

    /**
     * カテゴリ取得(イマナラ)
     */
    public void getCategory(Callback<CategoryResult> callback) {
        // Resolves to the private no-argument getCategory() for the API object, then to the
        // endpoint method of the same name.
        getCategory().getCategory().enqueue(callback);
    }

    /**
     * サジェストキーワード取得API
     */
    public void searchSuggest(String reqWord, Integer limit, Integer count, String type, Callback<KeywordSuggestResponse> callback) {
        // All four arguments are forwarded unchanged, including nulls.
        getApiSearchZeta().getKeywordSuggest(reqWord, limit, count, type).enqueue(callback);
    }

    /**
     * タグサジェスト取得
     */
    public void tagSuggest(String word, Integer limit, String type, Callback<List<String>> callback){
        getApiSearchZeta().getTagSuggest(word, limit, type).enqueue(callback);
    }

    /**
     * アイテム検索
     */
    public void searchGoodsItems(String type, RequestListItemParams params, Callback<SearchGoodsResponse> callback) {

        // The keyword text is split into words for the exclude list.
        String strWord = params.getKeywordSearch();
        Integer group = params.getGroup();
        // Trimmed, then split on whitespace runs: "  red   shirt " becomes ["red", "shirt"]; a
        // null or empty keyword sends an empty list, while a whitespace-only one yields a single
        // empty string.
        List<String> exclude = (strWord != null && !strWord.isEmpty())
                ? (Arrays.asList(strWord.trim().split("\\s+")))
                : Collections.emptyList();

        //colr(group=2)
        String color = params.getColorFilter();
        // A comma list becomes pipe-separated ("red,blue" becomes "red|blue"), and any colour
        // filter forces group to 2, overriding params.getGroup().
        if (color != null && !color.isEmpty()) {
            color = color.replace(",", "|");
            group = GROUP_SHOW_All_COLOR;
        } else {
            // An empty filter is sent as null rather than as an empty string.
            color = null;
        }

        //size
        String size = params.getSizeFilter();
        // Same comma-to-pipe conversion as colour, but the group is left as given.
        if (size != null && !size.isEmpty()) {
            size = size.replace(",", "|");
        } else {
            size = null;
        }

        // An explicit period wins; otherwise discountRecent equal to 1 means 7; otherwise it stays
        // null. For example, period null with discountRecent 1 gives 7, and discountRecent 0 gives
        // null.
        Integer discountRecentPeriod = null;
        if (params.getDiscountRecentPeriod() != null) {
            discountRecentPeriod = params.getDiscountRecentPeriod();
        } else if (params.getDiscountRecent() != null && Integer.valueOf(1).equals(params.getDiscountRecent())) {
            discountRecentPeriod = 7;
        }
        // Function code "0" selects item search. Arguments must follow the GrlApi method's order
        // exactly: neighbours share types (min and max price, colour and size) and a swap would
        // still compile.
        getApiSearchZeta().getSearchGoodsItems(
                ZetaApiFunctionType.ITEMS.getFunctionTypeCode(),
                type,
                params.getLimit(),
                exclude,
                params.isInventory(),
                params.getSort(),
                params.getPage(),
                params.getMinPrice(),
                params.getMaxPrice(),
                color,
                size,
                group,
                params.getTag(),
                params.getGoodsType(),
                params.getPType(),
                params.getOrate(),
                params.getLrate(),
                params.getDiscountRecent(),
                discountRecentPeriod
        ).enqueue(callback);
    }

    /**
     * Same keyword, colour, size and discount preparation as searchGoodsItems, but it has no type
     * argument and goes to getSearchGoodsItemsNoDispNo; a change to one copy needs the same change
     * in the other.
     */
    public void searchGoodsItemsNoDispNo(RequestListItemParams params, Callback<SearchGoodsResponse> callback) {
        String strWord = params.getKeywordSearch();
        Integer group = params.getGroup();
        List<String> exclude = (strWord != null && !strWord.isEmpty())
                ? (Arrays.asList(strWord.trim().split("\\s+")))
                : Collections.emptyList();

        //colr(group=2)
        String color = params.getColorFilter();
        // Colour selection again forces the group to 2.
        if (color != null && !color.isEmpty()) {
            color = color.replace(",", "|");
            group = GROUP_SHOW_All_COLOR;
        } else {
            color = null;
        }

        //size
        String size = params.getSizeFilter();
        if (size != null && !size.isEmpty()) {
            size = size.replace(",", "|");
        } else {
            size = null;
        }

        // Same period rule: explicit period first, else 7 when discountRecent is 1.
        Integer discountRecentPeriod = null;
        if (params.getDiscountRecentPeriod() != null) {
            discountRecentPeriod = params.getDiscountRecentPeriod();
        } else if (params.getDiscountRecent() != null && Integer.valueOf(1).equals(params.getDiscountRecent())) {
            discountRecentPeriod = 7;
        }
        // Same function code "0" as searchGoodsItems, with the type argument left out.
        getApiSearchZeta().getSearchGoodsItemsNoDispNo(
                ZetaApiFunctionType.ITEMS.getFunctionTypeCode(),
                params.getLimit(),
                exclude,
                params.isInventory(),
                params.getSort(),
                params.getPage(),
                params.getMinPrice(),
                params.getMaxPrice(),
                color,
                size,
                group,
                params.getTag(),
                params.getGoodsType(),
                params.getPType(),
                params.getOrate(),
                params.getLrate(),
                params.getDiscountRecent(),
                discountRecentPeriod
        ).enqueue(callback);
    }

    /**
     * ファセット検索
     */
    public void searchGoodsFacet(String type, RequestFacetCountParams params, Callback<SearchGoodsResponse> callback) {
        //keywordSearch
        String strWord = params.getKeywordSearch();
        // The group may be overridden below when a colour filter is present.
        Integer group = params.getGroup();
        List<String> exclude = (strWord != null && !strWord.isEmpty())
                ? (Arrays.asList(strWord.trim().split("\\s+")))
                : Collections.emptyList();

        //colr(group=2)
        String color = params.getColorFilter();
        // Pipe-joined colours with the group forced to 2, as in the item search.
        if (color != null && !color.isEmpty()) {
            color = color.replace(",", "|");
            group = GROUP_SHOW_All_COLOR;
        } else {
            color = null;
        }

        //size
        String size = params.getSizeFilter();
        if (size != null && !size.isEmpty()) {
            size = size.replace(",", "|");
        } else {
            size = null;
        }

        //tag
        String str = params.getTag();
        // Tags are split on commas and a leading '#' is dropped from each: "#sale,new" becomes
        // ["sale", "new"]. Pieces are not trimmed, so "#a, #b" keeps " #b" with its space and its
        // '#'.
        List<String> tag = (str != null && !str.isEmpty())
                ? Arrays.stream(str.trim().split(",")).map(s->s.startsWith("#") ? s.substring(1) : s).collect(Collectors.toList())
                : Collections.emptyList();

        // Period rule shared with the other searches.
        Integer discountRecentPeriod = null;
        if (params.getDiscountRecentPeriod() != null) {
            discountRecentPeriod = params.getDiscountRecentPeriod();
        } else if (params.getDiscountRecent() != null && Integer.valueOf(1).equals(params.getDiscountRecent())) {
            discountRecentPeriod = 7;
        }
        // Function code "1" selects facet counting. Tags go as the parsed list here, while
        // searchGoodsItems passes params.getTag() as the raw string.
        getApiSearchZeta().getSearchGoodsFacet(
                ZetaApiFunctionType.FACET.getFunctionTypeCode(),
                type,
                params.getLimit(),
                exclude,
                params.isInventory(),
                params.getSort(),
                params.getPage(),
                params.getMinPrice(),
                params.getMaxPrice(),
                color,
                size,
                group,
                tag,
                params.getGoodsType(),
                params.getPType(),
                params.getOrate(),
                params.getDiscountRecent(),
                discountRecentPeriod
        ).enqueue(callback);
    }

    /**
     * タグフィルタリング
     */
    public void searchGoodsTagFilter(String type, Callback<SearchGoodsResponse> callback) {
        // Only function code "6" and the type are sent; no filters apply.
        getApiSearchZeta().getSearchGoodsTagFilter(
                ZetaApiFunctionType.TAG_FILTERING.getFunctionTypeCode(),
                type
        ).enqueue(callback);
    }

    /**
     * タグ検索
     */
    public void searchGoodsTagSearch(RequestListItemParams params, Callback<SearchGoodsResponse> callback) {
        //colr(group=2)
        String color = params.getColorFilter();
        Integer group = params.getGroup();
        // Same colour handling as the other searches, written with the literal 2; this search
        // takes no keyword or size filter.
        if (color != null && !color.isEmpty()) {
            color = color.replace(",", "|");
            group = 2;
        } else {
            color = null;
        }

        //tag
        String str = params.getTag();
        // Same '#'-stripping comma split as in searchGoodsFacet, with the same untrimmed pieces.
        List<String> tag = (str != null && !str.isEmpty())
                ? Arrays.stream(str.trim().split(",")).map(s->s.startsWith("#") ? s.substring(1) : s).collect(Collectors.toList())
                : Collections.emptyList();

        // Explicit period first, else 7 when discountRecent is 1, else null.
        Integer discountRecentPeriod = null;
        if (params.getDiscountRecentPeriod() != null) {
            discountRecentPeriod = params.getDiscountRecentPeriod();
        } else if (params.getDiscountRecent() != null && Integer.valueOf(1).equals(params.getDiscountRecent())) {
            discountRecentPeriod = 7;
        }
        // Function code "5"; the group comes before the colour here, unlike the item and facet
        // calls, so order must follow this GrlApi method.
        getApiSearchZeta().getSearchGoodsTagSearch(
                ZetaApiFunctionType.TAG_SEARCH.getFunctionTypeCode(),
                params.getLimit(),
                tag,
                params.isInventory(),
                params.getSort(),
                params.getPage(),
                params.getMinPrice(),
                params.getMaxPrice(),
                group,
                color,
                params.getOrate(),
                params.getLrate(),
                params.getDiscountRecent(),
                discountRecentPeriod
        ).enqueue(callback);
    }

    /**
     * カテゴリー取得
     */
    public void searchGoodsItemCategory(Callback<SearchGoodsResponse> callback) {
        // Code "7" on the category endpoint.
        getApiSearchZeta().getSearchGoodsCategory(
                ZetaApiFunctionType.CATEGORY.getFunctionTypeCode()
        ).enqueue(callback);
    }

    /**
     * 「初期表示」全検索
     */
    public void searchGoodsAlCategory(Callback<SearchGoodsResponse> callback) {
        // Same endpoint as searchGoodsItemCategory, with code "2" instead of "7".
        getApiSearchZeta().getSearchGoodsCategory(
                ZetaApiFunctionType.SEARCH_INIT.getFunctionTypeCode()
        ).enqueue(callback);
    }

    /**
     * タグリスト取得
     */
    public void searchGoodsTagInit(String strTag, Callback<SearchGoodsResponse> callback) {
        // Null or empty strTag sends an empty list; otherwise the same comma split with the
        // leading '#' removed.
        List<String> tag = (strTag != null && !strTag.isEmpty())
                ? Arrays.stream(strTag.trim().split(",")).map(s->s.startsWith("#") ? s.substring(1) : s).collect(Collectors.toList())
                : Collections.emptyList();

        // Function code "3" with only the tag list.
        getApiSearchZeta().getSearchGoodsTagInit(
                ZetaApiFunctionType.TAG_INIT.getFunctionTypeCode(),
                tag
        ).enqueue(callback);
    }

    /**
     * 人気キーワード取得API
     */
    public void searchPopular(Integer objectId, String url, Integer limit, String locale, Callback<KeywordPopularResponse> callback) {
        // Goes to the search engine base URL, not the search service used by the other search
        // calls.
        getSearchEngineApi().getKeywordPopular(objectId, url, limit, locale).enqueue(callback);
    }

    /**
     * 商品詳細取得API
     */
    public void getProductDetail(String directoryId, String itemGroupId, Callback<ProductDetailResponse> callback) {
        // Sends the credential but no session cookie, as does getProductDetailHinban.
        getGrlApi().getProductDetail(getCredential(), directoryId, itemGroupId).enqueue(callback);
    }

    /**
     * 品番で商品詳細取得API
     */
    public void getProductDetailHinban(String itemCode, String colorCode, Callback<ProductDetailResponse> callback) {
        getGrlApi().getProductDetailHinban(getCredential(), itemCode, colorCode).enqueue(callback);
    }

    /**
     * カート追加
     */
    public void addToCart(Integer goodsNo, Integer amount, Callback<AddToCartResponse> callback) {
        // Body keys are goodsNo and count; a null argument is stored as a null value, since
        // HashMap allows it.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsNo", goodsNo);
        params.put("count", amount);
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        getGrlApi().addToCart(getCredential(), cookie, params).enqueue(callback);
    }

    /**
     * 商品レコメンド情報取得
     */
    public void getRecommendItems(NaviPlusParams params, Callback<NaviPlusResponse> callback) {
        // Every NaviPlusParams field is passed, including its own cid. recommendItemClick and
        // naviCollectHistory instead take an id from CustomUtility.
        getNaviPlusApi().getRecommendItems(
                params.getK(),
                params.getTmpl(),
                params.getCid(),
                params.getUid(),
                params.getId(),
                params.getLangType(),
                params.getOutputType(),
                params.getFormatType()
        ).enqueue(callback);
    }

    /**
     * Visumoビデオ一覧API
     */
    public void getListVideoVisumo(VisumoRequestParams params, Callback<VisumoResponse> callback) {
        // The Visumo key goes first, then the filters in the order the GrlApi method declares
        // them.
        getApiVisumo().getListVideoVisumo(
                getAuthorizationKey(),
                params.getCollectionLogicalId(),
                params.getUserId(),
                params.getLimit(),
                params.getProductCode(),
                params.getItemGroupId(),
                params.getTag(),
                params.getPage(),
                params.getTags(),
                params.getTagsCondition()
        ).enqueue(callback);
    }

    public void getListVisumoVideo(VisumoVideoRequest params, Callback<VisumoVideoResponse> callback) {
        // The video API key goes first, then the three request fields.
        getApiVisumoVideo().getListVisumoVideo(
                getApiKey(),
                params.getIncludesRelatedProducts(),
                params.getVariationFlag(),
                params.getItemGroupId()
        ).enqueue(callback);
    }
    /**
     * リアルタイムオーダー商品情報取得API
     *
     */
    public void getRealtimeOrder(Callback<RealtimeOrderResponse> callback) {
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        // Credential plus session cookie, with no other arguments.
        getGrlApi().getRealtimeOrder(getCredential(), cookie).enqueue(callback);
    }

    /**
     * カート取得API
     */
    public void getListCart(Callback<GetCartResponse> callback) {
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        getGrlApi().getListCart(getCredential(), cookie).enqueue(callback);
    }

    /**
     * カート更新
     */
    public void updateCart(Integer cartItemSeq, Integer count, Callback<UpdateCartResponse> callback) {
        // Body keys are seq and count; deleteCart sends the same seq key alone.
        Map<String, Object> params = new HashMap<>();
        params.put("seq", cartItemSeq);
        params.put("count", count);
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        getGrlApi().updateCart(getCredential(), cookie, params).enqueue(callback);
    }

    /**
     * カート削除
     */
    public void deleteCart(Integer cartItemSeq, Callback<UpdateCartResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("seq", cartItemSeq);
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        getGrlApi().deleteCart(getCredential(), cookie, params).enqueue(callback);
    }

    /**
     * LowAuthレスポンス取得
     */
    public void getLowConfig(ConfigGetParams params, Callback<ConfigItemsResponse> callback) {
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        // The timestamp and the low authentication value go as separate arguments beside the JSON
        // body. getHighConfig differs only in using the high value and its own endpoint.
        getGrlApi()
                .getLowConfig(
                        getCredential(),
                        cookie,
                        params.getTimeStamp(),
                        params.getLowXConfigAuthentication(),
                        params.toJson()
                ).enqueue(callback);
    }

    /**
     * HighAuthレスポンス取得
     */
    public void getHighConfig(ConfigGetParams params, Callback<ConfigItemsResponse> callback) {
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        getGrlApi().getHighConfig(
                getCredential(),
                cookie,
                params.getTimeStamp(),
                params.getHighXConfigAuthentication(),
                params.toJson()
        ).enqueue(callback);
    }

    /**
     * NaviPlusクリック送信
     */
    public void recommendItemClick(NaviPlusParams params, Callback<Void> callback) {
        // This pid fills the slot where getRecommendItems passes params.getCid().
        String pid = CustomUtility.INSTANCE.pidValue();
        //ランダム数
        final Random random = new Random();
        // nextInt(10000) yields 0 to 9999, a new value on each call, so two otherwise identical
        // clicks still differ in this argument.
        int randomNum = random.nextInt(10000);

        getNaviPlusApi()
                .recommendItemClick(
                        params.getK(),
                        params.getTmpl(),
                        pid,
                        params.getUid(),
                        params.getId(),
                        params.getLangType(),
                        params.getOutputType(),
                        params.getFormatType(),
                        randomNum
                ).enqueue(callback);
    }

    /**
     * NaviPlus閲覧履歴送信
     */
    public void naviCollectHistory(NaviPlusParams params, Callback<Void> callback) {
        // This cid replaces any cid held in params.
        String cid = CustomUtility.INSTANCE.cidValue();
        getNaviPlusApi().naviCollectHistory(
                params.getK(),
                cid,
                params.getUid(),
                params.getId()
        ).enqueue(callback);
    }

    /**
     * お気に入りサマリー情報取得API
     */
    public void getFavoriteSummary(Callback<FavoriteSummaryResponse> callback) {
        // Credential only, with no session cookie or other arguments.
        getGrlApi().getFavoriteSummary(getCredential()).enqueue(callback);
    }

    /**
     * お気に入り一覧情報取得API
     */
    public void getListFavorite(RequestListFavoriteParams params, Callback<GetListFavoriteResponse> callback) {
        // Paging and the four search flags are passed straight from the params, followed by the
        // display number.
        getGrlApi().getListFavorite(
                getCredential(),
                params.getLimit(),
                params.getPage(),
                params.getSearchStockStatus(),
                params.getSearchRestockNotice(),
                params.getSearchPurchased(),
                params.getSearchDnPriceItem(),
                params.getDisplayNo()
        ).enqueue(callback);
    }

    /**
     * お気に入り追加API
     */
    public void addFavorite(Integer goodsNo, Callback<FavoriteResponse> callback) {
        // Add, delete and both restock toggles each send one goodsNo entry with the session
        // cookie; they differ only in the GrlApi method called.
        Map<String, Integer> params = new HashMap<>();
        params.put("goodsNo", goodsNo);
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        getGrlApi().addFavorite(getCredential(), cookie, params).enqueue(callback);
    }

    /**
     * お気に入り削除API
     */
    public void deleteFavorite(Integer goodsNo, Callback<FavoriteResponse> callback) {
        Map<String, Integer> params = new HashMap<>();
        params.put("goodsNo", goodsNo);
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        getGrlApi().deleteFavorite(getCredential(), cookie, params).enqueue(callback);
    }

    /**
     * 再入荷通知オン API
     */
    public void onRestockFavorite(Integer goodsNo, Callback<FavoriteResponse> callback) {
        Map<String, Integer> params = new HashMap<>();
        params.put("goodsNo", goodsNo);
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        getGrlApi().onRestockFavorite(getCredential(), cookie, params).enqueue(callback);
    }

    /**
     * 再入荷通知オフ API
     */
    public void offRestockFavorite(Integer goodsNo, Callback<FavoriteResponse> callback) {
        Map<String, Integer> params = new HashMap<>();
        params.put("goodsNo", goodsNo);
        // アプリセッションCookie
        final String cookie = GrlSharedInfoManager.getCookie(GrlSharedInfoManager.V3_COMM_017);
        getGrlApi().offRestockFavorite(getCredential(), cookie, params).enqueue(callback);
    }


    /**
     * お知らせ一覧取得API
     *
     */
    public void getNews(Integer page, Integer limit, Callback<PickUpResponse> callback) {
        // Page and limit are forwarded as given, with the credential and no cookie.
        getGrlApi().getNews(getCredential(),page,limit).enqueue(callback);
    }



    /**
     * Each constant carries the string code that a search method sends as its first argument. For
     * example, searchGoodsFacet sends "1" and searchGoodsAlCategory sends "2".
     */
    public enum ZetaApiFunctionType {

        ITEMS("0"),
        FACET("1"),
        SEARCH_INIT("2"),
        TAG_INIT("3"),
        TAG_SEARCH("5"),
        TAG_FILTERING("6"),
        CATEGORY("7");  // AL対象のカテゴリ一覧を返却

        private final String functionTypeCode;

        ZetaApiFunctionType(String functionTypeCode) {
            this.functionTypeCode = functionTypeCode;
        }

        public String getFunctionTypeCode() {
            return functionTypeCode;
        }
    }
}
