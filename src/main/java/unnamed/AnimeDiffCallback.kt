/*
 * DiffUtil checks contents only for items it already judged the same, so a changed id or source
 * shows as a removal plus an insertion rather than an update.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

/** Two list entries are the same title when id and source match; a changed poster, name or score redraws it. */
class AnimeDiffCallback : DiffUtil.ItemCallback<Anime>() {
    override fun areItemsTheSame(oldItem: Anime, newItem: Anime): Boolean =
        oldItem.id == newItem.id && oldItem.animeSource == newItem.animeSource

    override fun areContentsTheSame(oldItem: Anime, newItem: Anime): Boolean =
        oldItem.title == newItem.title && oldItem.thumb == newItem.thumb && oldItem.score == newItem.score
}
