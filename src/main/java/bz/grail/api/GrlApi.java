/*
 * Declares the store's HTTP endpoints for Retrofit, which builds the implementation and resolves
 * each relative path against the base URL of the Retrofit instance that creates it. Every method
 * returns a Call that sends nothing until the caller runs execute or enqueue, and the reply is
 * parsed into the model type named in the Call. Member calls pass an Authorization header, and
 * many also pass the X-XSRF-TOKEN header. Seven search methods share one path and differ only in
 * which query parameters they send.
 */
package bz.grail.api;

import bz.grail.api.cart.AddToCartResponse;
import bz.grail.api.searchEngine.KeywordPopularResponse;
import bz.grail.api.searchEngine.KeywordSuggestResponse;
import bz.grail.api.searchGoods.SearchGoodsResponse;

import com.seldedex.ma2.api.model.cart.GetCartResponse;
import com.seldedex.ma2.api.model.cart.UpdateCartResponse;
import com.seldedex.ma2.api.model.favorite.FavoriteResponse;
import com.seldedex.ma2.api.model.favorite.FavoriteSummaryResponse;
import com.seldedex.ma2.api.model.favorite.GetListFavoriteResponse;
import com.seldedex.ma2.api.model.pickUp.PickUpResponse;
import com.seldedex.ma2.api.model.productDetail.ProductDetailResponse;
import com.seldedex.ma2.api.model.productDetail.RealtimeOrderResponse;
import com.seldedex.ma2.api.model.videoVisumo.VisumoResponse;
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API定義
 */
public interface GrlApi {
    /**
     * Header and form-field names: every call that sends the XSRF header uses KEY_X_XSRF_TOKEN,
     * and KEY_CID and KEY_AUTH_TOKEN name the two form fields of getSsoToken.
     */
    String KEY_X_XSRF_TOKEN = "X-XSRF-TOKEN";
    String KEY_AUTH_TOKEN = "authToken";
    String KEY_CID = "cid";
    String KEY_EMAIL = "email";
    String KEY_PASSWORD = "password";
    String KEY_LIMIT = "limit";

    /**
     * Paths are relative, so Retrofit appends them to the base URL; a leading slash would resolve
     * from the host root instead. Some annotations below repeat the same text as a literal, such
     * as login and favorite/item, so changing a constant alone does not move those calls.
     */
    String SSO_TOKEN_PATH = "uc/member/sso-token";
    String AUTH_TOKEN_PATH = "login";
    String CONFIRM_TOKEN_PATH = "auth_confirm";
    String LOGOUT_PATH = "logout";

    String CATEGORY_PATH = "c/itemlist/category";
    String NEW_ITEM_PATH = "items/001001001";

    String CONFIG_HIGH_PATH = "config/high";
    String CONFIG_LOW_PATH = "config/low";

    String FAVORITE_LIST_PATH = "favorite/itemlist";
    String FAVORITE_SUMMARY_PATH = "favorite/summary";
    String ADD_FAVORITE_PATH = "favorite/item";
    String DELETE_FAVORITE_PATH = "favorite/delete";
    String OFF_RESTOCK_FAVORITE_PATH = "favorite/restock/off";
    String ON_RESTOCK_FAVORITE_PATH = "favorite/restock/on";

    String CART_PATH = "cart";
    String CART_DELETE_PATH = "cart/delete";

    String REALTIME_ORDER_PATH = "item/realtime_order";

    String SEARCH_GOODS_PATH = "api/search/goods";
    String KEYWORD_POPULAR_PATH = "rank";
    String KEYWORD_SUGGEST_PATH = "api/suggest";
    String TAG_SUGGEST_PATH = "api/hashtag/suggest";

    String RECOMMEND_ITEMS_PATH = "api/recommend/rule";
    String RECOMMEND_ITEMS_CLICK_PATH = "api/recommend/set_ctr";
    String NAVI_COLLECT_HISTORY_PATH = "api/bcon/basic";
    String VISUMO_LIST_PATH = "Native/List";
    String VISUMO_VIDEO_LIST_PATH = "collections/YOUR_COLLECTION_ID/videos";
    String RANKING_ITEM_PATH = "c/itemlist/ranking";

