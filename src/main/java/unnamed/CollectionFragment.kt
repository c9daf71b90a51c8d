package unnamed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import org.json.JSONArray
import xyz.vc.gogomovies.view.CollectionActivity
import xyz.vc.gogomovies.view.widget.NoContentView

/**
 * The TMDB lists the config names under "collections" (a JSON array of {"id", "title"}); a tap
 * opens the titles of that list.
 */
class CollectionFragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_label_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val json = JSONArray(AppConfig.instance.getString("collections", "[]"))
        val collections = (0 until json.length()).map {
            MovieCollection(json.getJSONObject(it).getString("id"), json.getJSONObject(it).getString("title"))
        }
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = LabelAdapter(collections.map { LabelAdapter.Label(it.title) }) {
                CollectionActivity.start(requireContext(), collections[it])
            }
        }
        view.findViewById<NoContentView>(R.id.noContent).apply {
            visibility = if (collections.isEmpty()) View.VISIBLE else View.GONE
            setText(getString(R.string.no_collections))
        }
    }
}
