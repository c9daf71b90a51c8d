/*
 * Plays a YouTube video for a link passed in by startTrailer as the "link_youtube" extra. onCreate
 * places a YouTubePlayerSupportFragment in R.id.content and initializes it with a key decoded from
 * an embedded Base64 string. On success it loads the video id taken from the link; on failure
 * nothing happens and the screen stays empty.
 */
package xyz.vc.gogomovies.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.methuselah.R
import unnamed.findGroup

class TrailerActivity : BaseActivity() {
    /**
     * Lazy, so it is first read in onInitializationSuccess; !! throws if the activity was started
     * without the extra, so start it through startTrailer.
     */
    private val linkTrailer: String by lazy {
        intent.getStringExtra("link_youtube")!!
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(Color.BLACK)
        setContentView(R.layout.activity_trailer)
        val youtubePlayerFragment = YouTubePlayerSupportFragment()
        youtubePlayerFragment.initialize(
            String(
                Base64.decode("QUl6YVN5RGhRVTNrVkhsOFJoaWE5aFhLbUoxVWxlYTlzRDMwRXJj", Base64.DEFAULT),
                charset = Charsets.UTF_8
            ),
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationFailure(
                    provider: YouTubePlayer.Provider?,
                    result: YouTubeInitializationResult?
                ) {
                    //Do nothing
                }

                override fun onInitializationSuccess(
                    provider: YouTubePlayer.Provider?,
                    youtubePlayer: YouTubePlayer?,
                    wasRestored: Boolean
                ) {
                    youtubePlayer!!.loadVideo(linkTrailer.findGroup("\\W([\\w-]{9,})(\\W|$)", 1, ""))
                }
            })
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content, youtubePlayerFragment)
            commit()
        }
    }

    companion object {
        fun startTrailer(context: Context, linkYoutube: String) {
            Intent(context, TrailerActivity::class.java).also {
                it.putExtra("link_youtube", linkYoutube)
                context.startActivity(it)
            }
        }
    }
}
