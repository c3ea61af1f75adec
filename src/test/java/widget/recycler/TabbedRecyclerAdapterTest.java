/*
 * Checks a TabbedRecyclerAdapter subclass that creates its holders with ViewHolder.Factory and
 * fills them through bindHolder. Because isResolvedMode is fixed to true, the bound text is
 * "resolved".
 */
package widget.recycler;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.changpeng.recordit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.viewholder.ViewHolder;

@RunWith(RobolectricTestRunner.class)
public class TabbedRecyclerAdapterTest {

    @Test
    public void subclassBindsTheKotlinViewHolderByMode() {
        TabbedRecyclerAdapter adapter = new TabbedRecyclerAdapter() {
            public boolean isResolvedMode() { return true; }
            public void bindHolder(ViewHolder holder) {
                holder.setText(R.id.toast_tv, isResolvedMode() ? "resolved" : "open");
            }
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return ViewHolder.Factory.create(parent.getContext(), parent, R.layout.toast_layout);
            }
            public void onBindViewHolder(ViewHolder holder, int position) { bindHolder(holder); }
            public int getItemCount() { return 1; }
        };
        ViewGroup parent = new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication());
        // The public createViewHolder and bindViewHolder calls lead into the overrides above, so
        // the test drives the same path a RecyclerView would.
        ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        // Reads the text through the holder's own findView, with the view type given explicitly.
        assertEquals("resolved", holder.<TextView>findView(R.id.toast_tv).getText().toString());
    }
}
