/*
 * Resolves base URLs for two CDN domains, "self" and "other", and keeps a version map for each so
 * that asset URLs can carry a ?v= query. init takes each domain from the first dot-separated label
 * of a URL. It takes the dispatch and src bases from URLs cached in shared preferences, or else
 * from an endpoint, then loads each map cached on disk and refetches it. A successful self fetch
 * chains a fetch of a cdn config file whose dispatch and src hosts, when both are present, replace
 * the bases and are cached for the next start. All state sits in the public fields of one shared
 * instance.
 */
package app.ads.cdn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.ads.statistics.network.HttpClient;
import app.ads.statistics.network.HttpError;
import app.ads.util.ContextHolder;
import app.ads.util.EnvironmentUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CdnConfigManager {

    public final String TAG = CdnConfigManager.class.getName();

    /**
     * When true, currentConfig ignores config and uses ALIYUN. init sets it only in test or debug
     * mode.
     */
    public boolean online;
    public String otherDomain;
    public String selfDomain;
    public String otherDispatchUrl;
    public String selfDispatchUrl;
    public String otherSrcUrl;
    public String selfSrcUrl;

    /**
     * Endpoint last passed to applyConfig. The failure paths reapply it to rebuild the four URLs.
     */
    public CdnEndpoint config = CdnEndpoint.DEFAULT;

    /**
     * Version maps keyed by asset path. They stay null until loaded from the cache file or
     * fetched.
     */
    public RemoteConfig selfVersions = null;
    public RemoteConfig otherVersions = null;

    /**
     * Created lazily by getInstance, which checks again inside the lock so two first callers still
     * get one instance.
     */
    public static CdnConfigManager INSTANCE;

    public static CdnConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CdnConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CdnConfigManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init(String selfUrl, String otherUrl, CdnEndpoint cdnEndpoint, ConfigResultCallback callback) {
        // Only used on the fallback path below, because a cached online URL pair takes precedence
        // over it.
        cdnEndpoint = cdnEndpoint == null ? CdnEndpoint.DEFAULT : cdnEndpoint;
        // With neither URL there is nothing to resolve, so every field keeps its earlier value and
        // the callback is never called.
        if (TextUtils.isEmpty(selfUrl) && TextUtils.isEmpty(otherUrl)) {
            return;
        }
        online = EnvironmentUtils.isTestMode() || EnvironmentUtils.isDebugMode();
        otherDomain = toDomain(otherUrl);
        selfDomain = toDomain(selfUrl);
        // URLs cached by updateUrls from an earlier cdn config fetch. Both must be non-empty to be
        // used.
        String dispatch = getCachedString("online_dispatch_url");
        String src = getCachedString("online_src_url");
        if (!TextUtils.isEmpty(dispatch) && !TextUtils.isEmpty(src)) {
            updateUrls(dispatch, src);
        } else {
            applyConfig(cdnEndpoint);
        }
        // Each side is refreshed only when its domain is non-empty. The cached map serves until
        // the fetch returns, so the callback can fire up to twice, once per side.
        if (!TextUtils.isEmpty(selfDomain)) {
            selfVersions = loadVersions("saved_self_v.json");
            fetchVersions(true, callback);
        }
        if (!TextUtils.isEmpty(otherDomain)) {
            otherVersions = loadVersions("saved_other_v.json");
            fetchVersions(false, callback);
        }
    }

    /**
     * Returns the text before the first dot, e.g. "abc.def.ghi" gives "abc". Input with no dot
     * comes back whole, and a leading dot gives "".
     */
    public final String toDomain(String url) {
        if (url == null) {
            return null;
        }
        String[] split = url.split("\\.");
        return split[0];
    }

    public final CdnEndpoint currentConfig() {
        return online ? CdnEndpoint.ALIYUN : config;
    }

    public final void applyConfig(CdnEndpoint cfg) {
        config = cfg;
        otherDispatchUrl = currentConfig().dispatchUrl + otherDomain + "/";
        selfDispatchUrl = currentConfig().dispatchUrl + selfDomain + "/";
        otherSrcUrl = currentConfig().srcUrl + otherDomain + "/";
        selfSrcUrl = currentConfig().srcUrl + selfDomain + "/";
    }

    /**
     * Ignores the call unless both URLs are non-empty, so a half-filled pair never overwrites the
     * cached one. A stored pair wins over the endpoint on every later init.
     */
    public final void updateUrls(String dispatchUrl, String srcUrl) {
        if (TextUtils.isEmpty(dispatchUrl) || TextUtils.isEmpty(srcUrl)) return;
        saveToPrefs("online_dispatch_url", dispatchUrl);
        saveToPrefs("online_src_url", srcUrl);
        applyConfig(new CdnEndpoint(dispatchUrl, srcUrl, "online_url"));
    }

    public final void fetchCdnConfig() {
        // The path resolves against selfSrcUrl and carries a version when selfVersions has the
        // key. That is why this runs only from a successful self version fetch.
        fetchConfig("gzy/cdn2.json", new TextCallback() {
            @Override
            public void onResult(String text) {
                try {
                    JSONObject json = new JSONObject(text);
                    // A missing, empty or unparsable field keeps the current endpoint and only
                    // rebuilds the URLs.
                    if (!json.has("dispatch") || !json.has("src")) {
                        applyConfig(config);
                        return;
                    }
                    String dispatch = json.getString("dispatch");
                    String src = json.getString("src");
                    if (!TextUtils.isEmpty(dispatch) && !TextUtils.isEmpty(src)) {
                        updateUrls(String.format("https://%s/", dispatch), String.format("https://%s/", src));
                    } else {
                        applyConfig(config);
                    }
                } catch (JSONException exception) {
                    applyConfig(config);
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends the trimmed path to the chosen src base and adds ?v=<value> when that side's map has
     * the exact path as a key. For example, "gzy/cdn2.json" with version "3" gives base +
     * "gzy/cdn2.json?v=3". A blank path returns null and a null path throws.
     */
    public String buildUrl(boolean self, String path) {
        String normalized = path.trim();
        if (TextUtils.isEmpty(normalized)) {
            return null;
        }
        String fullUrl = (self ? selfSrcUrl : otherSrcUrl) + normalized;
        RemoteConfig remoteConfig = self ? selfVersions : otherVersions;
        return remoteConfig != null && remoteConfig.hasKey(normalized)
                ? String.format("%s?v=%s", fullUrl, remoteConfig.getString(normalized))
                : fullUrl;
    }

    /**
     * Only success text reaches the callback. On failure the current endpoint is reapplied and the
     * callback is not called.
     */
    public final void fetchConfig(String path, TextCallback callback) {
        String url = buildUrl(true, path);
        HttpClient.getInstance().get(url, new HttpClient.Callback() {
            @Override
            public void onSuccess(String text) {
                if (callback != null) {
                    callback.onResult(text);
                }
            }

            @Override
            public void onFailure(HttpError error, String message) {
                applyConfig(config);
            }
        });
    }

    public void fetchVersions(boolean self, ConfigResultCallback callback) {
        String base = self ? selfDispatchUrl : otherDispatchUrl;
        // The current time as the v value makes each request URL differ from the previous one.
        String filePath = String.format("%s?v=%s", base + "gzy/v.json", System.currentTimeMillis() + "");
        HttpClient.getInstance().get(filePath, new HttpClient.Callback() {
            @Override
            public void onSuccess(String text) {
                // Empty or unparsable text reports failure and leaves the previously loaded map in
                // place.
                if (TextUtils.isEmpty(text)) {
                    if (callback != null) {
                        callback.onConfigResult(false, null);
                    }
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                if (json == null) {
                    if (callback != null) {
                        callback.onConfigResult(false, null);
                    }
                    return;
                }
                // Text is cached only after it parses, so the cache file only receives parseable
                // JSON.
                writeCacheFile(text, self ? "saved_self_v.json" : "saved_other_v.json");
                RemoteConfig rc = new RemoteConfig(json);
                if (self) {
                    selfVersions = rc;
                    // The cdn config fetch is chained after selfVersions is replaced, so buildUrl
                    // can add the fresh version to its path.
                    fetchCdnConfig();
                } else {
                    otherVersions = rc;
                }
                if (callback != null) {
                    callback.onConfigResult(true, rc);
                }
            }

            @Override
            public void onFailure(HttpError error, String message) {
                if (callback != null) {
                    callback.onConfigResult(false, null);
                }
            }
        });
    }

    /**
     * Reads the whole private file into a string. A missing file or read error is logged and gives
     * null, as do empty content and invalid JSON.
     */
    public final RemoteConfig loadVersions(String fileName) {
        String content = null;
        try (FileInputStream input = ContextHolder.context.openFileInput(fileName)) {
            int available = input.available();
            byte[] buffer = new byte[available];
            input.read(buffer);
            content = new String(buffer);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        if (!TextUtils.isEmpty(content)) {

            JSONObject json = null;
            try {
                json = new JSONObject(content);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            if (json != null) {

                return new RemoteConfig(json);
            }
        }
        return null;
    }

    /**
     * Overwrites the file in app-private storage. Errors are logged, not thrown.
     */
    public final void writeCacheFile(String content, String fileName) {
        try {
            FileOutputStream output = ContextHolder.context.openFileOutput(fileName, Context.MODE_PRIVATE);
            output.write(content.getBytes());
            output.close();
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Both helpers use the same preferences file, so the keys written here are the ones
     * getCachedString reads at init.
     */
    public final void saveToPrefs(String key, String value) {
        SharedPreferences prefs = ContextHolder.context.getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public final String getCachedString(String key) {
        SharedPreferences prefs = ContextHolder.context.getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getString(key, null);
        }
        return null;
    }

    /**
     * Receives the raw body of a successful fetchConfig request.
     */
    public interface TextCallback {

        void onResult(String text);
    }
}
