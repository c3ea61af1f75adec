/*
 * Reports each version-map fetch: true with the parsed map, or false with null.
 */
package app.ads.cdn;

public interface ConfigResultCallback {
    void onConfigResult(boolean success, RemoteConfig versions);
}
