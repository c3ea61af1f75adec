// Stand-in for the ad SDK's ads.internal.services.AdServicesConfig (the SDK can't be had): a type the runtime classes only pass along.
package ads.internal.services;

public class AdServicesConfig {
}
