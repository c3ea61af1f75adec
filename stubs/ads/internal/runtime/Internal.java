// Stand-in for the ad SDK's ads.internal.runtime.Internal (the SDK can't be had): marks SDK-internal classes.
package ads.internal.runtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Internal {
}
