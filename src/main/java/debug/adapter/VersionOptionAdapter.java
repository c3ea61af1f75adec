/*
 * Shows each VersionRecord as a header row above a nested vertical list of its events. The nested
 * list is driven by an EventOptionAdapter that is created once per holder and given new data on
 * every bind. Tapping the version label or its indicator toggles the version through activeEvents,
 * redraws the header and the nested list, and reports the version to the listener. Taps on a
 * nested event row are forwarded to the same listener along with the version that owns the event.
 */
package debug.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.List;

public class VersionOptionAdapter extends RecyclerView.Adapter<VersionOptionAdapter.VersionOptionHolder> {

    /**
     * By the time either method runs, the tapped object's active flag has already been changed.
     */
    public interface VersionOptionListener{
        void onVersionClicked(VersionRecord record);
        void onEventChecked(VersionRecord version, VersionEvent event);
    }

    private List<VersionRecord> versions;
    private VersionOptionListener listener;

    @NonNull
    @Override
    public VersionOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_option, parent, false);
        return new VersionOptionHolder(view);
    }

    public void setListener(VersionOptionListener listener) {
        this.listener = listener;
    }

    public void setVersions(List<VersionRecord> versions) {
        this.versions = versions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return versions != null ? versions.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VersionOptionHolder holder, int position) {
        holder.bind(position, versions.get(position));
    }

    public class VersionOptionHolder extends RecyclerView.ViewHolder {
        private TextView versionText;
        private View selectView;
        private RecyclerView eventList;
        /**
         * Holders are recycled, so this adapter always points at the eventList of whichever
         * version the holder is bound to now.
         */
        private EventOptionAdapter eventAdapter;

        public VersionOptionHolder(@NonNull View itemView) {
            super(itemView);
            versionText = itemView.findViewById(R.id.tv_version);
            selectView = itemView.findViewById(R.id.view_select);
            eventList = itemView.findViewById(R.id.rv_events);
            eventAdapter = new EventOptionAdapter();
            eventList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            ((androidx.recyclerview.widget.SimpleItemAnimator) eventList.getItemAnimator()).setSupportsChangeAnimations(false);
            eventList.setAdapter(eventAdapter);
        }

        public void bind(int position, final VersionRecord version) {
            // Same labelling as the filter list: "1.2" becomes "v1.2", and "old_version" is left
            // as it is.
            String ver = "old_version".equals(version.version) ? version.version : "v" + version.version;
            versionText.setText(ver);
            selectView.setBackgroundColor(Color.parseColor(version.active ? "#06B106" : "#838282"));
            eventAdapter.setEvents(version.eventList);
            versionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label reuses the indicator's click handler, so tapping either one runs
                    // the same toggle.
                    selectView.callOnClick();
                }
            });
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inverted flag is passed to activeEvents. Right after, the whole nested
                    // list is refreshed so every event row rebinds with its flag as it stands
                    // after this call.
                    version.activeEvents(!version.active);
                    notifyItemChanged(position);
                    eventAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onVersionClicked(version);
                    }
                }
            });
            // The listener is replaced on every bind, so forwarded event taps carry the version
            // this holder shows now, not one it was bound to earlier.
            eventAdapter.setListener(new EventOptionAdapter.OnEventClickListener() {
                @Override
                public void onEventClicked(VersionEvent event) {
                    if (listener != null) {
                        listener.onEventChecked(version, event);
                    }
                }
            });
        }
    }
}
