/*
 * Shows stored crash and ANR records in one list that four tabs switch between: unresolved,
 * resolved, ANR unresolved and ANR resolved. A tab click clears every selection, selects the
 * clicked tab, recolors all four tabs and asks CrashLogManager to load that tab's list. The
 * callback moves to the UI thread and installs the data only if that tab is still selected. The
 * two unresolved tabs share one adapter and the two resolved tabs share the other, so switching
 * tabs reassigns the RecyclerView's adapter. Tapping a row reloads the visible list and calls the
 * manager's refresh, and a long press opens a reused detail dialog.
 */
package com.prilaren.crash.acitivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.crash.CrashLogCallback;
import app.ads.crash.CrashLogManager;
import app.ads.crash.dialog.CrashDetailDialog;
import app.ads.crash.adapter.CrashLogAdapter;

import widget.app.base.BaseActivity;

import com.prilaren.common.R;
import com.prilaren.crash.bean.CrashLog;

import java.util.List;

/**
 * 这是一个bug闪退回看UI,它和CrashLogManager的关系就像是IView 和 IPresenter
 */

public class CrashBrowseActivity extends BaseActivity {
    /**
     * Exactly one of these four tabs is selected at a time, and that selected flag is what the
     * load callbacks and row listeners read to decide which list is current.
     */
    public TextView unresolvedTab, resolvedTab;
    public TextView anrUnresolvedTab, anrResolvedTab;
    public RecyclerView recyclerView;
    // 未解决和已解决两个列表的adapter
    public CrashLogAdapter unresolvedAdapter, resolvedAdapter;
    /**
     * Created on the first long press and reused for later ones; onDestroy may set it back to
     * null.
     */
    public CrashDetailDialog detailDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initViews must run before initAdapters, because initAdapters starts a load whose
        // callback reads unresolvedTab.
        setContentView(R.layout.activity_crash_browse);
        initViews();
        initAdapters();
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.rv_list);
        // Lays the list out vertically; the next statement turns off change animations so rows
        // rebound with new data are redrawn without the default cross-fade.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        unresolvedTab = findViewById(R.id.tv_unresolved);
        unresolvedTab.setSelected(true); // 默认选中
        unresolvedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing, so it does not start a
                // second load of the same list.
                if (v.isSelected()) return;
                // Clearing all four tabs first keeps the single-selection rule, and applyTabColors
                // must come after setSelected because it derives the colors from the selected
                // flags.
                clearTabSelection();
                v.setSelected(true);
                applyTabColors();
                loadUnresolvedCrashes();
            }
        });

        resolvedTab = findViewById(R.id.tv_resolved);
        resolvedTab.setSelected(false); // 默认未选中
        resolvedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) return;
                clearTabSelection();
                v.setSelected(true);
                applyTabColors();
                loadResolvedCrashes();
            }
        });


        anrUnresolvedTab = findViewById(R.id.tv_anr_unresolved);
        anrUnresolvedTab.setSelected(false); // 默认未选中
        anrUnresolvedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) return;
                clearTabSelection();
                v.setSelected(true);
                applyTabColors();
                loadAnrUnresolvedCrashes();
            }
        });


        anrResolvedTab = findViewById(R.id.tv_anr_resolved);
        anrResolvedTab.setSelected(false); // 默认未选中
        anrResolvedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) return;
                clearTabSelection();
                v.setSelected(true);
                applyTabColors();
                loadAnrResolvedCrashes();
            }
        });

        // 初始颜色状态
        applyTabColors();
    }

    public final void clearTabSelection() {
        unresolvedTab.setSelected(false);
        resolvedTab.setSelected(false);
        anrUnresolvedTab.setSelected(false);
        anrResolvedTab.setSelected(false);
    }

    /**
     * Recomputes all four text colors from each tab's own selected flag, so it can be called after
     * any selection change without knowing which tab changed.
     */
    public final void applyTabColors() {
        // 选中：#FF5722，未选中：#000000
        resolvedTab.setTextColor(resolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        unresolvedTab.setTextColor(unresolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        anrResolvedTab.setTextColor(anrResolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        anrUnresolvedTab.setTextColor(anrUnresolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
    }


    /**
     * Starts the first unresolved load right after creating its adapter, because unresolvedTab is
     * selected by default; the resolved adapter gets data only when a resolved tab is chosen.
     */
    public final void initAdapters() {
        unresolvedAdapter = new CrashLogAdapter();
        loadUnresolvedCrashes();
        unresolvedAdapter.setListener(new CrashLogAdapter.CrashLogListener() {
            @Override
            public void onClick(int pos, CrashLog crashLog) {
                // The same adapter backs both unresolved tabs, so the selected tab decides which
                // list is reloaded after a row tap; the manager's refresh runs in either case.
                if (unresolvedTab.isSelected()) {
                    loadUnresolvedCrashes();
                } else if (anrUnresolvedTab.isSelected()) {
                    loadAnrUnresolvedCrashes();
                }
                CrashLogManager.getInstance().refresh();
            }

            @Override
            public void onLongClick(int pos, CrashLog crashLog) {
                showCrashDetail(crashLog);
            }
        });
        resolvedAdapter = new CrashLogAdapter();
        resolvedAdapter.setListener(new CrashLogAdapter.CrashLogListener() {
            @Override
            public void onClick(int pos, CrashLog crashLog) {
                // Mirrors the unresolved listener for the two resolved tabs that share this
                // adapter.
                if (resolvedTab.isSelected()) {
                    loadResolvedCrashes();
                } else if (anrResolvedTab.isSelected()) {
                    loadAnrResolvedCrashes();
                }
                CrashLogManager.getInstance().refresh();
            }

            @Override
            public void onLongClick(int pos, CrashLog crashLog) {
                showCrashDetail(crashLog);
            }
        });
    }


    public final void showCrashDetail(CrashLog crashLog) {
        // One dialog instance is kept and filled with each chosen record, rather than a new dialog
        // being built for every long press.
        if (detailDialog == null) {
            detailDialog = new CrashDetailDialog(this);
        }
        detailDialog.setCrashLog(crashLog);
        detailDialog.show();
    }

    /**
     * The four load methods differ only in the flags passed to load and in the tab and adapter
     * they check. ANR resolved passes (true, false), resolved (true, true), ANR unresolved (false,
     * false) and unresolved (false, true), so the first flag is true exactly for the resolved tabs
     * and the second exactly for the non-ANR tabs.
     */
    public final void loadAnrResolvedCrashes() {
        CrashLogCallback<List<CrashLog>> callback = new CrashLogCallback<List<CrashLog>>() {
            @Override
            public void onResult(List<CrashLog> crashLogs) {
                // The adapter and RecyclerView are touched only inside runOnUiThread, whatever
                // thread onResult is called on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 确保当前tab仍然是ANR Resolved
                        if (anrResolvedTab.isSelected() && crashLogs != null) {
                            // The selection check drops a result that arrives after the user has
                            // switched tabs, for example a slow ANR resolved load that finishes
                            // once the resolved tab is chosen; a null list also leaves the current
                            // content in place.
                            resolvedAdapter.setData(crashLogs);
                            recyclerView.setAdapter(resolvedAdapter);
                        }
                    }
                });
            }
        };

        CrashLogManager.getInstance().load(callback, true, false);
    }

    public final void loadResolvedCrashes() {
        // 创建回调
        CrashLogCallback<List<CrashLog>> callback = new CrashLogCallback<List<CrashLog>>() {
            @Override
            public void onResult(List<CrashLog> crashLogs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 确保当前tab仍然是Resolved
                        if (resolvedTab.isSelected() && crashLogs != null) {
                            resolvedAdapter.setData(crashLogs);
                            recyclerView.setAdapter(resolvedAdapter);
                        }
                    }
                });
            }
        };

        // 调用load方法，isCrash=true, isResolved=true
        CrashLogManager.getInstance().load(callback, true, true);
    }

    public final void loadAnrUnresolvedCrashes() {
        CrashLogCallback<List<CrashLog>> callback = new CrashLogCallback<List<CrashLog>>() {
            @Override
            public void onResult(List<CrashLog> crashLogs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 确保当前tab仍然是ANR Unresolved
                        if (anrUnresolvedTab.isSelected() && crashLogs != null) {
                            unresolvedAdapter.setData(crashLogs);
                            recyclerView.setAdapter(unresolvedAdapter);
                        }
                    }
                });
            }
        };

        CrashLogManager.getInstance().load(callback, false, false);
    }

    public final void loadUnresolvedCrashes() {
        // 创建回调
        CrashLogCallback<List<CrashLog>> callback = new CrashLogCallback<List<CrashLog>>() {
            @Override
            public void onResult(List<CrashLog> crashLogs) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 确保当前tab仍然是Unresolved
                        if (unresolvedTab.isSelected() && crashLogs != null) {
                            unresolvedAdapter.setData(crashLogs);
                            recyclerView.setAdapter(unresolvedAdapter);
                        }
                    }
                });
            }
        };

        // 调用load方法，isCrash=true, isResolved=false
        CrashLogManager.getInstance().load(callback, false, true);
    }


    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy; a dialog that is not showing is left as it is.
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
            detailDialog = null;
        }
        super.onDestroy();
    }
}
