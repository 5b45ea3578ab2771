/*
 * Gson holder for the getCategory reply: a status string and the top-level CategoryItem list read
 * from the JSON key category, whose items carry their own children.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CategoryResult
 */
public class CategoryResult {

    public String status() {
        return status;
    }

    public List<CategoryItem> categoryList() {
        return categoryList;
    }

    @SerializedName("status")
    @Expose
    String status;

    @SerializedName("category")
    @Expose
    List<CategoryItem> categoryList;
}
