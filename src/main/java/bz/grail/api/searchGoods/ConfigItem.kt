/*
 * Holds four optional strings that Gson maps from JSON and carries them through an Android Parcel.
 * Every field is nullable and goes through writeString, so the parcel holds four strings in
 * declaration order with no presence flags.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ConfigItem(
    @SerializedName("dtlNo")
    @Expose
    val dtlNo: String?,

    @SerializedName("value")
    @Expose
    val value: String?,

    @SerializedName("exp")
    @Expose
    val exp: String?,

    @SerializedName("prirSeq")
    @Expose
    val prirSeq: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dtlNo)
        parcel.writeString(value)
        parcel.writeString(exp)
        parcel.writeString(prirSeq)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ConfigItem> {
        override fun createFromParcel(parcel: Parcel): ConfigItem {
            // The reads run in argument order, matching dtlNo, value, exp and prirSeq as written,
            // so swapping either side would move values between fields.
            return ConfigItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ConfigItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigItem> = Creator()
    }
}
