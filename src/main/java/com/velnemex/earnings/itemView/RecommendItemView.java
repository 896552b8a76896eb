/*
 * Builds one row per recommended function from InfoIndexVjp inside a LinearLayout inflated from
 * recommend_view. setData clears earlier rows, then for each FuncsBean fills the image, title,
 * description, button text and colour and tag icon, and sets a tap handler. A tap whose jump_code
 * contains "flmpage" must first pass a READ_PHONE_STATE check and then opens one of two
 * WebIdentifyName pages; other taps open jump_url. The FragmentActivity given to setData is used
 * only to request that permission.
 */
package com.velnemex.earnings.itemView;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.velnemex.tools.ToolsImage;
import com.velnemex.earnings.info.FuncsBean;
import com.velnemex.earnings.info.InfoIndexVjp;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.web.WebIdentifyName;

import java.util.List;

public class RecommendItemView extends LinearLayout {

    private Context mContext;
    private LinearLayout mLnRecommend;

    public RecommendItemView(Context context) {
        this(context, null);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates recommend_view into itself
     * and finds ln_recommend_parent1 before setData can run.
     */
    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View.inflate(context, R.layout.recommend_view, this);
        mLnRecommend = findViewById(R.id.ln_recommend_parent1);
    }

    public void setData(final InfoIndexVjp infoIndexVjp, final FragmentActivity activity) {

        // Clearing first makes repeated setData calls replace the rows instead of appending
        // another set.
        mLnRecommend.removeAllViews();
        final List<FuncsBean> funcs = infoIndexVjp.getRecommend().getFuncs();
        for (int i = 0; i < funcs.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.earning_recommend_item, (ViewGroup) mLnRecommend.getParent(), false);
            ImageView ivImage = view.findViewById(R.id.earnings_recommend_item_image);
            TextView tvTitle = view.findViewById(R.id.earnings_recommend_item_title);
            TextView tvDesc = view.findViewById(R.id.earnings_recommend_item_desc);
            TextView tvBtn = view.findViewById(R.id.wannoo_list_earnings_index_recommend_btn);
            LinearLayout layout = view.findViewById(R.id.earnings_recommend_item);
            ImageView ivTag = view.findViewById(R.id.tag_icon);

            ToolsImage.loader(getContext(), funcs.get(i).getImg(), ivImage);
            tvTitle.setText(funcs.get(i).getTitle());
            tvDesc.setText(funcs.get(i).getDesc());
            tvBtn.setText(funcs.get(i).getBtn().getWords());
            // The button colour comes from the data as a string and is applied to the button's
            // background; see changeSoildColor for the format it needs.
            changeSoildColor(tvBtn, funcs.get(i).getBtn().getColor());

            funcs.get(i).getIcon().getShow();
            String url = funcs.get(i).getIcon().getUrl();
            ToolsImage.loader(getContext(), url, ivTag);

            final int finalI = i;
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The test uses contains, so any code holding "flmpage" takes this path;
                    // initCheckFlmData then separates the exact "flmpage1" from the rest.
                    if (infoIndexVjp.getRecommend().getFuncs().get(finalI).getJump_code().contains("flmpage")) {
                        initCheckFlmData(funcs.get(finalI).getJump_code(), activity);
                    } else {
                        ToolsSkip.toActivityByUrl(mContext, funcs.get(finalI).getJump_url());
                    }
                }
            });
            mLnRecommend.addView(view);

        }

    }

    /**
     * Needs the view's background to be a StateListDrawable whose current-state drawable is a
     * GradientDrawable, otherwise the casts throw ClassCastException. Color.parseColor accepts
     * forms such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on anything it
     * cannot parse. Only the drawable for the current state is recoloured.
     */
    private void changeSoildColor(View view, String color) {
        //动态设置textview的Soild属性
        StateListDrawable drawable = (StateListDrawable) view.getBackground();
        GradientDrawable current = (GradientDrawable) drawable.getCurrent();
        //动态改变drawable 的填充颜色
        current.setColor(Color.parseColor(color));
    }

    private void initCheckFlmData(String jumpCode, FragmentActivity activity) {
        if (!isGetPermission(activity))
            return;
        // For example, "flmpage1" opens flmpage1, while "flmpage2" or any other code containing
        // "flmpage" opens flmpage2.
        if (TextUtils.equals("flmpage1", jumpCode)) {
            ToolsSkip.toActivity(mContext, WebIdentifyName.flmpage1);
        } else {
            ToolsSkip.toActivity(mContext, WebIdentifyName.flmpage2);
        }
    }

    /**
     * From API 23 (M) dangerous permissions are granted at run time, so the check runs only there,
     * and older versions return true. When the permission is not granted, the method shows a
     * toast, asks for READ_PHONE_STATE with request code 123 and returns false. That tap then does
     * nothing, and the user must tap again after granting.
     */
    private boolean isGetPermission(FragmentActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int READ_PHONE_STATE = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
            if (READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
                ToolsToast.showToast("安装程序需打开手机信息权限");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
                return false;
            }
        }
        return true;
    }
}
