/*
 * Tests the feedback screen end to end against a local feedback server wrapped so that the network
 * can be switched off. open() starts the activity the way FeedbackManager does, after pointing the
 * manager at the wrapper, and the activity is torn down after each test. The shared helpers
 * alternate main-looper idling with short sleeps, search the view tree for text, and fire the
 * swipe-refresh listener directly. The cases cover paging of stored history, sending with a retry
 * after going back online, a suggested question with its stored answer and the yes reply, and
 * opening while offline.
 */
package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.QuestionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.core.feedback.FeedbackManager;
import app.ads.core.feedback.FeedbackServer;
import app.ads.core.feedback.LocalFeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** The feedback server, with a switch that makes every call fail like a lost network. */
    static class Server implements FeedbackServer {
        /**
         * Every call goes through to a LocalFeedbackServer; the tests also read it directly, past
         * the offline switch, to see what really arrived.
         */
        final LocalFeedbackServer server = new LocalFeedbackServer(RuntimeEnvironment.getApplication());
        /**
         * volatile so that a change made on the test thread is seen by any thread that calls the
         * server.
         */
        volatile boolean online = true;

        /**
         * Each method except close calls this first, so when offline the call fails before it
         * reaches the local server.
         */
        void check() throws IOException {
            if (!online) throw new IOException("offline");
        }

        public List<AppQuestion> connect() throws IOException { check(); return server.connect(); }
        public List<Message> fetch(long beforeId, int count) throws IOException { check(); return server.fetch(beforeId, count); }
        public List<Message> poll(long afterId) throws IOException { check(); return server.poll(afterId); }
        public long send(Message message) throws IOException { check(); return server.send(message); }
        public void close() { }
    }

    Application app;
    Server server;
    ActivityController<FeedbackActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = new Server();
    }

    @After
    public void tearDown() {
        // controller stays null when a test never opened the screen; otherwise it is run through
        // pause, stop and destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens feedback the way settings do. */
    FeedbackActivity open() {
        // The wrapper must be set before showFeedback, so the started screen talks to it.
        FeedbackManager.getInstance().server = server;
        FeedbackManager.getInstance().showFeedback(app);
        // showFeedback starts the activity from the application context, so the intent is taken
        // from the application's shadow and used to build the activity with its extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Up to 1000 rounds of idling and a 10 ms sleep, about 10 seconds; a last idle and an
     * assertion make a timeout fail the test.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text,
     * or null; contentEquals also works for styled CharSequences.
     */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * SwipeRefreshLayout offers no public way to fire its listener, so the private mListener field
     * is read by reflection; renaming that field in the library breaks this helper.
     */
    static void pull(FeedbackActivity activity) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Shows the spinner first, as a real pull would, so the test can check that the refresh
        // clears it.
        activity.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(activity.refreshLayout)).onRefresh();
    }

    static Message userMessage(String text) {
        return Message.createUserTextMessage(text);
    }

    @Test
    public void opensWithNewestPageAndPullLoadsOlderByOldestId() throws Exception {
        // The 25 messages are stored on the server before opening, so the screen's first page
        // comes from the server.
        for (int i = 1; i <= 25; i++) server.send(userMessage("m" + i));
        FeedbackActivity activity = open();
        // newest page (ids 6..25) then the suggested questions
        await(() -> activity.adapter.getMessageCount() == 20);
        List<Message> shown = activity.adapter.getMessages();
        assertEquals("m6", shown.get(0).getContent());
        assertEquals(MessageType.OPTION, shown.get(shown.size() - 1).getType());
        assertEquals(6, activity.adapter.getOldestMessageId());
        assertEquals(View.VISIBLE, activity.inputBar.getVisibility());

        pull(activity);
        // The pull asks for messages older than id 6; the remaining five, ids 1 to 5, bring the
        // count to 25.
        await(() -> activity.adapter.getMessageCount() == 25);
        assertEquals("m1", activity.adapter.getMessages().get(0).getContent());
        assertEquals(1, activity.adapter.getOldestMessageId());
        assertFalse(activity.refreshing);
        assertFalse(activity.refreshLayout.isRefreshing());
        // kept as history for the next opening
        assertEquals(25, DataSupport.where("msgId > ?", "0").find(Message.class).size());
    }

    @Test
    public void sentMessageShowsAtOnceAndAFailedSendIsRetriedOnReconnect() throws Exception {
        FeedbackActivity activity = open();
        await(() -> activity.inputBar.getVisibility() == View.VISIBLE);
        // The surrounding spaces check that input is trimmed: the shown message must be "hello".
        activity.inputView.setText("  hello  ");
        activity.sendButton.performClick();
        await(() -> activity.adapter.getMessageCount() == 1);
        assertEquals("hello", activity.adapter.getMessages().get(activity.adapter.getCount() - 1).getContent());
        // poll(0) on the underlying server returns everything after id 0, so one result means the
        // send reached it.
        await(() -> server.server.poll(0).size() == 1);

        server.online = false;
        activity.inputView.setText("second");
        activity.sendButton.performClick();
        // While offline the send fails: the input bar hides, the message still shows as the second
        // entry, the manager reports it pending, and a network error toast appears.
        await(() -> activity.inputBar.getVisibility() == View.INVISIBLE);
        assertEquals(2, activity.adapter.getMessageCount());
        assertTrue(FeedbackManager.getInstance().isPending());
        assertEquals(app.getString(com.prilaren.common.R.string.network_error), ShadowToast.getTextOfLatestToast());

        server.online = true;
        // Moves the main looper's clock on by 4 seconds, so delayed work posted after the failure
        // can run now that the server is back online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> activity.inputBar.getVisibility() == View.VISIBLE);
        assertFalse(FeedbackManager.getInstance().isPending());
        // poll(1) returns the messages after id 1, the id the first message is expected to have,
        // so the resent message comes first.
        assertEquals("second", server.server.poll(1).get(0).getContent());
    }

    @Test
    public void suggestedQuestionGetsItsStoredAnswerAndTheYesIsRemembered() throws Exception {
        FeedbackActivity activity = open();
        await(() -> findText(activity.recyclerView, "Where are my recordings saved?") != null);
        findText(activity.recyclerView, "Where are my recordings saved?").performClick();
        String answer = "Recordings are saved in the gallery's Movies folder and are listed on the main screen.";
        await(() -> findText(activity.recyclerView, answer) != null && findText(activity.recyclerView, "Yes") != null);
        List<Message> shown = activity.adapter.getMessages();
        assertEquals(MessageType.ASK, shown.get(shown.size() - 1).getType());
        // poll(replyId - 1) returns messages from replyId on, so the test expects the stored
        // answer to hold the ask message's id on the server.
        long replyId = activity.adapter.getAskMessageId();
        assertEquals(answer, server.server.poll(replyId - 1).get(0).getContent());
        assertTrue(FeedbackManager.getInstance().state().isUntreated());

        findText(activity.recyclerView, "Yes").performClick();
        await(() -> findText(activity.recyclerView, "Yes") == null);
        assertEquals(app.getString(com.prilaren.common.R.string.feedback_resolved), ShadowToast.getTextOfLatestToast());
        // the suggested questions are offered again
        assertEquals(MessageType.OPTION, shown.get(shown.size() - 1).getType());

        // Destroying the screen before reading storage lets the stored question state be checked
        // as it is kept.
        controller.pause().stop().destroy();
        QuestionState stored = DataSupport.findLast(QuestionState.class);
        assertEquals(QuestionState.STATE_YES, stored.getState());
        assertEquals(3L, stored.getLastQuestion().getQid().longValue());
        assertTrue(stored.isSolved());

        FeedbackActivity reopened = open();
        // On reopening, two messages are shown and none is an ask message, so the answered yes
        // prompt does not come back.
        await(() -> reopened.adapter.getMessageCount() == 2);
        for (Message m : reopened.adapter.getMessages()) assertFalse(m.isAskType());
    }

    @Test
    public void anAskMessageReadBackFromStorageIsStillAnAskMessage() {
        // LitePal's save returns true when the row was written, and findLast reads it back from
        // storage.
        assertTrue(Message.createAskMessage().save());
        assertTrue(DataSupport.findLast(Message.class).isAskType());
    }

    @Test
    public void withoutNetworkHistoryShowsOneToastAndTheInputBarStaysHidden() throws Exception {
        Message old = userMessage("kept from before");
        // A positive msgId keeps the message as history that the screen can show without the
        // server.
        old.setMsgId(7);
        assertTrue(old.save());
        server.online = false;
        FeedbackActivity activity = open();
        await(() -> activity.adapter.getCount() == 1 && ShadowToast.getLatestToast() != null);
        assertEquals("kept from before", activity.adapter.getMessages().get(0).getContent());
        assertNotNull(activity.toast);
        // Equality with the latest toast shows that the activity keeps the toast it showed for the
        // failure.
        assertEquals(ShadowToast.getLatestToast(), activity.toast);
        assertEquals(app.getString(com.prilaren.common.R.string.network_error), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // a pull that fails still ends the refresh, so pulling works again
        pull(activity);
        await(() -> !activity.refreshing && !activity.refreshLayout.isRefreshing());
        // Still offline, so the input bar must stay hidden after the failed pull.
        assertEquals(View.INVISIBLE, activity.inputBar.getVisibility());
    }
}
