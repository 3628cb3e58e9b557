package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

/**
 * Supplies the Android coroutine service implementations directly instead of looking them up.
 */
public final class CoroutineServiceLoader{
    /**
     * Creates and returns every available exception pre-handler.
     */
    public static Iterator<CoroutineExceptionHandler> exceptionPreHandlers() {
        // Any failure while building the handler, including class loading errors, is rethrown as
        // ServiceConfigurationError, the error callers already expect from ServiceLoader
        // iteration.
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) { throw new ServiceConfigurationError(e.getMessage(), e); }
    }

    /**
     * Creates and returns every available dispatcher factory.
     */
    public static Iterator<MainDispatcherFactory> dispatcherFactories() {
        // Each call builds a new factory, and the returned iterator does not support remove.
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) { throw new ServiceConfigurationError(e.getMessage(), e); }
    }
}
