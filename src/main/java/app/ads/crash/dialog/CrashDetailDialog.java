package app.ads.crash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.prilaren.common.R;
import com.prilaren.crash.bean.CrashLog;

/**
 * Shows the stack trace of one crash / ANR log.
 */
public class CrashDetailDialog extends Dialog {

    public CrashDetailDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_crash_log);
        setCanceledOnTouchOutside(true);
    }

    public void setCrashLog(CrashLog crashLog) {
        ((TextView) findViewById(R.id.tv_stack)).setText(crashLog.getTitle() + "\n" + crashLog.getStackTraceContent());
    }
}
