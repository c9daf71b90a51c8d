/*
 * Loads one Pangle feed ad and shows it as a native ad card inside this FrameLayout. loadAd
 * requests a single ad through the lazily built AdSlot. On success it stores the ad in feedAd,
 * tells the NativeAdView listener, and calls bindAd. bindAd rebuilds the card with createViews,
 * fills text, icon and media from the ad, and registers views with the SDK so clicks and
 * impressions reach the listener. The child views are created once and reused across binds, and
 * the color and remove-ads text setters act on those same views.
 */
package xyz.vc.gogomovies.ads.pangle

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd

import com.methuselah.R

import unnamed.DisplayUtils
import unnamed.FeatureFlags
import unnamed.ImageLoader
import unnamed.Logger
import unnamed.NativeAdView
import unnamed.NativeWrapper
import androidx.core.view.ViewCompat

import xyz.vc.gogomovies.view.UpgradeVipActivity
import xyz.vc.gogomovies.view.widget.ImageViewRatio
import xyz.vc.gogomovies.view.widget.ImageViewSquare

/**
 * The host supplies the ad unit id, used as the slot's code id, and a NativeAdView that receives
 * the loaded, failed, shown and clicked events.
 */
class PangleNativeWrapper(context: Context, adUnitId: String, private val listener: NativeAdView) : FrameLayout(context), NativeWrapper {
    private val ttAdNative by lazy {
        TTAdSdk.getAdManager().createAdNative(context)
    }
    /**
     * Asks for exactly one ad with images sized 640 by 320. onFeedAdLoad reads only the first
     * entry of the returned list anyway.
     */
    private val adSlot by lazy {
        AdSlot.Builder().setCodeId(adUnitId).setAdCount(1).setImageAcceptedSize(640, 320).build()
    }
    /**
     * Set only by onFeedAdLoad; while it is null, bindAd does nothing.
     */
    private var feedAd: TTFeedAd? = null

