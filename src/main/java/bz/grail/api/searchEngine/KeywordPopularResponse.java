/*
 * Gson-mapped reply that carries a list of ranked keyword strings. The list stays null when
 * rankList is absent.
 */
package bz.grail.api.searchEngine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeywordPopularResponse {
    @Expose
    @SerializedName("rankList")
    List<String> rankList;

    public List<String> getRankList() {
        return rankList;
    }
}
