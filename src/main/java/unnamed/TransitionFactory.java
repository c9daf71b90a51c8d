/*
 * Lets Glide choose a transition based on where the resource came from and whether it is the first
 * resource shown.
 */
package unnamed;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.DataSource;

/**
 * Builds the transition a resource of type R is shown with, by the data source it came from.
 */
public interface TransitionFactory<R> {
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
