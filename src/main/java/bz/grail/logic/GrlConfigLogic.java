/*
 * Fetches the low and high configuration through GrlApiClient and routes each Retrofit outcome to
 * one of four callback methods: onSuccess, onFailure, onMaintain or onServerError. With a parsed
 * body, success needs HTTP 200 and a status of exactly "success". Without a body, a 503 passes the
 * error JSON's message field to onMaintain and a 500 sends a localized server-error string. Any
 * other code gets the config error plus the errorKey value when that can be parsed. The two
 * execute methods differ only in the client method they call.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.ConfigItemsResponse;
import bz.grail.api.GrlApiClient;
import bz.grail.params.ConfigGetParams;

import com.seldedex.ma2.R;

import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlConfigLogic {
    private final Context context;

    public GrlConfigLogic(Context context) {
        this.context = context;
    }

    /**
     * Each call builds its own client. Exactly one callback method fires for each response or
     * failure, and if the JSON for onMaintain fails to parse, onFailure fires instead.
     */
    public void executeLowConfig(ConfigGetParams params, final GetConfigCallback callback) {
        GrlApiClient apiClient = new GrlApiClient(context);
        apiClient.getLowConfig(params, new Callback<ConfigItemsResponse>() {
            @Override
            public void onResponse(Call<ConfigItemsResponse> call, Response<ConfigItemsResponse> response) {
                if (response.body() != null) {
                    // Even with a body present the code must be 200, so a parsed 201 body, for
                    // instance, is reported as failure.
                    if (!Objects.equals(200, response.code())) {
                        callback.onFailure(context.getString(R.string.grl_app_get_config_error));
                        return;
                    }
                    // Objects.equals treats a null status as failure instead of throwing.
                    if (!Objects.equals("success", response.body().getStatus())) {
                        callback.onFailure(context.getString(R.string.grl_app_get_config_error));
                        return;
                    }
                    callback.onSuccess(response.body());
                } else {
                    try {
                        // Without an error body no routing by code happens, so even a 503 or 500
                        // goes to onFailure here.
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_app_get_config_error));
                        } else {
                            // Example: a 503 with {"message":"Down for maintenance"} calls
                            // onMaintain with that text. If the body lacks message or is not JSON,
                            // the exception path calls onFailure instead.
                            if (Objects.equals(503, response.code())) {
                                final String responseJson = new JSONObject(response.errorBody().string()).getString("message");
                                callback.onMaintain(responseJson);
                                return;
                            }
                            // A 500 ignores the error body and sends a fixed localized message.
                            if (Objects.equals(500, response.code())) {
                                String message = context.getString(R.string.grl_server_error_message);
                                callback.onServerError(message);
                                return;
                            }
                            // The error body can be consumed only once, and each path reads it at
                            // most once because the 503 branch returns before this point.
                            String errorMessage = context.getString(R.string.grl_app_get_config_error)
                                    + context.getString(R.string.grl_api_error_key,
                                    new JSONObject(response.errorBody().string()).getString("errorKey"));
                            callback.onFailure(errorMessage);
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_app_get_config_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<ConfigItemsResponse> call, Throwable t) {
                // Transport failures use the home info-error string rather than the config error.
                callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
            }
        });
    }

    /**
     * Same routing as executeLowConfig, but against getHighConfig.
     */
    public void executeHighConfig(ConfigGetParams params, final GetConfigCallback callback) {
        GrlApiClient apiClient = new GrlApiClient(context);
        apiClient.getHighConfig(params, new Callback<ConfigItemsResponse>() {
            @Override
            public void onResponse(Call<ConfigItemsResponse> call, Response<ConfigItemsResponse> response) {
                if (response.body() != null) {
                    if (!Objects.equals(200, response.code())) {
                        callback.onFailure(context.getString(R.string.grl_app_get_config_error));
                        return;
                    }
                    if (!Objects.equals("success", response.body().getStatus())) {
                        callback.onFailure(context.getString(R.string.grl_app_get_config_error));
                        return;
                    }
                    callback.onSuccess(response.body());
                } else {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_app_get_config_error));
                        } else {
                            if (Objects.equals(503, response.code())) {
                                final String responseJson = new JSONObject(response.errorBody().string()).getString("message");
                                callback.onMaintain(responseJson);
                                return;
                            }
                            if (Objects.equals(500, response.code())) {
                                String message = context.getString(R.string.grl_server_error_message);
                                callback.onServerError(message);
                                return;
                            }
                            String errorMessage = context.getString(R.string.grl_app_get_config_error)
                                    + context.getString(R.string.grl_api_error_key,
                                    new JSONObject(response.errorBody().string()).getString("errorKey"));
                            callback.onFailure(errorMessage);
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_app_get_config_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<ConfigItemsResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
            }
        });
    }

    /**
     * onMaintain receives the server's message text as is, while onServerError always gets the
     * local server-error string.
     */
    public interface GetConfigCallback {
        void onSuccess(ConfigItemsResponse config);

        void onFailure(String message);

        void onMaintain(String message);

        void onServerError(String message);
    }

}