    /**
     * 認証トークンリクエスト
     *
     * @param authorization     BasicAuthorization
     * @param xsrf              CSRFトークン
     * @param contentBodyParams contentBodyParams
     * @return Call Callbackオブジェクト
     */
    @POST("login")
    Call<AuthTokenResult> getAuthToken(@Header("Authorization") String authorization, @Header(KEY_X_XSRF_TOKEN) String xsrf, @Body Map<String, String> contentBodyParams);


    /**
     * 認証トークンリクエスト
     *
     * @param authorization BasicAuthorization
     * @param cid           cid
     * @param authToken     認証トークン
     * @return Call Callbackオブジェクト
     */
    @FormUrlEncoded
    @POST("uc/member/sso-token")
    Call<SsoTokenResult> getSsoToken(
            @Header("Authorization") String authorization,
            @Field(KEY_CID) String cid,
            @Field(KEY_AUTH_TOKEN) String authToken
    );

    /**
     * 認証トークン確認
     *
     * @param authorization     BasicAuthorization
     * @param xsrf              CSRFトークン
     * @param contentBodyParams contentBodyParams
     * @return Call Callbackオブジェクト
     */
    @POST("auth_confirm")
    Call<AuthTokenResult> confirmAuthToken(@Header("Authorization") String authorization, @Header(KEY_X_XSRF_TOKEN) String xsrf, @Body Map<String, String> contentBodyParams);

    /**
     * 認証トークン削除
     *
     * @param authorization     BasicAuthorization
     * @param xsrf              CSRFトークン
     * @param contentBodyParams contentBodyParams
     * @return Call Callbackオブジェクト
     */
    @POST("logout")
    Call<DeleteTokenResult> logout(@Header("Authorization") String authorization, @Header(KEY_X_XSRF_TOKEN) String xsrf, @Body Map<String, String> contentBodyParams);

    /**
     * カテゴリ取得
     *
     * @return Call Callbackオブジェクト
     */
    @GET(CATEGORY_PATH)
    Call<CategoryResult> getCategory();

    /**
     * Both config calls send the same four headers and body and differ only in path; Retrofit
     * writes the Long timestamp as its text form, and a null header value leaves that header out.
     */
    @POST(CONFIG_HIGH_PATH)
    Call<ConfigItemsResponse> getHighConfig(@Header("Authorization") String authorization, @Header(KEY_X_XSRF_TOKEN) String xsrf, @Header("Timestamp") Long timestamp, @Header("X-Config-Authentication") String authentication, @Body Map<String, String> contentBodyParams);

    @POST(CONFIG_LOW_PATH)
    Call<ConfigItemsResponse> getLowConfig(@Header("Authorization") String authorization, @Header(KEY_X_XSRF_TOKEN) String xsrf, @Header("Timestamp") Long timestamp, @Header("X-Config-Authentication") String authentication, @Body Map<String, String> contentBodyParams);

    @GET(FAVORITE_LIST_PATH)
    Call<GetListFavoriteResponse> getListFavorite(@Header("Authorization") String authorization, @Query("pp") Integer pp, @Query("page") Integer page, @Query("search_stockStatus") String search_stockStatus, @Query("search_restockNotice") Integer search_restockNotice, @Query("search_purchased") Integer search_purchased, @Query("search_dnPriceItem") Integer search_dnPriceItem, @Query("dispNo") String dispNo);

    /**
     * Needs only the Authorization header; no XSRF token is sent for this read.
     */
    @GET(FAVORITE_SUMMARY_PATH)
    Call<FavoriteSummaryResponse> getFavoriteSummary(@Header("Authorization") String authorization);

    @POST("favorite/item")
    Call<FavoriteResponse> addFavorite(@Header("Authorization") String authorization, @Header(KEY_X_XSRF_TOKEN) String xsrf, @Body Map<String, Integer> bodyParameters);

