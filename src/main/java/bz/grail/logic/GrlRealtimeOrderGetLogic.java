/*
 * Fetches realtime order data and reports through GetRealtimeOrderCallback. The reply must be HTTP
 * 200, have a body, and carry the status "success" before onSuccess receives the body. A
 * well-formed reply with another status gets its own message, grl_home_error_zero_info. Wrong
 * codes, missing bodies and transport errors all share grl_home_error_not_get_info.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;

import com.seldedex.ma2.R;
import com.seldedex.ma2.api.model.productDetail.RealtimeOrderResponse;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlRealtimeOrderGetLogic {

    private final Context context;

    public GrlRealtimeOrderGetLogic(Context context) {
        this.context = context;
    }

    public interface GetRealtimeOrderCallback {
        void onSuccess(RealtimeOrderResponse realtimeOrderResponse);

        void onFailure(String errorMessage);
    }

    /**
     * Takes no request parameters, and each call creates a new client.
     */
    public void execute(GetRealtimeOrderCallback callback) {
        new GrlApiClient(context).getRealtimeOrder(new Callback<RealtimeOrderResponse>() {
            @Override
            public void onResponse(Call<RealtimeOrderResponse> call, Response<RealtimeOrderResponse> response) {
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }
                if (response.body() == null) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }
                // A separate resource string here lets a caller tell a non-success status apart
                // from transport or HTTP failures by the message alone.
                if (!response.body().getStatus().equals("success")) {
                    callback.onFailure(context.getString(R.string.grl_home_error_zero_info));
                    return;
                }
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<RealtimeOrderResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));

            }
        });
    }
}
