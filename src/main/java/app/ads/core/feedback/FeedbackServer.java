package app.ads.core.feedback;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;

import java.io.IOException;
import java.util.List;

/**
 * What FeedbackManager asks of the feedback server; a failed call throws IOException.
 */
public interface FeedbackServer {
    /** Opens the conversation and gives the suggested questions. */
    List<AppQuestion> connect() throws IOException;

    /** Up to count messages older than beforeId (0: the newest ones), oldest first. */
    List<Message> fetch(long beforeId, int count) throws IOException;

    /** The messages newer than afterId, oldest first. */
    List<Message> poll(long afterId) throws IOException;

    /** Sends a user message (one with a qid asks that suggested question); gives its id. */
    long send(Message message) throws IOException;

    /**
     * Ends the conversation; release() runs it on the manager's worker thread, and it throws no
     * IOException.
     */
    void close();
}
