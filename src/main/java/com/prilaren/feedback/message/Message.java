/*
 * Models one chat message that is stored through LitePal and serialized by Jackson, covering user
 * text, auto-reply text, ask prompts and question option lists. The static factories set type and
 * its numeric typeValue together, while getType decodes typeValue, so both must change together.
 * isAutoReply and isUserMessage classify a message from autoFlag, extendMap, senderId, uid,
 * replyKind and userMessage. replyKind is marked both JsonIgnore and Column(ignore = true), so it
 * is kept neither in JSON nor in the table.
 */
package com.prilaren.feedback.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.feedback.http.response.AppQuestion;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 消息
 */
public class Message extends DataSupport {

    /**
     * The autoFlag value that isAutoReply treats as a legacy auto-reply marker.
     */
    @Column(ignore = true)
    public static final int AUTO_MESSAGE_FLAG = 1;

    public long msgId;         //msg db id， 库唯一
    /**client 端的qid, -1 为非问题相关的消息*/
    public long qid = -1;
    public long senderId;      //发送id
    /**send message 用户id*/
    public long uid;
    /**自动回复过滤标记，自动回复为1*/
    @Deprecated
    public int autoFlag;


    public int hasMail; // 标识邮件回复
    public long sendTime;      // 消息创建时间-> client端or server端

    public int typeValue;
    /**
     * getType decodes typeValue rather than reading this field; setType and the factories write
     * both.
     */
    public MessageType type;

    public List<AppQuestion> questions;

    @JsonIgnore
    @Column(ignore = true)
    public ReplyKind replyKind = ReplyKind.REPLY_DEF; // 用来区分是什么类型的自动回复，值域ReplyKind

    /**自动回复消息, 根据key+value值来区分
     * kwReplyFlag: 1-关键字自动回复------》key通过常量KEY_KEYWORD_FLAG*/
    public Map<String, Integer> extendMap;

    /**
     * The value stored under an extendMap key to mean set; isAutoReply treats only exactly 1 as
     * set.
     */
    @Column(ignore = true)
    public static final int EXTEND_MAP_YES_VALUE = 1;
    @Column(ignore = true)
    public static final String KEY_KEYWORD_FLAG = "kwReplyFlag";
    @Column(ignore = true)
    public static final int NORMAL_MESSAGE = 0;

    public String msgContent; // 消息内容(文本，选题列表)

    public boolean userMessage;

    public boolean showed;

    // 1:最后一个自动回复并且当前bout的结束语；0：bout未结束
    public int boutEnd = 0;

    @JsonIgnore
    public static Message createAskMessage() {
        // Content is empty rather than null, and sendTime stays 0 because no time is stamped.
        Message message = new Message();
        message.type = MessageType.ASK;
        message.typeValue = message.type.typeValue;
        message.msgContent = "";
        return message;
    }

    @JsonIgnore
    public static Message createAutoReplyTextMessage(String content) {
        return createAutoReplyTextMessage(content, ReplyKind.REPLY_DEF);
    }

    @JsonIgnore
    public static Message createAutoReplyTextMessage(String content, ReplyKind kind) {
        // userMessage stays false and senderId and uid stay 0, so isUserMessage returns false for
        // this message.
        Message message = new Message();
        message.type = MessageType.TEXT;
        message.replyKind = kind;
        message.typeValue = message.type.typeValue;
        message.msgContent = content;
        message.setSendTimeCurMs();
        return message;
    }

    @JsonIgnore
    public static Message createOptionMessage(List<AppQuestion> questions) {
        // The list is stored as given rather than copied, and no content or send time is set.
        Message message = new Message();
        message.type = MessageType.OPTION;
        message.typeValue = message.type.typeValue;
        message.questions = questions;
        return message;
    }

    @JsonIgnore
    public static Message createUserTextMessage(String content) {
        Message message = new Message();
        message.type = MessageType.TEXT;
        message.typeValue = message.type.typeValue;
        message.msgContent = content;
        // Setting this makes isUserMessage return true whatever uid and senderId hold.
        message.userMessage = true;
        message.setSendTimeCurMs();
        return message;
    }

    @JsonIgnore
    public void addKeywordFlag() {//添加关键字自动回复标志
        // The map is created on first use; a map passed to setExtendMap is reused, and repeat
        // calls just rewrite the same key with 1.
        if (extendMap == null) {
            extendMap = new HashMap<>(2);
        }
        extendMap.put(KEY_KEYWORD_FLAG, EXTEND_MAP_YES_VALUE);
    }

