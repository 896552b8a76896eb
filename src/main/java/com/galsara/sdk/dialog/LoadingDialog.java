/*
 * Loading dialog that cannot be cancelled by the user and shows an animated GIF with a caption
 * picked at random from a fixed list. While the dialog is showing, a new random caption appears
 * every second. The timer starts at construction and disposes itself on the first tick at which
 * the dialog is not showing.
 */
package com.galsara.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsara.sdk.R;
import com.galsara.sdk.utils.ImageUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class LoadingDialog extends BaseDialog {
    private AppCompatTextView messageView;
    private Disposable timerDisposable;
    private String[] messages = new String[]{
            "快啦快啦！",
            "跳呀~跳呀！",
            "正在加载中……",
            "咕噜咕噜~",
            "biubiubiu~",
            "您且稍等下~",
            "努力加载中！"
    };

    public LoadingDialog(Context context) {
        super(context);
        startMessageRotation();
    }

    /**
     * Runs inside the BaseDialog constructor, before this class's field initializers. messageView
     * keeps its value because it has no initializer, whereas messages is not yet assigned at this
     * point.
     */
    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_net_loading, null);
        AppCompatImageView gifView = contentView.findViewById(R.id.gif_loading);
        ImageUtils.loadGif(R.mipmap.gif_net_loading, gifView);
        messageView = contentView.findViewById(R.id.tv_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return contentView;
    }

    /**
     * Runs after the base constructor, so messages and messageView are both set. The index falls
     * in 0 to 6 for the seven captions. If show() has not been called by the first tick, one
     * second later, the timer stops and the caption no longer changes.
     */
    private void startMessageRotation() {
        Random random = new Random();
        int index = Math.abs(random.nextInt(messages.length));
        if (messageView != null) {
            messageView.setText(messages[index]);
            timerDisposable = Flowable.interval(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (isShowing()) {
                                int index = Math.abs(random.nextInt(messages.length));
                                messageView.setText(messages[index]);
                            } else {
                                timerDisposable.dispose();
                            }
                        }
                    });
        }
    }
}
