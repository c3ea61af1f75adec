// Stand-in for LitePal's org.litepal.annotation.Column (LitePal can't be had here): marks a field
// the stand-in DataSupport leaves out of its table.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only ignore here; LitePal's also has unique, nullable, defaultValue.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean ignore() default false;
}
