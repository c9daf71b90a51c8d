/*
 * Declares an Android service that supports no binding, since any bind request throws a
 * NotImplementedError.
 */
package xyz.vc.gogomovies.job;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.NotImplementedError;

public final class CheckNewEpisodeService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
      throw new NotImplementedError("An operation is not implemented: not implemented");
   }
}
