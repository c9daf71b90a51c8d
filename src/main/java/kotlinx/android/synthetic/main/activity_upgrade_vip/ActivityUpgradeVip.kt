// Stand-in for the removed kotlin-android-extensions: same package as the old synthetic
// import, so `import kotlinx.android.synthetic.main.activity_upgrade_vip.*` keeps compiling.
package kotlinx.android.synthetic.main.activity_upgrade_vip

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R

/**
 * This has the same name as the detail layout's toolbar in another package, so a file that
 * star-imports both sees an ambiguous toolbar.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * Like the getter above, this looks the view up again on each read.
 */
val Activity.packagesView: RecyclerView get() = findViewById(R.id.packagesView)
