package xyz.vc.gogomovies.job;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.core.app.NotificationManagerCompat;
import unnamed.DeviceUtils;
import unnamed.FeatureFlags;
import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.WorkRequest;
import java.util.Arrays;

public final class PushNewMovieJob extends Worker {
  public final Context context;
  public static final PushNewMovieJob.Companion Companion = new PushNewMovieJob.Companion();

  public PushNewMovieJob(Context ctx, WorkerParameters params) {
    super(ctx, params);
    this.context = ctx;
  }

  // true when the last check is more than one day old
  public final boolean isLastCheckExpired() {
    // The check is strict, so exactly one day is not yet expired.
    long diffMillis =  System.currentTimeMillis() - FeatureFlags.getLastCheckTime();
    return diffMillis > DateUtils.DAY_IN_MILLIS;
  }

  /**
   * Always returns success, even when offline or not due. Retrying is done by queueing the next
   * run, not by reporting failure.
   */
  @Override
  public Result doWork() {
    if (DeviceUtils.isNetworkAvailable(this.context)) {
      if (this.isLastCheckExpired()) {
          ContextCompat.startForegroundService(this.context, new Intent(this.context, CheckNewAnimeService.class));
          FeatureFlags.setLastCheckTime(System.currentTimeMillis());
          // The check service was just started, so the next run is pushed to tomorrow noon.
          Companion.scheduleNextRun(this.context, true);
      } else {
          Companion.scheduleNextRun(this.context, false);
      }
    } else {
        Companion.scheduleNextRun(this.context, false);
    }

    return Result.success();
  }

  public static final class Companion {
    public Companion() {
    }

    /**
     * Queues one delayed run only when no run waits under the name "PushNewMovieJob" and
     * notifications are enabled. Any failure, including a checked one, is rethrown
     * unchanged.
     */
    public final void scheduleNextRun(Context context, boolean lastCheckExpired) {
      try {
      WorkManager workManager = WorkManager.getInstance(context);
      List list = workManager.getWorkInfos(WorkQuery.Builder.fromTags(Arrays.asList("PushNewMovieJob")).addStates(Arrays.asList(WorkInfo.State.ENQUEUED)).build()).get();
      if (list.size() == 0 && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
          long delay = 0L;
          int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
          // Without a due check: before 12 waits for noon today; 12–13 waits for the next full
          // hour; 14–19 waits for 20:00 today; 20–21 waits for the next full hour; 22 or later
          // waits for tomorrow noon. For example, at 15:30 the delay is 4.5 h = 16,200,000 ms.
          if (lastCheckExpired) {
              delay = this.delayToTomorrowNoon();
          } else if (hour < 12) {
              Calendar calendar = Calendar.getInstance();
              calendar.set(Calendar.HOUR_OF_DAY, 12);
              calendar.set(Calendar.MINUTE, 0);
              calendar.set(Calendar.SECOND, 0);
              calendar.set(Calendar.MILLISECOND, 0);
              delay = calendar.getTimeInMillis() - System.currentTimeMillis();
          } else if (hour < 14) {
              delay = this.delayToNextHour();
          } else if (hour >= 20) {
              if (hour < 22) {
                  delay = this.delayToNextHour();
              } else {
                  delay = this.delayToTomorrowNoon();
              }
          } else {
              Calendar calendar = Calendar.getInstance();
              calendar.set(Calendar.HOUR_OF_DAY, 20);
              calendar.set(Calendar.MINUTE, 0);
              calendar.set(Calendar.SECOND, 0);
              calendar.set(Calendar.MILLISECOND, 0);
              delay = calendar.getTimeInMillis() - System.currentTimeMillis();
          }

          WorkRequest request = new OneTimeWorkRequest.Builder(PushNewMovieJob.class)
                  .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                  .addTag("PushNewMovieJob").build();
          workManager.enqueue(request);
      }
      } catch (Throwable t) {
          // sneakyThrow never returns. The "throw" only satisfies the compiler that this path
          // ends.
          throw sneakyThrow(t);
      }

       }

   /**
    * Adding a day rolls over month and year ends. For example, at 22:30 the delay is
    * 13.5 h = 48,600,000 ms.
    */
   public final long delayToTomorrowNoon() {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, 1);
    calendar.set(Calendar.HOUR_OF_DAY, 12);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis() - System.currentTimeMillis();
   }

   /**
    * Adding one hour and then zeroing minutes gives the next full hour, and the
    * day rolls over after 23:xx. For example, 13:25:10 gives 14:00:00, a delay of 34 min 50 s.
    */
   public final long delayToNextHour() {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.HOUR, 1);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis() - System.currentTimeMillis();
   }

   // rethrows checked exceptions from the work query unchanged
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
   }
  }
}
