/*
 * Gson model for the display block of ListItemResult: a display number, main and sub names, and a
 * nested Category carrying three category strings.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductListDisplay {
    @SerializedName("dispNo")
    @Expose
    String dispNo;
    @SerializedName("dispNmMain")
    @Expose
    String dispNmMain;
    @SerializedName("dispNmSub")
    @Expose
    String dispNmSub;
    @SerializedName("categories")
    @Expose
    Category categories;

    public String getDispNo() {
        return dispNo;
    }

    public String getDispNmMain() {
        return dispNmMain;
    }

    public String getDispNmSub() {
        return dispNmSub;
    }

    /**
     * Returns null when the reply has no categories object, so chained calls such as
     * getCategories().getCategory1() need a check first.
     */
    public Category getCategories() {
        return categories;
    }

    /**
     * Non-static inner class; the categories key maps to one object with keys category1 to
     * category3, not to a list.
     */
    public class Category {

        @SerializedName("category1")
        @Expose
        String category1;
        @SerializedName("category2")
        @Expose
        String category2;
        @SerializedName("category3")
        @Expose
        String category3;

        public String getCategory1() {
            return category1;
        }

        public String getCategory2() {
            return category2;
        }

        public String getCategory3() {
            return category3;
        }
    }
}
