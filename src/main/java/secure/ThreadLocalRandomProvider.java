/*
 * Supplies each calling thread's own ThreadLocalRandom as the RandomProvider's Random.
 */
package secure;

import app.random.RandomProvider;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends RandomProvider{

	@Override
	public Random getRandom() {
		return ThreadLocalRandom.current();
	}
}
