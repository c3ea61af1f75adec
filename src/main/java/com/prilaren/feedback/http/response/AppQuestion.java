/*
 * Describes one selectable question sent by the server. It is bound from JSON and stored through
 * LitePal, since it extends DataSupport. getContent returns the Chinese or English text by device
 * language and is kept out of JSON.
 */
package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

import org.litepal.crud.DataSupport;

/*
* 服务器API
* 问题类的属性字段
* */
public class AppQuestion extends DataSupport {

    //问题 id
    @JsonProperty("qid")
    public Long qid;

    @JsonProperty("appId")
    public Long appId; //应用id

    /*中文问题内容*/
    @JsonProperty("cQues")
    public String cQues;

    /*英文问题内容*/
    @JsonProperty("eQues")
    public String eQues;

    /**
     * Integer rather than int, so it stays null when the JSON has no hasReply key.
     */
    @JsonProperty("hasReply")
    public Integer hasReply; //  是否有回复， 1：有回复，0：没回复

    @JsonProperty("inviteFlag")
    public boolean inviteFlag;

    // 扩展字段
    @JsonProperty("extend")
    public String extend;

    public Long getAppId() {
        return this.appId;
    }

    @JsonIgnore
    public String getContent(){
        // Same rule as the other language getters: only a zh language code selects cQues, and any
        // other language gets eQues.
        String language = Locale.getDefault().getLanguage();
        if(language.equals("zh")) {
            return cQues;
        } else {
            return eQues;
        }
    }

    public Long getQid() {
        return qid;
    }

    public String getcQues() {
        return cQues;
    }

    public String geteQues() {
        return eQues;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setQid(Long qid) {
        this.qid = qid;
    }

    public void setcQues(String cQues) {
        this.cQues = cQues;
    }

    public void seteQues(String eQues) {
        this.eQues = eQues;
    }
}
