/*
 * Builds object pools that create objects on demand and mark Poolable objects as in use or
 * released. createPool wraps a synchronized pool of the given size in a FactoryPool with a reset
 * step that does nothing. acquire reuses a pooled object or asks the factory for a new one.
 * release resets the object and returns it to the inner pool.
 */
package util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class FactoryPools {

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    public interface Factory<T> {
        T create();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        // The double cast lets the single Object-typed no-op resetter serve any T.
        return new FactoryPool<>(new Pools.SynchronizedPool<T>(size), factory,
                (Resetter<T>) (Resetter<?>) NO_OP_RESETTER);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                    @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty inner pool falls back to the factory. The new object is logged only when
            // VERBOSE logging is on for the FactoryPools tag.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The cast needs getPoolHolder to return a DefaultStateVerifier; any other
            // StateVerifier throws ClassCastException.
            if (result instanceof Poolable) {
                // Mark the object as in use.
                ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getPoolHolder()).isReleased = false;
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                // Mark the object as released.
                ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getPoolHolder()).isReleased = true;
            }
            // Reset runs before the object goes back, and the inner pool's answer is returned, so
            // a full pool gives false and the object is not kept.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    public interface Poolable {
        @NonNull
        StateVerifier getPoolHolder();
    }

}
