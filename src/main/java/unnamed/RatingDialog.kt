/*
 * Builds and shows a rating prompt. The setters configure it, show() checks a persisted showing
 * count and whether the activity is alive, and the buttons report the outcome through the result
 * listener. The count lives in Hawk under KEY_SHOWN and only markShown raises it, so callers must
 * call markShown themselves for the limit to take effect.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import com.methuselah.R
import com.orhanobut.hawk.Hawk

/**
 * Asks the user for a star rating. A rating above the threshold reports Activity.RESULT_OK, any
 * other answer RESULT_CANCELED. It is offered until markShown has counted retryCount showings.
 */
class RatingDialog private constructor(private val activity: Activity) {
    /**
     * The rating is compared with >, so the default of 0 makes any rating of one star or more
     * RESULT_OK; zero stars gives RESULT_CANCELED.
     */
    private var threshold = 0
    private var maxStars = 5
    /**
     * With the default of 1, a single markShown call stops all later showings; with 3, showings go
     * on while the count is 0, 1 or 2.
     */
    private var retryCount = 1
    private var cancelable = true
    private var canceledOnTouchOutside = true
    private var showLater = true
    private var resultListener: (Int) -> Unit = {}

    fun setThreshold(threshold: Int) = apply { this.threshold = threshold }

    fun setMaxStars(maxStars: Int) = apply { this.maxStars = maxStars }

    fun setRetryCount(retryCount: Int) = apply { this.retryCount = retryCount }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setCanceledOnTouchOutside(canceled: Boolean) = apply { this.canceledOnTouchOutside = canceled }

    fun setShowLater(showLater: Boolean) = apply { this.showLater = showLater }

    fun setResultListener(listener: (Int) -> Unit) = apply { this.resultListener = listener }

    fun show() {
        if (Hawk.get(KEY_SHOWN, 0) >= retryCount || !ActivityChecker.isAlive(activity)) return
        val stars = RatingBar(activity).apply {
            numStars = maxStars
            stepSize = 1f
        }
        val container = FrameLayout(activity)
        // WRAP_CONTENT keeps the bar at exactly maxStars; a RatingBar stretched wider draws extra
        // stars.
        container.addView(stars, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.rate_app)
            .setView(container)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.rate_now) { _, _ ->
                resultListener(if (stars.rating > threshold) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> resultListener(Activity.RESULT_CANCELED) }
        // The null listener only dismisses the dialog: "later" reports no result and does not
        // count as a showing.
        if (showLater) builder.setNeutralButton(R.string.rate_later, null)
        builder.create().apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }.show()
    }

    companion object {
        private const val KEY_SHOWN = "rating_dialog_shown"

        @JvmStatic
        fun create(activity: Activity): RatingDialog = RatingDialog(activity)

        @JvmStatic
        fun markShown(context: Context) {
            Hawk.put(KEY_SHOWN, Hawk.get(KEY_SHOWN, 0) + 1)
        }
    }
}
