/*
 * Extension functions on Context that show MaterialDialog pickers: a single-choice list of
 * playback speeds that reports the choice as a Float, a multi-choice list of anime sources that
 * writes the selection into FeatureFlags.sourcesForSearch before calling back, and a message-only
 * notice. Both list dialogs apply the choice only when the positive button is pressed. Each has a
 * plain-function twin with its own JVM name that takes the Context as an argument.
 */
package xyz.vc.gogomovies.view

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.methuselah.R

import unnamed.FeatureFlags
import unnamed.AnimeSources

fun Context.showPlaybackSpeedDialog(currentSpeed: Float, onChanged: (Float) -> Unit) {
    val playbackSpeeds = resources.getStringArray(R.array.playbackspeeds)
    // The speed is matched by its string form, so 1.5f matches only an entry written "1.5"; an
    // unmatched speed falls back to the "1.0" entry.
    var index = playbackSpeeds.indexOf(currentSpeed.toString())
    if (index < 0) index = playbackSpeeds.indexOf("1.0")
    MaterialDialog(this).show {
        title(R.string.title_change_playbackspeed)
        // i is a position in playbackSpeeds, so the chosen label is parsed back into the Float
        // handed to onChanged.
        listItemsSingleChoice(items = playbackSpeeds.asList(), initialSelection = index, waitForPositiveButton = true) { _, i, _ ->
            onChanged.invoke(playbackSpeeds[i].toFloat())
        }
        positiveButton(R.string.title_change_playbackspeed)
        negativeButton(R.string.cancel)
    }
}

/** The form the player calls it in. */
@JvmName("showPlaybackSpeedDialogFor")
fun showPlaybackSpeedDialog(context: Context, currentSpeed: Float, onChanged: (Float) -> Unit) = context.showPlaybackSpeedDialog(currentSpeed, onChanged)

fun Context.showSourceSelectionDialog(onChanged: () -> Unit) {
    val animeSources = AnimeSources.sourcesArray().map { it.animeSourceCode }
    // Each stored source is turned into its position in the full list so the dialog can show it
    // pre-checked.
    val sourcesForSearch = FeatureFlags.sourcesForSearch.map { animeSources.indexOf(it.animeSourceCode) }
    MaterialDialog(this).show {
        title(R.string.title_change_sources_search)
        // allowEmptySelection is false, so the user cannot confirm with nothing checked; the
        // checked positions are mapped back to sourcesArray entries and replace the stored list.
        listItemsMultiChoice(items = animeSources, initialSelection = sourcesForSearch.toIntArray(), waitForPositiveButton = true, allowEmptySelection = false) { _, index, _ ->
            FeatureFlags.sourcesForSearch = index.map { AnimeSources.sourcesArray()[it] }

            // Runs only after FeatureFlags has been updated, so the caller sees the new selection.
            onChanged.invoke()
        }
        positiveButton(R.string.title_change_sources_search)
        negativeButton(R.string.cancel)
    }
}

/** The form the search screen calls it in. */
@JvmName("showSourceSelectionDialogFor")
fun showSourceSelectionDialog(context: Context, onChanged: () -> Unit) = context.showSourceSelectionDialog(onChanged)

/**
 * Sets only a title and a message, with no buttons.
 */
fun Context.showRestoreVipDialog() {
    MaterialDialog(this).show {
        title(R.string.title_tips_restore_vip)
        message(R.string.tips_restore_vip)
    }
}

/** The form the VIP screen calls it in. */
@JvmName("showRestoreVipDialogFor")
fun showRestoreVipDialog(context: Context) = context.showRestoreVipDialog()
