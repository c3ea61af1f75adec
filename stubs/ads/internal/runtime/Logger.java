// Stand-in for the ad SDK's ads.internal.runtime.Logger (the SDK can't be had): a per-class logger.
package ads.internal.runtime;

public abstract class Logger {
    public Logger() {
    }

    public abstract void log(String message);

    public static Logger forClass(Class<?> type) {
        return new TaggedLogger(type.getSimpleName());
    }
}
