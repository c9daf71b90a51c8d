package unnamed

import android.os.Parcel
import android.os.Parcelable
import xyz.vc.gogomovies.model.LinkPlay

/**
 * One episode of a title. link is what its source loads the episode from (a page, a stream or an
 * id), number is its label ("5", or "" for a movie). The links found for it are kept apart from
 * Gson (transient), so stored titles come back without them.
 */
data class Episode(var link: String, var number: String, var server: String = "", var script: String? = null,
                   var year: String = "", var season: Int = 0, var episodeNumber: Int = 0,
                   @Transient private var linkList: List<LinkPlay>? = null) : Parcelable {

    /**
     * For Java callers: each set bit of mask gives one parameter its default (bit n is parameter n,
     * so 252 keeps only link and number, 156 keeps season and episodeNumber too). The marker is
     * ignored.
     */
    constructor(link: String, number: String?, server: String?, script: String?, year: String?, season: Int,
                episodeNumber: Int, links: List<LinkPlay>?, mask: Int, marker: Any?) : this(link,
        if (mask and 2 != 0) "" else number!!, if (mask and 4 != 0) "" else server!!,
        if (mask and 8 != 0) null else script, if (mask and 16 != 0) "" else year!!,
        if (mask and 32 != 0) 0 else season, if (mask and 64 != 0) 0 else episodeNumber,
        if (mask and 128 != 0) null else links)

    var links: List<LinkPlay>
        get() = linkList ?: emptyList()
        set(value) {
            linkList = value
        }

    /** The link as LosMoviesSource reads it: a URL whose "%s" the decoded script result fills. */
    val urlTemplate: String
        get() = link

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link)
        parcel.writeString(number)
        parcel.writeString(server)
        parcel.writeString(script)
        parcel.writeString(year)
        parcel.writeInt(season)
        parcel.writeInt(episodeNumber)
        parcel.writeTypedList(links)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Episode> {
        override fun createFromParcel(parcel: Parcel): Episode {
            return Episode(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString(),
                parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(LinkPlay.CREATOR))
        }

        override fun newArray(size: Int): Array<Episode?> = arrayOfNulls(size)
    }
}
