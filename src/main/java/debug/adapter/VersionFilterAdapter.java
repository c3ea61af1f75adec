/*
 * The check state is kept in a set of version strings that the adapter owns, not in the row views.
 * Because of this, rows keep their state when views are recycled or the list is replaced, as long
 * as a version's string stays the same. Each row shows the version with a "v" prefix, except the
 * literal "old_version". A toggle updates the set first and then notifies the listener with the
 * record and its new state.
 */
package debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checkbox list of versions for the filter dialog. Check state is kept per version and reported
 * through the listener.
 */
public class VersionFilterAdapter extends RecyclerView.Adapter<VersionFilterAdapter.VersionFilterHolder> {
    public interface OnVersionFilterListener {
        void onVersionChecked(VersionRecord record, boolean checked);
    }

    private List<VersionRecord> versions;
    private OnVersionFilterListener listener;
    /**
     * Keyed by the version string, so records that share a version also share one check state, and
     * repeated adds leave a single entry.
     */
    private final Set<String> checkedVersions = new HashSet<>();

    @NonNull
    @Override
    public VersionFilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_filter, parent, false);
        return new VersionFilterHolder(view);
    }

    public void setVersions(List<VersionRecord> versions) {
        this.versions = versions;
        notifyDataSetChanged();
    }

    public void setListener(OnVersionFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return versions != null ? versions.size() : 0;
    }

    /**
     * With no list set, no position counts as last, so no divider is shown.
     */
    public boolean isLastPosition(int position) {
        return versions != null && versions.size() - 1 == position;
    }

    @Override
    public void onBindViewHolder(@NonNull VersionFilterHolder holder, int position) {
        holder.bind(position, versions.get(position));
    }

    public class VersionFilterHolder extends RecyclerView.ViewHolder {
        private TextView versionText;
        private CheckBox checkBox;

        private View bottomLine;

        public VersionFilterHolder(@NonNull View itemView) {
            super(itemView);
            versionText = itemView.findViewById(R.id.tv_version);
            checkBox = itemView.findViewById(R.id.cb_select);
            bottomLine = itemView.findViewById(R.id.view_line_bottom);
        }

        public void bind(int position, final VersionRecord record) {
            // Example: version "1.2" is shown as "v1.2", while "old_version" is shown as it is.
            String version = "old_version".equals(record.version) ? record.version : "v" + record.version;
            versionText.setText(version);
            bottomLine.setVisibility(isLastPosition(position) ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the check box; callOnClick would only invoke a click listener
                    checkBox.performClick();
                }
            });
            // The listener is set after setChecked, so a recycled row's state is not reported
            // against this record.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checkedVersions.contains(record.version));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The set is updated before the listener runs, so a later rebind of this row
                    // restores the same check state that was just reported.
                    if (isChecked) {
                        checkedVersions.add(record.version);
                    } else {
                        checkedVersions.remove(record.version);
                    }
                    if (listener != null) {
                        listener.onVersionChecked(record, isChecked);
                    }
                }
            });
        }
    }
}
