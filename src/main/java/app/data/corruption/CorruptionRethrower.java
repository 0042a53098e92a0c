/*
 * Handles DataStore corruption by rethrowing the CorruptionException unchanged, so the failing
 * read surfaces the error rather than continuing with replacement data.
 */
package app.data.corruption;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

public final class CorruptionRethrower implements CorruptionHandler {

  @Override
  public Object handleCorruption(
      CorruptionException exception,
      Continuation continuation) {

    // sneakyThrow never returns normally; the throw keyword here only satisfies the compiler's
    // need for a return value.
    throw sneakyThrow(exception);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
