/*
 * The owner fills it through setMenuItems, setOnItemClickListener and setPopupView. Each bound row
 * reads the listener and the popup when it is clicked, not when it is bound, so they can be set
 * after binding. A handled tap dismisses the popup only when one was set.
 */
package com.prilaren.recordit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.changpeng.recordit.R;
import com.lxj.xpopup.core.BasePopupView;
import com.prilaren.recordit.bean.MenuItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the bottom menu popup: a tap hands the item's menu id (1 rename, 2 copy, 3 delete,
 * 4 share) to the listener and dismisses the popup when the listener has handled it.
 */
public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.MenuViewHolder> {

    public interface OnItemClickListener {
        /**
         * Returns true when the tap was handled, which makes the adapter close the popup; false
         * leaves it open.
         */
        boolean onItemClick(int menuId);
    }

    public List<MenuItemBean> menuItems = new ArrayList<>();
    public OnItemClickListener listener;
    public BasePopupView popupView;

    public void setMenuItems(List<MenuItemBean> menuItems) {
        // The list reference is replaced, not copied, and every row is rebound.
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setPopupView(BasePopupView popupView) {
        this.popupView = popupView;
    }

    public void dismissPopup() {
        // With no popup set, a handled tap just does nothing more.
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuItemBean item = menuItems.get(position);
        holder.menuIcon.setImageResource(item.getIconSourceId());
        holder.menuText.setText(item.getMenuText());
        holder.itemView.setOnClickListener(view -> {
            // A tap with no listener set, or one the listener returns false for, leaves the popup
            // open.
            if (listener != null && listener.onItemClick(item.getMenuId())) {
                dismissPopup();
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView menuIcon;
        public TextView menuText;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            menuIcon = itemView.findViewById(R.id.menu_icon);
            menuText = itemView.findViewById(R.id.menu_text);
        }
    }
}
