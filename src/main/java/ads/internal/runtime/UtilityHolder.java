/*
 * An empty final class with no fields or methods.
 */
package ads.internal.runtime;

public final class UtilityHolder {
}
