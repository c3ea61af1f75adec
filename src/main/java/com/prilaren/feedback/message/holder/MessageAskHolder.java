/*
 * A view holder whose two buttons report the answer to one listener: true for yes, false for no.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;

/**
 * The "was it solved?" prompt (item_message_ask) with its yes / no buttons.
 */
public class MessageAskHolder extends RecyclerView.ViewHolder {

    public interface AskClickListener {
        void onClick(boolean solved);
    }

    public MessageAskHolder(@NonNull View itemView, final AskClickListener listener) {
        super(itemView);
        // The listener is captured at construction and called on every click without a null check,
        // so it must not be null.
        itemView.findViewById(R.id.btn_yes).setOnClickListener(v -> listener.onClick(true));
        itemView.findViewById(R.id.btn_no).setOnClickListener(v -> listener.onClick(false));
    }
}
