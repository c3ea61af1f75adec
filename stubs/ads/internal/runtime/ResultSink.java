// Stand-in for the ad SDK's ads.internal.runtime.ResultSink (the SDK can't be had): takes a result.
package ads.internal.runtime;

public interface ResultSink<T> {
    void setResult(T data);
}
