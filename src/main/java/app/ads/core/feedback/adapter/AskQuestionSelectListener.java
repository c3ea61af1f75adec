/*
 * Ties one suggested question to a row's click; MessageAdapter creates one per question row when
 * it binds the option panel.
 */
package app.ads.core.feedback.adapter;

import android.view.View;

import com.prilaren.feedback.http.response.AppQuestion;

/**
 * Click listener of one suggested-question row: hands its question to the OnSelectListener.
 */
public class AskQuestionSelectListener implements View.OnClickListener {

    public interface OnSelectListener {
        void onSelect(AppQuestion question);
    }

    private final AppQuestion question;
    private final OnSelectListener listener;

    public AskQuestionSelectListener(AppQuestion question, OnSelectListener listener) {
        this.question = question;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null listener, as when none was set on the adapter, makes the click do nothing.
        if (listener != null) {
            listener.onSelect(question);
        }
    }
}
