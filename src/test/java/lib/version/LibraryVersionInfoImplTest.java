/*
 * Builds a firebase-components runtime from two library versions and the version-info component,
 * and checks the result. The joined string must hold exactly the two "name/version" entries
 * separated by one space, in either order.
 */
package lib.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import kotlin.KotlinVersion;

/**
 * The library version string, built by firebase-components from the registered versions.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryVersionInfoImplTest {

    @Test
    public void joinsEveryRegisteredLibraryVersion() {
        // Runnable::run makes the runtime run its work on the calling thread.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(LibraryVersionComponent.create("recordit", "1.0"))
                .addComponent(LibraryVersionComponent.create("kotlin", SdkVersionProvider.getVersion()))
                .addComponent(LibraryVersionInfoImpl.getComponent())
                .build();
        String version = runtime.get(VersionInfo.class).getVersion();
        assertEquals(new HashSet<>(Arrays.asList("recordit/1.0", "kotlin/" + KotlinVersion.CURRENT)),
                new HashSet<>(Arrays.asList(version.split(" "))));
        // The set check ignores extra separators, so the length is checked too. "recordit/1.0
        // kotlin/" is 20 characters plus the Kotlin version, which allows exactly one space and no
        // other text.
        assertTrue(version.length() == "recordit/1.0 kotlin/".length() + KotlinVersion.CURRENT.toString().length());
    }
}
