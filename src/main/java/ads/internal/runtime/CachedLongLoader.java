/*
 * Fills a signal builder with a long obtained by invoking a static method through reflection,
 * caching the result in a class-wide field so that later loads skip the reflective call.
 */
package ads.internal.runtime;

import java.lang.reflect.InvocationTargetException;

public final class CachedLongLoader extends ReflectiveSignalTask {
    // Resolved once through reflection and shared by all instances.
    public static volatile Long cachedValue = null;
    public static final Object lock = new Object();

    public CachedLongLoader(SignalContext owner, String className, String methodName, SignalProto.Builder signalBuilder, int index, int signalId) {
        super(owner, className, methodName, signalBuilder, index, 22);
    }

    @Override
    public final void load() throws IllegalAccessException, InvocationTargetException {
        // Double-checked locking: the volatile field makes a value written inside the lock visible
        // to threads that skip it, and the second check stops two threads from both invoking the
        // method.
        if (cachedValue == null) {
            synchronized (lock) {
                if (cachedValue == null) {
                    // Invoked statically with no arguments; a non-Long return fails the cast with
                    // ClassCastException.
                    cachedValue = (Long) this.method.invoke(null, new Object[0]);
                }
            }
        }
        // Writes to the builder are done under its monitor, so they are serialized with any other
        // code that locks the same builder.
        synchronized (this.signalBuilder) {
            this.signalBuilder.setLongValue(cachedValue);
        }
    }
}
