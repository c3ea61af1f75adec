// Stand-in for the feedback server (no address or protocol of it is in the tree, and none can be
// had): keeps the conversation in a file of the app (feedback_conversation.json) and answers a
// suggested question with the replies stored for it in the data file shipped in the assets
// (feedback_server.json: "questions" as AppQuestion JSON, "replies" by qid as AppAutoReply JSON).
package app.ads.core.feedback;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.feedback.http.response.AppAutoReply;
import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one in-memory list of entries shared by all the synchronized methods; each new entry gets
 * the last entry's id plus one, so ids rise in list order. send appends the user's entry, then
 * that question's stored replies sorted by rOrder (null counts as 0), and rewrites the whole file.
 * fetch walks back from the newest entry, taking up to count entries older than beforeId (any
 * entry when it is 0), and returns them oldest first. poll returns every entry newer than afterId.
 */
public class LocalFeedbackServer implements FeedbackServer {

    /** One message of the conversation as the server keeps it. */
    public static class Entry {
        public long id;
        public boolean user;
        public String content;
        public long qid = -1;
        public long time;
    }

    public static class Data {
        public List<AppQuestion> questions = new ArrayList<>();
        public Map<String, List<AppAutoReply>> replies = new HashMap<>();
    }

    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final File file;
    private final Data data;
    private final List<Entry> entries;

    public LocalFeedbackServer(Context context) {
        file = new File(context.getFilesDir(), "feedback_conversation.json");
        try (InputStream in = context.getAssets().open("feedback_server.json")) {
            data = mapper.readValue(in, Data.class);
            entries = file.exists() ? mapper.readValue(file, new TypeReference<List<Entry>>() {
            }) : new ArrayList<>();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized List<AppQuestion> connect() {
        return new ArrayList<>(data.questions);
    }

    @Override
    public synchronized List<Message> fetch(long beforeId, int count) {
        List<Message> page = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0 && page.size() < count; i--) {
            if (beforeId == 0 || entries.get(i).id < beforeId) {
                page.add(toMessage(entries.get(i)));
            }
        }
        Collections.reverse(page);
        return page;
    }

    @Override
    public synchronized List<Message> poll(long afterId) {
        List<Message> fresh = new ArrayList<>();
        for (Entry e : entries) {
            if (e.id > afterId) {
                fresh.add(toMessage(e));
            }
        }
        return fresh;
    }

    @Override
    public synchronized long send(Message message) throws IOException {
        Entry sent = add(true, message.getContent(), message.getQid());
        List<AppAutoReply> replies = data.replies.get(String.valueOf(message.getQid()));
        if (replies != null) {
            List<AppAutoReply> ordered = new ArrayList<>(replies);
            ordered.sort((a, b) -> Integer.compare(a.rOrder == null ? 0 : a.rOrder, b.rOrder == null ? 0 : b.rOrder));
            for (AppAutoReply reply : ordered) {
                add(false, reply.getReplyContent(), message.getQid());
            }
        }
        mapper.writeValue(file, entries);
        return sent.id;
    }

    private Entry add(boolean user, String content, long qid) {
        Entry e = new Entry();
        e.id = entries.isEmpty() ? 1 : entries.get(entries.size() - 1).id + 1;
        e.user = user;
        e.content = content;
        e.qid = qid;
        e.time = System.currentTimeMillis();
        entries.add(e);
        return e;
    }

    private static Message toMessage(Entry e) {
        Message m;
        if (e.user) {
            m = Message.createUserTextMessage(e.content);
        } else {
            // an answer to a suggested question
            m = Message.createAutoReplyTextMessage(e.content, Message.ReplyKind.REPLY_QUES);
            Map<String, Integer> flags = new HashMap<>();
            flags.put(Message.ReplyKind.REPLY_QUES.name(), Message.EXTEND_MAP_YES_VALUE);
            m.setExtendMap(flags);
        }
        m.setMsgId(e.id);
        m.setQid(e.qid);
        m.setSendTime(e.time);
        return m;
    }

    @Override
    public void close() {
    }
}
