/*
 * Reports a history event to the API without telling the caller anything back. naviCollectHistory
 * fires the request with the given params on a new client and only writes the outcome to the
 * Android log. A 200 logs the HTTP message at info level and any other code logs it at error
 * level. A transport failure logs the throwable's text at info level under the same tag as a 200.
 */
package bz.grail.logic;

import android.content.Context;
import android.util.Log;

import bz.grail.api.GrlApiClient;
import bz.grail.params.NaviPlusParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlNaviPlusLogic {

    private final Context context;

    public GrlNaviPlusLogic(Context context) {
        this.context = context;
    }

    public void naviCollectHistory(NaviPlusParams params) {
        new GrlApiClient(context).naviCollectHistory(params, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    Log.i("API_NAVI_ITEM_CLICK_SUCCESS", response.message());
                } else {
                    Log.e("API_NAVI_ITEM_CLICK_ERROR", response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("API_NAVI_ITEM_CLICK_SUCCESS", t.toString());
            }
        });
    }
}
