package unnamed;

/**
 * Base for error handlers; subclasses supply handle for each Throwable.
 */
public abstract class ErrorHandler implements ad1<Throwable, o91> {
   public abstract void handle(Throwable error);
}
