/*
 * Shows a list of VersionEvent rows. Each row has the event name, an indicator whose color follows
 * the event's active flag, and a bottom divider that appears only on the last row. Tapping a row
 * flips that event's active flag in place, redraws the row and then passes the event to the
 * registered listener, so the listener already sees the new flag. setEvents replaces the list as a
 * whole and redraws every row.
 */
package debug.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import java.util.List;

public class EventOptionAdapter extends RecyclerView.Adapter<EventOptionAdapter.EventOptionHolder> {
    public interface OnEventClickListener {
        void onEventClicked(VersionEvent event);
    }

    private List<VersionEvent> events;
    private OnEventClickListener listener;

    @NonNull
    @Override
    public EventOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_option, parent, false);
        return new EventOptionHolder(view);
    }

    public void setListener(OnEventClickListener listener) {
        this.listener = listener;
    }

    public void setEvents(List<VersionEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return events != null ? events.size() : 0;
    }

    /**
     * True only for the final index: with three events only position 2 matches, and with no list
     * set every position is false.
     */
    public boolean isLastPosition(int position) {
        return events != null && events.size() - 1 == position;
    }

    @Override
    public void onBindViewHolder(@NonNull EventOptionHolder holder, int position) {
        // The list is non-null here, because getItemCount reports zero rows for a null list and
        // RecyclerView binds nothing.
        holder.bind(position, events.get(position));
    }

    public class EventOptionHolder extends RecyclerView.ViewHolder {
        private TextView eventText;
        private View selectView;
        private View bottomLine;

        public EventOptionHolder(@NonNull View itemView) {
            super(itemView);
            eventText = itemView.findViewById(R.id.tv_event);
            selectView = itemView.findViewById(R.id.view_select);
            bottomLine = itemView.findViewById(R.id.view_line_bottom);
        }

        public void bind(int position, final VersionEvent event) {
            eventText.setText(event.event);
            selectView.setBackgroundColor(Color.parseColor(event.active ? "#06B106" : "#838282"));
            bottomLine.setVisibility(isLastPosition(position) ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is changed on the shared VersionEvent object itself, so the owner
                    // of the list sees the new state without anything being handed back.
                    event.active = !event.active;
                    notifyItemChanged(position);
                    if (listener != null) {
                        listener.onEventClicked(event);
                    }
                }
            });
        }
    }
}
