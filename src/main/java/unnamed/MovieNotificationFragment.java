/*
 * Shows the user's notification list, read from UserDataStore, through the AnimeListFragment list
 * handling. It reloads the list on every resume and shows a notifications icon and message when
 * the list is empty. View lookups by id are cached until the view is destroyed.
 */
package unnamed;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import com.methuselah.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MovieNotificationFragment extends AnimeListFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Emits the stored notification list once, then completes. It runs on subscription, so the
     * fragment must still have a context; a null context throws NullPointerException.
     */
    public static final void emitNotifications(MovieNotificationFragment movieNotificationFragment, ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(movieNotificationFragment, "this$0");
        Intrinsics.checkNotNullParameter(emitter, "it");
        UserDataStore.Companion companion = UserDataStore.Companion;
        Context context = movieNotificationFragment.getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        emitter.onNext(companion.getInstance(context).getNotificationList());
        emitter.onComplete();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Caches only views found in the current root; with no view yet, it returns null and caches
     * nothing.
     */
    @Override
    public View _$_findCachedViewById(int viewId) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = getView();
            view = root != null ? root.findViewById(viewId) : null;
            if (view != null) {
                map.put(Integer.valueOf(viewId), view);
            }
        }
        return view;
    }

    @Override
    public Observable<List<Anime>> createListObservable() {
        Observable observable = Observable.create(emitter -> emitNotifications(this, emitter));
        Intrinsics.checkNotNullExpressionValue(observable, "create {\n            it.…it.onComplete()\n        }");
        return observable;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops views of the destroyed hierarchy, so a recreated view is looked up
        // afresh.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, re-reading the stored list.
        reloadData();
    }

    @Override
    public int getEmptyIconRes() {
        return R.drawable.ic_notifications_active_black_48dp;
    }

    @Override
    public String getEmptyMessage() {
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        String string = context.getString(R.string.no_movie_notification);
        Intrinsics.checkNotNullExpressionValue(string, "context!!.getString(R.st…ng.no_movie_notification)");
        return string;
    }
}
