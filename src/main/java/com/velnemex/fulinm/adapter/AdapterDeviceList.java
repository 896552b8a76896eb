/*
 * Shows device menu entries (InfoPosIndex.Page2Bean.MenusBeanX) as rows with an icon, a title and
 * a button. setData replaces the adapter's copy of the entries and rebinds them all.
 * onBindViewHolder fills each row, wires its button and collapses the rows that are flagged
 * hidden. When disable is 0, a button press either launches a WeChat mini program (jump_code
 * "flmminapp") or opens the entry's jump_url through ToolsSkip; any other disable value shows the
 * entry's tips as a toast.
 */
package com.velnemex.fulinm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.fulinm.info.InfoPosIndex;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.List;

public class AdapterDeviceList extends RecyclerView.Adapter<AdapterDeviceList.ViewHolder> {
    private Context mContext;
    private List<InfoPosIndex.Page2Bean.MenusBeanX> mMenusBeanList = new ArrayList<>();

    public AdapterDeviceList(Context context) {
        this.mContext = context;
    }

    /**
     * Clears the old entries and copies the new ones in; passing an empty list removes every row.
     */
    public void setData(List<InfoPosIndex.Page2Bean.MenusBeanX> menusBeanList) {
        this.mMenusBeanList.clear();
        this.mMenusBeanList.addAll(menusBeanList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.flm_item_device_list, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mTvTitle.setText(mMenusBeanList.get(position).getTitle());
        holder.mButton.setText(mMenusBeanList.get(position).getBtnword());
        ToolsImage.loader(mContext, mMenusBeanList.get(position).getIcon(), holder.mImgIcon);
        // disable and tips are captured when the row is bound. jump_code and jump_url, by
        // contrast, are read from the list when the button is clicked, using the position captured
        // at bind time.
        final int disable = mMenusBeanList.get(position).getDisable();
        final String tips = mMenusBeanList.get(position).getTips();
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a value of exactly 0 enables the action. Any other value, for example 1 or
                // -1, only shows the tips toast.
                if (disable == 0) {
                    if (TextUtils.equals("flmminapp", mMenusBeanList.get(position).getJump_code())) {
                        // Creates a WeChat API handle and sends a request to launch the release
                        // build of the mini program named in req.userName.
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID";
                        req.path = "";
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        iwxapi.sendReq(req);
                    } else {
                        // Every other jump_code, including null, falls through to URL-based
                        // navigation with the entry's jump_url.
                        ToolsSkip.toActivityByUrl(mContext, mMenusBeanList.get(position).getJump_url());
                    }
                } else {
                    ToolsToast.showToast(tips);
                }
            }
        });

        // Only hidden == 1 collapses ln_parent, and any other value shows it. The explicit VISIBLE
        // branch is required because rows are recycled: without it, a row hidden for one entry
        // would stay hidden when rebound to a visible one.
        if (mMenusBeanList.get(position).getHidden() == 1) {
            holder.parent.setVisibility(View.GONE);
        } else {
            holder.parent.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return mMenusBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgIcon;
        private final TextView mTvTitle;
        private final Button mButton;
        private final LinearLayout parent;

        public ViewHolder(View itemView) {
            super(itemView);

            mImgIcon = itemView.findViewById(R.id.img_icon);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mButton = itemView.findViewById(R.id.button);
            parent = itemView.findViewById(R.id.ln_parent);

        }
    }
}
