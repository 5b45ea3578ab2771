/*
 * Loads news items as a PickUpResponse for a given offset and limit, and reports through
 * GetNewsCallback. The reply must pass three checks in order before onSuccess receives the body:
 * HTTP 200, a non-null body, and a status equal to "success". HTTP and status failures format the
 * response code into grl_get_category_error_message. Transport errors use grl_msg_error_network
 * instead.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;

import com.seldedex.ma2.R;
import com.seldedex.ma2.api.model.pickUp.PickUpResponse;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlNewsLogic {

    private final Context context;

    public GrlNewsLogic(Context context) {
        this.context = context;
    }

    public interface GetNewsCallback {
        void onSuccess(PickUpResponse pickUpResponse);

        void onFailure(String errorMessage);
    }

    /**
     * offset and limit go to the client exactly as given, with no range checks here.
     */
    public void executeGettingNews(Integer offset, Integer limit, GetNewsCallback callback) {
        new GrlApiClient(context).getNews(offset, limit, new Callback<PickUpResponse>() {
            @Override
            public void onResponse(Call<PickUpResponse> call, Response<PickUpResponse> response) {
                // Objects.equals compares the boxed 200 with the boxed code by value, so only an
                // exact 200 passes.
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_get_category_error_message, response.code()));
                    return;
                }
                if (response.body() == null) {
                    callback.onFailure(context.getString(R.string.grl_get_category_error_message, response.code()));
                    return;
                }
                // The code is always 200 at this point, so a failed status produces a message
                // containing 200.
                if (!response.body().getStatus().equals("success")) {
                    callback.onFailure(context.getString(R.string.grl_get_category_error_message, response.code()));
                    return;
                }
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<PickUpResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }
}
