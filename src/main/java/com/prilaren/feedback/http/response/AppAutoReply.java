/*
 * Holds one auto reply as read from JSON, with Chinese and English texts, plus two client-side
 * fields that Jackson skips. The getters choose the text for the device language and format the
 * stored display time.
 */
package com.prilaren.feedback.http.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppAutoReply  {

    //id	自动回复id
    @JsonProperty("rid")
    public Long rid;             //自动回复id
    @JsonProperty("appId")
    public Long appId;

    //自动回复名次 排列自动回复时使用
    @JsonProperty("rOrder")
    public Integer rOrder;
    @JsonProperty("cContent")
    public String cContent;      //中文(CN)自动回复内容
    @JsonProperty("eContent")
    public String eContent;      //英文自动回复内容

    @JsonIgnore
    public long time;   // 用户端保存的显示时间

    @JsonIgnore
    public boolean isQuestionAutoReply; // 是否属于问题自动回复

    /*
     * 格式化的时间文本（系统默认日期时间格式）
     * */
    @JsonIgnore
    public String getFormatTime() {
        // time holds epoch milliseconds and is formatted in the default locale's date-time style.
        DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
        return dateFormat.format(new Date(time));
    }

    @JsonIgnore
    public String getReplyContent() {
        String language = Locale.getDefault().getLanguage();
        // Only the language code is compared, so zh in any region returns cContent and every other
        // language returns eContent.
        if(language.equals("zh")) {
            return cContent;
        } else {
            return eContent;
        }
    }
}
