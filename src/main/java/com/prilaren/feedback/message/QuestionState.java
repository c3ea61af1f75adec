/*
 * Tracks the question under discussion and how far its auto replies have gone, stored as a LitePal
 * row. The question itself is not a column. It is loaded lazily as the newest stored AppQuestion
 * and written back in save, which replaces the stored question when its qid changes or deletes all
 * stored questions when none is set. Getters that depend on the question call getLastQuestion
 * first, so they fall back to 0 or -1 when no question is stored.
 */
package com.prilaren.feedback.message;

import com.prilaren.feedback.http.response.AppQuestion;

import java.util.Objects;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/*
 * 问题状态 client & server
 * QuestionState 用来管理当前会话的最后一个问题
 * 当用户选择问题时，为了获取问题id
 * 当请求自动回复时，为了获取已回复自动回复的数量
 * */
public class QuestionState extends DataSupport {

    @Column(ignore = true)
    public static final int STATE_UNTREATED = 0; //未选择
    @Column(ignore = true)
    public static final int STATE_YES = 1; //已解决
    @Column(ignore = true)
    public static final int STATE_NO  = 2; //未解决

    /**
     * Not a column; getLastQuestion and save keep it in line with the AppQuestion table.
     */
    @Column(ignore = true)
    public AppQuestion lastQuestion;
    /*已回复的自动回复数量*/
    public int      lastReplyIndex;
    public long     lastReplyMsgId; // 用来修正出错的lastReplyIndex
    /*STATE_UNTREATED,STATE_YES,STATE_NO*/
    public int      state;

    /** 当前会话中第一条消息的时间，作为接收服务端回复邮件的标志 */
    public long     askResolveTime;

    /** 当前bout newest message id */
    public long     boutNewestMessageId;

    /**
     * -1 marks ids and times as not yet set, and a lastReplyIndex of 0 means no auto reply has
     * been counted.
     */
    public QuestionState() {
        lastReplyIndex = 0;
        lastReplyMsgId = -1;
        state = STATE_UNTREATED;
        askResolveTime = -1;
        boutNewestMessageId = -1;
    }

    public long getAskResolveTime() {
        return askResolveTime;
    }

    public long getBoutNewestMessageId() {
        return boutNewestMessageId;
    }

    public AppQuestion getLastQuestion() {
        if (lastQuestion == null){
            // The true argument asks LitePal to load associations eagerly. A null result leaves
            // the field null, so the query runs again on the next call.
            lastQuestion = DataSupport.findLast(AppQuestion.class, true);
        }
        return lastQuestion;
    }

    public int getLastReplyIndex() {
        // With no question stored, the index reads as 0 even if lastReplyIndex holds another
        // value.
        return getLastQuestion() == null ? 0 : lastReplyIndex;
    }

    public long getLastReplyMsgId() {
        return lastReplyMsgId;
    }

    public long getQid(){
        return getLastQuestion() == null ? -1 : lastQuestion.getQid();
    }

    public int getState() {
        return state;
    }

    public boolean isLastQuestionResolved() {
        return false;
    }

    public boolean isSolved() {
        // For example, state STATE_NO with no stored question still counts as solved.
        if (lastQuestion == null) {
            getLastQuestion();
        }
        // state==STATE_YES 表示最后问题是已解决的
        // lastQuestion==null 表示没有最后问题
        return state == STATE_YES || lastQuestion == null;
    }

    /**
     * Loads the question first, like isSolved, so a stored question counts.
     */
    public boolean isUntreated() {
        return state == STATE_UNTREATED && getLastQuestion() != null;
    }

    @Override
    public boolean save() {
        // Locking on this instance keeps concurrent saves of it from interleaving the question
        // swap and the row save.
        synchronized (this) {
            if (lastQuestion != null) {
                AppQuestion question = DataSupport.findLast(AppQuestion.class);
                // Objects.equals compares the Long qids by value, so matching qids, including two
                // nulls, leave the stored question untouched.
                if (question == null || !Objects.equals(question.getQid(), lastQuestion.getQid())) {
                    if (question != null) {
                        question.delete();
                    }
                    // clearSavedState resets LitePal's saved flag, so save inserts a new row
                    // instead of updating the earlier one.
                    lastQuestion.clearSavedState();
                    lastQuestion.save();
                }
            } else {
                // With no question set, every stored AppQuestion is deleted, so a later
                // getLastQuestion finds none.
                DataSupport.deleteAll(AppQuestion.class);
            }
            return super.save();
        }

    }

    public void setAskResolveTime(long askResolveTime) {
        this.askResolveTime = askResolveTime;
    }

    public void setBoutNewestMessageId(long boutNewestMessageId) {
        this.boutNewestMessageId = boutNewestMessageId;
    }

    public void setLastQuestion(AppQuestion lastQuestion) {
        this.lastQuestion = lastQuestion;
    }

    public void setLastReplyIndex(int lastReplyIndex) {
        this.lastReplyIndex = lastReplyIndex;
    }

    public void setLastReplyMsgId(long lastReplyMsgId) {
        this.lastReplyMsgId = lastReplyMsgId;
    }

    public void setState(int state) {
        this.state = state;
    }

}
