/*
 * Shows one page of a paged set of promotional images: a background loaded from a URL, a QR code
 * generated from a string, and left and right arrows of which the first page hides the left and
 * the last page hides the right. setInfo and setPosition have to be called before init builds the
 * view, because initView reads those fields only once. If the URL is empty, only the click
 * listener is attached. Taps on the root view are passed to an OnFragmentListener if one has been
 * set, and the full-show area is placed with percentages converted from whole-number strings.
 */
package com.velnemex.qrcode;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentLayoutHelper;

import com.socks.library.KLog;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.micromall.R;
import com.velnemex.repayment.ToolsImage;
import com.velnemex.tools.ToolsQrcode;

import java.math.BigDecimal;

public class MineGeneralizeQrcodeFragment extends BaseFragment {

    private String mImgUrl;
    private String mQrcode;

    /**
     * Zero-based page index, compared with mImgSize to find the first and last page.
     */
    private int mPosition;
    private int mImgSize;

    private OnFragmentListener mListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_generalize_qrcode;
    }

    @Override
    protected void init() {
        initView(inflate);
    }

    public void setOnFragmentListener(OnFragmentListener listener) {
        this.mListener = listener;
    }

    private void initView(View view) {
        //单击点击监听
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onFragmentClick(v);
                }
            }
        });

        //如果图片地址为空，直接跳过
        if (TextUtils.isEmpty(mImgUrl)) {
            return;
        }

        ImageView imgLeft = findViewById(R.id.img_left);
        ImageView imgRight = findViewById(R.id.img_right);
        ImageView qrcodeBg = view.findViewById(R.id.wannoo_mine_generalize_qrcode_bg);
        ImageView qrcodeImg = view.findViewById(R.id.wannoo_mine_generalize_qrcode_code);

        //加载背景图片
        ToolsImage.loaderFit(getContext(), mImgUrl, qrcodeBg);

        //第一页隐藏左侧图片，最后一页隐藏右侧图片
        if (0 == mPosition) {
            imgLeft.setVisibility(View.GONE);
        } else if (mPosition == mImgSize - 1) {
            imgRight.setVisibility(View.GONE);
        }

        //设置全屏显示范围
        View fullShowView = findViewById(R.id.wannoo_mine_generalize_qrcode_full_show);
        // The params start at zero size and take their real size from the percent info, each value
        // a fraction of the parent, e.g. "26" becomes 0.26 of its width.
        PercentFrameLayout.LayoutParams layoutParams = new PercentFrameLayout.LayoutParams(0, 0);
        PercentLayoutHelper.PercentLayoutInfo layoutInfo = layoutParams.getPercentLayoutInfo();
        layoutInfo.widthPercent = getFloat("26");
        layoutInfo.heightPercent = getFloat("18");
        layoutInfo.leftMarginPercent = getFloat("37");
        layoutInfo.topMarginPercent = getFloat("77");
        fullShowView.setLayoutParams(layoutParams);

        //生成二维码
        ToolsQrcode.viewSetQRCodeMoreCorrection(qrcodeImg, mQrcode);
    }

    /**
     * 把百分数转成相对于1的数值
     */
    private float getFloat(String string) {
        try {
            return new BigDecimal(string).movePointLeft(2).floatValue();
        } catch (Exception e) {
            KLog.e("转成float失败", e);
        }
        return 0;
    }

    /**
     * @param url  图片地址
     * @param qrcode 二维码
     */
    public void setInfo(String url, String qrcode) {
        this.mImgUrl = url;
        this.mQrcode = qrcode;
    }

    public void setPosition(int position, int size) {
        this.mPosition = position;
        this.mImgSize = size;
    }

}
