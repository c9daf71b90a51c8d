/*
 * Runs the search screen: a query typed into the input, or picked from the saved keyword list,
 * goes through performSearch, which trims it, shows the result pager, posts it as a
 * SearchQueryEvent on the default EventBus, hides the keyboard, stores the keyword and hides the
 * keyword list. The pager holds one SearchSourceFragment per configured search source, with tabs
 * shown only when there is more than one source. Clearing the input reverses this, hiding tabs and
 * pager and rebuilding the keyword list from UserDataStore. The tab badges are driven through the
 * BadgeListener callbacks by tab index.
 */
package xyz.vc.gogomovies.view

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.methuselah.R

import unnamed.AppConfig
import unnamed.DeviceUtils
import org.greenrobot.eventbus.EventBus
import unnamed.FeatureFlags
import unnamed.SearchQueryEvent
import unnamed.SearchSourceFragment
import unnamed.UserDataStore
import com.methuselah.R.id as ViewIds
import androidx.fragment.app.FragmentStatePagerAdapter

import xyz.vc.gogomovies.ads.BannerWrapper
import xyz.vc.gogomovies.ads.XyzBanner
import xyz.vc.gogomovies.model.AnimeSource
import xyz.vc.gogomovies.view.widget.ImageButtonSquareByHeight

class SearchActivity : BaseActivity(), SearchSourceFragment.BadgeListener {
    private fun onNavigationClick(activity: SearchActivity, v: View) {
        activity.onBackPressed()
    }

    private fun runSearch(activity: SearchActivity) {
        activity.performSearch()
    }

