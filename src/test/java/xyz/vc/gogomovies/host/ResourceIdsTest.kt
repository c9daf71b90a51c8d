/*
 * Reads every field of the four id holder classes by reflection. It then checks that the number
 * each field holds resolves, in the app's resource table, to a resource of the expected type that
 * has the field's own name.
 */
package xyz.vc.gogomovies.host

import org.junit.Assert.assertEquals
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.AttrIds
import unnamed.DimenResources
import unnamed.ResourceIds
import unnamed.ViewTreeIds

/** The ids the code writes as numbers name the same resources in the built resource table. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceIdsTest {
    @Test
    fun fixedIdsMatchTheResourceTable() {
        val res = RuntimeEnvironment.getApplication().resources
        mapOf(AttrIds::class.java to "attr", DimenResources::class.java to "dimen",
            ResourceIds::class.java to "drawable", ViewTreeIds::class.java to "id").forEach { (holder, type) ->
            holder.fields.forEach { field ->
                val id = field.getInt(null)
                // getInt(null) reads a static int; e.g. a ViewTreeIds field named list must
                // resolve to "id/list", and the field's name labels any mismatch.
                assertEquals(field.name, "$type/${field.name}", "${res.getResourceTypeName(id)}/${res.getResourceEntryName(id)}")
            }
        }
    }
}
