package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineScopes {
   // Adds a fresh job to the context when it has none.
   public static final ji1 createScope(CoroutineContext context) {
      // A context that already holds an entry under qj1.d0 is wrapped unchanged.
      return new hp1(context.get(qj1.d0) == null ? context.plus(tj1.b(null, 1, null)) : context);
   }

   public static final <R> Object runInScope(ed1<? super ji1, ? super sb1<? super R>, ? extends Object> block, sb1<? super R> completion) {
      yp1 coroutine = new yp1<>(completion.getContext(), completion);
      Object result = kq1.e(coroutine, coroutine, block);
      // When the result is the vb1.d() marker, bc1.c gets the completion before the marker is
      // returned.
      if (result == vb1.d()) {
         bc1.c(completion);
      }
      return result;
   }
}
