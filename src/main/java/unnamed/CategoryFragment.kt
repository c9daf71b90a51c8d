package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.methuselah.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.model.CategorySection
import xyz.vc.gogomovies.view.AnimeByCategoryActivity
import xyz.vc.gogomovies.view.widget.NoContentView

/** The categories (genres) of one source; a tap opens the titles of that category. */
class CategoryFragment : BaseFragment() {
    private val disposables = CompositeDisposable()

    override fun getLayoutResId(): Int = R.layout.fragment_label_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val source = AnimeSource.valueOf(requireArguments().getString(ARG_SOURCE)!!)
        view.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(requireContext())
        disposables.add(AnimeLoader.companion.createLoader(source).getCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showCategories(view, it) }, { ErrorLogger.log(it) }))
    }

    private fun showCategories(view: View, sections: List<CategorySection>) {
        val labels = sections.map {
            if (it.isHeader) LabelAdapter.Label(it.header, isHeader = true) else LabelAdapter.Label(it.t.name, it.t.color.value)
        }
        view.findViewById<RecyclerView>(R.id.list).adapter = LabelAdapter(labels) {
            AnimeByCategoryActivity.companion.launch(requireContext(), sections[it].t)
        }
        view.findViewById<NoContentView>(R.id.noContent).apply {
            visibility = if (sections.isEmpty()) View.VISIBLE else View.GONE
            setText(getString(R.string.no_categories))
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SOURCE = "source"

        @JvmStatic
        fun create(source: AnimeSource): Fragment = CategoryFragment().apply {
            arguments = Bundle().apply { putString(ARG_SOURCE, source.name) }
        }
    }
}
