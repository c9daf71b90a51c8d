/*
 * Shows one movie collection. start puts a MovieCollection into the intent under the key
 * "collection", and the activity reads it back on first use. onCreate sets the layout, titles the
 * toolbar with the collection's title, and puts a MovieByCollectionFragment for that collection
 * into the content container.
 */
package xyz.vc.gogomovies.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.methuselah.R
import unnamed.MovieCollection
import com.methuselah.R.id as ViewIds
import xyz.vc.gogomovies.view.fragment.tmdb.MovieByCollectionFragment

class CollectionActivity : BaseActivity() {

    /**
     * Read on first access. The !! throws if the activity was started without a "collection"
     * extra, so it must be launched through start or with that same key.
     */
    private val collection: MovieCollection by lazy {
        intent.getParcelableExtra<MovieCollection>("collection")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

        setContentView(R.layout.activity_movie_by_collection)
        initToolbar()
        supportFragmentManager.beginTransaction()
                .replace(R.id.content, MovieByCollectionFragment.newInstance(collection))
                .commit()
    }

    fun initToolbar() {
        findViewById<Toolbar>(ViewIds.toolbar).title = collection.title
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    companion object {

        fun start(context: Context, collection: MovieCollection) {
            context.startActivity(Intent(context, CollectionActivity::class.java)
                    .putExtra("collection", collection))
        }
    }
}