    /**
     * Same headers and body type as addFavorite but posts to the delete path, so removal is a POST
     * rather than a DELETE.
     */
    @POST("favorite/delete")
    Call<FavoriteResponse> deleteFavorite(@Header("Authorization") String authorization,
                                          @Header(KEY_X_XSRF_TOKEN) String xsrf,
                                          @Body Map<String, Integer> bodyParameters);

    /**
     * The restock off and on calls both use PUT with the same header and body shape; only the path
     * suffix tells the server which state to set.
     */
    @PUT(OFF_RESTOCK_FAVORITE_PATH)
    Call<FavoriteResponse> offRestockFavorite(@Header("Authorization") String authorization,
                                              @Header(KEY_X_XSRF_TOKEN) String xsrf,
                                              @Body Map<String, Integer> bodyParameters);

    @PUT(ON_RESTOCK_FAVORITE_PATH)
    Call<FavoriteResponse> onRestockFavorite(@Header("Authorization") String authorization,
                                             @Header(KEY_X_XSRF_TOKEN) String xsrf,
                                             @Body Map<String, Integer> bodyParameters);

    /**
     * The cart calls split by verb: GET reads, POST adds, PUT updates, and removal is a POST to
     * cart/delete; the write bodies are Object-valued maps so one map can mix numbers and text.
     */
    @GET(CART_PATH)
    Call<GetCartResponse> getListCart(@Header("Authorization") String authorization, @Header(KEY_X_XSRF_TOKEN) String xsrf);

    @POST(CART_PATH)
    Call<AddToCartResponse> addToCart(@Header("Authorization") String authorization,
                                      @Header(KEY_X_XSRF_TOKEN) String xsrf,
                                      @Body Map<String, Object> bodyParameters);

    @PUT(CART_PATH)
    Call<UpdateCartResponse> updateCart(@Header("Authorization") String authorization,
                                        @Header(KEY_X_XSRF_TOKEN) String xsrf,
                                        @Body Map<String, Object> bodyParameters);

    @POST(CART_DELETE_PATH)
    Call<UpdateCartResponse> deleteCart(@Header("Authorization") String authorization,
                                        @Header(KEY_X_XSRF_TOKEN) String xsrf,
                                        @Body Map<String, Object> bodyParameters);

    /**
     * A GET that still sends the XSRF token alongside Authorization.
     */
    @GET(REALTIME_ORDER_PATH)
    Call<RealtimeOrderResponse> getRealtimeOrder(@Header("Authorization") String authorization,
                                                 @Header(KEY_X_XSRF_TOKEN) String xsrf);

    @GET("news/{sortNo}")
    Call<PickUpResponse> getNews(
            @Header("Authorization") String authorization,
            @Path("sortNo") Integer sortNo,
            @Query("pp") Integer pp);

    /**
     * Both product-detail calls put the caller's string, URL-encoded by Retrofit, into the last
     * path segment and differ only in the item/sku versus item/hinban prefix.
     */
    @GET("item/sku/{goodsStkNo}")
    Call<ProductDetailResponse> getProductDetail(
            @Header("Authorization") String authorization,
            @Path("goodsStkNo") String goodsStkNo,
            @Query("s") String s);

    // 品番取得
    @GET("item/hinban/{goodsStkNo}")
    Call<ProductDetailResponse> getProductDetailHinban(
            @Header("Authorization") String authorization,
            @Path("goodsStkNo") String goodsStkNo,
            @Query("s") String s);

    /**
     * Sends only functionType on the shared search path, so the server tells these calls apart by
     * their query parameters alone.
     */
    @GET(SEARCH_GOODS_PATH)
    Call<SearchGoodsResponse> getSearchGoodsCategory(
            @Query("functionType") String functionType
    );

