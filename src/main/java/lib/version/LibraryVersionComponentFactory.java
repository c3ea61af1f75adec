/*
 * Stateless factory that LibraryVersionInfoImpl.getComponent registers. Firebase calls create with
 * the container, and create hands off to LibraryVersionInfoImpl.create to build the VersionInfo.
 */
package lib.version;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionComponentFactory implements ComponentFactory {

    public static final LibraryVersionComponentFactory INSTANCE = new LibraryVersionComponentFactory();

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return LibraryVersionInfoImpl.create(componentContainer);
    }
}
