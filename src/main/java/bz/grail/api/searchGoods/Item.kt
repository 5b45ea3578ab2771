/*
 * Moves one search hit through a Parcel. writeToParcel writes the fifteen properties in
 * declaration order, id, salePr, discountRate and mktPr with writeValue so nulls survive and the
 * rest with writeString. The Parcel constructor reads them back by position alone, so adding,
 * removing or reordering a property means changing both at the same place. Gson fills the
 * properties from the JSON keys in @SerializedName.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * One goods row of a search result. bz.grail.api.Goods is built from it.
 */
data class Item(
        @SerializedName("id")
        val id: Long?,
        @SerializedName("goodsNm")
        val goodsNm: String?,
        @SerializedName("salePr")
        val salePr: Int?,
        @SerializedName("discountRate")
        val discountRate: Int?,
        @SerializedName("goodsStkNo")
        val goodsStkNo: String?,
        @SerializedName("gioGoodsNo")
        val gioGoodsNo: String?,
        @SerializedName("icon1")
        val icon1: String?,
        @SerializedName("icon2")
        val icon2: String?,
        @SerializedName("icon3")
        val icon3: String?,
        @SerializedName("icon4")
        val icon4: String?,
        @SerializedName("icon5")
        val icon5: String?,
        @SerializedName("mktPr")
        val mktPr: Int?,
        @SerializedName("attGrpId")
        val attGrpId: String?,
        @SerializedName("att1Cd")
        val att1Cd: String?,
        @SerializedName("defImgTp")
        val defImgTp: String?
) : Parcelable {
    /**
     * Reads carry no field names: id must be read as Long and the three Int values at their
     * written positions, or every later value shifts.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(goodsNm)
        parcel.writeValue(salePr)
        parcel.writeValue(discountRate)
        parcel.writeString(goodsStkNo)
        parcel.writeString(gioGoodsNo)
        parcel.writeString(icon1)
        parcel.writeString(icon2)
        parcel.writeString(icon3)
        parcel.writeString(icon4)
        parcel.writeString(icon5)
        // mktPr sits after the five icon strings on both sides, not beside salePr.
        parcel.writeValue(mktPr)
        parcel.writeString(attGrpId)
        parcel.writeString(att1Cd)
        parcel.writeString(defImgTp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }
}
