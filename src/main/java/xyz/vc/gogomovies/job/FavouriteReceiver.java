/*
 * Handles a broadcast by reading a parcelable Anime stored under the extra "anime" and marking it
 * as in the user's watchlist; a null context, intent or extra does nothing.
 */
package xyz.vc.gogomovies.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Anime;
import unnamed.UserDataStore;

public final class FavouriteReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null && context != null) {
      Anime anime = intent.getParcelableExtra("anime");
      if (anime != null) {
          UserDataStore.Companion.getInstance(context).setInWatchlist(anime, true);
      }
    }
   }
}
