/*
 * Wraps a search reply's meta block and result, both optional. It moves them through a Parcel by
 * writing a presence flag before each one and reading the flags back in the same order.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchGoodsResponse(
		@SerializedName("meta")
		val meta: Meta?,

		@SerializedName("result")
		val result: SearchGoodsResult?
): Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Flag 0 marks a null field with no payload; flag 1 is followed by the object's own parcel
		// data.
		if (meta == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			meta.writeToParcel(parcel, flags)
		}

		if (result == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			result.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SearchGoodsResponse> {
		override fun createFromParcel(parcel: Parcel): SearchGoodsResponse {
			return SearchGoodsResponse(
				if (parcel.readInt() == 0) {
					null
				} else {
					Meta.CREATOR.createFromParcel(parcel)
				},
				if (parcel.readInt() == 0) {
					null
				} else {
					SearchGoodsResult.CREATOR.createFromParcel(parcel)
				}
			)
		}

		override fun newArray(size: Int): Array<SearchGoodsResponse?> {
			return arrayOfNulls(size)
		}
	}
}
