/*
 * Lists EventRecord entries for viewing only. Each row shows the event name beside its record
 * time, formatted as hours, minutes and seconds in the device's default time zone. setRecords
 * swaps the whole list and redraws every row, and rows have no click handling.
 */
package debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;
import com.prilaren.googleanalysis.debug.bean.EventRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventRecordAdapter extends RecyclerView.Adapter<EventRecordAdapter.EventRecordHolder> {

    private List<EventRecord> records;
    /**
     * recordTime is read as epoch milliseconds. The pattern keeps a trailing space after the
     * seconds, and all holders of this adapter share this one formatter.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss ");

    public void setRecords(List<EventRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return records != null ? records.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull EventRecordHolder holder, int position) {
        holder.bind(position, records.get(position));
    }

    @NonNull
    @Override
    public EventRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_record, parent, false);
        return new EventRecordHolder(view);
    }

    public class EventRecordHolder extends RecyclerView.ViewHolder {
        private TextView eventText;
        private TextView timeText;

        public EventRecordHolder(@NonNull View itemView) {
            super(itemView);
            eventText = itemView.findViewById(R.id.tv_event);
            timeText = itemView.findViewById(R.id.tv_time);
        }

        public void bind(int position, final EventRecord item) {
            eventText.setText(item.event);
            timeText.setText(timeFormat.format(new Date(item.recordTime)));
        }
    }
}
