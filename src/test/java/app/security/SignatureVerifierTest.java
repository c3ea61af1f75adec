/*
 * Exercises the app's integrity checks, which end the process, and its AES helper. Before each
 * test a SecurityManager is installed whose checkExit throws a private exception, so a System.exit
 * call unwinds back into the test instead of stopping the JVM; checkPermission is overridden to
 * allow everything else. assertStopped passes only when that exception arrives and ShadowProcess
 * recorded this process as killed. The manager is removed after each test.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Process;

import app.ads.AdsInitializer;
import app.ads.statistics.Statistics;
import app.config.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

/**
 * The integrity check stops the app: System.exit is caught here only to see that it was asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    /**
     * Being a distinct type lets assertStopped catch only the exit request and not other
     * SecurityExceptions.
     */
    private static final class ExitCalled extends SecurityException {
    }

    private Application app;

    @Before
    public void catchExit() {
        app = RuntimeEnvironment.getApplication();
        // Clears kill records left by earlier tests, so wasKilled reflects only this test.
        ShadowProcess.clearKilledProcesses();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
    }

    @After
    public void releaseExit() {
        System.setSecurityManager(null);
    }

    @Test
    public void unlistedSignatureStopsTheAdStart() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Replacing the package's signatures changes the computed hash; the assertion below checks
        // that the premise holds, that the hash is not in the accepted list.
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        String hash = SignatureVerifier.computeSignatureHash(app);
        assertFalse(SignatureVerifier.validSignatures.contains(hash));
        Statistics.getInstance().init(null, null);

        assertStopped(() -> AdsInitializer.initialize(app, AdConfig.createAdConfig()));
        // A null statsKey after the stop shows that the ad start ended before a stats key was set.
        assertNull(Statistics.getInstance().statsKey);
    }

    @Test
    public void debuggableAppIsStopped() {
        // The flag is set on the shared ApplicationInfo, so the finally block clears it again to
        // keep it out of other tests.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            assertStopped(() -> SignatureVerifier.checkIntegrity(app));
        } finally {
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    @Test
    public void aesCipherRoundTripGroupsHexWithDashes() {
        SignatureVerifier.AesCipher cipher = SignatureVerifier.AesCipher.getInstance();
        String encrypted = cipher.encrypt("screen recording");
        // The expected form is 32 bytes, each as two uppercase hex digits, joined by 31 dashes.
        assertTrue(encrypted, encrypted.matches("([0-9A-F]{2}-){31}[0-9A-F]{2}"));
        assertEquals("screen recording", cipher.decrypt(encrypted));
        // Decryption must accept the hex both with and without the dashes.
        assertEquals("screen recording", cipher.decrypt(encrypted.replace("-", "")));
    }

    private static void assertStopped(Runnable check) {
        try {
            check.run();
            // fail throws AssertionError, which is not ExitCalled, so a check that returns
            // normally fails the test.
            fail("the check let the app run");
        } catch (ExitCalled expected) {
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
    }
}
