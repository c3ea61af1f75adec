package widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base adapter for a list that switches between resolved and unresolved content.
 */
public abstract class TabbedRecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public abstract boolean isResolvedMode();

    public abstract void bindHolder(ItemViewHolder holder);

    public abstract class ToggleListener {
        public abstract void onToggle(boolean resolved);
    }
}
