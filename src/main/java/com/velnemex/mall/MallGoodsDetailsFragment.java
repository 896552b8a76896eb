/*
 * Loads a product detail URL into a com.tencent.smtt WebView placed in a DropZoomScrollView, with
 * a progress bar and a tappable error label for retrying. The URL must be set through
 * setDetailsUrl before the view is first created, because initView starts the load only once. When
 * the scroll view reports toUp, the listener from setOnScrollListener gets onNext with this
 * fragment, so the host can move to the next page.
 */
package com.velnemex.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.mall.view.DropZoomScrollView;
import com.velnemex.mall.view.OnMallGoodsScrollListener;
import com.velnemex.micromall.R;
import com.velnemex.utils.WebViewUtils;

public class MallGoodsDetailsFragment extends Fragment {

    private android.content.Context context;
    private View inflate;
    /**
     * Read both for the first load and for each retry tap on the error label.
     */
    private String detailsUrl;

    private OnMallGoodsScrollListener onScrollListener;

    public MallGoodsDetailsFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mall_goods_details, container, false);
            initView();
        }
        return inflate;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    private void initView() {
        DropZoomScrollView scrollView = inflate.findViewById(R.id.scroll);
        scrollView.setOnScrollListener(new DropZoomScrollView.OnScrollListener() {
            // The listener field is read when the event fires, so it can be registered before or
            // after the view exists; with none set, the event is dropped.
            @Override
            public void toUp() {
                if (onScrollListener != null) {
                    onScrollListener.onNext(MallGoodsDetailsFragment.this);
                }
            }
        });

        final WebView mWeb = inflate.findViewById(R.id.web);
        final TextView error = inflate.findViewById(R.id.error);
        // A tap hides the label and reloads the same URL; in the no-URL case the label is
        // disabled, so it does not respond.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error.setVisibility(View.GONE);
                mWeb.loadUrl(detailsUrl);
            }
        });

        final ProgressBar mProg = inflate.findViewById(R.id.progress);
        mProg.setMax(100);

        WebViewUtils.webViewSetting(context, mWeb);
        mWeb.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: progress 60 fills 60 of the bar's 100, while 100 resets the bar to 0,
                // so it is empty once loading completes.
                if (newProgress > 99) {
                    mProg.setProgress(0);
                } else {
                    mProg.setProgress(newProgress);
                }
            }
        });
        mWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error shows the error label, so the user can tap it to reload.
                error.setVisibility(View.VISIBLE);
                mWeb.loadUrl("");
            }
        });
        // A null or empty URL loads nothing and leaves the label visible with a fixed text and
        // disabled.
        if (!TextUtils.isEmpty(detailsUrl)) {
            mWeb.loadUrl(detailsUrl);
        } else {
            error.setVisibility(View.VISIBLE);
            error.setText("抱歉!该商品没有图文详情");
            error.setEnabled(false);
        }
    }

    public void setOnScrollListener(OnMallGoodsScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
