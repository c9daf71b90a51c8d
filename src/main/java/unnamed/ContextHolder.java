package unnamed;

public final class ContextHolder {
   public static final ContextHolder INSTANCE = new ContextHolder();
   public static final ThreadLocal<aj1> threadLocal = new ThreadLocal<>();

   // Creates and stores one instance per thread on first access.
   public final aj1 getContext() {
      ThreadLocal<aj1> local = ContextHolder.threadLocal;
      aj1 context = local.get();
      if (context == null) {
         context = dj1.a();
         local.set(context);
      }
      return context;
   }

   public final void clear() {
      // The next getContext on this thread then creates a new instance.
      threadLocal.set(null);
   }

   public final void set(aj1 context) {
      // set(null) has the same effect as clear.
      threadLocal.set(context);
   }
}
