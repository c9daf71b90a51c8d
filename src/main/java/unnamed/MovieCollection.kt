/*
 * Carries a list's id and title between screens in a Parcel. Both fields are written and read back
 * in the same order, id then title.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A TMDB list: id is the list id, title what the list screen shows.
 */
data class MovieCollection(val id: String, val title: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MovieCollection> {
        /**
         * Reads in the order writeToParcel wrote. The !! holds because both fields are non-null
         * Strings, so only non-null strings were written.
         */
        override fun createFromParcel(parcel: Parcel): MovieCollection = MovieCollection(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<MovieCollection?> = arrayOfNulls(size)
    }
}
