package widget.app.base;

import android.app.Activity;

/**
 * Base of the debug screens; they use only Activity's own members.
 */
public class BaseActivity extends Activity {
}
