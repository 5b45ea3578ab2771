/*
 * Sends a logout request and reports through LogoutCallback: onSuccess with the full Response when
 * the body's status is "success", and onFailure with a message otherwise. The HTTP code is never
 * tested directly. A missing body, as Retrofit gives for non-2xx replies, is the failure signal,
 * and the code is formatted into the message. Transport errors use the separate network message.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.DeleteTokenResult;
import bz.grail.api.GrlApiClient;

import com.seldedex.ma2.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlLogoutLogic {

    private Context context;

    public GrlLogoutLogic(Context context) {
        this.context = context;
    }

    public interface LogoutCallback {
        void onSuccess(Response<DeleteTokenResult> response);

        void onFailure(String errorMessage);
    }

    public void executeLogout(LogoutCallback logoutCallback) {
        new GrlApiClient(context).logout(new Callback<DeleteTokenResult>() {
            @Override
            public void onResponse(Call<DeleteTokenResult> call, Response<DeleteTokenResult> response) {
                if (response.body() == null) {
                    // response.code() is the format argument, so a 500 reply puts 500 into
                    // grl_get_category_error_message.
                    logoutCallback.onFailure(context.getString(R.string.grl_get_category_error_message, response.code()));
                    return;
                }
                // Reached only with a body, so a 2xx reply whose status is not "success" still
                // fails and reports its code.
                if (!response.body().getStatus().equals("success")) {
                    logoutCallback.onFailure(context.getString(R.string.grl_get_category_error_message, response.code()));
                    return;
                }
                logoutCallback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<DeleteTokenResult> call, Throwable throwable) {
                // Only transport-level failures, where no HTTP response exists, get the network
                // message.
                logoutCallback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

}
