package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ValueComponentFactory implements ComponentFactory {
   public final Object value;

   public ValueComponentFactory(Object value) {
      this.value = value;
   }

   /**
    * Returns the same instance on every call. The container is not used.
    */
   @Override
   public final Object create(ComponentContainer container) {
      return this.value;
   }
}
