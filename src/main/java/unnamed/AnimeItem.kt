/*
 * Parcels a category field by field: id and name as strings, the colour as its int value and the
 * source as its enum name. createFromParcel reads them back in the same order, and the !! calls
 * throw if a string comes back null.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import xyz.vc.gogomovies.model.AnimeSource

/**
 * A category (genre) of a source: id is what the source lists it by (a link or a TMDB genre id),
 * name is its label and color the colour its link is drawn in.
 */
data class AnimeItem(var id: String, var name: String, var color: Category, var source: AnimeSource) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(color.value)
        // Because the source is stored by name, renaming an AnimeSource constant makes valueOf
        // fail on an old parcel.
        parcel.writeString(source.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AnimeItem> {
        override fun createFromParcel(parcel: Parcel): AnimeItem = AnimeItem(parcel.readString()!!, parcel.readString()!!,
            Category(parcel.readInt()), AnimeSource.valueOf(parcel.readString()!!))

        override fun newArray(size: Int): Array<AnimeItem?> = arrayOfNulls(size)
    }
}
