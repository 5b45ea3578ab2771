/*
 * Fetches goods for a tag through GrlApiClient.searchGoodsTagFilter and reports the outcome
 * through a two-method callback. A response succeeds only with HTTP 200 and a non-null body. Any
 * other code, an empty body and a transport failure all produce the same localized error string,
 * so callers cannot tell these cases apart.
 */
package bz.grail.logic;

import android.content.Context;
import android.util.Log;

import bz.grail.api.GrlApiClient;
import bz.grail.api.searchGoods.SearchGoodsResponse;

import com.seldedex.ma2.R;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlAwoTagGetLogic {

    public interface GetPopularTagsCallback {
        void onSuccess(SearchGoodsResponse data);
        void onFailure(String message);
    }

    private final Context context;

    public GrlAwoTagGetLogic(Context context) {
        this.context = context;
    }

    public void execute(String tagId, String typeTag, final GetPopularTagsCallback callback) {
        // A new client is built on every call from the stored context.
        GrlApiClient apiClient = new GrlApiClient(context);
        apiClient.searchGoodsTagFilter(tagId,
            new Callback<SearchGoodsResponse>() {
                @Override
                public void onResponse(Call<SearchGoodsResponse> call, Response<SearchGoodsResponse> response) {
                    // The status is checked before the body, so a non-200 reply is logged with its
                    // code even when a body was parsed.
                    if (!Objects.equals(200, response.code())) {
                        Log.e("GRL::", "response.code():" + response.code());
                        callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                        return;
                    }
                    if (response.body() == null) {
                        callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                        return;
                    }
                    // The body passed here is non-null, because both failure cases have already
                    // returned.
                    callback.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<SearchGoodsResponse> call, Throwable t) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                }
            });
    }
}
