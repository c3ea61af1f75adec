/*
 * Binds CrashLog entries to one row layout that shows the title, count, version and last time. A
 * tap changes the log object itself before the listener hears of it, and a long press only
 * reports.
 */
package app.ads.crash.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;
import com.prilaren.crash.bean.CrashLog;

import java.util.List;

/**
 * Rows of crash / ANR logs; a tap flips the log's resolved mark before telling the listener.
 */
public class CrashLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CrashLogListener {
        void onClick(int pos, CrashLog crashLog);

        void onLongClick(int pos, CrashLog crashLog);
    }

    private List<CrashLog> data;
    private CrashLogListener listener;

    public void setData(List<CrashLog> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setListener(CrashLogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // When no data has been set, the list is empty.
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crash_log, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CrashLog log = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(log.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_info)).setText("x" + log.count + "  v" + log.version
                + "  " + DateFormat.format("yyyy-MM-dd HH:mm:ss", log.time));
        holder.itemView.setOnClickListener(v -> {
            // Flipped before the listener runs, so the listener sees the new mark; the row text
            // does not change until the row is bound again.
            log.resolved = !log.resolved;
            if (listener != null) {
                // getAdapterPosition gives the row's current position, not the one it had at bind
                // time.
                listener.onClick(holder.getAdapterPosition(), log);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onLongClick(holder.getAdapterPosition(), log);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }
}
