/*
 * Loads product details and video lists from the API, turning each Retrofit outcome into a call on
 * a small callback interface. The two detail methods share a three-way result: onEmpty for a 204,
 * and onSuccess with the body once its status passes. Every other case goes to onFailure, where
 * the message carries a server errorKey when the error body can be parsed as JSON. The two video
 * methods only require HTTP 200 and a body, and pass the whole Response on. Each call builds its
 * own GrlApiClient, and the only state held is the context used for that and for message strings.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;

import com.seldedex.ma2.R;
import com.seldedex.ma2.api.model.productDetail.ProductDetailResponse;
import com.seldedex.ma2.api.model.videoVisumo.VisumoRequestParams;
import com.seldedex.ma2.api.model.videoVisumo.VisumoResponse;
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoRequest;
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoResponse;

import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlProductDetailLogic {

    /**
     * Used to create the client on every call and to look up error strings.
     */
    private final Context context;

    public GrlProductDetailLogic(Context context) {
        this.context = context;
    }

    /**
     * onEmpty gives a 204 reply its own outcome, separate from both success and failure.
     */
    public interface GetProductDetailCallback {
        void onSuccess(ProductDetailResponse productDetailResponse);

        void onFailure(String errorMessage);

        void onEmpty();
    }

    /**
     * Both video callbacks receive the whole Response, not just the body, and differ only in the
     * response type.
     */
    public interface GetVideoVisumoCallback {
        void onSuccess(Response<VisumoResponse> visumoResponse);

        void onFailure(String errorMessage);
    }

    public interface GetVisumoVideoCallback {
        void onSuccess(Response<VisumoVideoResponse> response);

        void onFailure(String errorMessage);
    }

    /**
     * Looks up a product by shop code and maker code.
     */
    public void executeGettingProductDetail(String shopCode, String makerCode, GetProductDetailCallback callback) {
        new GrlApiClient(context).getProductDetail(shopCode, makerCode, new Callback<ProductDetailResponse>() {
            @Override
            public void onResponse(Call<ProductDetailResponse> call, Response<ProductDetailResponse> response) {

                // Must come before the body check. Retrofit leaves the body null for a 204, so
                // without this step an empty result would fall into the body-null branch and be
                // reported as a failure.
                if (Objects.equals(204, response.code())) {
                    callback.onEmpty();
                    return;
                }
                // A non-200 reply with no error body has nothing to parse, so it fails at once. A
                // non-200 reply with an error body falls through to the parse below, because its
                // body is null.
                if (!Objects.equals(200, response.code()) && response.errorBody() == null) {
                    callback.onFailure(context.getString(R.string.grl_get_product_detail_error_message));
                    return;
                }
                // Reached by a non-2xx reply that has an error body, or by a 200 without a parsed
                // body. For example, an error body {"errorKey":"P10"} gives the detail error text
                // followed by grl_api_error_key formatted with "P10".
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_get_product_detail_error_message));
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            callback.onFailure(
                                    context.getString(R.string.grl_get_product_detail_error_message) +
                                            context.getString(R.string.grl_api_error_key, jsonObject.getString("errorKey")));
                        }
                    } catch (Exception e) {
                        // Covers an unreadable stream, text that is not JSON, or a missing
                        // errorKey.
                        callback.onFailure(context.getString(R.string.grl_get_product_detail_error_message));
                    }
                    return;
                }

                // contains accepts any status that includes "success" as a substring, for example
                // "successful".
                if (!response.body().getStatus().contains("success")) {
                    callback.onFailure(context.getString(R.string.grl_get_product_detail_error_message));
                    return;
                }
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ProductDetailResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * Same outcome flow as executeGettingProductDetail, keyed by shop code and hinban. Here the
     * status must equal "success" exactly.
     */
    public void executeGettingProductDetailHinban(String shopCode, String hinban, GetProductDetailCallback callback) {
        new GrlApiClient(context).getProductDetailHinban(shopCode, hinban, new Callback<ProductDetailResponse>() {
            @Override
            public void onResponse(Call<ProductDetailResponse> call, Response<ProductDetailResponse> response) {

                // As above, this check must run before the body check, because a 204 carries no
                // body.
                if (Objects.equals(204, response.code())) {
                    callback.onEmpty();
                    return;
                }
                if (!Objects.equals(200, response.code()) && response.errorBody() == null) {
                    callback.onFailure(context.getString(R.string.grl_get_product_detail_error_message));
                    return;
                }
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_get_product_detail_error_message));
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            callback.onFailure(
                                    context.getString(R.string.grl_get_product_detail_error_message) +
                                            context.getString(R.string.grl_api_error_key, jsonObject.getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_get_product_detail_error_message));
                    }
                    return;
                }

                if (!response.body().getStatus().equals("success")) {
                    callback.onFailure(context.getString(R.string.grl_get_product_detail_error_message));
                    return;
                }
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ProductDetailResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * Requests a video list with the given request params. Only HTTP 200 and a non-null body are
     * checked; there is no status check.
     */
    public void executeGettingListVideoVisumo(VisumoRequestParams jobTemplate, GetVideoVisumoCallback getVideoVisumoCallback) {
        new GrlApiClient(context).getListVideoVisumo(jobTemplate, new Callback<VisumoResponse>() {
            @Override
            public void onResponse(Call<VisumoResponse> call, Response<VisumoResponse> response) {
                if (!Objects.equals(200, response.code())) {
                    // The code is formatted into the message, so a 404 reply shows 404.
                    getVideoVisumoCallback.onFailure(context.getString(R.string.grl_get_category_error_message, response.code()));
                    return;
                }
                if (response.body() == null) {
                    // The code is 200 here, so the message shows 200.
                    getVideoVisumoCallback.onFailure(context.getString(R.string.grl_get_category_error_message, response.code()));
                    return;
                }
                getVideoVisumoCallback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<VisumoResponse> call, Throwable t) {
                getVideoVisumoCallback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * Same checks and messages as executeGettingListVideoVisumo, but it uses a different client
     * call, a different request and response type, and GetVisumoVideoCallback.
     */
    public void executeGetListVideoVisumo(VisumoVideoRequest params,GetVisumoVideoCallback callback) {
        new GrlApiClient(context).getListVisumoVideo(params, new Callback<VisumoVideoResponse>() {
            @Override
            public void onResponse(Call<VisumoVideoResponse> call, Response<VisumoVideoResponse> response) {
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_get_category_error_message, response.code()));
                    return;
                }
                if (response.body() == null) {
                    callback.onFailure(context.getString(R.string.grl_get_category_error_message, response.code()));
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<VisumoVideoResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }


}
