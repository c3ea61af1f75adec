package widget.pager;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Plain JUnit with no Robolectric. notifyDataSetChanged reaches the observer registered through
 * the adapter and then the one added straight to its observable field, in that order. startUpdate
 * forwards to startUpdateView, and getItemPosition gives -1 for an unknown object.
 */
public class PagerAdapterTest {

    @Test
    public void dataChangesReachTheDirectAndTheRegisteredObservers() {
        List<String> calls = new ArrayList<>();
        PagerAdapter adapter = new PagerAdapter() {
            public int getCount() { return 1; }
            public boolean isViewFromObject(View view, Object obj) { return view == obj; }
            public Object instantiateItem(ViewGroup viewGroup, int i) { return null; }
            public void destroyItem(ViewGroup viewGroup, int i, Object obj) { }
            @Override
            public void startUpdateView(View container) { calls.add("start"); }
        };
        adapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() { calls.add("direct"); }
        });
        adapter.observable.registerObserver(new DataSetObserver() {
            public void onChanged() { calls.add("list"); }
        });
        adapter.notifyDataSetChanged();
        // A null container is harmless here because this subclass's startUpdateView never reads
        // it.
        adapter.startUpdate(null);
        // The list order shows both observers ran before the update started.
        assertEquals("[direct, list, start]", calls.toString());
        assertEquals(-1, adapter.getItemPosition(new Object()));
    }
}
