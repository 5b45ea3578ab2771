/*
 * Moves a second-level category through a Parcel: name and code as strings, the count with
 * writeValue so a null survives, then the third-level names with writeStringList; the Parcel
 * constructor reads the four back in the same order, and CREATOR, a static field through
 * @JvmField, calls it.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A second-level category of the search filter: its name, code, goods count and the names below it.
 */
data class Category2(
        @SerializedName("category2_name")
        val category2Name: String?,
        @SerializedName("category2_code")
        val category2Code: String?,
        @SerializedName("category2_count")
        val category2Count: Int?,
        @SerializedName("category3_list")
        val category3List: List<String>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category2Name)
        parcel.writeString(category2Code)
        parcel.writeValue(category2Count)
        parcel.writeStringList(category3List)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Category2> {
            override fun createFromParcel(parcel: Parcel): Category2 {
                return Category2(parcel)
            }

            override fun newArray(size: Int): Array<Category2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
