/*
 * One node of the category tree read by Gson: a name, a URL and a list of child nodes of the same
 * class, so nesting can go to any depth.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CategoryItem
 */
public class CategoryItem {
    public String name() {
        return name;
    }

    public String url() {
        return url;
    }

    public List<CategoryItem> itemList() {
        return itemList;
    }

    @SerializedName("categoryNm")
    @Expose
    String name;

    @SerializedName("categoryUrl")
    @Expose
    String url;

    @SerializedName("subCategoryList")
    @Expose
    List<CategoryItem> itemList;
}
