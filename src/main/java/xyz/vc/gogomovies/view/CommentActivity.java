/*
 * Shows a discussion page for one Anime passed in the "anime" extra. onCreate reads the bundled
 * comments.html on an IO thread and substitutes a page address derived from the anime's id. It
 * hands the result back on the main thread to loadCommentHtml, which configures the WebView and
 * loads the page under the comment host's base URL. The subscription lives in disposables, which
 * onDestroy disposes so a late result is not delivered to a destroyed screen.
 */
package xyz.vc.gogomovies.view;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.methuselah.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Anime;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Emitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import unnamed.ViewIds;

public final class CommentActivity extends BaseActivity {
    public Anime anime;
    public final CompositeDisposable disposables;
    public Map<Integer, View> viewById = new LinkedHashMap<>();
    public static final CommentActivity.Companion companion = new CommentActivity.Companion(null);

    // Reads the bundled comments page and fills in the anime's page address
    public static final void loadCommentsHtml(final CommentActivity activity, Emitter emitter) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("comments.html")));

            String line = reader.readLine();
            StringBuilder builder = new StringBuilder();

            while(line != null) {
                builder.append(line);
                line = reader.readLine();
            }

            reader.close();
            String content = builder.toString();
            Intrinsics.checkNotNullExpressionValue(content, "builder.toString()");
            emitter.onNext(StringsKt.replace(content, "{id}", "http://commenthost.example/" + activity.anime.getId().hashCode(), false));
            emitter.onComplete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread because of observeOn, which the WebView calls in loadCommentHtml
     * require.
     */
    public static final void onCommentsLoaded(CommentActivity activity, String html) {
        Intrinsics.checkNotNullExpressionValue(html, "html");
        activity.loadCommentHtml(html);
    }

    public static final void onLoadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Parcelable extra = this.getIntent().getParcelableExtra("anime");
        // A missing "anime" extra throws here.
        Intrinsics.checkNotNull(extra);
        Intrinsics.checkNotNullExpressionValue(extra, "intent.getParcelableExtra(EXTRA_ANIME)!!");
        this.anime = (Anime) extra;
        this.setContentView(R.layout.activity_comment);
        if (this.anime == null) {
            Intrinsics.throwUninitializedPropertyAccessException("anime");
        }
        CharSequence id = anime.getId();
        boolean idEmpty = id == null || id.length() == 0;
        // A null or empty id leaves the screen without a toolbar title and loads nothing, since
        // the page address is built from the id.
        if(!idEmpty) {
            this.setupToolbar();
            // Reading assets runs on the IO scheduler, and results are observed on the main thread
            // because the WebView must be touched there.
            Disposable disposable = Observable.<String>create(emitter -> loadCommentsHtml(this, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(html -> onCommentsLoaded(this, html), error -> onLoadError(error));
            disposables.add(disposable);
        }
    }

    @Override
    public void onDestroy() {
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Found views are kept; a null result is not cached and is looked up again next time.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewById;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view == null) {
                return null;
            }

            cache.put(id, view);
        }

        return view;
    }

    public final void setupToolbar() {
        ((Toolbar) this.findCachedView(ViewIds.toolbar)).setTitle(anime.getTitle());
        this.setSupportActionBar((Toolbar) this.findCachedView(ViewIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public final void loadCommentHtml(String html) {
        ((WebView) this.findCachedView(ViewIds.webview)).getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((WebView) this.findCachedView(ViewIds.webview)).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) this.findCachedView(ViewIds.webview), true);
        }

        ((WebView) this.findCachedView(ViewIds.webview)).setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(request, "request");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((WebView) CommentActivity.this.findCachedView(ViewIds.webview)).loadUrl(request.getUrl().toString());
                }

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                ((WebView)CommentActivity.this.findCachedView(ViewIds.webview)).loadUrl(url);
                return true;
            }
        });
        ((WebView) this.findCachedView(ViewIds.webview)).loadDataWithBaseURL("http://commenthost.example", html, "text/html", "utf-8", null);
    }

    public CommentActivity() {
        this.disposables = new CompositeDisposable();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
