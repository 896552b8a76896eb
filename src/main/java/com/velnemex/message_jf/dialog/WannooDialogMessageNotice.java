/*
 * Builds and shows a modal notice dialog from an InfoNotice, falling back to the notice from
 * ToolsSp when none was set. Builder keeps its context, notice and shown dialog in one Params
 * object, so cancelDialog has an effect only after show has created a dialog. After filling the
 * title and message, setSpannable swaps any URLSpans in the message for NoticeClickableSpans and
 * installs NoticeLinkMovementMethod, so those links respond to taps.
 */
package com.velnemex.message_jf.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnemex.all.wannoo.ToolsSp;
import com.velnemex.base.R;
import com.velnemex.message_jf.info.InfoNotice;

public class WannooDialogMessageNotice {

    public static class Builder {

        private Params p;

        public Builder(Context context) {
            p = new Params();
            p.context = context;
        }

        public Builder setNotice(InfoNotice notice) {
            p.notice = notice;
            return this;
        }

        public void cancelDialog() {
            if (p.dialog != null) p.dialog.cancel();
        }

        public AlertDialog show() {
            // A notice set through setNotice takes precedence over the stored one. When neither
            // exists, or the content is null or empty, show returns null without creating a
            // dialog, so callers must check the result.
            InfoNotice notice = p.notice == null ? ToolsSp.getNotice() : p.notice;
            if (notice == null) return null;//没有消息

            String content = notice.getContent();
            if (TextUtils.isEmpty(content)) return null;//没有内容

            final AlertDialog dialog = new AlertDialog.Builder(p.context).create();
            // Kept so cancelDialog can close it later; each call to show replaces the earlier
            // reference.
            p.dialog = dialog;
            // Neither the back key nor an outside touch closes it; only the confirm button does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The window is set up after show(), because the dialog fills its window with its own
            // layout when first shown, which would replace content set earlier.
            dialog.show();

            final Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.AnimScale);
            window.setBackgroundDrawableResource(R.color.wannoo_tran);
            window.setContentView(com.velnemex.micromall.R.layout.wannoo_dialog_message_notice);
            window.setGravity(Gravity.CENTER);

            String title = notice.getTitle();
            // The title view is made visible only when there is a title; otherwise it keeps the
            // visibility set in the layout.
            if (!TextUtils.isEmpty(title)) {
                TextView textTitle = window.findViewById(com.velnemex.micromall.R.id.wannoo_dialog_message_notice_title);
                textTitle.setText(title);
                textTitle.setVisibility(View.VISIBLE);
            }

            final TextView textMessage = window.findViewById(com.velnemex.micromall.R.id.wannoo_dialog_message_notice_message);
            textMessage.setText(content);

            //点击确定，隐藏dialog
            window.findViewById(com.velnemex.micromall.R.id.wannoo_dialog_message_notice_btn0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });

            setSpannable(textMessage);

            return dialog;
        }

    }

    public static class Params {
        public Context context;
        public InfoNotice notice;
        public AlertDialog dialog;
    }

    /**
     * 处理超链接
     */
    private static void setSpannable(TextView text) {
        CharSequence textCharSequence = text.getText();

        // Text without spans, such as a plain String, has no links to replace, so it is left as it
        // is.
        if (!(textCharSequence instanceof Spannable)) return;

        Spannable spannable = (Spannable) textCharSequence;

        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        if (spans.length == 0) return;

        // Removes every copied span, not only the URLSpans, so the new click spans are the only
        // ones left. Each one covers the same start and end as the URLSpan it replaces.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textCharSequence);

        // Replace the URLSpans with NoticeClickableSpans
        spannableStringBuilder.clearSpans();
        for (URLSpan urlSpan : spans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannableStringBuilder.setSpan(
                    new NoticeClickableSpan(urlSpan.getURL()),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        text.setText(spannableStringBuilder);
        // Without a movement method on the TextView, the click spans would not receive taps.
        text.setMovementMethod(new NoticeLinkMovementMethod());
    }

}
