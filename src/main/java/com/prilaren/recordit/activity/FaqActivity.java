/*
 * Reads the questions from the config/faq.json asset into faqItems in initData, then builds one
 * question row per item in initViews, so initViews shows only what initData managed to parse. Each
 * row's answer starts in the state set by the inflated layout, and taps on the question toggle it.
 * Opening an answer also reports the question's one-based position.
 */
package com.prilaren.recordit.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changpeng.recordit.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.recordit.bean.FaqItemBean;

import java.util.ArrayList;
import java.util.List;

import app.floating.HelpTips;
import app.floating.MediaFiles;
import app.ui.BaseActivity;
import app.ui.FaqListTypeRef;

/**
 * The questions and answers read from the config/faq.json asset; a tap on a question shows or
 * hides its answer.
 */
public class FaqActivity extends BaseActivity {
    public List<FaqItemBean> faqItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    public void initData() {
        String json = MediaFiles.readText(this, "config/faq.json");
        try {
            // If the read or parse throws, the stack trace is printed and faqItems keeps its empty
            // list, so the screen shows no questions rather than failing.
            faqItems = new ObjectMapper().readValue(json, new FaqListTypeRef());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        LinearLayout faqList = findViewById(R.id.faq_list);
        for (int i = 0; i < faqItems.size(); i++) {
            // The row is inflated without attaching to faqList so that its layout params come from
            // faqList; it is attached by the addView at the end of the loop.
            View item = LayoutInflater.from(this).inflate(R.layout.item_faq_question, faqList, false);
            TextView question = item.findViewById(R.id.text_question);
            TextView answer = item.findViewById(R.id.text_answer);
            question.setText(faqItems.get(i).getQuestion());
            answer.setText(faqItems.get(i).getAnswer());
            // A one-based copy made for the lambda, because the loop variable can't be captured:
            // the first question reports 1 and the third reports 3.
            int index = i + 1;
            question.setOnClickListener(view -> {
                // A click is reported only when the answer is opened; closing an answer reports
                // nothing.
                if (answer.getVisibility() == View.VISIBLE) {
                    answer.setVisibility(View.GONE);
                } else {
                    HelpTips.reportFaqClick(index);
                    answer.setVisibility(View.VISIBLE);
                }
            });
            faqList.addView(item);
        }
    }

    @Override
    public void initListeners() {
        ImageView btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(view -> finish());
    }
}
