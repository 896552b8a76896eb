/*
 * Shows a privacy consent dialog: a fixed notice whose two bracketed agreement titles become
 * tappable links, an agree button that calls the registered listener and then closes, and a
 * decline button that closes the dialog and ends the process. Callers must call setConfirmListener
 * before the user can press agree, because the agree path calls the listener without a null check.
 */
package com.velnemex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;

public class TipPrivateDialog extends Dialog  implements View.OnClickListener {

    /**
     * Callback run when the user agrees; it is set only through setConfirmListener.
     */
    private onConfirmListener listener;
    private Context mContext;

    public TipPrivateDialog(Context context) {
        super(context);
        mContext=context;
    }

    public  void setConfirmListener(onConfirmListener listener) {
        this.listener = listener;
    }

    private String title;
    private String des;
    private String mSubViewText;


    /**
     * Notice text shown in tv_des. The span offsets in onCreate index into this exact string, so
     * any edit to it must move those offsets too.
     */
    private String desc="欢迎您使用“9580商城”！我们非常重视您的个人信息和隐私保护。在您使用“9580商城”服务之前，请仔细阅读《9580隐私政策》和《9580用户注册协议》，" +
            "我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。\n" +
            " 如您同意此政策，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。\n" +
            " 如您确实无法认同此政策，可点击“不同意”并退出应用。";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView mTitle = (TextView) findViewById(com.baidu.ocr.ui.R.id.tv_title);
        TextView tv_des = (TextView) findViewById(R.id.tv_des);
        tv_des.setText(desc);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(desc);

        //设置 文字的单击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy policy page through the shared URL-routing helper, using the
                // context passed to the constructor.
                ToolsSkip.toActivityByUrl(mContext,"https://h.shop.example/PrivacyProtocol");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //设置文字颜色
                ds.setUnderlineText(false);
                // With the underline switched off above, this blue colour is the only thing that
                // marks the span as a link.
                ds.setColor(mContext.getResources().getColor(com.velnemex.base.R.color.blue));
            }

        };

        //设置  点击事件
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ToolsSkip.toActivityByUrl(mContext,"https://h.shop.example/PrivacyProtocol/register.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //设置文字颜色
                ds.setUnderlineText(false);
                ds.setColor(mContext.getResources().getColor(com.velnemex.base.R.color.blue));
            }
        };



        // Without LinkMovementMethod the TextView ignores taps on a ClickableSpan, so neither link
        // would open.
        tv_des.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
        // 两个《》协议标题在 desc 中的位置
        builder.setSpan(clickableSpan1, 54,64,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each range is half-open character positions in desc: 54 up to but not including 64, and
        // 65 up to but not including 77. EXCLUSIVE_EXCLUSIVE means text inserted at either edge
        // does not extend the link.
        builder.setSpan(clickableSpan2, 65,77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the plain desc set earlier with the spanned copy, so the links only take effect
        // from here.
        tv_des.setText(builder);


    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler through setOnClickListener(this), so the view id is what
        // tells agree from decline.
        switch (v.getId()) {
            case R.id.tv_confirm:
                listener.confirm();
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                // Declining closes the dialog and then terminates the whole process, so the app
                // quits.
                System.exit(0);
                break;
        }
    }




    /**
     * Single-method callback the host implements to continue once the user agrees.
     */
    public interface onConfirmListener{
        void confirm();
    }

}
