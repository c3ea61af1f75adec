/*
 * Holds the swatch colours and the index of the marked swatch, where -1 means none. setColors only
 * stores the list, so the strip changes once clearSelection or resetDefaults notifies. A tap moves
 * the mark and passes the new colour to the listener, for example the colour of item 2 after a tap
 * on the third swatch.
 */
package com.prilaren.recordit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.changpeng.recordit.R;
import com.prilaren.recordit.bean.ColorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour strip of the paint window: one swatch per ColorBean; a tap marks the swatch and hands its
 * colour to the listener.
 */
public class ColorChooseAdapter extends RecyclerView.Adapter<ColorChooseAdapter.ColorViewHolder> {

    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }

    public List<ColorBean> colors = new ArrayList<>();
    /**
     * -1 means no swatch is marked; getSelectedColor returns 0 in that state.
     */
    public int selectedIndex = -1;
    public OnColorSelectListener listener;

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the list: the caller loads it off the main thread and resetDefaults() notifies.
     */
    public void setColors(List<ColorBean> colors) {
        this.colors = colors;
    }

    public void clearSelection() {
        // The mark is hidden while the list is kept.
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public void resetDefaults() {
        // Selects the first swatch, or none (-1) when the list is empty.
        selectedIndex = colors.isEmpty() ? -1 : 0;
        notifyDataSetChanged();
    }

    public int getSelectedColor() {
        // Returns 0 when no swatch is marked; otherwise it returns the colour stored at the marked
        // index.
        return selectedIndex < 0 ? 0 : colors.get(selectedIndex).getColorInt();
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.swatch.setBackgroundColor(colors.get(position).getColorInt());
        // INVISIBLE, not GONE, so marked and unmarked swatches keep the same size.
        holder.selected.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, since rows can move after binding. A row no longer
            // bound gives -1 (NO_POSITION), which reads as no selection.
            selectedIndex = holder.getAdapterPosition();
            // Every row is rebound so that the previously marked swatch loses its marker.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onColorSelected(getSelectedColor());
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public View swatch;
        public View selected;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_swatch);
            selected = itemView.findViewById(R.id.color_selected);
        }
    }
}
