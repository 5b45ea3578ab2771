/*
 * Holds one size option as a numeric code and a display name, and copies it to and from a Parcel
 * field by field.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchDataSize(
		@SerializedName("size_code")
		val sizeCode: Int,

		@SerializedName("size_name")
		val sizeName: String
): Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(sizeCode)
		parcel.writeString(sizeName)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SearchDataSize> {
		override fun createFromParcel(parcel: Parcel): SearchDataSize {
			// Reads the int before the string to mirror writeToParcel; the non-null assertion
			// throws if the parcel holds a null string there.
			return SearchDataSize(parcel.readInt(), parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<SearchDataSize?> {
			return arrayOfNulls(size)
		}
	}
}
