/*
 * Holds three service handles; the constructor takes them in primary, tertiary, secondary order,
 * so callers must pass the tertiary handle second.
 */
package ads.internal.runtime;

public final class ServiceBundle {
    public final ServiceHandle primary;
    public final ServiceHandle secondary;
    public final ServiceHandle tertiary;

    public ServiceBundle(ServiceHandle primary, ServiceHandle tertiary, ServiceHandle secondary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
