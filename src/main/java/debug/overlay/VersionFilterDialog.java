/*
 * Lets the user pick versions to filter by. It lists the versions fetched from EventDataManager in
 * a VersionFilterAdapter, copies each checkbox toggle into an ordered list of version strings, and
 * passes that list to the confirm callback when OK is pressed. The views are wired in onCreate, so
 * loading starts only when the dialog is first created, which happens on its first show.
 */
package debug.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import debug.DataSourceCB;
import debug.EventDataManager;
import debug.adapter.VersionFilterAdapter;

import java.util.LinkedList;
import java.util.List;

public class VersionFilterDialog extends Dialog {
    public interface OnConfirmListener {
        void onConfirm(List<String> selectedVersions);
    }

    private RecyclerView recyclerView;
    /**
     * Stays null until the first checkbox change, so confirming without any change passes null to
     * the callback.
     */
    private List<String> selectedVersions;
    private VersionFilterAdapter adapter;
    private OnConfirmListener callback;


    public VersionFilterDialog(@NonNull Context context) {
        this(context, 0);
    }

    public VersionFilterDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.Dialog);
        // The context must be an Activity, because the cast needs it. The owner activity is used
        // later to get back to the UI thread.
        setOwnerActivity((Activity) context);
    }

    private void initViews() {
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // The dialog closes before the callback runs, and the callback receives this field's
            // list object itself.
            dismiss();
            if (callback != null) {
                callback.onConfirm(selectedVersions);
            }
        });
        adapter = new VersionFilterAdapter();
        recyclerView = findViewById(R.id.rv_versions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adapter.setListener(new VersionFilterAdapter.OnVersionFilterListener() {
            @Override
            public void onVersionChecked(VersionRecord record, boolean checked) {
                if (selectedVersions == null) {
                    selectedVersions = new LinkedList<>();
                }
                // The contains check keeps each version at most once, in the order it was first
                // checked. Unchecking removes that single entry.
                if (checked && !selectedVersions.contains(record.version)) {
                    selectedVersions.add(record.version);
                } else if (!checked) {
                    selectedVersions.remove(record.version);
                }
            }
        });
        // obtain versions
        EventDataManager.getInstance().obtainVersions(new DataSourceCB<List<VersionRecord>>() {
            @Override
            public void onSuccess(List<VersionRecord> records) {
                // The result reaches the adapter only through the owner activity's UI thread. If
                // there is no owner, the result is dropped.
                if (getOwnerActivity() == null) {
                    return;
                }
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against the adapter field being null before the posted update
                        // runs.
                        if (adapter == null) {
                            return;
                        }
                        adapter.setVersions(records);
                    }
                });
            }
        });
    }

    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_filter);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