    /**
     * Arguments are positional and several neighbours share a type (pmin and pmax, orate and
     * lrate, the two discount_recent values), so a swapped pair still compiles; null arguments are
     * dropped. A List passed as q is sent as one q parameter per element, and an empty list sends
     * none.
     */
    @GET(SEARCH_GOODS_PATH)
    Call<SearchGoodsResponse> getSearchGoodsItemsNoDispNo(
            @Query("functionType") String functionType,
            @Query("pl") Integer pl,
            @Query("q") List<String> q,
            @Query("stock") String stock,
            @Query("s") String s,
            @Query("p") String p,
            @Query("pmin") Integer pmin,
            @Query("pmax") Integer pmax,
            @Query("color_kbn") String color_kbn,
            @Query("att2_cd") String att2_cd,
            @Query("group") Integer group,
            @Query("tag") String tag,
            @Query("goodsType") Integer goodsType,
            @Query("pType") Integer pType,
            @Query("orate") Integer orate,
            @Query("lrate") Integer lrate,
            @Query("discount_recent") Integer discount_recent,
            @Query("discount_recent_period") Integer discount_recent_period
    );

    /**
     * Same as getSearchGoodsItemsNoDispNo with dispNo as the second argument; a null dispNo is
     * omitted, giving the same URL as that method.
     */
    @GET(SEARCH_GOODS_PATH)
    Call<SearchGoodsResponse> getSearchGoodsItems(
            @Query("functionType") String functionType,
            @Query("dispNo") String dispNo,
            @Query("pl") Integer pl,
            @Query("q") List<String> q,
            @Query("stock") String stock,
            @Query("s") String s,
            @Query("p") String p,
            @Query("pmin") Integer pmin,
            @Query("pmax") Integer pmax,
            @Query("color_kbn") String color_kbn,
            @Query("att2_cd") String att2_cd,
            @Query("group") Integer group,
            @Query("tag") String tag,
            @Query("goodsType") Integer goodsType,
            @Query("pType") Integer pType,
            @Query("orate") Integer orate,
            @Query("lrate") Integer lrate,
            @Query("discount_recent") Integer discount_recent,
            @Query("discount_recent_period") Integer discount_recent_period
    );

    /**
     * Differs from getSearchGoodsItems in taking tag as a List, sent as one tag parameter per
     * element, and in having no lrate parameter.
     */
    @GET(SEARCH_GOODS_PATH)
    Call<SearchGoodsResponse> getSearchGoodsFacet(
            @Query("functionType") String functionType,
            @Query("dispNo") String dispNo,
            @Query("pl") Integer pl,
            @Query("q") List<String> q,
            @Query("stock") String stock,
            @Query("s") String s,
            @Query("p") String p,
            @Query("pmin") Integer pmin,
            @Query("pmax") Integer pmax,
            @Query("color_kbn") String color_kbn,
            @Query("att2_cd") String att2_cd,
            @Query("group") Integer group,
            @Query("tag") List<String> tag,
            @Query("goodsType") Integer goodsType,
            @Query("pType") Integer pType,
            @Query("orate") Integer orate,
            @Query("discount_recent") Integer discount_recent,
            @Query("discount_recent_period") Integer discount_recent_period
    );

    /**
     * Sends functionType and a repeated tag list only.
     */
    @GET(SEARCH_GOODS_PATH)
    Call<SearchGoodsResponse> getSearchGoodsTagInit(
            @Query("functionType") String functionType,
            @Query("tag") List<String> tag
    );

    /**
     * Sends functionType and dispNo only.
     */
    @GET(SEARCH_GOODS_PATH)
    Call<SearchGoodsResponse> getSearchGoodsTagFilter(
            @Query("functionType") String functionType,
            @Query("dispNo") String dispNo
    );

    /**
     * Tag search sends tags as a repeated list and has no q, dispNo, att2_cd, goodsType or pType;
     * group comes before color_kbn here, the reverse of the other search methods, which matters
     * because arguments are positional.
     */
    @GET(SEARCH_GOODS_PATH)
    Call<SearchGoodsResponse> getSearchGoodsTagSearch(
            @Query("functionType") String functionType,
            @Query("pl") Integer pl,
            @Query("tag") List<String> tag,
            @Query("stock") String stock,
            @Query("s") String s,
            @Query("p") String p,
            @Query("pmin") Integer pmin,
            @Query("pmax") Integer pmax,
            @Query("group") Integer group,
            @Query("color_kbn") String color_kbn,
            @Query("orate") Integer orate,
            @Query("lrate") Integer lrate,
            @Query("discount_recent") Integer discount_recent,
            @Query("discount_recent_period") Integer discount_recent_period
    );

