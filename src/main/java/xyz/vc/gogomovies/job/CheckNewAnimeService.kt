/*
 * Runs as a short-lived foreground service that looks up the newest title from the source and, if
 * its details load, posts a high-importance notification for it. Control passes from onCreate
 * through fetchLatest, checkAnime and getDetails to a Glide image load, and the title notification
 * is posted only once the thumbnail bitmap arrives. Both Rx subscriptions share one
 * CompositeDisposable, which onDestroy cancels. The error handlers, an empty latest feed, a null
 * item and either end of the image load all call stopSelf.
 */
package xyz.vc.gogomovies.job

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.analytics.FirebaseAnalytics
import com.methuselah.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.Anime
import unnamed.AnimeLoader
import unnamed.ErrorLogger
import unnamed.FeatureFlags
import xyz.vc.gogomovies.view.DetailAnimeActivity

class CheckNewAnimeService : Service() {

    /**
     * Built once per service instance, so the source chosen by FeatureFlags at creation serves
     * both fetchLatest and getDetails.
     */
    private val animeApi = AnimeLoader.create(FeatureFlags.getSource())
    /**
     * Holds both Rx subscriptions so onDestroy can cancel whichever is still running when the
     * service stops.
     */
    private val disposables = CompositeDisposable()

    /**
     * Returning null makes the service start-only, so no client can bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Started by the daily job as a foreground service (API 26+), so it shows while it checks.
        initNotificationChannel()
        // On API 26+ the channel has to exist before a notification can be posted to it, which is
        // why initNotificationChannel runs first; this checking notification stays up until the
        // service stops.
        startForeground(CHECKING_NOTIFICATION_ID, NotificationCompat.Builder(this, getString(R.string.notification_channel_new_anime))
                .setSmallIcon(R.drawable.ic_movie_white_24dp)
                .setContentTitle(getString(R.string.checking_new_titles))
                .build())
        // firstElement turns the feed into a Maybe holding only its first item. Network work runs
        // on the io scheduler and callbacks return on the main thread. The third callback fires
        // when the feed completes empty, so that case also ends the service.
        disposables.add(animeApi.fetchLatest().firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onLatestAnimeLoaded(it)
                }, {
                    onLoadError(it)
                }, { stopSelf() }))
    }

    override fun onDestroy() {
        // Cancels any pending request so its callbacks do not run after the service is destroyed;
        // the Glide load is not held in this container.
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * A null item ends the service without a details request.
     */
    private fun onLatestAnimeLoaded(anime: Anime?) {
        if (anime != null) {
            checkAnime(anime)
        } else {
            stopSelf()
        }
    }

    private fun onLoadError(throwable: Throwable) {
        ErrorLogger.log(Exception(throwable))
        stopSelf()
    }

    /**
     * Second request: a successful details result leads on to the notification, and an error ends
     * the service.
     */
    private fun checkAnime(anime: Anime) {
        disposables.add(animeApi.getDetails(anime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onAnimeChecked(anime, it)
                }, {
                    onCheckError(it)
                }))
    }

    private fun onCheckError(throwable: Throwable) {
        ErrorLogger.log(Exception(throwable))
        stopSelf()
    }

    private fun onAnimeChecked(anime: Anime, details: Anime) {
        showNewAnimeNotification(anime)
    }

    private fun showNewAnimeNotification(anime: Anime) {
        // The notification is built inside the bitmap callback because the thumbnail becomes its
        // large icon.
        Glide.with(this)
                .asBitmap()
                .load(anime.thumb)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val bigTextStyle = NotificationCompat.BigTextStyle()
                                .setBigContentTitle(anime.title)
                                .bigText(anime.description)
                                .setSummaryText("Film baru diperbarui")
                        // Tapping opens DetailAnimeActivity with the anime as an extra; NEW_TASK
                        // is needed because the launch comes from outside any activity.
                        val notificationIntent = Intent(this@CheckNewAnimeService, DetailAnimeActivity::class.java)
                        notificationIntent.putExtra("anime", anime)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // anime.id.hashCode() as request code gives each title its own
                        // PendingIntent, so two titles do not overwrite each other's extras, while
                        // FLAG_UPDATE_CURRENT refreshes the extras for a repeated title.
                        // FLAG_IMMUTABLE states the mutability that Android 12 and later require.
                        val intent = PendingIntent.getActivity(this@CheckNewAnimeService, anime.id.hashCode(),
                                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                        // An explicit broadcast to FavouriteReceiver carrying the same anime backs
                        // the Favourite action; it can share the request code with the content
                        // intent because activity and broadcast PendingIntents are kept apart.
                        val intentFav = Intent()
                        intentFav.setClass(this@CheckNewAnimeService, FavouriteReceiver::class.java)
                        intentFav.putExtra("anime", anime)
                        val actionFav = NotificationCompat.Action(R.drawable.ic_bookmark_black_24dp,
                                getString(R.string.favourite),
                                PendingIntent.getBroadcast(this@CheckNewAnimeService,
                                        anime.id.hashCode(), intentFav, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                        // Creating a channel that already exists does not duplicate it; it only
                        // refreshes its name and description.
                        initNotificationChannel()
                        val builder = NotificationCompat.Builder(this@CheckNewAnimeService,
                                getString(R.string.notification_channel_new_anime))
                                .setSmallIcon(R.drawable.ic_movie_white_24dp)
                                .setContentTitle(anime.title)
                                .setContentText(anime.description)
                                .setStyle(bigTextStyle)
                                .setContentIntent(intent)
                                .setLargeIcon(resource)
                                .setAutoCancel(true)
                                .setColor(Color.RED)
                                .addAction(actionFav)
                        val notificationManager =
                                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // Using id.hashCode() as the notification id means a repeat notice for one
                        // title replaces the old one instead of stacking.
                        notificationManager.notify(anime.id.hashCode(), builder.build())
                        FirebaseAnalytics.getInstance(this@CheckNewAnimeService).logEvent("PushNewMovie_Worker", Bundle.EMPTY)
                        // Stopping the service also removes the foreground checking notification.
                        stopSelf()
                    }

                    // Without the picture there is no notification either, but the service ends.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        stopSelf()
                    }
                })
    }


    private fun initNotificationChannel() {
        // Notification channels exist only from API 26; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_new_anime)
            val description = getString(R.string.receive_suggest_anime)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // The channel-name string serves as the channel id, matching the id both builders
            // pass. IMPORTANCE_HIGH takes effect only when the channel is first created; after
            // that the app cannot change it.
            val mChannel = NotificationChannel(name, description, importance)
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
    }
}

/** The notification the service shows while it checks (its own id, apart from the titles'). */
private const val CHECKING_NOTIFICATION_ID = 4171
