/*
 * Checks that ViewHolder.Factory inflates a layout into a holder. The holder finds the same view
 * on repeated lookups, its setText returns the holder so calls can be chained, and wrap builds a
 * holder around an existing view.
 */
package ui.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.changpeng.recordit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHolderTest {

    @Test
    public void holderInflatesCachesLookupsAndSetsText() {
        Context context = RuntimeEnvironment.getApplication();
        ViewHolder holder = ViewHolder.Factory.create(context, new FrameLayout(context), R.layout.toast_layout);
        TextView text = holder.findView(R.id.toast_tv);
        // A second lookup gives the identical view object.
        assertSame(text, holder.findView(R.id.toast_tv));
        assertSame(holder, holder.setText(R.id.toast_tv, "hello"));
        assertEquals("hello", text.getText().toString());
        // Wrapping the holder's own item view gives a holder rooted at that same view.
        assertSame(holder.itemView, ViewHolder.Factory.wrap(holder.itemView).getRootView());
    }
}
