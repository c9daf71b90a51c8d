package xyz.vc.gogomovies.view.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The grid the title lists and the episode grid lay their items out in. */
class MovieGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