    /**
     * Pixel values converted from 8 dp and 16 dp: the smaller is used for button padding and the
     * gap under the title, the larger for outer margins.
     */
    private val defaultMargin by lazy { DisplayUtils.dpToPx(context, 8f).toInt() }
    private val materialMargin by lazy { DisplayUtils.dpToPx(context, 16f).toInt() }
    /**
     * Views that other views are positioned against get a generated id, because RelativeLayout
     * rules such as BELOW and RIGHT_OF refer to views by id. removeAds and dislike are never
     * referenced that way, so they get none.
     */
    private val title by lazy { TextView(context).apply { id = ViewCompat.generateViewId(); setTextColor(Color.WHITE); setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f); setTypeface(null, Typeface.BOLD); maxLines = 1 } }
    private val description by lazy { TextView(context).apply { id = ViewCompat.generateViewId(); setTextColor(Color.WHITE); this.alpha = 0.7f; setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f); setTypeface(null, Typeface.NORMAL); maxLines = 3 } }
    private val mediaView by lazy { FrameLayout(context).apply { id = ViewCompat.generateViewId() } }
    private val adIcon by lazy { ImageViewSquare(context).apply { id = ViewCompat.generateViewId() } }
    private val cta by lazy { Button(context).apply { id = ViewCompat.generateViewId(); setTextColor(Color.WHITE); setTypeface(null, Typeface.BOLD); background = roundedBackground(Color.parseColor("#4286f4"), 18f) } }
    private val removeAds by lazy { Button(context).apply { setTextColor(Color.BLACK); background = roundedBackground(Color.WHITE, 18f) } }
    /**
     * Given a click listener in bindAd and handed to registerViewForInteraction as the dislike
     * view.
     */
    private val dislike by lazy { ImageView(context).apply { setImageResource(R.drawable.disable_ads) } }
    private var active = true

    /**
     * Opens the VIP upgrade screen; the clicked view is not used.
     */
    private fun onRemoveAdsClick(view: View) {
        UpgradeVipActivity.startUpgradeVip(context)
    }

    /**
     * Opens the dislike dialog that the SDK created for the current ad in bindAd.
     */
    private fun onDislikeClick(ttAdDislike: TTAdDislike, view: View) {
        ttAdDislike.showDislikeDialog()
    }

    /**
     * Builds a solid drawable whose corner radius is converted from dp, so a radius of 18 gives 18
     * dp corners on any screen density.
     */
    private fun roundedBackground(color: Int, radius: Float): Drawable {
        return GradientDrawable().also {
            it.cornerRadius = DisplayUtils.dpToPx(context, radius)
            it.setColor(color)
        }
    }

    /**
     * Builds a fresh RelativeLayout card from the reused child views and makes it this frame's
     * only child. Media fills the top at full width. A 48 dp icon sits below it on the left, with
     * the title and description stacked to its right. The call-to-action and remove-ads buttons
     * share a row under the description. bindAd ignores the returned card.
     */
    fun createViews(): ViewGroup {
        Logger.debug("PangleNative", "createViews")
        // The views are reused, so a later bind first takes them out of the layout built before.
        (mediaView.parent as? ViewGroup)?.removeAllViews()
        val view = RelativeLayout(context).also { view ->
            view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Height wraps its content, so the media area takes the height of whatever bindAd puts in
        // it later.
        mediaView.apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }.also(view::addView)
        adIcon.apply {
            layoutParams = RelativeLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 48f).toInt(),
                DisplayUtils.dpToPx(context, 48f).toInt()
            ).also {
                it.addRule(RelativeLayout.BELOW, mediaView.id)

                it.marginStart = materialMargin
                it.marginEnd = materialMargin
                it.topMargin = materialMargin
            }
        }.also(view::addView)
        // MATCH_PARENT width combined with RIGHT_OF makes the title span from the icon to the
        // right edge, minus the end margin.
        title.apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.addRule(RelativeLayout.BELOW, mediaView.id)
                it.addRule(RelativeLayout.RIGHT_OF, adIcon.id)
                it.topMargin = materialMargin
                it.marginEnd = materialMargin
                it.bottomMargin = defaultMargin
            }
        }.also(view::addView)
        description.apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.addRule(RelativeLayout.BELOW, title.id)
                it.addRule(RelativeLayout.RIGHT_OF, adIcon.id)
                it.marginEnd = materialMargin
                it.bottomMargin = materialMargin
            }
        }.also(view::addView)
        cta.apply {
            val height = DisplayUtils.dpToPx(context, 36f).toInt()
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height).also {
                it.addRule(RelativeLayout.BELOW, description.id)
                // cta is pinned to the right edge, and removeAds is placed LEFT_OF it, so the two
                // buttons sit side by side with cta outermost.
                it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                it.marginEnd = materialMargin
                it.bottomMargin = materialMargin
            }
            setPadding(defaultMargin, 0, defaultMargin, 0)
        }.also(view::addView)
        removeAds.apply {
            val height = DisplayUtils.dpToPx(context, 36f).toInt()
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height).also {
                it.addRule(RelativeLayout.BELOW, description.id)
                it.addRule(RelativeLayout.LEFT_OF, cta.id)
                it.marginEnd = materialMargin
                it.bottomMargin = materialMargin
            }
            setPadding(defaultMargin, 0, defaultMargin, 0)
        }.also(view::addView)

        // Clearing every child also removes the ad logo view that a previous bind added to this
        // frame, so logos do not pile up across binds.
        removeAllViews()
        addView(view)
        return view
    }

    /**
     * Colors the whole frame behind the card, not just the card.
     */
    override fun setNativeBackgroundColor(color: Int) {
        setBackgroundColor(color)
    }

    override fun setPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }

    override fun setSecondTextColor(color: Int) {
        description.setTextColor(color)
    }

    override fun setTextRemoveAds(text: String) {
        removeAds.text = text
    }

    override fun bindAd() {
        feedAd?.also { feedAd ->
            Logger.debug("PangleNative", "showViews")
            createViews()
            // Every video callback only logs; none of them changes the views or notifies the
            // listener.
            feedAd.setVideoAdListener(object : TTFeedAd.VideoAdListener {
                override fun onVideoLoad(ttFeedAd: TTFeedAd?) {
                    Logger.debug("PangleNative", "onVideoLoad")
                }

                override fun onVideoError(errorCode: Int, extraCode: Int) {
                    Logger.debug("PangleNative", "onVideoError")
                }

                override fun onVideoAdStartPlay(ttFeedAd: TTFeedAd?) {
                    Logger.debug("PangleNative", "onVideoAdStartPlay")
                }

                override fun onVideoAdPaused(ttFeedAd: TTFeedAd?) {
                    Logger.debug("PangleNative", "onVideoAdPaused")
                }

                override fun onVideoAdContinuePlay(ttFeedAd: TTFeedAd?) {
                    Logger.debug("PangleNative", "onVideoAdContinuePlay")
                }

                override fun onProgressUpdate(current: Long, duration: Long) {
                    Logger.debug("PangleNative", "onProgressUpdate")
                }

                override fun onVideoAdComplete(ttFeedAd: TTFeedAd?) {
                    Logger.debug("PangleNative", "onVideoAdComplete")
                }

            })

            title.text = feedAd.title
            description.text = feedAd.description
            cta.visibility = View.VISIBLE
            // Falls back to the label "View" when the SDK gives no button text.
            if (feedAd.buttonText != null) {
                cta.text = feedAd.buttonText
            } else {
                cta.text = "View"
            }
            // The logo becomes a second child of this FrameLayout, a 16 dp square with right
            // gravity, so it is drawn over the card's top-right corner.
            val adCover = feedAd.adLogoView
            if (adCover != null) {
                // add logo
                val layoutParams = FrameLayout.LayoutParams(DisplayUtils.dpToPx(adCover.context, 16f).toInt(), DisplayUtils.dpToPx(adCover.context, 16f).toInt())
                layoutParams.gravity = Gravity.RIGHT
                adCover.layoutParams = layoutParams
                addView(adCover)
            }

            val icon = feedAd.icon
            // The icon is loaded only when it is valid. Otherwise adIcon keeps whatever image an
            // earlier ad left in it.
            if (icon != null && icon.isValid) {
                ImageLoader.with(context.applicationContext).load(icon.imageUrl).into(adIcon)
            }
            // canShowRemoveAds returns true, so only FeatureFlags.getResult() decides whether the
            // button shows.
            removeAds.visibility = if (canShowRemoveAds() && FeatureFlags.getResult()) View.VISIBLE else View.GONE
            removeAds.setOnClickListener { onRemoveAdsClick(it) }

            // Holds only the media container and is passed as the SDK's click views. Title, icon
            // and button go in the separate lists below.
            val clickViews: MutableList<View> = ArrayList()
            clickViews.add(mediaView)
            // Image modes 5 and 50 are treated as video: the SDK's own ad view goes into the media
            // container.
            val isVideo = feedAd.imageMode == 5 || feedAd.imageMode == 50
            if (isVideo) {
                Logger.debug("PangleNative", "Type Video")
                val adView = feedAd.adView
                // An ad view that is already attached to a parent is not moved, and the container
                // keeps its previous content.
                if (adView != null && adView.parent == null) {
                    mediaView.removeAllViews()
                    mediaView.addView(adView)
                }

            } else {
                // Modes 3 and 33 are treated as images. Any other mode leaves the media container
                // as it was.
                val isImage = feedAd.imageMode == 3 || feedAd.imageMode == 33
                if (isImage) {
                    Logger.debug("PangleNative", "Type Image")
                    if (feedAd.imageList != null && feedAd.imageList.isNotEmpty()) {
                        val image = feedAd.imageList[0]
                        if (image != null && image.isValid) {
                            val view = ImageViewRatio(context).apply {
                                layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                // Mode 3 gets a 1200:628 aspect, so a 1080 px wide view would be
                                // about 1080 × 628 / 1200 ≈ 565 px tall. Mode 33 gets a square.
                                ratioWidth = if (feedAd.imageMode == 3) 1200f else 1f
                                ratioHeight = if (feedAd.imageMode == 3) 628f else 1f
                            }
                            ImageLoader.with(context.applicationContext).load(image.imageUrl).into(view)
                            mediaView.removeAllViews()
                            mediaView.addView(view)
                        }
                    }
                }
            }

            // The context must be an Activity here; any other Context type makes this cast throw
            // ClassCastException.
            val ttAdDislike = feedAd.getDislikeDialog(context as Activity)
            if (ttAdDislike != null) {
                dislike.setOnClickListener {
                    onDislikeClick(ttAdDislike, it)
                }
            } else {
                // With no dislike dialog from the SDK, the dislike view is hidden rather than left
                // without a click action.
                dislike.visibility = View.GONE
            }
            // Title, icon and button are each passed in both the click list and the creative list.
            val clickViewList: MutableList<View> = ArrayList()
            clickViewList.add(title)
            clickViewList.add(adIcon)
            clickViewList.add(cta)
            val creativeViewList: MutableList<View> = ArrayList()
            creativeViewList.add(title)
            creativeViewList.add(adIcon)
            creativeViewList.add(cta)
            // This frame is the container the SDK tracks. Plain clicks and creative clicks both
            // map to the same onAdClicked callback, and the impression maps to onAdShown.
            feedAd.registerViewForInteraction(this, clickViews, clickViewList, creativeViewList, dislike, object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                    listener.onAdClicked()
                }

                override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                    listener.onAdClicked()
                }

                override fun onAdShow(ad: TTNativeAd?) {
                    listener.onAdShown()
                }
            })

        }
    }

    /**
     * Each call starts a new request. A successful result replaces feedAd and rebinds the same
     * views.
     */
    override fun loadAd() {
        ttAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(errorCode: Int, errorMessage: String?) {
                listener.onAdFailed()
                Logger.debug("PangleNative", "onError $errorCode $errorMessage")
            }

            override fun onFeedAdLoad(ttFeedAds: List<TTFeedAd>?) {
                // A null or empty list notifies the listener of neither a load nor a failure.
                if (ttFeedAds != null && ttFeedAds.isNotEmpty()) {
                    feedAd = ttFeedAds[0]
                    // The listener hears about the load before bindAd fills the views.
                    listener.onAdLoaded()
                    bindAd()
                    Logger.debug("PangleNative", "onFeedAdLoad ${ttFeedAds.size}")
                }
            }
        })
    }

    /**
     * Fixed at true; bindAd still combines it with the feature flag.
     */
    override fun canShowRemoveAds(): Boolean {
        return true
    }
}
