/*
 * Tests the settings fragment hosted at android.R.id.content in a plain AppCompatActivity, so it
 * runs without MainActivity. The test flips two download switches, then picks the ADM provider and
 * night mode from MaterialDialog lists. It then checks FeatureFlags, the default
 * SharedPreferences, and the items of a newly opened fragment. tapItem acts on whichever dialog
 * was shown last, so each item click must come right before its tapItem.
 */
package xyz.vc.gogomovies.view.home

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.FeatureFlags
import xyz.vc.gogomovies.downloadmanager.wrapper.DownloadProvider

/** The settings screen as its tab shows it: the items that change state keep what the user chose. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private fun open(): SettingsFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SettingsFragment()
        // commitNow attaches the fragment synchronously, so findPreference works as soon as open
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun SettingsFragment.item(key: String) = findPreference<Preference>(key)!!

    /** Taps an item of the list the latest dialog shows. */
    private fun tapItem(index: Int): MaterialDialog {
        // Runs the looper so the dialog the click posted is shown and its list bound; an unbound
        // row gives null, which !! turns into a failure.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        return dialog
    }

    @Test
    fun nightModeDownloadProviderAndTheDownloadSwitchesKeepTheirValues() {
        val settings = open()
        (settings.item("only_download_over_wifi") as SwitchPreference).performClick()
        (settings.item("require_charging_when_download") as SwitchPreference).performClick()
        settings.item("change_download_provider").performClick()
        // The provider list is in enum order, so ADM's row index is its ordinal.
        tapItem(DownloadProvider.ADM.ordinal)
        // Choosing ADM disables the Wi-Fi-only switch, but the value already stored must survive,
        // as checked below.
        assertFalse(settings.item("only_download_over_wifi").isEnabled)
        settings.item("ui_mode").performClick()
        // Unlike the provider list, the ui mode dialog applies the choice only when its positive
        // button is pressed.
        tapItem(1).getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, FeatureFlags.nightMode)
        assertEquals(DownloadProvider.ADM, FeatureFlags.downloadProvider)
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertTrue(prefs.getBoolean("only_download_over_wifi", false) && prefs.getBoolean("require_charging_when_download", false))
        // A new fragment can only show stored values, so its summaries and switch states prove the
        // choices persisted.
        val reopened = open()
        assertEquals("On", reopened.item("ui_mode").summary)
        assertEquals(DownloadProvider.ADM.toString(), reopened.item("change_download_provider").summary)
        assertTrue((reopened.item("only_download_over_wifi") as SwitchPreference).isChecked)
        assertTrue((reopened.item("require_charging_when_download") as SwitchPreference).isChecked)
    }
}
