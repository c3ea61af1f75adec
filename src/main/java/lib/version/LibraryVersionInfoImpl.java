/*
 * Provides VersionInfo as a Firebase component. getComponent declares a dependency on the set of
 * all LibraryVersion values and uses the shared factory, which calls create. The container's set
 * is joined into a fixed string once, at construction. Registry entries are joined again on each
 * getVersion call, so entries added later still appear.
 */
package lib.version;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionInfoImpl implements VersionInfo {

    public final String versionString;
    public final LibraryVersionRegistry registry;

    public LibraryVersionInfoImpl(Set<LibraryVersion> set, LibraryVersionRegistry registry) {
        this.versionString = joinVersions(set);
        this.registry = registry;
    }

    public static Component<VersionInfo> getComponent() {
        Component.Builder<VersionInfo> builder = Component.builder(VersionInfo.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(LibraryVersionComponentFactory.getInstance());
        return builder.build();
    }

    public static VersionInfo create(ComponentContainer componentContainer) {
        Set<LibraryVersion> set = componentContainer.setOf(LibraryVersion.class);
        LibraryVersionRegistry registry = LibraryVersionRegistry.getInstance();
        return new LibraryVersionInfoImpl(set, registry);
    }

    /**
     * Formats each entry as name/version with single spaces between entries, e.g. {a 1.0, b 2}
     * gives "a/1.0 b/2". An empty set gives "", and the order follows the set's iterator.
     */
    public static String joinVersions(Set<LibraryVersion> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = versions.iterator();

        while (iterator.hasNext()) {
            LibraryVersion libraryVersion = iterator.next();
            builder.append(libraryVersion.getLibraryName());
            builder.append('/');
            builder.append(libraryVersion.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    @Override
    public String getVersion() {
        // With registry entries the two parts are joined by a space, e.g. "a/1.0" plus registry {c
        // 3} gives "a/1.0 c/3". An empty container set makes the result start with a space.
        if (registry.getRegisteredVersions().isEmpty()) {
            return versionString;
        } else {
            return versionString + ' ' + LibraryVersionInfoImpl.joinVersions(registry.getRegisteredVersions());
        }
    }
}
