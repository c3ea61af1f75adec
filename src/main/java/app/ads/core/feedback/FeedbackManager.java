/*
 * Runs the feedback chat between a LitePal-backed local store and a FeedbackServer. Every database
 * and server step goes through one single-thread executor, so these steps run off the main thread
 * in the order they were submitted, and listener callbacks arrive on that worker thread too. A
 * session counter ties queued work to one connection: connect() and release() bump it, and the
 * manager skips stale tasks and their callbacks. fetchMessages, pollMessages and the sends read
 * server, so they need connect() first. A send that fails leaves its message stored with id 0,
 * pending for retryPending().
 */
package app.ads.core.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.recordit.MyApplication;

import org.litepal.crud.DataSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.core.feedback.callback.MessageSendCallback;

/**
 * The feedback conversation: keeps it in the local database (history, pending sends, question
 * state), talks to the feedback server on a worker thread and reports through the MessageListener.
 */
public class FeedbackManager {

    /**
     * Every callback runs on the worker thread, never on the main thread, and only while the
     * session that queued the work is still current, so a UI listener has to post to the main
     * thread itself before it touches views.
     */
    public interface MessageListener {
        void onConnectError();

        void onNewMessages(List<Message> messages);

        void onHistoryMessages(List<Message> messages);

        void onConnected();

        void onDisconnected();

        void onSendError();

        void onMessageAdded(Message message);

        void onRequestError();

        void onMessagesLoaded(long messageId, List<Message> messages);
    }

    /**
     * Messages per page, used both for the stored history on connect and for each server fetch.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Delay in ms between polls; 3000 gives about one poll every three seconds.
     */
    private static final long POLL_INTERVAL = 3000;
    private static FeedbackManager instance;

    /** The server of the next connect(); a new LocalFeedbackServer when none is set. */
    public FeedbackServer server;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile MessageListener listener;
    private volatile boolean connected;
    /**
     * Bumped by connect() and release(); work() and call() compare against it to drop the tasks
     * and callbacks of an older connection.
     */
    private volatile int session;
    /**
     * Session of the task now running on the worker; only that thread writes it, and call() reads
     * it.
     */
    private int taskSession;
    /**
     * Suggested questions from the last connect(), appended as an option message to the newest
     * page.
     */
    private List<AppQuestion> questions = new ArrayList<>();
    /**
     * Cached QuestionState row, loaded lazily by state(); connect() clears it under the same lock
     * so that it is read again.
     */
    private QuestionState state;
    /**
     * Highest server id seen, so that polls ask only for newer messages; only the worker thread
     * touches it.
     */
    private long lastKnownId;

