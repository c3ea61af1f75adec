/*
 * Backs a RecyclerView with one list of Message objects and picks a layout for each: a left or
 * right text bubble, the option panel or the ask prompt. The add methods grow the list at either
 * end, and the hide and show methods move the option panel out and back. getOldestMessageId and
 * getAskMessageId derive server ids from the messages currently shown.
 */
package app.ads.core.feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;
import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.holder.MessageAskHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The feedback conversation: text bubbles (the user's on the right), the suggested-question panel
 * (an OPTION message) and the "was it solved?" prompt (an ASK message).
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: text messages are split by sender, while OPTION and ASK get their own layouts.
     */
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    private static final int TYPE_OPTION = 2;
    private static final int TYPE_ASK = 3;

    /**
     * Held by reference: setMessages keeps the caller's list and getMessages returns it, so
     * changes made outside need a notify call before they appear.
     */
    private List<Message> messages = new ArrayList<>();
    /** The suggested-question panel last hidden, shown again by showAskPanel. */
    private Message optionMessage;
    private AskQuestionSelectListener.OnSelectListener selectListener;
    private MessageAskHolder.AskClickListener askClickListener;

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /** A page of older messages goes before the ones shown. */
    public void addMessages(List<Message> older) {
        // Inserting at index 0 keeps the list oldest first when an older page arrives.
        messages.addAll(0, older);
        notifyDataSetChanged();
    }

    public void addHistoryMessages(List<Message> history) {
        messages.addAll(history);
        notifyDataSetChanged();
    }

    public void addMessage(Message message) {
        messages.add(message);
        // A single-item notify lets RecyclerView animate just the new row instead of rebinding
        // every row.
        notifyItemInserted(messages.size() - 1);
    }

    public int getCount() {
        return messages.size();
    }

    public int getMessageCount() {
        // Counts only TEXT messages, leaving out the option panel and the prompt.
        int count = 0;
        for (Message m : messages) {
            if (m.getType() == MessageType.TEXT) {
                count++;
            }
        }
        return count;
    }

    public int getLastPosition() {
        return getItemCount() - 1;
    }

    /** The smallest server id shown, 0 when none is, so a refresh then loads the newest page. */
    public long getOldestMessageId() {
        long oldest = 0;
        for (Message m : messages) {
            // Id 0, as on unsent messages and the prompt, is skipped; for example, ids 0, 15, 12
            // and 20 give 12.
            if (m.getMsgId() != 0 && (oldest == 0 || m.getMsgId() < oldest)) {
                oldest = m.getMsgId();
            }
        }
        return oldest;
    }

    public void setOnAskQuestionSelectListener(AskQuestionSelectListener.OnSelectListener listener) {
        selectListener = listener;
    }

    public void setOnAskClickListener(MessageAskHolder.AskClickListener listener) {
        askClickListener = listener;
    }

    public void hideAskPanel() {
        // Removes every OPTION message; if there are several, the last one seen is the one kept
        // for showAskPanel.
        Iterator<Message> it = messages.iterator();
        while (it.hasNext()) {
            Message m = it.next();
            if (m.getType() == MessageType.OPTION) {
                optionMessage = m;
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void showAskPanel() {
        // Re-adds the panel at the end of the list, and only when it is missing, so repeated calls
        // add it once.
        if (optionMessage != null && !messages.contains(optionMessage)) {
            messages.add(optionMessage);
            notifyDataSetChanged();
        }
    }

    public void addAskAnswer(AppQuestion question) {
        // Shown at once as a user bubble carrying the question's qid; it has no server id yet.
        Message message = Message.createUserTextMessage(question.getContent());
        message.setQid(question.getQid());
        addMessage(message);
    }

    /** The id of the reply the "was it solved?" prompt follows (the prompt's own id is 0). */
    public long getAskMessageId() {
        // The loop starts at 1 so that a message exists before the prompt; for example, [reply 42,
        // ASK] gives 42, while a prompt at index 0 or no prompt at all gives 0.
        for (int i = 1; i < messages.size(); i++) {
            if (messages.get(i).getType() == MessageType.ASK) {
                return messages.get(i - 1).getMsgId();
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message m = messages.get(position);
        switch (m.getType()) {
            case OPTION:
                return TYPE_OPTION;
            case ASK:
                return TYPE_ASK;
            default:
                // TEXT and any other type fall through to a bubble whose side is chosen by
                // isUserMessage.
                return m.isUserMessage() ? TYPE_RIGHT : TYPE_LEFT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_ASK:
                // The click handler tells askClickListener first, then removes every ASK message
                // and redraws the whole list.
                return new MessageAskHolder(inflater.inflate(R.layout.item_message_ask, parent, false), solved -> {
                    if (askClickListener != null) {
                        askClickListener.onClick(solved);
                    }
                    // the answered prompt leaves the list
                    Iterator<Message> it = messages.iterator();
                    while (it.hasNext()) {
                        if (it.next().getType() == MessageType.ASK) {
                            it.remove();
                        }
                    }
                    notifyDataSetChanged();
                });
            case TYPE_OPTION:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_message_option, parent, false)) {
                };
            default:
                return new RecyclerView.ViewHolder(inflater.inflate(viewType == TYPE_RIGHT
                        ? R.layout.chat_item_text_right : R.layout.chat_item_text_left, parent, false)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message m = messages.get(position);
        int type = getItemViewType(position);
        if (type == TYPE_LEFT || type == TYPE_RIGHT) {
            ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(m.getContent());
        } else if (type == TYPE_OPTION) {
            LinearLayout list = holder.itemView.findViewById(R.id.ll_questions);
            // The rows are rebuilt on each bind because a recycled holder still holds the rows of
            // the previous panel.
            list.removeAllViews();
            // A panel with no questions stays empty.
            if (m.getQuestions() == null) {
                return;
            }
            for (AppQuestion q : m.getQuestions()) {
                View row = LayoutInflater.from(list.getContext()).inflate(R.layout.item_option_question, list, false);
                ((TextView) row.findViewById(R.id.tv_question)).setText(q.getContent());
                // Each row takes the adapter's selectListener at bind time, so setting the
                // listener later affects only rows bound after that.
                row.setOnClickListener(new AskQuestionSelectListener(q, selectListener));
                list.addView(row);
            }
        }
    }
}
