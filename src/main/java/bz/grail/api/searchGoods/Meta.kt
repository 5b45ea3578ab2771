/*
 * Holds response metadata, an optional elapsed time and an optional RequestParams object, mapped
 * from JSON by Gson, and parcels it. Each field is preceded by a presence int, so a Meta with both
 * fields null writes just two zeros.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("elapsed_time")
    val elapsedTime: Int?,

    @SerializedName("request_params")
    val requestParams: RequestParams?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is preceded by a presence flag
        val elapsedTime = this.elapsedTime
        if (elapsedTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A present value writes two ints, for example 1 then 35 for an elapsedTime of 35.
            parcel.writeInt(elapsedTime)
        }
        val requestParams = this.requestParams
        if (requestParams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            requestParams.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Meta> {
        override fun createFromParcel(parcel: Parcel): Meta {
            // The first readInt is the flag, and a second one supplies the value only when the
            // flag is nonzero; the != 0 test for RequestParams selects the same branches as the ==
            // 0 form.
            return Meta(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() != 0) RequestParams.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<Meta?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Meta> = Creator()
    }
}
