package util.pool;

/**
 * Held by each pooled object; FactoryPools marks it released when the object goes back to its pool.
 */
public abstract class StateVerifier {

    public static final class DefaultStateVerifier extends StateVerifier {
        public volatile boolean isReleased;
    }
}
