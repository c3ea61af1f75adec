/*
 * Lazily created singleton holding extra LibraryVersion entries that
 * LibraryVersionInfoImpl.getVersion appends to its output.
 */
package lib.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryVersionRegistry {

    /**
     * volatile so that an instance published inside the lock is fully constructed when another
     * thread reads it outside the lock.
     */
    public static volatile LibraryVersionRegistry INSTANCE;

    public final Set<LibraryVersion> versions;

    public LibraryVersionRegistry() {
        versions = new HashSet<>();
    }

    public static LibraryVersionRegistry getInstance() {
        LibraryVersionRegistry registry = INSTANCE;
        if (registry == null) {
            synchronized (LibraryVersionRegistry.class) {
                registry = INSTANCE;
                if (registry == null) {
                    registry = new LibraryVersionRegistry();
                    INSTANCE = registry;
                }
            }
        }
        return registry;
    }

    /**
     * Returns a read-only view, not a copy, so callers see later changes to the set. The lock
     * covers only creating the view.
     */
    public Set<LibraryVersion> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(versions);
        }
    }
}
