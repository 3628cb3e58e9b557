/*
 * Resetter for pooled lists that empties each list before reuse. The object passed in must be a
 * List, or the cast throws.
 */
package util.pool;

import androidx.annotation.NonNull;

import java.util.List;

public class ListResetter implements FactoryPools.Resetter<Object>{
    @Override
    public void reset(@NonNull Object object) {
        List<?> list = (List<?>) object;
        list.clear();
    }
}
