/*
 * Fans each ViewPager2 page event out to a list of callbacks in the order they were added. A
 * change to the list during dispatch becomes an IllegalStateException.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

/**
 * Page change callback that forwards all events to the callbacks that have been added, in insertion order.
 */
public final class CompositePageChangeCallback extends ViewPager2.OnPageChangeCallback {
  /**
   * Duplicates are allowed, so a callback added twice gets every event twice.
   */
  public final List<ViewPager2.OnPageChangeCallback> callbacks;

  public CompositePageChangeCallback(int initialCapacity) {
    callbacks = new ArrayList<>(initialCapacity);
  }

  public void addCallback(ViewPager2.OnPageChangeCallback callback) {
    callbacks.add(callback);
  }

  /**
   * Removes only the first matching entry; an absent callback is ignored.
   */
  public void removeCallback(ViewPager2.OnPageChangeCallback callback) {
    callbacks.remove(callback);
  }

  @Override
  public void onPageSelected(int position) {
    try {
      // The list's fail-fast iterator detects an add or remove made by a callback during this
      // loop, on a best-effort basis, and throws.
      Iterator<ViewPager2.OnPageChangeCallback> iterator = callbacks.iterator();

      while(iterator.hasNext()) {
        ViewPager2.OnPageChangeCallback callback = iterator.next();
        callback.onPageSelected(position);
      }
    } catch (ConcurrentModificationException e) {
      throwConcurrentModification(e);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    try {
      Iterator<ViewPager2.OnPageChangeCallback> iterator = callbacks.iterator();

      while(iterator.hasNext()) {
        ViewPager2.OnPageChangeCallback callback = iterator.next();
        callback.onPageScrollStateChanged(state);
      }
    } catch (ConcurrentModificationException e) {
      throwConcurrentModification(e);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    try {
      Iterator<ViewPager2.OnPageChangeCallback> iterator = callbacks.iterator();

      while(iterator.hasNext()) {
        ViewPager2.OnPageChangeCallback callback = iterator.next();
        callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    } catch (ConcurrentModificationException e) {
      throwConcurrentModification(e);
    }
  }

  /**
   * Always throws; the cause is kept so the original stack trace stays visible.
   */
  public final void throwConcurrentModification(ConcurrentModificationException e) {
    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
  }
}
