/*
 * Runs a feedback chat screen, with a scrolling message list, a text input bar and pull-to-refresh
 * for older pages, all driven by the FeedbackManager singleton. onCreate finds the views, then
 * builds the list and its adapter, then registers a MessageListener and starts the connection;
 * this order matters because the listener callbacks use the adapter, recyclerView and inputBar.
 * The callbacks post their view changes through runOnUiThread. The destroyed and closing flags
 * decide whether a late callback is ignored and which lifecycle step releases the manager. A "was
 * it solved?" prompt is removed and re-inserted after the last unanswered support reply whenever
 * the list changes.
 */
package com.prilaren.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilaren.common.R;
import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.holder.MessageAskHolder;

import app.ads.core.feedback.FeedbackManager;
import app.ads.core.feedback.adapter.AskQuestionSelectListener;
import app.ads.core.feedback.adapter.MessageAdapter;
import app.ads.core.feedback.callback.MessageSendCallback;
import app.ads.core.util.KeyboardVisibilityObserver;

import java.util.Iterator;
import java.util.List;

public class FeedbackActivity extends Activity {

    /**
     * Starts true and is cleared only in onCreate after the layout is set, so isPageDestroyed
     * rejects callbacks that arrive before setup or after onDestroy.
     */
    public boolean destroyed = true;
    public Toast toast;
    /**
     * Set in onPause when the activity is finishing, so onDestroy knows the manager was already
     * released and does not release it a second time.
     */
    public boolean closing = false;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MessageAdapter adapter;
    public EditText inputView;
    public RelativeLayout inputBar;
    public View sendButton;

