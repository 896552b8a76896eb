/*
 * Shows uploaded images in a RecyclerView followed by one trailing row that asks the listener to
 * add an image. Each image row loads its URL through ToolsImage and shows a delete overlay on long
 * press. After a confirmation dialog, the row hands its InfoUpload to the listener. The adapter
 * never removes an image itself, so the list changes only through setData.
 */
package com.velnemex.boss.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.socks.library.KLog;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.user.upload.InfoUpload;

import java.util.ArrayList;
import java.util.List;

public class AdapterCustomPicture extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: BODY for an image, FOOT for the trailing row.
     */
    private static final int BODY = 0;
    private static final int FOOT = 1;
    private List<InfoUpload> mImageList = new ArrayList<>();

    private ITListener mListener;
    private Context    mContext;

    public AdapterCustomPicture(Context context) {
        mContext = context;

    }

    /**
     * Copies the given list into mImageList and redraws; the argument must not be null.
     */
    public void setData(List<InfoUpload> defaultBeans) {
        mImageList.clear();
        mImageList.addAll(defaultBeans);
        notifyDataSetChanged();
    }

    public void setListener(ITListener listener) {
        mListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == BODY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.boss_custom_imge, null);
            return new ViewHolderBody(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.boss_custom_imge_foot,
                    null);
            return new ViewHolderFoot(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ViewHolder, final int position) {
        int itemViewType = getItemViewType(position);

        if (itemViewType == BODY) {
            final ViewHolderBody viewHolderBody = (ViewHolderBody) ViewHolder;

            KLog.e("onBindViewHolder" + mImageList.size() + "==" + position);

            if (position < mImageList.size()) {
                // Holders are reused, so the delete overlay is hidden on every bind; only a long
                // press on this row shows it again.
                viewHolderBody.mFlDelate.setVisibility(View.GONE);
                String image_url = mImageList.get(position).getImage_url();
                ToolsImage.loader(mContext, image_url, viewHolderBody.mImg);
                viewHolderBody.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        viewHolderBody.mFlDelate.setVisibility(View.VISIBLE);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });

                viewHolderBody.mFlDelate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first callback hides the overlay again; the second sends the image
                        // at this row's bound position to deleteBossImage.
                        ToolsDialog.showDialogCancelableTrue(mContext, "确认删除?", new
                                DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                viewHolderBody.mFlDelate.setVisibility(View.GONE);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                mListener.deleteBossImage(mImageList.get(position));
                            }
                        });
                    }
                });
            }


        } else {
            //底部加号
            ((ViewHolderFoot) ViewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.addBossImage();
                }
            });
        }

    }


    /**
     * Only the last position is the foot. Example: 3 images give 4 items, with positions 0–2 as
     * BODY and 3 as FOOT; with no images, position 0 is FOOT.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItemCount() - 1 == position) {
            return FOOT;

        } else {
            return BODY;
        }

    }

    @Override
    public int getItemCount() {
        // One more than the image count, for the trailing row.
        return mImageList.size() + 1;
    }

    class ViewHolderFoot extends RecyclerView.ViewHolder {


        public ViewHolderFoot(View itemView) {
            super(itemView);

        }
    }

    class ViewHolderBody extends RecyclerView.ViewHolder {

        private final ImageView    mImg;
        private final FrameLayout mFlDelate;

        public ViewHolderBody(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            mFlDelate = (FrameLayout) itemView.findViewById(R.id.fl_delete);
        }


    }


    /**
     * Callbacks for the add row and for a confirmed delete; setListener must be called before any
     * tap.
     */
    public interface ITListener {
        void addBossImage();

        void deleteBossImage(InfoUpload infoUpload);

    }

}
