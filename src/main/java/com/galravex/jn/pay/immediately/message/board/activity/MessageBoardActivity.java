/*
 * Lets the logged-in user write a message with a title and submit it through SubmitMessageRequest.
 * One text watcher serves both fields. It strips newly typed input whenever the text holds a
 * character outside the accepted ranges, and enables the submit button only when both fields are
 * non-empty. A reply with state "1" clears the form, and the server's message is always shown as a
 * toast.
 */
package com.galravex.jn.pay.immediately.message.board.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.global.BaseBean;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.message.board.logic.SubmitMessageRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * 立即支付-业务模块-留言板
 */
public class MessageBoardActivity extends BaseActivity implements TextWatcher {
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;
    @ViewInject(id = R.id.pay_message_title_et)
    private EditText etTitle;
    @ViewInject(id = R.id.pay_message_content_et)
    private EditText etContent;
    @ViewInject(id = R.id.pay_message_submit_btn, click = "onClick")
    private Button btSubmit;

    /**
     * Range of the latest insertion, recorded in onTextChanged and deleted in afterTextChanged.
     */
    private int startTemp;
    private int countTemp;
    /**
     * Set when the latest edit left a rejected character in the text; afterTextChanged reads it to
     * decide whether to delete.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_message_board_layout);
        initViews();
        initData();
    }

    private void initViews() {
        setTitle(R.string.pay_message_board_title);

        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

        etTitle.addTextChangedListener(this);
        etContent.addTextChangedListener(this);
    }

    private void initData() {

    }

    /**
     * 按钮点击回调
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        }else if (v == btSubmit) {
            // Assumes MyApplication already holds a LoginPayBean; without one, these reads throw
            // NullPointerException.
            HashMap<String, String> postValuesMap = new HashMap<String, String>();
            postValuesMap.put("userId", MyApplication.getLoginPayBean().userId);
            postValuesMap.put("orgCode", MyApplication.getLoginPayBean().orgCode);
            postValuesMap.put("title", etTitle.getText().toString());
            postValuesMap.put("content", etContent.getText().toString());
            postValuesMap.put("name", MyApplication.getLoginPayBean().name);
            postValuesMap.put("phone", MyApplication.getLoginPayBean().phone);

            new SubmitMessageRequest(this).execLogic(postValuesMap);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole field is scanned, but only the just-inserted range (start, count) is removed.
        // Pasting "hi" followed by an emoji at start 0 gives count 4, so all four chars are
        // deleted, including "hi".
        if (containsEmoji(s.toString())){
            TipsTool.showToastTips(this, "暂不支持表情输入");
            startTemp = start;
            countTemp = count;
            flag = true;
        }else {
            flag = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (flag){
            // Deleting from the Editable fires the watcher again on the shorter text. If that text
            // passes, flag turns false and checkText runs on the final content.
            s.delete(startTemp, startTemp + countTemp);
        }
        checkText();
    }

    /**
     * Returns true on the first char outside the ranges in isNonEmojiCharacter. An emoji outside
     * the basic plane is stored as two surrogate chars in 0xD800–0xDFFF, which no range covers, so
     * it is caught.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNonEmojiCharacter(codePoint)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否为普通字符（非表情字符时返回true）
     */
    private static boolean isNonEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, line feed, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD. Every other
        // char value counts as an emoji, including other control characters below 0x20 and the
        // values 0xFFFE and 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    /**
     * 检查按钮的可用性
     */
    private void checkText() {
        String contentStr = etContent.getText().toString();
        String titleStr = etTitle.getText().toString();
        // TextUtils.isEmpty only treats null or zero length as empty, so a field holding only
        // spaces still counts as filled.
        if (!TextUtils.isEmpty(contentStr) && !TextUtils.isEmpty(titleStr)) {
            btSubmit.setEnabled(true);
        }else {
            btSubmit.setEnabled(false);
        }
    }

    /**
     * 留言请求回调
     */
    public void callBack(BaseBean bean) {
        String state = bean.getState();
        String message = bean.getMessage();
        if ("1".equals(state)) {
            // setText("") fires the watcher, and its checkText call then disables the submit
            // button.
            clearText();
        }
        TipsTool.showToastTips(this, message);
    }

    private void clearText() {
        etTitle.setText("");
        etContent.setText("");
    }
}
