/*
 * Shows a bottom sheet whose list is filled by a menu adapter passed in at construction. The popup
 * base class inflates the layout named by getImplLayoutId; then onCreate finds the list, gives it
 * a vertical linear layout and the adapter, and hands the adapter a back-reference to this popup.
 * The adapter only learns of its popup once onCreate has run.
 */
package com.prilaren.recordit.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.changpeng.recordit.R;
import com.prilaren.recordit.adapter.BottomMenuAdapter;
import com.lxj.xpopup.core.BottomPopupView;

import app.floating.DimenUtils;

@SuppressLint("ViewConstructor")
public class BottomMenuPopupView extends BottomPopupView {

    public RecyclerView recyclerView;
    public BottomMenuAdapter adapter;

    public BottomMenuPopupView(Context context, BottomMenuAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // menu_list must exist in popup_video_menu, or findViewById returns null and the next call
        // on recyclerView throws.
        recyclerView = findViewById(R.id.menu_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Gives the adapter this popup so its item handlers can reach it; this happens on each
        // onCreate, after the adapter is attached.
        adapter.setPopupView(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_video_menu;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 85% of the screen height; for a result of 2000 the limit is
        // 1700 pixels, and longer menus scroll inside the list.
        return (int) (DimenUtils.getScreenHeight(getContext()) * 0.85f);
    }
}
