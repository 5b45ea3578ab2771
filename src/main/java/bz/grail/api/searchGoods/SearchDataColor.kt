/*
 * Holds one color option as a numeric code and a display name, and copies it to and from a Parcel
 * field by field.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchDataColor(
		@SerializedName("color_code")
		val colorCode: Int,

		@SerializedName("color_name")
		val colorName: String
): Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(colorCode)
		parcel.writeString(colorName)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SearchDataColor> {
		override fun createFromParcel(parcel: Parcel): SearchDataColor {
			// Reads the int before the string to mirror writeToParcel; the non-null assertion
			// throws if the parcel holds a null string there.
			return SearchDataColor(parcel.readInt(), parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<SearchDataColor?> {
			return arrayOfNulls(size)
		}
	}
}
