/*
 * Combines two pending futures with fixed package and version data into an AdRequestInfo when
 * called. The constructor only stores its arguments; call() blocks on both futures and takes a
 * settings snapshot at that moment, so it should run where blocking is acceptable.
 */
package ads.internal.runtime;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class PackageCallable implements Callable {
    /**
     * Must complete with a Bundle, or call() fails with ClassCastException.
     */
    public final ExecutableFuture bundleFuture;
    public final VersionInfoParcel versionInfo;
    public final ApplicationInfo applicationInfo;
    public final String queryString;
    public final List itemList;
    public final PackageInfo packageInfo;
    /**
     * Must complete with a String, or call() fails with ClassCastException.
     */
    public final ExecutableFuture nameFuture;
    public final AppSettings settings;
    public final String versionName;

    public PackageCallable(ExecutableFuture bundleFuture, VersionInfoParcel versionInfo, ApplicationInfo applicationInfo, String queryString, List itemList, PackageInfo packageInfo, ExecutableFuture nameFuture, AppSettings settings, String versionName) {
        this.bundleFuture = bundleFuture;
        this.versionInfo = versionInfo;
        this.applicationInfo = applicationInfo;
        this.queryString = queryString;
        this.itemList = itemList;
        this.packageInfo = packageInfo;
        this.nameFuture = nameFuture;
        this.settings = settings;
        this.versionName = versionName;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        // The bundle future is awaited first, then the name future; a failure in either surfaces
        // from call() as ExecutionException, and interruption as InterruptedException. The
        // snapshot reflects settings at call time, not at construction.
        return new AdRequestInfo((Bundle) this.bundleFuture.get(), this.versionInfo, this.applicationInfo, this.queryString, this.itemList, this.packageInfo, (String) this.nameFuture.get(), this.settings.snapshot(), this.versionName);
    }
}
