/*
 * Formats objects as debug text: the simple class name, the identity hash in hex, and a label for
 * a continuation that still works when its toString throws.
 */
package unnamed;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuation;

import kotlin.Result;

public final class ObjectStringsKt {
   public static final String simpleNameOf(Object obj) {
      return obj.getClass().getSimpleName();
   }

   public static final String identityHexOf(Object obj) {
      // Uses the identity hash, so an overridden hashCode does not change the output.
      return Integer.toHexString(System.identityHashCode(obj));
   }

   public static final String safeToString(Continuation<?> suspension) {
      // Dispatched continuations keep their own toString, with no identity suffix.
      if (suspension instanceof DispatchedContinuation) {
         return suspension.toString();
      } else {
         Object result;

         try {
            // Concatenation calls toString, which may throw; the error is wrapped as a Result
            // failure, which the branch below detects.
            result = suspension + "@" + identityHexOf(suspension);
         } catch (Throwable error) {
            result = ResultKt.createFailure(error);
         }

         String text;
         if (!(result instanceof Result.Failure)) {
            text = (String)result;
         } else {
            // toString() failed, fall back to the class name
            text = suspension.getClass().getName() + "@" + identityHexOf(suspension);
         }

         return text;
      }
   }
}
