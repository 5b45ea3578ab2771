/*
 * Gson-mapped keyword-suggest reply. The JSON "keyword" array becomes a list of strings and the
 * "category" array becomes a list of Category objects. Either list stays null when its key is
 * missing.
 */
package bz.grail.api.searchEngine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeywordSuggestResponse {

    @SerializedName("keyword")
    private List<String> keywords;
    @SerializedName("category")
    private List<Category> categories;

    public List<String> getKeywords() {
        return keywords;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
