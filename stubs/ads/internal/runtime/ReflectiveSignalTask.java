// Stand-in for the ad SDK's ads.internal.runtime.ReflectiveSignalTask (the SDK can't be had): a signal task that reads one value through a static method found by name.
package ads.internal.runtime;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectiveSignalTask {
    protected final SignalContext owner;
    protected final SignalProto.Builder signalBuilder;
    protected final int index;
    protected final int signalId;
    protected Method method;

    public ReflectiveSignalTask(SignalContext owner, String className, String methodName, SignalProto.Builder signalBuilder, int index, int signalId) {
        this.owner = owner;
        this.signalBuilder = signalBuilder;
        this.index = index;
        this.signalId = signalId;
        try {
            this.method = Class.forName(className).getMethod(methodName);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            this.method = null;
        }
    }

    protected abstract void load() throws IllegalAccessException, InvocationTargetException;
}
