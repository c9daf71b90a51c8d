/*
 * A Parcelable pair of a number and a name, written to and read from the parcel field by field.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A season of a title, carried inside Anime.
 */
data class Season(var number: Int = 0, var name: String = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Season> {
        /**
         * Reads in the order writeToParcel writes, the int and then the string; the !! holds
         * because name is a non-null String when it is written.
         */
        override fun createFromParcel(parcel: Parcel): Season = Season(parcel.readInt(), parcel.readString()!!)

        override fun newArray(size: Int): Array<Season?> = arrayOfNulls(size)
    }
}
