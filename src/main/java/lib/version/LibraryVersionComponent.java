/*
 * Wraps a name and version in a Firebase component that adds the value to the container's set of
 * LibraryVersion instances.
 */
package lib.version;

import com.google.firebase.components.Component;

public class LibraryVersionComponent {

    public static Component<?> create(String libraryName, String version) {
        return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }
}
