/*
 * Holds a display entry with two name strings and an optional nested Categories object, mapped
 * from JSON by Gson, and parcels it. The three strings are written first, then an int flag that
 * tells whether a Categories payload follows, and Categories.CREATOR reads that payload.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Display(
    @SerializedName("dispNo")
    val dispNo: String?,

    @SerializedName("dispNmMain")
    val dispNmMain: String?,

    @SerializedName("dispNmSub")
    val dispNmSub: String?,

    @SerializedName("categories")
    val categories: Categories?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dispNo)
        parcel.writeString(dispNmMain)
        parcel.writeString(dispNmSub)
        // Presence flag, then the categories written inline
        val categories = this.categories
        // Null writes only the flag 0, so the reader must check the flag before calling
        // Categories.CREATOR, or it would read data that belongs to whatever follows.
        if (categories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            categories.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Display> {
        override fun createFromParcel(parcel: Parcel): Display {
            // Kotlin evaluates arguments left to right, so the three strings are read before the
            // flag, in the same order as the writes.
            return Display(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Categories.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Display?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Display> = Creator()
    }
}
