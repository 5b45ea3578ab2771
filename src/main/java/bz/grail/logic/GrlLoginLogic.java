/*
 * Requests an auth token from the API, either with a user id and password or with a single key,
 * and reports the result through GetAuthTokenCallback. Each call creates a new GrlApiClient and
 * checks the Retrofit response in a fixed order: body present, HTTP 200, then a status field equal
 * to "success". Only when all three hold does onStatusSuccess receive the parsed AuthTokenResult.
 * The key-based call also tries to pull an errorKey out of the error body so that the failure
 * message can carry it. Every other failure gives the plain grl_login_error_message.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.AuthTokenResult;
import bz.grail.api.GrlApiClient;

import com.seldedex.ma2.R;

import java.net.HttpURLConnection;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlLoginLogic {
    /**
     * Needed to build the client and to resolve grl_login_error_message.
     */
    private Context context;

    public GrlLoginLogic(Context context) {
        this.context = context;
    }

    public interface GetAuthTokenCallback {
        void onStatusSuccess(AuthTokenResult result);

        void onFailure(String statusMessage);
    }

    public void executeGettingAuthToken(String userId, String password, GetAuthTokenCallback callback) {
        new GrlApiClient(context).getAuthToken(userId, password, new Callback<AuthTokenResult>() {
            @Override
            public void onResponse(Call<AuthTokenResult> call, Response<AuthTokenResult> response) {
                // The body is checked before the code, so a non-2xx reply (for which Retrofit
                // leaves body null) fails here with the generic message.
                if (response.body() == null) {
                    callback.onFailure(context.getString(R.string.grl_login_error_message));
                    return;
                }
                // A 2xx other than 200, for example 201 with a body, is still rejected here.
                if (HttpURLConnection.HTTP_OK != response.code()) {
                    callback.onFailure(context.getString(R.string.grl_login_error_message));
                    return;
                }
                // Objects.equals lets a null status compare as unequal instead of throwing, so it
                // counts as a failure.
                if (!Objects.equals("success", response.body().getStatus())) {
                    callback.onFailure(context.getString(R.string.grl_login_error_message));
                    return;
                }

                callback.onStatusSuccess(response.body());
            }

            @Override
            public void onFailure(Call<AuthTokenResult> call, Throwable e) {
                callback.onFailure(context.getString(R.string.grl_login_error_message));
            }
        });
    }

    /**
     * Takes the same success path as executeGettingAuthToken, but it authenticates with one key
     * and tries to report a server errorKey on failure.
     */
    public void executeLoginEnKey(String enKey, GetAuthTokenCallback callback) {
        new GrlApiClient(context).loginEnKey(enKey, new Callback<AuthTokenResult>() {
            @Override
            public void onResponse(Call<AuthTokenResult> call, Response<AuthTokenResult> response) {
                // Non-2xx replies reach this branch, because Retrofit puts their payload in
                // errorBody and leaves body null.
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_login_error_message));
                        } else {
                            // Reads the error stream once and parses it. For example, an error
                            // body {"errorKey":"E01"} yields the login error text followed by
                            // grl_api_error_key formatted with "E01".
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            callback.onFailure(
                                    context.getString(R.string.grl_login_error_message) +
                                            context.getString(R.string.grl_api_error_key, jsonObject.getString("errorKey")));
                        }
                    } catch (Exception e) {
                        // Catches an unreadable body, non-JSON text or a missing errorKey
                        // (getString throws JSONException), and falls back to the plain message.
                        callback.onFailure(context.getString(R.string.grl_login_error_message));
                    }
                    return;
                }
                if (HttpURLConnection.HTTP_OK != response.code()) {
                    callback.onFailure(context.getString(R.string.grl_login_error_message));
                    return;
                }
                if (!Objects.equals("success", response.body().getStatus())) {
                    callback.onFailure(context.getString(R.string.grl_login_error_message));
                    return;
                }

                callback.onStatusSuccess(response.body());
            }

            @Override
            public void onFailure(Call<AuthTokenResult> call, Throwable e) {
                callback.onFailure(context.getString(R.string.grl_login_error_message));
            }
        });
    }
}