    /**
     * Each of the four ranking values is optional and is dropped from the URL when null.
     */
    @GET(KEYWORD_POPULAR_PATH)
    Call<KeywordPopularResponse> getKeywordPopular(
            @Query("l") Integer l,
            @Query("t") String t,
            @Query("maxAge") Integer maxAge,
            @Query("callback") String callback
    );

    /**
     * qWord and limitCategory map to the keys q_word and limit_category; Retrofit URL-encodes the
     * query text, so callers pass it unencoded.
     */
    @GET(KEYWORD_SUGGEST_PATH)
    Call<KeywordSuggestResponse> getKeywordSuggest(
            @Query("q_word") String qWord,
            @Query("limit") Integer limit,
            @Query("limit_category") Integer limitCategory,
            @Query("callback") String callback
    );

    /**
     * Parses the reply straight into a List of strings rather than a wrapper model, so there is no
     * status field to check.
     */
    @GET(TAG_SUGGEST_PATH)
    Call<List<String>> getTagSuggest(
            @Query("q_word") String qWord,
            @Query("limit") Integer limit,
            @Query("callback") String callback
    );

    /**
     * The parameter named i fills the k query, and idList is one String sent once under the key
     * id[], however many ids it holds.
     */
    @GET(RECOMMEND_ITEMS_PATH)
    Call<NaviPlusResponse> getRecommendItems(
            @Query("k") String i,
            @Query("tmpl") Integer tmpl,
            @Query("cid") String cid,
            @Query("uid") String uid,
            @Query("id[]") String idList,
            @Query("lang_type") String lang_type,
            @Query("output_type") Integer output_type,
            @Query("format_type") Integer format_type
    );

    /**
     * Same parameters as getRecommendItems plus r, but the ids go under id rather than id[];
     * Call<Void> makes Retrofit discard the body, leaving only the response status.
     */
    @GET(RECOMMEND_ITEMS_CLICK_PATH)
    Call<Void> recommendItemClick(
            @Query("k") String i,
            @Query("tmpl") Integer tmpl,
            @Query("cid") String cid,
            @Query("uid") String uid,
            @Query("id") String idList,
            @Query("lang_type") String lang_type,
            @Query("output_type") Integer output_type,
            @Query("format_type") Integer format_type,
            @Query("r") Integer r
    );

    /**
     * Also returns Call<Void>, so its body is discarded; it sends the id[] key like
     * getRecommendItems but no template, language or format values.
     */
    @GET(NAVI_COLLECT_HISTORY_PATH)
    Call<Void> naviCollectHistory(
            @Query("k") String i,
            @Query("cid") String cid,
            @Query("uid") String uid,
            @Query("id[]") String idList
    );

    /**
     * Every argument, limit and page included, is a String, so numbers must be turned into text by
     * the caller; null values are dropped from the query.
     */
    @GET(VISUMO_LIST_PATH)
    Call<VisumoResponse> getListVideoVisumo(
            @Header("Authorization") String authorization,
            @Query("collectionLogicalId") String collectionLogicalId,
            @Query("userId") String userId,
            @Query("limit") String limit,
            @Query("productCode") String productCode,
            @Query("itemGroupId") String itemGroupId,
            @Query("tag") String tag,
            @Query("page") String page,
            @Query("tags") String tags,
            @Query("tagsCondition") String tagsCondition
    );

    /**
     * Authenticates with an Api-Key header instead of Authorization; Retrofit sends each Boolean
     * flag as true or false and omits a null one.
     */
    @GET(VISUMO_VIDEO_LIST_PATH)
    Call<VisumoVideoResponse> getListVisumoVideo(
            @Header("Api-Key") String apiKey,
            @Query("includesRelatedProducts") Boolean includesRelatedProducts,
            @Query("variationFlag") Boolean variationFlag,
            @Query("itemGroupId") String itemGroupId
    );
}
