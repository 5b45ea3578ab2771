/*
 * Wraps three search-engine API calls (popular keywords, keyword suggestions and tag suggestions)
 * so that callers get either the raw Retrofit response or a message string resolved from
 * resources. Each public method builds a fresh GrlApiClient from the stored context and issues one
 * asynchronous request. The result then goes through the same three checks in order: status 200,
 * non-null body and non-empty data. Only a response that passes all three reaches onSuccess. An
 * empty result gives the zero-results message, and every other failure, including transport
 * errors, gives the generic not-get-info message.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;
import bz.grail.api.searchEngine.KeywordPopularResponse;
import bz.grail.api.searchEngine.KeywordSuggestResponse;

import com.seldedex.ma2.R;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only the context and keeps no per-request state, so one instance can run several requests
 * independently.
 */
public class GrlSearchEngineLogic {

    /**
     * keyword suggest api を取得するコールバック
     */
    public interface GetKeywordSuggestCallback {
        /**
         * Receives the untouched Retrofit response after it has been checked for code 200, a body,
         * and at least one keyword or category.
         */
        void onSuccess(Response<KeywordSuggestResponse> response);
        /**
         * Receives a message string from the context's resources, never the status code or the
         * exception.
         */
        void onFailure(String message);
    }

    /**
     * tag suggest api を取得するコールバック
     */
    public interface GetTagSuggestCallback {
        void onSuccess(Response<List<String>> response);
        void onFailure(String message);
    }

    /**
     * keyword popular の取得コールバック
     */
    public interface GetKeywordPopularCallback {
        void onSuccess(Response<KeywordPopularResponse> response);
        void onFailure(String message);
    }

    /** AppContext */
    private final Context context;

    /**
     * コンストラクタ
     * @param context AppContext
     */
    public GrlSearchEngineLogic(Context context) {
        // The context is read again inside every callback to resolve error strings, so it is used
        // after the request method has returned.
        this.context = context;
    }

    /**
     * keyword popular api を取得
     * @param callback コールバック
     */
    public void executeGettingKeywordPopular(
            final Integer size,
            final String genre,
            final Integer limit,
            final String tags,
            final GetKeywordPopularCallback callback) {

        // retrofit
        GrlApiClient client = new GrlApiClient(context);

        // keyword popular けんさく
        client.searchPopular(size, genre, limit, tags, new Callback<KeywordPopularResponse>() {
            @Override
            public void onResponse(Call<KeywordPopularResponse> call, Response<KeywordPopularResponse> response) {

                // - - 失敗
                if (!Objects.equals(200, response.code())) {
                    // Any code other than 200, including other 2xx codes such as 204, goes to
                    // onFailure; the comparison works because both sides box to Integer.
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }

                // - - data なし
                if (response.body() == null) {
                    // A 200 without a body is still a failure rather than reaching onSuccess with
                    // null.
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }

                // - - # 0件
                if (response.body().getRankList().isEmpty()){
                    // An empty rank list gets the separate zero-results message, so the caller can
                    // tell "nothing found" apart from "request failed".
                    callback.onFailure(context.getString(R.string.grl_home_error_zero_info));
                    return;
                }

                // 成功
                callback.onSuccess(response);
            }

            // Transport-level failures share the generic message used for a bad status, so the
            // caller cannot distinguish the two.
            @Override
            public void onFailure(Call<KeywordPopularResponse> call, Throwable t) {
                //ネットワークエラーなど
                callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
            }
        });
    }

    /**
     * keyword suggest api を取得
     * @param keyword 検索キーワード
     * @param callback コールバック
     */
    public void executeGettingKeywordSuggest(final String keyword, final Integer size, final Integer limit, final String category, final GetKeywordSuggestCallback callback) {

        // retrofit
        GrlApiClient client = new GrlApiClient(context);

        // keyword suggest けんさく
        client.searchSuggest(keyword, size, limit, category, new Callback<KeywordSuggestResponse>() {
            @Override
            public void onResponse(Call<KeywordSuggestResponse> call, Response<KeywordSuggestResponse> response) {
                // - 失敗
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }
                // - data なし
                if (response.body() == null) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }
                // - # 0件
                if (response.body().getKeywords().isEmpty() && response.body().getCategories().isEmpty()){
                    // Zero results only when both lists are empty; for example, no keywords but
                    // two categories still reaches onSuccess.
                    callback.onFailure(context.getString(R.string.grl_home_error_zero_info));
                    return;
                }
                // success!
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<KeywordSuggestResponse> call, Throwable t) {
                //ネットワークエラーなど
                callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
            }
        });
    }

    /**
     * tag suggest api を取得
     * @param keyword 検索キーワード
     * @param size 返却サイズ
     * @param category カテゴリー
     * @param callback コールバック
     */
    public void executeGettingTagSuggest(final String keyword, final Integer size, final String category, final GetTagSuggestCallback callback) {

        // retrofit
        GrlApiClient client = new GrlApiClient(context);

        // tag suggest けんさく
        client.tagSuggest(keyword, size, category, new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {

                // - - 失敗
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }

                // - - data なし
                if (response.body() == null) {
                    callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
                    return;
                }

                // - - # 0件
                if (response.body().isEmpty()){
                    // The body is the tag list itself, so emptiness is checked on it directly.
                    callback.onFailure(context.getString(R.string.grl_home_error_zero_info));
                    return;
                }

                //成功
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                //ネットワークエラーなど
                callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
            }
        });
    }
}
