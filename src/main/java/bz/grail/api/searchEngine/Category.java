/*
 * Gson-mapped entry in the category list of a keyword-suggest reply. It holds three strings read
 * from the disp_nm, disp_no and disp_nm_child JSON keys, and each one has a plain getter and
 * setter.
 */
package bz.grail.api.searchEngine;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("disp_nm")
    private String dispNm;
    @SerializedName("disp_no")
    private String dispNo;
    @SerializedName("disp_nm_child")
    private String dispNmChild;

    public String getDispNm() {
        return dispNm;
    }

    public String getDispNo() {
        return dispNo;
    }

    public String getDispNmChild() {
        return dispNmChild;
    }

    public void setDispNm(String dispNm) {
        this.dispNm = dispNm;
    }

    public void setDispNo(String dispNo) {
        this.dispNo = dispNo;
    }

    public void setDispNmChild(String dispNmChild) {
        this.dispNmChild = dispNmChild;
    }
}