    /**
     * Returns true only for IME_ACTION_SEARCH, which marks the action as handled; any other action
     * returns false so the EditText keeps its default handling.
     */
    private fun onEditorAction(activity: SearchActivity, v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.performSearch()
            return true
        }
        return false
    }

    /**
     * Puts the screen back into keyword mode: the adapter is rebuilt from the store, so keywords
     * saved earlier in this session show up, and the keyboard is reopened for a new query.
     */
    private fun onClearClick(activity: SearchActivity, v: View) {
        (activity.findViewById<EditText>(ViewIds.inputSearch)).text.clear()
        activity.hideTabs()
        activity.setupKeywords()
        DeviceUtils.showKeyboard(activity)
    }

    private fun onSourceSelectClick(activity: SearchActivity, v: View) {
        // The lambda rebuilds the pager so a new adapter reads the source list again, then reruns
        // the current query; if the input is empty, performSearch does nothing.
        showSourceSelectionDialog(activity) {
            activity.setupViewPager()
            activity.performSearch()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        setupToolbar()
        setupListeners()
        setupViewPager()
        setupKeywords()
        setupBanner()
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener { v -> this@SearchActivity.onNavigationClick(this, v) }
    }

    private fun setupListeners() {
        val searchInput = findViewById<EditText>(ViewIds.inputSearch)
        searchInput.setOnEditorActionListener { v, actionId, event ->
            this@SearchActivity.onEditorAction(this, v, actionId, event)
        }
        
        val clearButton = findViewById<ImageButtonSquareByHeight>(ViewIds.clearSearch)
        clearButton.setOnClickListener { v ->
            this@SearchActivity.onClearClick(this, v)
        }
        
        val sourceButton = findViewById<ImageButtonSquareByHeight>(ViewIds.selectSourceSearch)
        sourceButton.setOnClickListener { v ->
            this@SearchActivity.onSourceSelectClick(this, v)
        }
        
        // Focusing the input on start lets the user type without tapping it first.
        findViewById<EditText>(ViewIds.inputSearch).requestFocus()
    }

    private fun performSearch() {
        // Trimming means whitespace-only input is ignored; for " naruto " the string "naruto" is
        // both posted and saved.
        val query = findViewById<EditText>(ViewIds.inputSearch).text.trim()
        if (query.isNotEmpty()) {
            // The tabs and pager are made visible before the event is posted.
            updateTabVisibility()
            EventBus.getDefault().post(SearchQueryEvent(query.toString()))
            DeviceUtils.hideKeyboard(this)
            saveKeyword(query.toString())
            // The keyword list stays hidden until setupKeywords runs again, which happens only on
            // create and from the clear button.
            findViewById<RecyclerView>(ViewIds.keywordsView).visibility = View.GONE
        }
    }

    private fun saveKeyword(keyword: String) {
        UserDataStore.getInstance(this).addSearchKeyword(keyword)
    }

    private fun updateTabVisibility() {
        // With three sources the tabs are shown; with one source the tabs are gone but the pager
        // still shows that source's results.
        val sources = AppConfig.instance.getSourcesSearch()
        // Show tabs if more than 1 source, otherwise hide tabs (single source = no tabs needed)
        findViewById<TabLayout>(ViewIds.tabs).visibility = 
            if (sources.size > 1) View.VISIBLE else View.GONE
        // Always show ViewPager to display search results
        findViewById<ViewPager>(ViewIds.viewpager).visibility = View.VISIBLE
    }

    private fun hideTabs() {
        findViewById<TabLayout>(ViewIds.tabs).visibility = View.GONE
        findViewById<ViewPager>(ViewIds.viewpager).visibility = View.GONE
    }

    private fun setupViewPager() {
        // A new adapter is created on each call, so the source list is read fresh. Setting
        // offscreenPageLimit to the page count keeps every source page alive while the user
        // switches tabs, and setupWithViewPager builds the tabs from the adapter's page titles.
        val adapter = SourcePagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(ViewIds.viewpager).adapter = adapter
        findViewById<ViewPager>(ViewIds.viewpager).offscreenPageLimit = adapter.count
        findViewById<ViewPager>(ViewIds.viewpager).currentItem = AppConfig.instance.getSourceSearchDefault()
        findViewById<TabLayout>(ViewIds.tabs).setupWithViewPager(findViewById<ViewPager>(ViewIds.viewpager))
    }

    private fun setupBanner() {
        val config = AppConfig.instance
        // The banner loads only when the config enables it for search, FeatureFlags.isChecked() is
        // true and the user is not VIP; in every other case the view is hidden.
        if (config.isShowBannerInSearch() && FeatureFlags.isChecked() && !FeatureFlags.isVip()) {
            findViewById<XyzBanner>(ViewIds.banner).loadConfig(config.getBannerSearch())
            findViewById<XyzBanner>(ViewIds.banner).setSize(BannerWrapper.BannerSize.SMALL)
            findViewById<XyzBanner>(ViewIds.banner).loadCurrentBanner()
        } else {
            findViewById<XyzBanner>(ViewIds.banner).visibility = View.GONE
        }
    }

    private fun setupKeywords() {
        val keywords = UserDataStore.getInstance(this).getSearchKeywords()
        // The stored keywords are copied into a mutable list, so the adapter can drop entries from
        // its own list when they are removed.
        val keywordList = keywords.toMutableList()
        val adapter = KeywordAdapter(this, keywordList).apply {
            // Picking a keyword fills the input and then takes the same path as a search from the
            // keyboard.
            setOnKeywordSelectedListener { keyword: String ->
                findViewById<EditText>(ViewIds.inputSearch).setText(keyword)
                runSearch(this@SearchActivity)
            }
        }
        findViewById<RecyclerView>(ViewIds.keywordsView).adapter = adapter
        findViewById<RecyclerView>(ViewIds.keywordsView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.keywordsView).visibility = View.VISIBLE
    }

    /**
     * Each removal updates both the adapter's list and UserDataStore, so the two stay in step
     * while this adapter is shown.
     */
    inner class KeywordAdapter(val context: Context, val keywords: MutableList<String>) : RecyclerView.Adapter<SearchActivity.KeywordAdapter.KeywordViewHolder>() {
        inner class KeywordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val root: View = itemView.findViewById<RelativeLayout>(ViewIds.root)
            private val removeButton: ImageButton = itemView.findViewById(ViewIds.removeKeyword)
            private val keywordText: TextView = itemView.findViewById(ViewIds.keyword)

            fun getRoot(): View = root

            fun getRemoveButton() : ImageButton = removeButton

            fun getKeywordText(): TextView = keywordText
        }

        /**
         * Stays null until setOnKeywordSelectedListener is called; until then, tapping a row has
         * no effect.
         */
        private var listener: ((String) -> Unit)? = null

        fun setOnKeywordSelectedListener(listener: (String) -> Unit) {
            this.listener = listener
        }

        private fun selectKeyword(adapter: SearchActivity.KeywordAdapter, keyword: String, view: View) {
            if (adapter.listener != null) {
                adapter.listener?.invoke(keyword)
            }
        }

        private fun removeKeyword(adapter: SearchActivity.KeywordAdapter, keyword: String, view: View) {
            // remove drops the first entry equal to the keyword, and notifyDataSetChanged rebinds
            // every row, so the positions after it shift up.
            adapter.keywords.remove(keyword)
            UserDataStore.getInstance(adapter.context).removeSearchKeyword(keyword)
            adapter.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchActivity.KeywordAdapter.KeywordViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_keyword, parent, false)
            return KeywordViewHolder(view)
        }

        override fun onBindViewHolder(holder: SearchActivity.KeywordAdapter.KeywordViewHolder, position: Int) {
            // Each click handler captures the keyword string rather than the position, so removal
            // and selection work by value.
            val keyword = keywords[position]
            holder.getKeywordText().text = keyword
            holder.getRemoveButton().setOnClickListener { v ->
                this@KeywordAdapter.removeKeyword(this, keyword, v)
            }
            holder.getRoot().setOnClickListener { v ->
                this@KeywordAdapter.selectKeyword(this, keyword, v)
            }
        }

        override fun getItemCount(): Int = keywords.size
    }

    class SourcePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * Read once, when the adapter is built; a change to the source list takes effect only
         * through a new adapter from setupViewPager.
         */
        var sources: List<AnimeSource> = AppConfig.instance.getSourcesSearch()

        /**
         * The tab label is the source's code.
         */
        override fun getPageTitle(position: Int): CharSequence = sources[position].animeSourceCode

        override fun getItem(position: Int): Fragment {
            // The position is passed along with the source and matches the tab index that
            // clearBadge and setBadgeNumber take.
            return SearchSourceFragment.newInstance(sources[position], position)
        }

        override fun getCount(): Int = sources.size

        // Pages are always recreated when the adapter is refreshed
        override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
    }

    override fun clearBadge(index: Int) {
        // getTabAt returns null for an index outside the tabs, so the call does nothing in that
        // case.
        findViewById<TabLayout>(ViewIds.tabs).getTabAt(index)?.removeBadge()
    }

    override fun setBadgeNumber(index: Int, number: Int) {
        // getOrCreateBadge adds a badge if the tab has none; for example, setBadgeNumber(1, 12)
        // shows 12 on the second tab.
        findViewById<TabLayout>(ViewIds.tabs).getTabAt(index)?.getOrCreateBadge()?.apply {
            isVisible = true
            this.number = number
        }
    }
}
