@file:JvmName("ListAdapterItems")

package unnamed

import androidx.recyclerview.widget.ListAdapter

/** Shows items in the list (ListAdapter.submitList): each call hands over a new list. */
fun <T> ListAdapter<T, *>.setItems(items: List<T>) = submitList(items)
