/*
 * Checks that a LinkPlay comes back equal after a Parcel round trip, with both the values passed
 * and the defaults it was built with. roundTrip is also used by AnimeParcelTest for whole titles.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xyz.vc.gogomovies.model.LinkPlay

/** Links go from screen to screen as intent extras. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LinkPlayParcelTest {

    fun <T> roundTrip(value: android.os.Parcelable): T {
        val parcel = Parcel.obtain()
        // The value is wrapped in a Bundle so it goes through the same path as an intent extra.
        Bundle().apply { putParcelable("x", value) }.writeToParcel(parcel, 0)
        // The parcel is rewound before reading. readBundle gets the test's class loader so the
        // Parcelable classes can be found.
        parcel.setDataPosition(0)
        val bundle = parcel.readBundle(javaClass.classLoader)!!
        parcel.recycle()
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        return bundle.getParcelable<android.os.Parcelable>("x") as T
    }

    @Test
    fun linkBuiltByASourceKeepsItsValuesAndDefaults() {
        val link = LinkPlay("https://cdn/v.mp4", "[HD][DR]", 0, 0, "https://host/", null, null, null, true, null, null, null, null, null, "post", "a=1", 16108, null)
        val back = roundTrip<LinkPlay>(link)
        assertEquals(link, back)
        assertEquals("https://cdn/v.mp4", back.link)
        // Fields checked one by one after the trip: the link and method that were passed, quality
        // 720, and cookie as an empty string rather than null.
        assertEquals(720, back.quality)
        assertEquals("", back.cookie)
        assertEquals("post", back.method)
    }
}
