package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** An e-mail for the user's mail app: addressee, subject and body, sent through a mailto: intent. */
class EmailComposer private constructor(private val activity: Activity) {
    private var to = ""
    private var subject = ""
    private var body = ""

    fun to(address: String) = apply { to = address }

    fun subject(text: String) = apply { subject = text }

    fun body(text: String) = apply { body = text }

    /** Opens the mail app with the e-mail filled in; false when no mail app is there. */
    fun send(): Boolean {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to)))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    companion object {
        @JvmStatic
        fun from(activity: Activity) = EmailComposer(activity)
    }
}
