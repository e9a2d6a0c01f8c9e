/*
 * Consent dialog built with privacy and agreement URLs. The body text carries two clickable spans
 * that open each document in WebOnlyOneActivity. Declining ends the process, while agreeing
 * records a flag in preferences, closes the dialog and posts message 13 to the caller's Handler.
 * The Handler is the only way the caller learns that consent was given, since nothing is returned.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.ui.web.WebOnlyOneActivity;
import com.lanvalor.hndahesudintocctmsdriver.util.msg.MsgUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.sp.SPUtil;
import com.lxj.xpopup.core.CenterPopupView;

public class AgreementAlert extends CenterPopupView {
    private String privacyUrl;
    private String agreementUrl;
    /**
     * Receives what 13 after the user agrees.
     */
    private Handler hd;
    private Context con;

    public AgreementAlert(@NonNull Context context, String privacyUrl, String agreementUrl, Handler hd) {
        super(context);
        this.privacyUrl = privacyUrl;
        this.agreementUrl = agreementUrl;
        this.hd = hd;
        con = context;
    }

    @Override
    protected int getImplLayoutId() {
        // Reuses the generic confirm/cancel layout, and onCreate relabels its title and confirm
        // button.
        return R.layout.alert_ok_cancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        Button tv_cancel = findViewById(R.id.tv_cancel);
        Button tv_confirm = findViewById(R.id.tv_confirm);
        // Overrides the content view's gravity so the long notice reads left-aligned.
        tv_content.setGravity(Gravity.LEFT);
        tv_confirm.setText("同意");
        tv_title.setText("用户服务协议和隐私政策");


        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("请你务必审慎阅读、充分理解此内容中的“用户服务协议和隐私政策”各条款、包括但不限于:为了向你提供身份认证、接单、运单查询、消息推送等服务我们需要收集你的设备信息、操作日志等个人信息。\n" +
                "你可阅读《用户服务协议》和《隐私政策》了解详细信息。如果你同意，请点击“同意”开始接受我们的服务。");

        // The first span opens the user agreement page, passing the URL and title as the "url" and
        // "title" extras.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), WebOnlyOneActivity.class);
                intent.putExtra("url", agreementUrl);
                intent.putExtra("title", "用户服务协议");
                getContext().startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link text takes the theme color with no underline instead of the default link
                // style.
                ds.setColor(getResources().getColor(R.color.theme_color, null));
                ds.setUnderlineText(false);
            }
        }, 96, 104, 0);//setColor为字体颜色
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), WebOnlyOneActivity.class);
                intent.putExtra("url", privacyUrl);
                intent.putExtra("title", "隐私政策");
                getContext().startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color, null));
                ds.setUnderlineText(false);
            }
        }, 105, 111, 0);//setColor为字体颜色
        //setMovementMethod()必须调用否则点击事件不响应
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        //记得让布局中的textview引入这个SpannableString对象
        tv_content.setText(spannableString, TextView.BufferType.SPANNABLE);

        tv_cancel.setOnClickListener(view -> {
            // Declining terminates the whole process with status 1, not just the dialog.
            System.exit(1);
        });
        tv_confirm.setOnClickListener(view -> {
            // Order matters: the flag is saved, the dialog is dismissed, and then message 13 is
            // posted to the caller's Handler.
            SPUtil.insSP(con, "data", "firstKey", "1");//已经不是第一次
            dismiss();
            MsgUtil.addHdMsgWat(hd, 13);
        });
    }

}
