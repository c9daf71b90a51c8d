package unnamed;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineScopes {
   // Adds a fresh job to the context when it has none.
   public static final CoroutineScope createScope(CoroutineContext context) {
      // A context that already holds a Job is wrapped unchanged.
      return new ContextScope(context.get(Job.Key) == null ? context.plus(JobKt.Job(null)) : context);
   }

   public static final <R> Object runInScope(Function2<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> completion) {
      ScopeCoroutine coroutine = new ScopeCoroutine<>(completion.getContext(), completion);
      Object result = UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, block);
      // When the result is the suspension marker, the debug probes get the completion before it is
      // returned.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         DebugProbesKt.probeCoroutineSuspended(completion);
      }
      return result;
   }
}
