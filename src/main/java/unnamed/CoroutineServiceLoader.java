package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import k.a.f0;
import k.a.t2.n_2;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

/**
 * Supplies the Android coroutine service implementations directly instead of looking them up.
 */
public final class CoroutineServiceLoader{
    /**
     * Creates and returns every available exception pre-handler.
     */
    public static Iterator<f0> exceptionPreHandlers() {
        // Any failure while building the handler, including class loading errors, is rethrown as
        // ServiceConfigurationError, the error callers already expect from ServiceLoader
        // iteration.
        try {
            return Arrays.asList(new f0[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) { throw new ServiceConfigurationError(e.getMessage(), e); }
    }

    /**
     * Creates and returns every available dispatcher factory.
     */
    public static Iterator<n_2> dispatcherFactories() {
        // Each call builds a new factory, and the returned iterator does not support remove.
        try {
            return Arrays.asList(new n_2[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) { throw new ServiceConfigurationError(e.getMessage(), e); }
    }
}
