package unnamed;

import kotlin.Result;

public final class ObjectStringsKt {
   public static final String simpleNameOf(Object obj) {
      return obj.getClass().getSimpleName();
   }

   public static final String identityHexOf(Object obj) {
      return Integer.toHexString(System.identityHashCode(obj));
   }

   public static final String safeToString(Suspension<?> suspension) {
      // Dispatched suspensions use their own toString directly, without the identity suffix or the
      // failure guard applied below.
      if (suspension instanceof DispatchedSuspension) {
         return suspension.toString();
      } else {
         Object result;

         try {
            // Concatenation calls suspension.toString(), which may throw; the failure is captured
            // in the Result instead of propagating.
            result = Result.constructor_impl(suspension + "@" + identityHexOf(suspension));
         } catch (Throwable error) {
            result = Result.constructor_impl(ResultFailures.createFailure(error));
         }

         String text;
         if (Result.exceptionOrNull_impl(result) == null) {
            text = (String)result;
         } else {
            // toString() failed, fall back to the class name
            text = suspension.getClass().getName() + "@" + identityHexOf(suspension);
         }

         return text;
      }
   }
}
