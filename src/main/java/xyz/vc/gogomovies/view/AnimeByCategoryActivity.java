/*
 * Shows the titles in one category. The launcher packs an AnimeItem into the intent under
 * "category", and onCreate reads it back, titles the toolbar with its name and places either a
 * TMDB or an anime list fragment in R.id.content, chosen by the item's source. The list fragments
 * report scrolling through ScrollOffsetListener, and setAppBarElevated lifts or flattens the app
 * bar in response. Views are looked up once and kept in viewById, so repeated toolbar and app-bar
 * access skips findViewById.
 */
package xyz.vc.gogomovies.view;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.methuselah.R;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AnimeByCategoryFragment;
import unnamed.AnimeItem;
import unnamed.DisplayUtils;
import unnamed.ScrollOffsetListener;

import xyz.vc.gogomovies.model.AnimeSource;
import xyz.vc.gogomovies.view.fragment.tmdb.TmdbMovieByCatFragment;

public final class AnimeByCategoryActivity extends BaseActivity implements ScrollOffsetListener {
    public static final AnimeByCategoryActivity.Launcher companion = new AnimeByCategoryActivity.Launcher(null);
    public Map<Integer, View> viewById = new LinkedHashMap<>();
    public final String tag;
    /**
     * Set in onCreate from the intent extra; setupToolbar and createFragment both read it, so it
     * must be assigned before either runs.
     */
    public AnimeItem category;

    public AnimeByCategoryActivity() {
        super();
        this.tag = AnimeByCategoryActivity.class.getSimpleName();
    }

    @Override
    public void setAppBarElevated(int offset) {
        // An offset of 0 drops the state animator and sets 0 dp elevation; any other offset, e.g.
        // 120, loads the unelevated animator and sets 4 dp. Below Lollipop nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((AppBarLayout) this.findCachedView(R.id.appBarLayout)).setStateListAnimator(offset == 0 ? null : AnimatorInflater.loadStateListAnimator(this.getApplicationContext(), R.animator.appbar_state_unelevated_animator));
            ((AppBarLayout) this.findCachedView(R.id.appBarLayout)).setElevation(DisplayUtils.dpToPx(this, offset == 0 ? 0.0F : 4.0F));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable extra = this.getIntent().getParcelableExtra("category");
        // A missing "category" extra fails here with a NullPointerException before any layout is
        // set.
        Intrinsics.checkNotNull(extra);
        Intrinsics.checkNotNullExpressionValue(extra, "intent.getParcelableExtra(EXTRA_CATEGORY)!!");
        this.category = (AnimeItem) extra;
        this.setStatusBarColor2(Color.WHITE);
        // The layout must be inflated before setupToolbar finds the toolbar by id and before the
        // transaction targets R.id.content.
        this.setContentView(R.layout.activity_anime_by_category);
        this.setupToolbar();
        if (this.category == null) {
            Intrinsics.throwUninitializedPropertyAccessException("category");
        }

        Fragment fragment = this.createFragment(this.category);
        // Runs on every creation, including recreation, so a new fragment replaces whatever the
        // manager restored into the container.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_search_anime_by_cat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.onBackPressed();
        } else if (itemId == R.id.search) {
            this.openSearch();
        }
        // Falls through to the superclass even after handling, so the superclass result is what
        // the menu system sees.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only successful lookups are cached; an id with no view returns null and is searched again on
     * the next call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewById;
        View view = cache.get(id);
        View found;
        if (view == null) {
            found = this.findViewById(id);
            if (found == null) {
                view = null;
            } else {
                view = found;
                cache.put(id, found);
            }
        }

        return view;
    }

    public final Fragment createFragment(AnimeItem item) {
        // Only THEMOVIEDB items get the TMDB fragment; every other source goes to the anime
        // fragment, and both receive the item's id.
        if (item.getSource() == AnimeSource.THEMOVIEDB) {
            return TmdbMovieByCatFragment.Companion.newInstance(item.getId());
        } else {
            return AnimeByCategoryFragment.companion.newInstance(item.getId());
        }
    }

    public final void setupToolbar() {
        ((Toolbar) this.findCachedView(R.id.toolbar)).setTitle(category.getName());
        this.setSupportActionBar((Toolbar) this.findCachedView(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    public final void openSearch() {
        this.startActivity(new Intent(this, SearchActivity.class));
    }

    /** The form the detail screen starts this screen in. */
    public static void start(Context context, AnimeItem category) {
        companion.launch(context, category);
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the item under the same "category" key that onCreate reads, so changing one key
         * without the other makes onCreate fail.
         */
        public final void launch(Context context, AnimeItem category) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(category, "category");
            Intent intent = new Intent(context, AnimeByCategoryActivity.class);
            intent.putExtra("category", category);
            context.startActivity(intent);
        }
    }
}
