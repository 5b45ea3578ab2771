/*
 * Confirms the auth token with the server through GrlApiClient.confirmAuthToken and maps the reply
 * to one of four callback outcomes. A 200 with status "success" is the only path to
 * onStatusSuccess. For any other code, the error body is first searched for the text needLogin.
 * After that, 500 and 503 become onServerError with their code, and everything else counts as
 * expired.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.AuthTokenResult;
import bz.grail.api.GrlApiClient;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlConfirmTokenLogic {
    private Context context;

    public GrlConfirmTokenLogic(Context context) {
        this.context = context;
    }

    public interface ConfirmTokenCallback {
        void onStatusSuccess(AuthTokenResult result);

        public void onServerError(int statusCode);

        /**
         * The default does nothing, so an implementer that does not override it ignores the
         * need-login case.
         */
        public default void onNeedLogin(){};

        void onExpired();
    }

    public void executeTokenConfirmation(final ConfirmTokenCallback callback) {
        GrlApiClient apiClient = new GrlApiClient(context);
        apiClient.confirmAuthToken(new Callback<AuthTokenResult>() {
            @Override
            public void onResponse(Call<AuthTokenResult> call, Response<AuthTokenResult> response) {
                // Reading the error body consumes it. If the read throws, the result is treated as
                // expiry rather than a server error.
                if (!Objects.equals(200, response.code())) {
                    try {
                        // Check for "needLogin" in error body.
                        if (response.errorBody() != null && response.errorBody().string().contains("needLogin")) {
                            callback.onNeedLogin();
                            return;
                        }
                    } catch (Exception e) {
                        callback.onExpired();
                        return;
                    }
                    // Example: a 503 whose body lacks needLogin reports onServerError(503), while
                    // a 401 with no error body falls through to onExpired.
                    if (Objects.equals(500, response.code()) || Objects.equals(503, response.code())) {
                        callback.onServerError(response.code());
                        return;
                    }
                    callback.onExpired();
                } else {
                    if (response.body() == null) {
                        // Status 0 marks a server problem with no usable HTTP status: an empty 200
                        // body here, or a transport failure below.
                        callback.onServerError(0);
                        return;
                    }
                    // A parsed 200 whose status is not exactly "success" is treated as expiry, not
                    // as a server error.
                    if (!Objects.equals("success", response.body().getStatus())) {
                        callback.onExpired();
                        return;
                    }
                    callback.onStatusSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AuthTokenResult>
                                              call, Throwable t) {
                callback.onServerError(0);
            }
        });
    }
}
