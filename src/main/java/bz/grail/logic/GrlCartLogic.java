/*
 * Wraps the four cart calls of GrlApiClient (add, list, update quantity and delete) and turns each
 * Retrofit outcome into exactly one onSuccess or onFailure call on a callback interface for that
 * operation. Success needs a parsed body whose status matches "success". Listing accepts any
 * status containing that word and also accepts HTTP 204 without checking the body. The raw
 * Response is handed back, so callers still have the code and headers. When the body is missing,
 * list, update and delete append the server's errorKey to their message if the error JSON parses,
 * and use the plain message otherwise.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;
import bz.grail.api.cart.AddToCartResponse;

import com.seldedex.ma2.R;
import com.seldedex.ma2.api.model.cart.GetCartResponse;
import com.seldedex.ma2.api.model.cart.UpdateCartResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlCartLogic {
    /**
     * Used both to build a GrlApiClient for each call and to resolve the localized error strings.
     */
    private final Context context;

    /**
     * On success the Response body is non-null and its status is exactly "success".
     */
    public interface AddToCartCallback {
        void onSuccess(Response<AddToCartResponse> response);
        void onFailure(String message);
    }

    /**
     * On success the body may be null when the server answered 204.
     */
    public interface GetCartCallback {
        void onSuccess(Response<GetCartResponse> response);
        void onFailure(String message);
    }

    public interface UpdateCartCallback {
        void onSuccess(Response<UpdateCartResponse> response);
        void onFailure(String message);
    }

    public GrlCartLogic(Context context) {
        this.context = context;
    }

    /**
     * The HTTP code is not inspected; the outcome rests only on the parsed body and its status. A
     * missing body yields only the plain add-to-cart message, with no errorKey.
     */
    public void executeAddToCart(final Integer itemId, final Integer quantity, final AddToCartCallback callback) {
        GrlApiClient apiClient = new GrlApiClient(context);
        apiClient.addToCart(itemId, quantity, new Callback<AddToCartResponse>() {
            @Override
            public void onResponse(Call<AddToCartResponse> call, Response<AddToCartResponse> response) {
                if (response.body() == null) {
                    callback.onFailure(context.getString(R.string.grl_add_cart_error_message));
                    return;
                }
                // Exact, case-sensitive comparison, so "Success" or "success_partial" counts as
                // failure.
                if (!response.body().getStatus().equals("success")) {
                    callback.onFailure(context.getString(R.string.grl_add_cart_error_message));
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<AddToCartResponse> call, Throwable t) {
                // Transport failures get the shared network string rather than the cart message,
                // so callers see different text for connectivity problems and server rejections.
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    public void executeGetListCart(final GetCartCallback callback) {
        GrlApiClient apiClient = new GrlApiClient(context);
        apiClient.getListCart(new Callback<GetCartResponse>() {
            @Override
            public void onResponse(Call<GetCartResponse> call, Response<GetCartResponse> response) {
                // 204 is checked first because a No Content reply has a null body, which the next
                // check would otherwise report as failure.
                if (response.code() == 204) {
                    callback.onSuccess(response);
                    return;
                }
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_get_cart_error_message));
                        } else {
                            // Example: the error body {"errorKey":"E01"} gives the cart message
                            // followed by grl_api_error_key formatted with "E01". A body without
                            // errorKey, or one that is not JSON, throws JSONException and lands in
                            // the catch with the plain message.
                            String errorMessage = context.getString(R.string.grl_get_cart_error_message)
                                    + context.getString(R.string.grl_api_error_key,
                                    new JSONObject(response.errorBody().string())
                                            .getString("errorKey"));
                            callback.onFailure(errorMessage);
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_get_cart_error_message));
                    }
                    return;
                }
                // This uses contains rather than the exact equals used elsewhere, so a longer
                // status such as "partial_success" also passes.
                if (!response.body().getStatus().contains("success")) {
                    callback.onFailure(context.getString(R.string.grl_get_cart_error_message));
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<GetCartResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * Same body, error-key and status rules as executeDeleteCart; only the request and the error
     * string differ.
     */
    public void executeUpdateCart(final Integer orderItemId, final Integer quantity, final UpdateCartCallback callback) {
        GrlApiClient apiClient = new GrlApiClient(context);
        apiClient.updateCart(orderItemId, quantity, new Callback<UpdateCartResponse>() {
            @Override
            public void onResponse(Call<UpdateCartResponse> call, Response<UpdateCartResponse> response) {
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_update_cart_error_message));
                        } else {
                            String errorMessage = context.getString(R.string.grl_update_cart_error_message)
                                    + context.getString(R.string.grl_api_error_key,
                                    new JSONObject(response.errorBody().string()).getString("errorKey"));
                            callback.onFailure(errorMessage);
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_update_cart_error_message));
                    }
                    return;
                }
                // Exact match again, unlike the contains check in executeGetListCart.
                if (!response.body().getStatus().equals("success")) {
                    callback.onFailure(context.getString(R.string.grl_update_cart_error_message));
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<UpdateCartResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * Reuses UpdateCartCallback and UpdateCartResponse, so delete and update results share one
     * type.
     */
    public void executeDeleteCart(final Integer orderItemId, final UpdateCartCallback callback) {
        GrlApiClient apiClient = new GrlApiClient(context);
        apiClient.deleteCart(orderItemId, new Callback<UpdateCartResponse>() {
            @Override
            public void onResponse(Call<UpdateCartResponse> call, Response<UpdateCartResponse> response) {
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_delete_cart_error_message));
                        } else {
                            String errorMessage = context.getString(R.string.grl_delete_cart_error_message)
                                    + context.getString(R.string.grl_api_error_key,
                                    new JSONObject(response.errorBody().string()).getString("errorKey"));
                            callback.onFailure(errorMessage);
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_delete_cart_error_message));
                    }
                    return;
                }
                if (!response.body().getStatus().equals("success")) {
                    callback.onFailure(context.getString(R.string.grl_delete_cart_error_message));
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<UpdateCartResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }
}