    public int getAutoFlag() {
        return autoFlag;
    }

    public int getBoutEnd() {
        return boutEnd;
    }

    public String getContent() {
        return this.msgContent;
    }

    public Map getExtendMap() {
        return extendMap;
    }

    /*
     * 格式化的时间文本（系统默认日期时间格式）
     * */
    public String getFormatTime() {
        DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
        return dateFormat.format(new Date(sendTime));
    }

    public int getHasMail() {
        return hasMail;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getQid() {
        return qid;
    }

    public List<AppQuestion> getQuestions() {
        return questions;
    }

    public String getRequestQidString() {
        // For example, qid 42 gives qid-42, and the default -1 gives qid--1.
        return "qid-" + qid;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getSenderId() {
        return senderId;
    }

    @JsonIgnore
    public MessageType getType() {
        // The result follows the stored number, so it matches what setType or a factory last wrote
        // into typeValue.
        return MessageType.typeForInt(typeValue);
    }

    public long getUid() {
        return uid;
    }

    @JsonIgnore
    public boolean isAskType() {
        return getType() == MessageType.ASK;
    }

    @JsonIgnore
    public boolean isAutoReply() {
        // Legacy path: autoFlag 1 with no extendMap is an auto reply outright, before the sender
        // or replyKind is checked.
        if (autoFlag == AUTO_MESSAGE_FLAG && extendMap == null) {
            // 不存在extendMap
            return true;
        }
        // If any of the three keys maps to 1, the message is a question or keyword reply and is
        // excluded. REPLY_QUES and REPLY_KW are looked up by their enum names.
        if (extendMap != null) {
            Integer flag = extendMap.get(ReplyKind.REPLY_QUES.name());
            if (flag != null && flag == EXTEND_MAP_YES_VALUE) {
                return false;
            }
            flag = extendMap.get(ReplyKind.REPLY_KW.name());
            if (flag != null && flag == EXTEND_MAP_YES_VALUE) {
                return false;
            }
            flag = extendMap.get(KEY_KEYWORD_FLAG);
            if (flag != null && flag == EXTEND_MAP_YES_VALUE) {
                return false;
            }
        }
        // For example, senderId 5 with uid 7 gives false, while a senderId of 0 skips this test.
        if (senderId > 0 && senderId != uid) {
            // 发送者不是当前用户，不是自动回复
            return false;
        }
        // A message built with REPLY_QUES or REPLY_KW is excluded here even when extendMap has no
        // flags.
        if (replyKind != ReplyKind.REPLY_DEF) {
            return false;
        }
        // This is reached even with autoFlag 0, so a message with no flags, no other sender and
        // the default kind counts as an auto reply.
        return true;
    }

    public boolean isShowed() {
        return showed;
    }

    @JsonIgnore
    public boolean isTalkBoutEnd() {
        // Only 1 ends a bout; any other value, including the default 0, means the bout continues.
        return this.boutEnd == 1;
    }

    @JsonIgnore
    public boolean isUserMessage() {
        if (userMessage) return true;
        // For example, uid 7 with senderId 7 gives true, while uid 0 with senderId 0 gives false.
        if (uid > 0 && uid == senderId) {
            return true;
        }
        return false;
    }


    public void setAutoFlag(int autoFlag) {
        this.autoFlag = autoFlag;
    }

    public void setBoutEnd(int boutEnd) {
        this.boutEnd = boutEnd;
    }

    public void setContent(String content) {
        this.msgContent = content;
    }

    public void setExtendMap(Map extendMap) {
        this.extendMap = extendMap;
    }

    public void setHasMail(int hasMail) {
        this.hasMail = hasMail;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    public void setQuestions(List<AppQuestion> questions) {
        this.questions = questions;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSendTimeCurMs() {
        sendTime = System.currentTimeMillis();
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    @JsonIgnore
    public void setType(MessageType type) {
        // typeValue is written through typeValueByType, so getType, which reads typeValue, agrees
        // with the new type.
        this.typeValue = MessageType.typeValueByType(type);
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @JsonIgnore
    public void setUserMessage(boolean userMessage) {
        this.userMessage = userMessage;
    }


    /**
     * The names REPLY_QUES and REPLY_KW also serve as extendMap keys in isAutoReply.
     */
    public enum ReplyKind {
        REPLY_QUES,
        REPLY_KW,
        REPLY_DEF //常规回复
    }
}
