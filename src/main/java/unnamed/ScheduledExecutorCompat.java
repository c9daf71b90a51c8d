/*
 * Tries to turn on remove-on-cancel for a ScheduledThreadPoolExecutor, through a
 * setRemoveOnCancelPolicy method looked up once by reflection.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ScheduledExecutorCompat {
   public static final Method removeOnCancelMethod;

   /**
    * Returns false when the executor is not a ScheduledThreadPoolExecutor (null included), when
    * the method was not found, or when invoking it throws. Returns true only after a successful
    * call with true.
    */
   public static final boolean trySetRemoveOnCancelPolicy(Executor executor) {
      ScheduledThreadPoolExecutor scheduledExecutor;
      if (executor instanceof ScheduledThreadPoolExecutor) {
         scheduledExecutor = (ScheduledThreadPoolExecutor) executor;
      } else {
         scheduledExecutor = null;
      }

      if (scheduledExecutor == null) {
         return false;
      } else {
         boolean result;
         try {
            Method method = ScheduledExecutorCompat.removeOnCancelMethod;
            if (method == null) {
               return false;
            }

            Object[] args = new Boolean[]{true};
            method.invoke(scheduledExecutor, args);
            result = true;
         } catch (Throwable e) {
            result = false;
         }

         return result;
      }
   }

   static {
      Method method;
      try {
         // A failed lookup leaves the field null instead of failing class loading.
         method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", Boolean.TYPE);
      } catch (Throwable e) {
         method = null;
      }

      removeOnCancelMethod = method;
   }
}
