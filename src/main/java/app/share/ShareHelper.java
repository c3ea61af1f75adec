/*
 * Opens the system share chooser with an ACTION_SEND intent. The constructor fills shareText with
 * the app's label and its store listing link. Callers can change the public fields before calling
 * share. share attaches a stream only when fileUri is set and text only when it is non-empty.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ShareHelper {

    public final Activity activity;

    /**
     * Defaults to plain text; set it to match the content of fileUri when sharing a file.
     */
    public String mimeType = "text/plain";

    public Uri fileUri;

    public String shareText;

    public String chooserTitle = "share";

    public ShareHelper(Activity activity) {
        this.activity = activity;
        try {
            String packageName = activity.getPackageName();
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);

            // Puts the label first, then a newline, then the link built from the package name. If
            // the lookup fails, shareText stays null and share sends no text.
            this.shareText = String.format("%1$s \nhttps://play.google.com/store/apps/details?id=%2$s", packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString(), packageInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        if (this.fileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, this.fileUri);
        }
        if (this.shareText != null && !"".equals(this.shareText)) {
            intent.putExtra(Intent.EXTRA_TEXT, this.shareText);
        }
        // The flag is set on the inner send intent, not on the chooser wrapper passed to
        // startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        this.activity.startActivity(Intent.createChooser(intent, this.chooserTitle));
    }
}
