/*
 * Carries one question's reply text in three variants and picks the one to show from the app
 * edition and the device language. The CN edition gets cnReply, and other editions get gpReplyCn
 * or gpReply depending on the language.
 */
package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.ads.version.AppVersion;

import java.util.Locale;

public class AppQuesTypeReply {

    /**
     * These have no JsonProperty renames, so Jackson binds them by their field and accessor names.
     */
    public Long quesId;  //问题id
    public Long qtrId;   //问题回复id
    public Long appId;

    public String cnReply;   //中文版回复内容
    public String gpReply;   //国际版 谷歌端 英文版回复内容
    public String gpReplyCn; // 国际版 谷歌端 中文版回复内容

    public AppQuesTypeReply() {
    }

    public Long getAppId() {
        return appId;
    }

    public String getCnReply() {
        return cnReply;
    }

    public String getGpReply() {
        return gpReply;
    }

    public String getGpReplyCn() {
        return gpReplyCn;
    }

    public Long getQtrId() {
        return qtrId;
    }

    public Long getQuesId() {
        return quesId;
    }

    @JsonIgnore
    public String getReplyContent(AppVersion version) {
        // Only VERSION_CN skips the locale check. For example, a non-CN edition returns gpReplyCn
        // when the device language is zh and gpReply when it is en.
        if(version == AppVersion.VERSION_CN) {
            return cnReply;
        } else {
            String language = Locale.getDefault().getLanguage();
            if(language.equals("zh")) {
               return gpReplyCn;
            } else {
                return gpReply;
            }
        }
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setCnReply(String cnReply) {
        this.cnReply = cnReply;
    }

    public void setGpReply(String gpReply) {
        this.gpReply = gpReply;
    }

    public void setGpReplyCn(String gpReplyCn) {
        this.gpReplyCn = gpReplyCn;
    }

    public void setQtrId(Long qtrId) {
        this.qtrId = qtrId;
    }

    public void setQuesId(Long quesId) {
        this.quesId = quesId;
    }
}
