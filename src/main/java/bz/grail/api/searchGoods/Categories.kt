/*
 * Gson fills category1 from its JSON key, and the single string crosses a Parcel via writeString
 * and readString; CREATOR, a static field through @JvmField, rebuilds it.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The category names of a display.
 */
data class Categories(
        @SerializedName("category1")
        val category1: String?
) : Parcelable {
    /**
     * A null string written comes back as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Categories> {
            override fun createFromParcel(parcel: Parcel): Categories {
                return Categories(parcel)
            }

            override fun newArray(size: Int): Array<Categories?> {
                return arrayOfNulls(size)
            }
        }
    }
}
