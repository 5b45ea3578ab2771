/*
 * Holds one product for display, built either by Gson from its @SerializedName keys or from a
 * search Item through the constructor, which also derives the image URL. The constructor turns ids
 * and icon values into text, with empty strings for missing ones, and leaves orderTime, url,
 * isInventory and group unset. getDiscountRate is the only getter that substitutes a default.
 */
package bz.grail.api;

import bz.grail.api.searchGoods.Item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 商品
 */
public class Goods {

    @SerializedName("ordDm")
    @Expose
    String orderTime;

    @SerializedName("goodsNo")
    @Expose
    String goodsNo;

    @SerializedName("goodsNm")
    @Expose
    String goodsName;

    @SerializedName("goodsImg")
    @Expose
    String imageUrl;

    @SerializedName("url")
    @Expose
    String url;

    @SerializedName("salePrice")
    @Expose
    Integer price;

    @SerializedName("discountRate")
    @Expose
    Integer discountRate;

    @SerializedName("sku")
    @Expose
    String goodId;

    @SerializedName("hinban")
    @Expose
    String goodNumber;

    @SerializedName("reservePartIcn")
    @Expose
    String reservePartIcn;

    @SerializedName("reserveIcnk")
    @Expose
    String reserveIcnk;

    @SerializedName("restockIcn")
    @Expose
    String restockIcn;

    @SerializedName("stockOutIcn")
    @Expose
    String stockOutIcn;

    @SerializedName("newIcon")
    @Expose
    String newIcon;

    @SerializedName("stock")
    @Expose
    Integer isInventory;

    @SerializedName("realPrice")
    @Expose
    Integer realPrice;

    String group;


    /**
     * layout must be non-null, since getImageUrl calls isEmpty on it directly; price, discountRate
     * and realPrice are copied as Integer and may stay null.
     */
    public Goods(Item item, String layout) {
        // Starting from an empty string makes a null id yield "" rather than the text "null" that
        // String.valueOf gives for a null object.
        this.goodsNo = "";
        if (item.getId() != null) {
            this.goodsNo = String.valueOf(item.getId());
        }
        this.goodsName = item.getGoodsNm();
        this.imageUrl = getImageUrl(item, layout);
        this.price = item.getSalePr();
        this.discountRate = item.getDiscountRate();
        this.goodId = item.getGoodsStkNo();
        this.goodNumber = "";
        if (item.getGioGoodsNo() != null) {
            this.goodNumber = String.valueOf(item.getGioGoodsNo());
        }
        // Icon slots map out of order: icon1 goes to newIcon, icon2 to reserveIcnk, icon3 to
        // restockIcn, icon4 to stockOutIcn and icon5 to reservePartIcn.
        this.newIcon = "";
        if(item.getIcon1() != null){
            this.newIcon = String.valueOf(item.getIcon1());
        }
        this.reserveIcnk = "";
        if(item.getIcon2() != null){
            this.reserveIcnk = String.valueOf(item.getIcon2());
        }
        this.reservePartIcn = "";
        if(item.getIcon5() != null){
            this.reservePartIcn = String.valueOf(item.getIcon5());
        }
        this.restockIcn = "";
        if(item.getIcon3() != null){
            this.restockIcn = String.valueOf(item.getIcon3());
        }
        this.stockOutIcn = "";
        if(item.getIcon4() != null){
            this.stockOutIcn = String.valueOf(item.getIcon4());
        }
        // realPrice comes from the item's mktPr, while price comes from salePr.
        this.realPrice = item.getMktPr();
    }

    public Integer getRealPrice() {return realPrice;}

    public String getOrderTime() {
        return orderTime;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public Integer getPrice() {
        return price;
    }

    /**
     * Treats a missing discount as 0, so callers can compare or print it without a null check.
     */
    public Integer getDiscountRate() {
        if (discountRate != null) {
            return discountRate;
        } else {
            return 0;
        }
    }

    public String getGoodId() {
        return goodId;
    }

    public Integer getIsInventory() {
        return isInventory;
    }

    public String getGoodNumber() {
        return goodNumber;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public String getReserveIcnk() {
        return this.reserveIcnk;
    }

    public String getReservePartIcn() {
        return this.reservePartIcn;
    }

    public String getRestockIcn() {
        return restockIcn;
    }

    public String getStockOutIcn() {
        return stockOutIcn;
    }

    /**
     * Builds the image URL from attGrpId, used as both folder and file-name prefix, with type
     * picking the file name. For attGrpId A1: type 1 gives A1_u.jpg, type 2 with att1Cd 05 gives
     * A1_col_05.jpg, type 3 gives A1_v12.jpg.
     */
    public String getImageUrl(Item item, String type) {
        String strFileName;
        if (!type.isEmpty() && !type.equals("0"))
        {
            if (type.equals("1")) {
                strFileName = item.getAttGrpId() + "_u.jpg";
            }
            else if (type.equals("2")) {
                strFileName = item.getAttGrpId() + "_col_" + item.getAtt1Cd() + ".jpg";
            }
            else if (type.equals("3")) {
                strFileName = item.getAttGrpId() + "_v12.jpg";
            }
            else {
                // Any other non-empty type, such as 4, leaves the file name empty, so the URL ends
                // at the folder slash.
                strFileName = "";
            }
        }
        else{
            // Empty or 0 falls back to the item's defImgTp: 2 picks the v12 file, and anything
            // else, null included, picks the u file; Objects.equals keeps a null defImgTp from
            // throwing.
            if(Objects.equals(item.getDefImgTp(), "2")) {
                strFileName = item.getAttGrpId() + "_v12.jpg";
            }
            else {
                strFileName = item.getAttGrpId() + "_u.jpg";
            }
        }

        // The result is a fixed CDN prefix, then attGrpId as the folder, then the chosen file
        // name.
        String imgUrl = "https://cdn.store.example/images/goods/l/" + item.getAttGrpId() + "/" + strFileName;
        return imgUrl;
    }
}
