/*
 * Base class for page adapters: subclasses supply the page count and create, match and destroy
 * page objects, while the base gives neutral defaults and change notification.
 * notifyDataSetChanged first informs the single observer set through registerDataSetObserver,
 * under the instance lock, and then every observer registered on the public observable.
 */
package widget.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();
    /**
     * Holds at most one observer, because each registerDataSetObserver call replaces the previous
     * one rather than adding to it.
     */
    public DataSetObserver observer;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object obj);

    public abstract Object instantiateItem(ViewGroup viewGroup, int position);

    public abstract void destroyItem(ViewGroup viewGroup, int position, Object obj);

    /**
     * startUpdate, finishUpdate and destroyItemCompat forward to the deprecated View-typed hooks
     * below, which do nothing unless a subclass overrides them.
     */
    public void startUpdate(ViewGroup viewGroup) {
        startUpdateView(viewGroup);
    }

    public float getPageWidth(int position) {
        return 1.0f;
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    public void notifyDataSetChanged() {
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        synchronized (this) {
            observer = dataSetObserver;
        }
    }

    public int getItemPosition(Object obj) {
        return -1;
    }

    public void finishUpdate(ViewGroup parent) {
        finishUpdateView(parent);
    }

    public void destroyItemCompat(ViewGroup container, int position, Object object) {
        destroyItemView(container, position, object);
    }

    @Deprecated
    public void startUpdateView(View container) {

    }

    @Deprecated
    public void destroyItemView(View container, int position, Object object) {

    }

    @Deprecated
    public void finishUpdateView(View container) {

    }
}
