package com.prilaren.recordit.bean;

/**
 * One question of the FAQ list, read from its JSON asset.
 */
public class FaqItemBean {
    public String question;
    public String answer;

    /**
     * The no-argument constructor and public fields let a JSON mapper fill it.
     */
    public FaqItemBean() {
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
