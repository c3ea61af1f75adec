/*
 * Robolectric tests that pin down the ad runtime helpers: the retry policy's timeout growth and
 * retry limit, a loader that caches one long result across instances, a future completed by hand,
 * providers that build fresh parts on every get, and a binder stub that reads its arguments from a
 * parcel. Clock counts how often its method really runs. RecordingGenerator keeps the last
 * arguments the stub handed it. call writes a request parcel in the order the stub reads it:
 * interface token, wrapper binder, a presence flag with the request, then the callback binder.
 */
package ads.internal.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ads.dynamic.WrappedObject;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rules of the ad SDK runtime pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeRulesTest {

    @Test
    public void retryPolicyAllowsOneRetryAndDoublesTheTimeout() {
        // The expected figures are a first timeout of 2500, doubled on each retry call, with the
        // first call returning normally and the second rethrowing.
        RetryPolicy policy = new RetryPolicy(100, 5, 3f);
        assertEquals(2500, policy.getCurrentTimeout());
        RequestError error = new RequestError("timeout");
        try {
            policy.retry(error);
        } catch (RequestError e) {
            fail("the first retry is allowed");
        }
        assertEquals(5000, policy.getCurrentTimeout());
        try {
            policy.retry(error);
            fail("the second retry rethrows");
        } catch (RequestError e) {
            // The very same error object is rethrown, not a wrapper around it.
            assertSame(error, e);
        }
        // The refused retry still counts and doubles the timeout before rethrowing, so the count
        // is 2 and the timeout 10000.
        assertEquals(10000, policy.getCurrentTimeout());
        assertEquals(2, policy.getCurrentRetryCount());
    }

    /**
     * Target that the loader finds by class and method name. calls records each real invocation,
     * and 42 is the value every builder should end up with.
     */
    public static final class Clock {
        static int calls;

        public static Long uptime() {
            calls++;
            return 42L;
        }
    }

    @Test
    public void cachedLongLoaderInvokesTheMethodOnce() throws Exception {
        // cachedValue is static, so it is cleared together with the call count, keeping a value
        // cached by another test out of this one.
        CachedLongLoader.cachedValue = null;
        Clock.calls = 0;
        SignalProto.Builder first = new SignalProto.Builder();
        SignalProto.Builder second = new SignalProto.Builder();
        CachedLongLoader loader = new CachedLongLoader(new SignalContext(), Clock.class.getName(), "uptime", first, 0, 7);
        loader.load();
        new CachedLongLoader(new SignalContext(), Clock.class.getName(), "uptime", second, 1, 7).load();
        // One invocation serves two loaders: the second loader, with its own builder, reuses the
        // cached 42.
        assertEquals(1, Clock.calls);
        assertEquals(42L, first.longValue);
        assertEquals(42L, second.longValue);
        assertEquals(22, loader.signalId);
    }

    @Test
    public void resultFutureGivesTheResultSet() throws Exception {
        // isDone stays false until setResult, after which get returns the value set on this same
        // thread.
        ResultFuture<String> future = new ResultFuture<>(new FutureSource());
        assertFalse(future.isDone());
        future.setResult("overlay");
        assertEquals("overlay", future.get());
    }

    @Test
    public void providersResolveTheirPartsOnEveryGet() {
        // Runnable::run executes tasks on the calling thread. The test only checks that this exact
        // instance is passed through.
        Executor executor = Runnable::run;
        SignalSource source = new SignalSource();
        // The set's single entry pairs the supplied source with the supplied executor.
        Set<?> listeners = (Set<?>) SetProvider.create(new SignalModule(), () -> source, () -> executor).get();
        ListenerEntry<?> entry = (ListenerEntry<?>) listeners.iterator().next();
        assertSame(source, entry.listener);
        assertSame(executor, entry.executor);

        AtomicInteger clickSets = new AtomicInteger();
        // Thirteen suppliers, one per part of the hub. The click supplier counts its calls to show
        // that every get resolves its parts again.
        ComponentProvider provider = ComponentProvider.create(() -> {
                    clickSets.incrementAndGet();
                    return new ClickEventSet();
                }, ImpressionEventSet::new, LoadEventSet::new, RenderEventSet::new, AppEventSet::new, () -> executor,
                VideoEventSet::new, AdComponentRef::new, ads.internal.services.AdServicesConfig::new,
                AdMetadataEventSet::new, RewardEventSource::new, ConfigurationStore::new, AdapterEventSet::new);
        AdEventHub hub = (AdEventHub) provider.get();
        AdEventHub next = (AdEventHub) provider.get();
        assertNotSame(hub, next);
        assertNotSame(hub.clicks, next.clicks);
        assertSame(executor, hub.executor);
        // Two gets led to two click-set builds, so the provider keeps nothing between calls.
        assertEquals(2, clickSets.get());
    }

    static final class RecordingGenerator extends SignalGeneratorStub {
        WrappedObject wrapper;
        SignalRequest request;
        SignalCallback callback;

        @Override
        public void generateSignals(WrappedObject wrapper, SignalRequest request, SignalCallback callback) {
            this.wrapper = wrapper;
            this.request = request;
            this.callback = callback;
        }
    }

    /**
     * attachInterface under the generator's callback descriptor lets the stub find this object
     * locally and use it directly instead of wrapping it in a proxy.
     */
    static final class LocalCallback extends Binder implements SignalCallback {
        LocalCallback() {
            attachInterface(this, "com.google.android.gms.ads.internal.signals.ISignalCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void signalGeneratorReadsWrapperRequestAndCallbackInOrder() throws Exception {
        RecordingGenerator generator = new RecordingGenerator();
        Binder wrapperBinder = new Binder();
        Binder remoteCallback = new Binder();
        Parcel reply = Parcel.obtain();
        // Code 1 is the handled call. The stub reads token, wrapper, request and callback, and
        // transact returns true.
        assertTrue(generator.transact(1, call(wrapperBinder, new SignalRequest("unit-1"), remoteCallback), reply, 0));
        // Throws if the stub wrote an exception into the reply, so a failure inside the call fails
        // the test here.
        reply.readException();
        assertSame(wrapperBinder, generator.wrapper.asBinder());
        assertEquals("unit-1", generator.request.adUnitId);
        // A plain remote binder has no local interface, so it arrives wrapped in a proxy that
        // still holds that binder.
        assertTrue(generator.callback instanceof SignalCallbackProxy);
        assertSame(remoteCallback, generator.callback.asBinder());

        LocalCallback local = new LocalCallback();
        assertTrue(generator.transact(1, call(null, null, local), Parcel.obtain(), 0));
        // Null binders and a presence flag of 0 reach the method as null arguments.
        assertNull(generator.wrapper);
        assertNull(generator.request);
        assertSame(local, generator.callback);
        assertTrue(generator.transact(1, call(null, null, null), Parcel.obtain(), 0));
        assertNull(generator.callback);

        // A code other than 1 is not handled, and transact returns false.
        assertFalse(generator.transact(2, call(null, null, null), Parcel.obtain(), 0));
    }

    private static Parcel call(IBinder wrapper, SignalRequest request, IBinder callback) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.signals.ISignalGenerator");
        data.writeStrongBinder(wrapper);
        if (request == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            request.writeToParcel(data, 0);
        }
        data.writeStrongBinder(callback);
        // Rewinds to the start so the stub reads what was written instead of starting past the
        // end.
        data.setDataPosition(0);
        return data;
    }
}
