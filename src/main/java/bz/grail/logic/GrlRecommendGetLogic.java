/*
 * Fetches recommended items and reports clicks on them through the API. execute sends the params
 * held in the field, which setParams stores beforehand, and reports a NaviPlusResponse or a
 * failure message. recommendItemClick takes its own params, does not notify the caller, and only
 * logs the result. Every failure in execute, whether HTTP status, empty body or transport error,
 * yields grl_home_error_not_get_info.
 */
package bz.grail.logic;

import android.content.Context;
import android.util.Log;

import bz.grail.api.GrlApiClient;
import bz.grail.api.NaviPlusResponse;
import bz.grail.params.NaviPlusParams;

import com.seldedex.ma2.R;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlRecommendGetLogic {

    private final Context context;
    /**
     * Mutable and null until setParams is called. execute reads it at call time, so a later
     * setParams affects only later requests.
     */
    private NaviPlusParams params;

    public GrlRecommendGetLogic(Context context) {
        this.context = context;
    }

    public void setParams(NaviPlusParams params) {
        this.params = params;
    }

    public interface GetRecommendItemResultCallback {
        void onSuccess(NaviPlusResponse response);
        void onFailure(String message);
    }

    /**
     * setParams must come first. Otherwise the field is still null when it is handed to
     * getRecommendItems.
     */
    public void execute(GetRecommendItemResultCallback callback) {

        new GrlApiClient(context).getRecommendItems(params, new Callback<NaviPlusResponse>() {
            @Override
            public void onResponse(Call<NaviPlusResponse> call, Response<NaviPlusResponse> response) {
                // Only an exact 200 passes; any other code fails with the same message as a
                // missing body.
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }
                if (response.body() == null) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }
                // Only the body is passed on, unlike the category calls, which pass the whole
                // Response.
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<NaviPlusResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));

            }
        });
    }

    /**
     * Uses its argument rather than the params field, so it does not depend on setParams.
     */
    public void recommendItemClick(NaviPlusParams params) {
        new GrlApiClient(context).recommendItemClick(params, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Logs only: a 200 logs the HTTP message at info level, and any other code logs it
                // at error level.
                if (response.code() == 200) {
                    Log.i("API_NAVI_ITEM_CLICK_SUCCESS", response.message());
                } else {
                    Log.e("API_NAVI_ITEM_CLICK_ERROR", response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failures log the throwable's text at info level under the same tag as
                // a 200.
                Log.i("API_NAVI_ITEM_CLICK_SUCCESS", t.toString());
            }
        });
    }

}
