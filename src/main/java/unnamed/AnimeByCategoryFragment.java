/*
 * Lists one category by building a placeholder Anime of the current source whose only category
 * carries the id from the arguments, then hands it to that source loader's fetchAnimeList.
 * requireArguments throws if the fragment was made without arguments; the Launcher is what sets
 * category_id.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.methuselah.R;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import xyz.vc.gogomovies.model.AnimeSource;

/**
 * The titles of one category of the current source (a source other than TMDB): its loader lists
 * the category of a title whose only category is this one.
 */
public final class AnimeByCategoryFragment extends AnimeListFragment {
    public static final AnimeByCategoryFragment.Launcher companion = new AnimeByCategoryFragment.Launcher();

    @Override
    public Observable<List<Anime>> createListObservable() {
        AnimeSource source = FeatureFlags.getSource();
        Anime anime = new Anime("", "", "", false, "", "", source);
        // The category's name is left empty; only its id comes from the arguments.
        anime.setCategories(Collections.singletonList(new AnimeItem(requireArguments().getString("category_id"), "", ModelFactory.createCategory(), source)));
        return AnimeLoader.companion.createLoader(source).fetchAnimeList(anime);
    }

    @Override
    public int getEmptyIconRes() {
        return R.drawable.ic_empty_list;
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.no_movies);
    }

    public static final class Launcher {
        public final Fragment newInstance(String categoryId) {
            AnimeByCategoryFragment fragment = new AnimeByCategoryFragment();
            Bundle arguments = new Bundle();
            // This key must match the one createListObservable reads back.
            arguments.putString("category_id", categoryId);
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
