/*
 * Holds one node of a category tree, filled by Gson from the JSON keys in the annotations, and
 * copies it to and from an Android Parcel. writeToParcel and Creator.createFromParcel must handle
 * the fields in the same order. Child nodes are written inline, depth-first, and read back by
 * calling the same creator recursively, so a whole subtree travels in one parcel.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CategoryList(
    @SerializedName("dispNo")
    val dispNo: String,

    @SerializedName("dispNm")
    val dispNm: String,

    @SerializedName("url")
    val url: String,

    @SerializedName("clkCl")
    val clkCl: String,

    @SerializedName("depth")
    val depth: Int,

    @SerializedName("cp")
    val cp: String?,

    @SerializedName("aggDispNo")
    val aggDispNo: String?,

    @SerializedName("dispYn")
    val dispYn: String?,

    @SerializedName("subDisplayList")
    val subDisplayList: List<CategoryList>?
) : Parcelable {

    /**
     * Writes fields in a fixed order that createFromParcel reads back one for one; the last three
     * strings may be null because writeString accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dispNo)
        parcel.writeString(dispNm)
        parcel.writeString(url)
        parcel.writeString(clkCl)
        parcel.writeInt(depth)
        parcel.writeString(cp)
        parcel.writeString(aggDispNo)
        parcel.writeString(dispYn)
        // Presence flag, then size and the items written inline
        val subDisplayList = this.subDisplayList
        // A leading 0 marks an absent list, while an empty list writes 1 then size 0, so null and
        // empty stay distinct after a round trip.
        if (subDisplayList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subDisplayList.size)
            for (item in subDisplayList) {
                // Each child writes its whole subtree, including its own flag and size, before the
                // next sibling's fields begin.
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CategoryList> {
        override fun createFromParcel(parcel: Parcel): CategoryList {
            // The !! throws if one of these four strings was written as null, which matches their
            // non-null property types.
            val dispNo = parcel.readString()!!
            val dispNm = parcel.readString()!!
            val url = parcel.readString()!!
            val clkCl = parcel.readString()!!
            val depth = parcel.readInt()
            val cp = parcel.readString()
            val aggDispNo = parcel.readString()
            val dispYn = parcel.readString()
            val subDisplayList: ArrayList<CategoryList>?
            if (parcel.readInt() == 0) {
                subDisplayList = null
            } else {
                val count = parcel.readInt()
                subDisplayList = ArrayList(count)
                var i = 0
                while (i != count) {
                    // Each recursive call through CREATOR consumes exactly one child's subtree,
                    // leaving the read position at the next sibling.
                    subDisplayList.add(CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            return CategoryList(dispNo, dispNm, url, clkCl, depth, cp, aggDispNo, dispYn, subDisplayList)
        }

        override fun newArray(size: Int): Array<CategoryList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryList> = Creator()
    }
}
