/*
 * Shows a centered rename popup with an edit box prefilled with the current name, a clear button,
 * a hint line and Confirm and Cancel buttons, each click also sending an analytics event. Confirm
 * hands the text to the caller's InputValidator and closes only when it accepts. A TextWatcher
 * caps the name at a display width of 50, where characters taking more than two bytes count
 * double. It cuts extra input and switches the hint to a red warning until the text fits again.
 */
package com.prilaren.recordit.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.changpeng.recordit.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.ads.analytics.Analytics;
import app.floating.DimenUtils;

public class SimpleRenameDialog extends CenterPopupView {
    @BindView(R.id.icon_top)
    public ImageView iconTop;
    @BindView(R.id.tv_content)
    public EditText tvContent;
    @BindView(R.id.btn_clear)
    public ImageView btnClear;
    @BindView(R.id.text_desc)
    public TextView textDesc;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    public String initialText;

    /**
     * Decides on Confirm whether the popup closes; when null, Confirm never closes it.
     */
    public InputValidator validator;

    public SimpleRenameDialog(Context context, String initialText, InputValidator validator) {
        super(context);
        this.initialText = initialText;
        this.validator = validator;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);

        tvContent.setText(initialText);
        textDesc.setText(getContext().getString(R.string.prompt_rename_text_normal));

        tvConfirm.setOnClickListener(view -> {
            Analytics.sendEvent("首页_更多_重命名_确定");
            if (validator != null && validator.validate(tvContent.getText().toString())){
                dismiss();
            }
        });

        // Added after setText(initialText), so the prefilled name is not width-checked.
        tvContent.addTextChangedListener(textWatcher);

        btnClear.setOnClickListener(view -> {
            Analytics.sendEvent("首页_更多_重命名_删除");
            // Clearing fires the watcher with empty text, which restores the normal hint.
            tvContent.setText("");
        });

        tvCancel.setOnClickListener(view -> {
            Analytics.sendEvent("首页_更多_重命名_取消");
            dismiss();
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_simple_rename;
    }

    @Override
    public int getMaxWidth() {
        return (int)(DimenUtils.getScreenWidth(getContext()) * 0.85F);
    }

    public interface InputValidator {
        boolean validate(String text);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Width counts trimmed text; the cut index is shifted by the leading spaces so it
            // lands at the same character in the untrimmed editable.
            String str = s.toString().trim();
            int width = textWidth(str);
            if (width > 50) {
                // Example: 26 characters of width 2 measure 52, and truncateIndex keeps 25 of them
                // (width 50). With two leading spaces the cut starts at 2 + 25 = 27, and
                // everything after it is removed, trailing spaces included.
                int index = s.toString().indexOf(str) + truncateIndex(str, 50);
                // Deleting re-enters afterTextChanged with the shortened text, which then fits;
                // the warning is set only after this call so that the nested pass cannot turn it
                // back to the normal hint.
                s.delete(index, s.length());
                textDesc.setText(getContext().getString(R.string.prompt_rename_text_exceeds));
                textDesc.setTextColor(Color.RED);
            }else{
                // Resets only while the warning is showing, so ordinary typing leaves the hint
                // untouched.
                if (getContext().getString(R.string.prompt_rename_text_exceeds).equals(
                              textDesc.getText().toString())){
                    textDesc.setText(getContext().getString(R.string.prompt_rename_text_normal));
                    // Context.getColor exists from API 23; older versions use the Resources
                    // method.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        textDesc.setTextColor(getContext().getColor(R.color.promptTextColorNormal));
                    }else{
                        textDesc.setTextColor(getResources().getColor(R.color.promptTextColorNormal));
                    }
                }
            }
        }

        public final int textWidth(String str) {
            int widthCount = 0;
            if (TextUtils.isEmpty(str)) {
                return widthCount;
            }
            char[] chars = str.toCharArray();
            for (char ch : chars) {
                widthCount += charWidth(ch);
            }
            return widthCount;
        }

        // characters encoded in more than two bytes count as two
        public final int charWidth(char c) {
            int len = String.valueOf(c).getBytes().length;
            // With Android's UTF-8 default charset, ASCII and most Latin letters count 1, while
            // CJK characters, which take three bytes, count 2; for example, two ASCII letters plus
            // one CJK character measure 4.
            return len <= 2 ? 1 : 2;
        }

        public final int truncateIndex(String str, int maxWidth) {
            int index = 0;
            int length = 0;
            for (char ch : str.toCharArray()){
                int width = charWidth(ch);
                // Stops at the first character that would push the running width past maxWidth, so
                // the result is the count of leading characters that fit; a width-2 character at
                // running width 49 is excluded.
                if (length + width > maxWidth){
                    break;
                }
                index++;
                length += width;
            }
            return index;
        }
    };
}
