/*
 * Keeps one kotlinx EventLoop per thread in a ThreadLocal. getContext creates and stores a loop on
 * that thread's first access, set installs a given loop, and clear drops it so the next getContext
 * creates a fresh one.
 */
package unnamed;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.EventLoopKt;

public final class ContextHolder {
   public static final ContextHolder INSTANCE = new ContextHolder();
   public static final ThreadLocal<EventLoop> threadLocal = new ThreadLocal<>();

   // Creates and stores one instance per thread on first access.
   public final EventLoop getContext() {
      ThreadLocal<EventLoop> local = ContextHolder.threadLocal;
      EventLoop context = local.get();
      if (context == null) {
         context = EventLoopKt.createEventLoop();
         local.set(context);
      }
      return context;
   }

   public final void clear() {
      threadLocal.set(null);
   }

   public final void set(EventLoop context) {
      threadLocal.set(context);
   }
}