    /**
     * True from a pull-to-refresh fetch until onMessagesLoaded arrives; further swipes in between
     * start no new fetch.
     */
    public boolean refreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        destroyed = false;
        // initView must run first because initRecyclerView uses recyclerView and refreshLayout,
        // and initData's listener uses the adapter that initRecyclerView creates.
        initView();
        initRecyclerView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (!closing) {
            // 被系统杀掉等所有非手动关闭的情况都需要关闭该连接
            FeedbackManager.getInstance().release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On a normal close, isFinishing is already true here, so release happens in onPause and
        // the closing flag stops onDestroy from repeating it.
        if (isFinishing()) {
            closing = true;
            FeedbackManager.getInstance().release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 隐藏键盘
     *
     * @param v 用于获取窗口令牌的view
     */
    public final void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The view's window token selects the window whose keyboard is hidden; flag 0 requests no
        // extra hide options.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        // Returning false does not consume the touch, so the list still scrolls while the keyboard
        // is hidden.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(inputView);
                return false;
            }
        });
        //下拉重试
        refreshLayout.setColorSchemeColors(Color.BLACK, Color.GRAY);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshing) {
                    return;
                }
                // The oldest id the adapter holds is passed here. In onMessagesLoaded only a
                // messageId of 0 replaces the list; any other id puts the loaded page ahead of the
                // current messages.
                refreshing = true;
                // 尝试重新获取消息内容
                FeedbackManager.getInstance().fetchMessages(adapter.getOldestMessageId());
            }
        });

        adapter.setOnAskQuestionSelectListener(new AskQuestionSelectListener.OnSelectListener() {
            @Override
            public void onSelect(final AppQuestion question) {
                //选中推荐问题，把推荐面板移除
                adapter.hideAskPanel();
                // The panel is already hidden before the result arrives, so on error it stays
                // hidden and no answer is added.
                FeedbackManager.getInstance().sendAskAnswer(question, new MessageSendCallback() {
                    @Override
                    public void onResult(boolean error) {
                        if (isPageDestroyed()) {
                            return;
                        }
                        if (error) {
                            return;
                        }
                        //成功，把回答添加到列表中
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only on a successful send is the chosen question added as an
                                // answer and the input bar shown again.
                                adapter.addAskAnswer(question);
                                inputBar.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        });

        adapter.setOnAskClickListener(new MessageAskHolder.AskClickListener() {
            @Override
            public void onClick(boolean solved) {
                // Both choices act on the id the adapter reports for the current prompt, show a
                // matching toast, then show the ask panel.
                long messageId = adapter.getAskMessageId();
                if (solved) {
                    FeedbackManager.getInstance().markResolved(messageId);
                    FeedbackManager.getInstance().showToast(getString(R.string.feedback_resolved));
                } else {
                    FeedbackManager.getInstance().markUnresolved(messageId);
                    FeedbackManager.getInstance().showToast(getString(R.string.feedback_unresolve));
                }
                adapter.showAskPanel();
            }
        });
    }

    public final void initData() {
        FeedbackManager.getInstance().setMessageListener(new FeedbackManager.MessageListener() {
            @Override
            public void onConnectError() {
                if (isPageDestroyed()) {
                    return;
                }
                showNetworkError();
            }

            @Override
            public void onNewMessages(final List<Message> messages) {
                if (isPageDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stale prompts are stripped from the current list, the new messages are
                        // appended, and one prompt is re-inserted, so the list never holds two
                        // prompts after this merge.
                        List<Message> oldMessages = adapter.getMessages();
                        removeAskMessages(oldMessages);
                        oldMessages.addAll(messages);
                        insertAskMessage(oldMessages);
                        adapter.setMessages(oldMessages);
                        recyclerView.scrollToPosition(adapter.getLastPosition());
                    }
                });
            }

            @Override
            public void onHistoryMessages(final List<Message> historyMessages) {
                if (isPageDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) {
                            return;
                        }
                        // History is applied only while the adapter reports no items; history that
                        // arrives after other messages have been shown is dropped.
                        if (adapter.getCount() > 0) {
                            return;
                        }
                        adapter.addHistoryMessages(historyMessages);
                        // The list scrolls to the end only when it holds more than one message.
                        if (adapter.getMessageCount() > 1) {
                            recyclerView.scrollToPosition(adapter.getLastPosition());
                        }
                        //如果有在发送中的消息则不显示输入栏
                        if (!FeedbackManager.getInstance().isPending()) {
                            inputBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onConnected() {
                if (isPageDestroyed()) {
                    return;
                }
                // While a send is pending, the input bar is not shown here.
                if (FeedbackManager.getInstance().isPending()) {
                    // 如果存在未发送完成的消息则继续发送
                    FeedbackManager.getInstance().retryPending();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inputBar.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onDisconnected() {
                if (isPageDestroyed()) {
                    return;
                }
                //隐藏输入栏
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // INVISIBLE hides the bar but keeps its layout space, unlike GONE.
                        inputBar.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onSendError() {
                if (isPageDestroyed()) {
                    return;
                }
                showNetworkError();
            }

            @Override
            public void onMessageAdded(final Message message) {
                if (isPageDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addMessage(message);
                        recyclerView.scrollToPosition(adapter.getLastPosition());
                        // The newest message is acknowledged only after it has been added to the
                        // list and scrolled into view.
                        FeedbackManager.getInstance().acknowledgeLatest();
                    }
                });
            }

            @Override
            public void onRequestError() {
                if (isPageDestroyed()) {
                    return;
                }
                showNetworkError();
            }

            @Override
            public void onMessagesLoaded(final long messageId, final List<Message> messages) {
                if (isPageDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner stops and refreshing is cleared before the empty check, so
                        // an empty or null page still ends the refresh and allows a new swipe.
                        refreshLayout.setRefreshing(false);
                        refreshing = false;
                        if (messages == null || messages.size() == 0) {
                            return;
                        }
                        // A messageId of 0 marks the initial fetch (initData requests 0), so the
                        // loaded page replaces the list; any other id is a page of older messages
                        // and goes before the existing list. Its prompts are then stripped and
                        // one re-inserted, as in onNewMessages, so only the latest unanswered
                        // support reply keeps one.
                        if (messageId == 0) {
                            // No strip happens in this branch, so the prompt is inserted into the
                            // page exactly as it was loaded.
                            insertAskMessage(messages);
                            adapter.setMessages(messages);
                        } else {
                            // This mutates the callback's list. Example: an older page [A, B] plus
                            // the current list [C, ask, D] becomes [A, B, C, ask, D], then [A, B,
                            // C, D] after stripping, and the prompt then goes after the last
                            // unanswered support reply.
                            messages.addAll(adapter.getMessages());
                            removeAskMessages(messages);
                            insertAskMessage(messages);
                            adapter.setMessages(messages);
                        }
                        if (adapter.getMessageCount() > 1) {
                            recyclerView.scrollToPosition(adapter.getLastPosition());
                        }
                    }
                });
            }
        });
        // Connects first, then requests the initial page with id 0, which onMessagesLoaded treats
        // as a full replacement.
        FeedbackManager.getInstance().connect();
        FeedbackManager.getInstance().fetchMessages(0);
        //延迟初始化拉取消息判定
        inputBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPageDestroyed()) {
                    return;
                }
                // 轮询拉取消息
                FeedbackManager.getInstance().pollMessages();
            }
        }, 200);
    }

    public final void initView() {
        refreshLayout = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.recycler_view);
        inputView = findViewById(R.id.text_input_view);
        sendButton = findViewById(R.id.btn_send_msg);
        inputBar = findViewById(R.id.input_bar);

        initSendButton();
        initBackButton();
        initKeyboardListener();
    }

    public void initBackButton() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString().trim();
                // The field is cleared before the empty check, so whitespace-only input such as "
                // " is wiped but nothing is sent.
                inputView.setText("");
                if (content.length() <= 0) {
                    return;
                }
                FeedbackManager.getInstance().sendMessage(content);
                hideKeyboard(inputView);
            }
        });
    }

    public final void initKeyboardListener() {
        new KeyboardVisibilityObserver(getWindow().getDecorView(), new KeyboardVisibilityObserver.Listener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // With no messages, the list is not scrolled when the keyboard appears.
                if (adapter.getMessageCount() > 0) {
                    recyclerView.scrollToPosition(adapter.getLastPosition());
                }
            }

            @Override
            public void onKeyboardHidden() {

            }
        });
    }

    public final void insertAskMessage(List<Message> messages) {
        if (messages == null) {
            return;
        }
        // 在最后一条未回答的客服回复消息后插入"问题解决了吗？"的询问消息
        int target = -1;
        // The loop keeps the last matching index. Example: [user, reply answered, reply
        // unanswered, user] gives target 2, so the prompt goes in at index 3, before the trailing
        // user message.
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            // Only messages that are not auto-replies, not from the user and not a talk-bout end
            // can take a prompt.
            if (!message.isAutoReply() && !message.isUserMessage() && !message.isTalkBoutEnd()) {
                // 判断是否已经回答，已经回答过的则不显示
                if (!FeedbackManager.getInstance().isAnswered(message.getMsgId())) {
                    target = i;
                }
            }
        }
        // 如果满足显示条件
        if (target != -1) {
            Message message = Message.createAskMessage();
            // The list must support add; a null list is skipped, and a list with no eligible
            // message is left unchanged.
            messages.add(target + 1, message);
        }
    }

    /**
     * 判断界面是否已经销毁
     */
    public boolean isPageDestroyed() {
        // Either flag counts: destroyed covers the time after onDestroy, and isFinishing covers
        // the time between finish and destruction.
        if (destroyed || isFinishing()) {
            return true;
        }
        return false;
    }

    public final void removeAskMessages(List<Message> messages) {
        if (messages == null) {
            return;
        }
        Iterator<Message> oldIterator = messages.iterator();
        while (oldIterator.hasNext()) {
            Message msg = oldIterator.next();
            if (msg.isAskType()) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop; the list must support removal.
                oldIterator.remove();
            }
        }
    }

    public final void showNetworkError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One Toast is created lazily and reused, so repeated connect, send or request
                // errors show the same toast again rather than creating a new one each time.
                if (toast == null) {
                    toast = Toast.makeText(FeedbackActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }
}
