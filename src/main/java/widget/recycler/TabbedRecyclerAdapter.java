/*
 * Declares a RecyclerView adapter that reports a resolved mode and binds holders; its inner
 * ToggleListener needs an enclosing adapter instance.
 */
package widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

import ui.viewholder.ViewHolder;

public abstract class TabbedRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    public abstract boolean isResolvedMode();

    public abstract void bindHolder(ViewHolder holder);

    public abstract class ToggleListener {
        public abstract void onToggle(boolean resolved);
    }
}
