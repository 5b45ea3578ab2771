/*
 * Fetches category search results from the API through two methods that share one checking scheme
 * and report to a caller-supplied GetCategoryCallback. Each method builds a fresh GrlApiClient
 * from the stored context and hands it a Retrofit callback. That callback turns each outcome into
 * either onSuccess with the whole Response or onFailure with a localized message. Every failure
 * path (wrong HTTP status, empty body or transport error) produces the same
 * grl_home_error_not_get_info string, so a caller cannot tell the causes apart from the message.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;
import bz.grail.api.searchGoods.SearchGoodsResponse;

import com.seldedex.ma2.R;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrlItemsCategoryLogic {

    /**
     * Used both to construct the API client on every call and to resolve the failure message from
     * string resources.
     */
    private final Context context;

    public GrlItemsCategoryLogic(Context context) {
        this.context = context;
    }

    public interface GetCategoryCallback {
        void onSuccess(Response<SearchGoodsResponse> response);

        void onFailure(String errorMessage);
    }

    public void executeGettingItemsCategory(GetCategoryCallback callback) {
        new GrlApiClient(context).searchGoodsItemCategory(new Callback<SearchGoodsResponse>() {
            @Override
            public void onResponse(Call<SearchGoodsResponse> call, Response<SearchGoodsResponse> response) {

                // Only an exact 200 passes, so a 201 or 204 is reported as a failure even though
                // Retrofit counts any 2xx as a successful response.
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }

                // Checked after the status because a 200 can still arrive without a parsed body.
                if (response.body() == null) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }
                // The whole Response is passed on rather than just the body, so the caller can
                // still read the code and headers.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<SearchGoodsResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
            }
        });
    }

    /**
     * Same flow and checks as executeGettingItemsCategory; only the client method being called
     * differs.
     */
    public void executeGettingAllCategory(GetCategoryCallback callback) {
        new GrlApiClient(context).searchGoodsAlCategory(new Callback<SearchGoodsResponse>() {
            @Override
            public void onResponse(Call<SearchGoodsResponse> call, Response<SearchGoodsResponse> response) {
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }

                if (response.body() == null) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<SearchGoodsResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));

            }
        });
    }


}