    public static synchronized FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    public void showFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // On Android, starting an activity from a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    private interface Call {
        void to(MessageListener l);
    }

    private void call(Call call) {
        MessageListener l = listener;
        // Drops the callback when a newer session began after this task was queued; for example, a
        // task from session 3 stays silent once release() has made the session 4.
        if (l != null && taskSession == session) {
            call.to(l);
        }
    }

    /** Runs work of this connection on the worker; release() or a new connect() drops what is left. */
    private void work(Runnable task) {
        // The check runs on the worker, so a task queued before release() or connect() is skipped
        // there instead of running against the new state.
        final int mine = session;
        worker.execute(() -> {
            // Recorded before the task runs, so that call() inside the task can compare against
            // it.
            taskSession = mine;
            if (mine == session) {
                task.run();
            }
        });
    }

    /** Shows the stored history, then opens the conversation with the server. */
    public void connect() {
        // A server set by the caller before connect() is kept; otherwise a local one is created.
        if (server == null) {
            server = new LocalFeedbackServer(MyApplication.getAppContext());
        }
        final FeedbackServer s = server;
        synchronized (this) {
            state = null;
        }
        // Bumped after clearing state and before queuing, so the tasks left from the previous
        // connection are skipped.
        session++;
        work(() -> {
            // Takes the newest PAGE_SIZE rows by sendTime, then reverses them to oldest first for
            // display.
            List<Message> history = DataSupport.order("sendTime desc").limit(PAGE_SIZE).find(Message.class);
            Collections.reverse(history);
            lastKnownId = 0;
            // Pending messages have id 0, so they never raise lastKnownId; for example, ids 5, 0
            // and 7 leave it at 7.
            for (Message m : history) {
                lastKnownId = Math.max(lastKnownId, m.getMsgId());
            }
            call(l -> l.onHistoryMessages(history));
            try {
                questions = s.connect();
                connected = true;
                call(MessageListener::onConnected);
            } catch (IOException e) {
                // A failed connect reports both onDisconnected and onConnectError.
                disconnected();
            }
        });
    }

    /** Closes the connection, stops polling and drops the listener. */
    public void release() {
        // Stops the poll loop on the main thread; pollTask also ends by itself once server is
        // null.
        handler.removeCallbacks(pollTask);
        listener = null;
        connected = false;
        // Bumped before close is queued, so close is the one task of the new session that still
        // runs, while older queued tasks are skipped.
        session++;
        final FeedbackServer s = server;
        server = null;
        if (s != null) {
            work(s::close);
        }
    }

    /** Loads the page older than oldestId (0: the newest page); always ends in onMessagesLoaded. */
    public void fetchMessages(final long oldestId) {
        // The server is captured on the calling thread; if it is null, the task takes the error
        // path with a null page.
        final FeedbackServer s = server;
        work(() -> {
            List<Message> page = null;
            try {
                if (s == null) {
                    throw new IOException("not connected");
                }
                page = s.fetch(oldestId, PAGE_SIZE);
                for (Message m : page) {
                    store(m);
                }
                // Only the newest page gets the unsent local messages appended at its end,
                // followed by the suggested-question panel if there are questions.
                if (oldestId == 0) {
                    page.addAll(pending());
                    if (questions != null && !questions.isEmpty()) {
                        page.add(Message.createOptionMessage(questions));
                    }
                }
            } catch (IOException e) {
                // The error is reported first, and onMessagesLoaded still follows with a null
                // list.
                page = null;
                call(MessageListener::onRequestError);
            }
            final List<Message> loaded = page;
            call(l -> l.onMessagesLoaded(oldestId, loaded));
        });
    }

    /** Asks the server for new messages now and then every few seconds until release(). */
    public void pollMessages() {
        // Removing the pending callback first keeps a second pollMessages() from starting a second
        // loop.
        handler.removeCallbacks(pollTask);
        pollTask.run();
    }

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            final FeedbackServer s = server;
            if (s == null) {
                return;
            }
            // The poll itself runs on the worker, while rescheduling happens on the main thread
            // whether or not that poll succeeds.
            work(() -> pollOnce(s));
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    private void pollOnce(FeedbackServer s) {
        try {
            List<Message> fresh = new ArrayList<>();
            for (Message m : s.poll(lastKnownId)) {
                // The id advances even for messages that are already stored, but only the ones
                // store() saved now reach onNewMessages.
                lastKnownId = Math.max(lastKnownId, m.getMsgId());
                if (store(m)) {
                    fresh.add(m);
                }
            }
            // A successful poll after a failure restores the connected state and tells the
            // listener.
            if (!connected) {
                connected = true;
                call(MessageListener::onConnected);
            }
            if (!fresh.isEmpty()) {
                call(l -> l.onNewMessages(fresh));
            }
        } catch (IOException e) {
            // Only the first failure reports a disconnect; later failed polls stay silent until a
            // poll succeeds again.
            if (connected) {
                disconnected();
            }
        }
    }

    private void disconnected() {
        connected = false;
        call(MessageListener::onDisconnected);
        call(MessageListener::onConnectError);
    }

    /** Keeps a server message unless it is stored already; true when it is new here. */
    private boolean store(Message m) {
        // Matching by server id keeps a message that was both fetched and polled from being stored
        // twice.
        if (!DataSupport.where("msgId = ?", String.valueOf(m.getMsgId())).find(Message.class).isEmpty()) {
            return false;
        }
        return m.save();
    }

    private List<Message> pending() {
        // Unsent user messages still carry id 0; they are ordered by local row id.
        return DataSupport.where("msgId = ? and userMessage = ?", "0", "1").order("id").find(Message.class);
    }

    public void sendMessage(String content) {
        final Message message = Message.createUserTextMessage(content);
        work(() -> {
            // The message is saved with id 0 before it is sent, so a failed send leaves it pending
            // for retryPending() and isPending().
            message.save();
            call(l -> l.onMessageAdded(message));
            sendPending(message);
        });
    }

    /** Sends a stored user message; on failure it stays pending and the connection counts as lost. */
    private boolean sendPending(Message message) {
        try {
            FeedbackServer s = server;
            if (s == null) {
                throw new IOException("not connected");
            }
            // The server id replaces 0 and is saved, which takes the message out of pending().
            message.setMsgId(s.send(message));
            message.save();
            return true;
        } catch (IOException e) {
            // A send failure counts as a lost connection, and onSendError follows in every failure
            // case.
            if (connected) {
                connected = false;
                call(MessageListener::onDisconnected);
            }
            call(MessageListener::onSendError);
            return false;
        }
    }

    public boolean isPending() {
        // Runs a database query on the calling thread, not on the worker.
        return !pending().isEmpty();
    }

    /** Sends what is pending; when all went, onConnected again brings the input bar back. */
    public void retryPending() {
        work(() -> {
            // Stops at the first failure; the remaining messages stay pending in their order, and
            // onConnected is not sent.
            for (Message m : pending()) {
                if (!sendPending(m)) {
                    return;
                }
            }
            call(MessageListener::onConnected);
        });
    }

    /** Asks a suggested question; its answer comes back as a new message. */
    public void sendAskAnswer(final AppQuestion question, final MessageSendCallback callback) {
        work(() -> {
            // Unlike sendMessage, this message is stored only after the server accepts it; the
            // callback gets true on failure and false on success, called on the worker thread.
            Message message = Message.createUserTextMessage(question.getContent());
            message.setQid(question.getQid());
            FeedbackServer s = server;
            try {
                if (s == null) {
                    throw new IOException("not connected");
                }
                message.setMsgId(s.send(message));
            } catch (IOException e) {
                callback.onResult(true);
                return;
            }
            message.save();
            // Keeps the asked question and an untreated state for the "was it solved?" round.
            QuestionState st = state();
            st.setLastQuestion(question);
            st.setState(QuestionState.STATE_UNTREATED);
            st.save();
            callback.onResult(false);
            // Polls right away on the worker, so a reply already on the server is picked up
            // without waiting for the next timed poll.
            pollOnce(s);
        });
    }

    /** Marks the newest message as seen. */
    public void acknowledgeLatest() {
        work(() -> {
            List<Message> newest = DataSupport.order("sendTime desc").limit(1).find(Message.class);
            if (!newest.isEmpty()) {
                newest.get(0).setShowed(true);
                newest.get(0).save();
            }
        });
    }

    public void markResolved(long messageId) {
        mark(messageId, QuestionState.STATE_YES);
    }

    public void markUnresolved(long messageId) {
        mark(messageId, QuestionState.STATE_NO);
    }

    private synchronized void mark(long messageId, int value) {
        QuestionState st = state();
        st.setState(value);
        // Taking the max keeps the mark from moving back: with 12 stored, mark(9) leaves it at 12.
        st.setBoutNewestMessageId(Math.max(messageId, st.getBoutNewestMessageId()));
        st.save();
    }

    /** True when the "was it solved?" prompt of this reply (or of a later one) was answered. */
    public boolean isAnswered(long messageId) {
        // For example, with 12 stored, ids 10 and 12 count as answered and 13 does not.
        return messageId <= state().getBoutNewestMessageId();
    }

    public synchronized QuestionState state() {
        // Loads the last stored QuestionState, or a new unsaved one if none exists, once after
        // each connect(); it is synchronized with mark() so both use the same object.
        if (state == null) {
            state = DataSupport.findLast(QuestionState.class);
            if (state == null) {
                state = new QuestionState();
            }
            state.getLastQuestion();
        }
        return state;
    }

    public void showToast(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
