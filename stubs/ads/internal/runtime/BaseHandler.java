// Stand-in for the ad SDK's ads.internal.runtime.BaseHandler (the SDK can't be had): a Handler whose messages go through processMessage.
package ads.internal.runtime;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BaseHandler extends Handler {
    public BaseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        processMessage(msg);
    }

    public void processMessage(Message msg) {
        super.handleMessage(msg);
    }
}
