/*
 * Shows a bundled asset page in a WebView under a titled toolbar. start() puts the title and asset
 * name into the intent, and onCreate reads them lazily from those extras.
 */
package xyz.vc.gogomovies.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.widget.Toolbar

import com.methuselah.R

import unnamed.ViewIds

class PrivacyActivity : BaseActivity() {

    companion object {
        fun start(context: Context, file: String, title: String) {
            context.startActivity(Intent(context, PrivacyActivity::class.java).apply {
                putExtra("title", title)
                putExtra("file", file)
            })
        }
    }

    private val pageTitle by lazy {
        intent.getStringExtra("title")
    }

    private val file by lazy {
        intent.getStringExtra("file")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        findViewById<Toolbar>(ViewIds.toolbar).apply {
            title = pageTitle
            setNavigationOnClickListener { finish() }
        }
        findViewById<WebView>(ViewIds.webView).loadUrl("file:///android_asset/$file")
    }
}
