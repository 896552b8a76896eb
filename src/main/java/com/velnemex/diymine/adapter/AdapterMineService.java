/*
 * Shows the ServicesBean.BtnsBean entries whose display string parses to 1, and picks one of two
 * row layouts from the model type stored by setData. Clicks are handled inside the adapter. A jump
 * code of "quit" opens a confirmation dialog that signs the user out through Tools.outUser. Any
 * other entry is opened through ToolsSkip from its jump URL.
 */
package com.velnemex.diymine.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.diymine.newInfo.ServicesBean;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;
import java.util.List;

public class AdapterMineService extends RecyclerView.Adapter<AdapterMineService.ViewHolder> {
    /**
     * Adapter-owned list of service entries that passed the display filter.
     */
    private List<ServicesBean.BtnsBean> mServiceList = new ArrayList<>();
    private Context mContext;
    // item类型 1样式一   其他样式二
    private String mModelType;
    private ITAdapterItemListener mListener;

    public AdapterMineService(Context context) {
        this.mContext = context;
    }

    /**
     * Here display is a string, parsed with Integer.parseInt: "1" and "01" are kept and "0" is
     * dropped. A null or non-numeric value throws NumberFormatException after the list has been
     * cleared, so notifyDataSetChanged is not reached.
     */
    public void setData(List<ServicesBean.BtnsBean> list, String type, ITAdapterItemListener listener) {
        this.mModelType = type;
        this.mListener = listener;
        mServiceList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(list.get(i).getDisplay()) == 1) {
                mServiceList.add(list.get(i));
            }
        }

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvtText;
        private final ImageView mImgIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvtText = (TextView) itemView.findViewById(R.id.tv_text);
            mImgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // "1" gives the account-style row. Any other value, null included, gives the order-style
        // row, so a view is always inflated.
        if (TextUtils.equals("1", mModelType)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_account_view_item, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_order_view_item, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ToolsImage.loader(mContext, mServiceList.get(position).getImg(), holder.mImgIcon);
        holder.mTvtText.setText(mServiceList.get(position).getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.equals treats a null jump code as unequal, so that entry takes the URL
                // branch.
                if (TextUtils.equals("quit", mServiceList.get(position).getJump_code())) {
                    //退出
                    btnExit();
                } else {
                    ToolsSkip.toActivityByUrl(mContext, mServiceList.get(position).getJump_url());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mServiceList.size();
    }

    private void btnExit(){
        // Tools.outUser runs only inside this dialog click callback, so leaving the dialog without
        // that click keeps the user signed in.
        ToolsDialog.showSureDialogCancelableTrue(mContext, "是否退出当前账号?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Tools.outUser(mContext);
            }
        });
    }
}
