/*
 * Feeds a RecyclerView with one fixed header cell at position 0 and then one image cell per
 * InfoUpload, so adapter position p shows list entry p - 1. setData replaces the list and setVisi
 * switches every delete badge on or off; both trigger a full refresh. Header taps and confirmed
 * deletions go to the ITlistener given through setListener. The adapter never removes an entry
 * itself, so a deleted image stays on screen until new data is passed to setData.
 */
package com.velnemex.feedback.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.tools.ToolsDialog;
import com.velnemex.micromall.R;
import com.velnemex.repayment.ToolsImage;
import com.velnemex.user.upload.InfoUpload;

import java.util.ArrayList;
import java.util.List;

public class AdapterFeedImg extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private static final int HEAD = 0;
    private static final int BODY = 1;
    /**
     * The adapter owns this list: setData copies the given entries into it and does not keep the
     * caller's list object.
     */
    private List<InfoUpload> mImgList = new ArrayList<>();
    /**
     * When true, every bound image cell shows its delete badge. When false the badge is hidden on
     * bind, but a long press can still reveal it on a single cell.
     */
    private boolean mIsVisi;
    /**
     * Must be set through setListener before the user taps the header or confirms a delete,
     * because both paths call it directly.
     */
    private ITlistener mITlistener;

    public AdapterFeedImg(Context context) {
        mContext = context;
    }

    /**
     * Clearing before addAll replaces the contents instead of appending. An empty list leaves only
     * the header cell.
     */
    public void setData(List<InfoUpload> list) {
        mImgList.clear();
        mImgList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(ITlistener iTlistener){
        this.mITlistener=iTlistener;
    }


    public void setVisi(boolean isVisi){
        this.mIsVisi=isVisi;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header is inflated without a parent, so the layout parameters on its XML root are
        // not applied. Body cells are inflated against the RecyclerView's parent with attachment
        // left false, and the RecyclerView adds them itself.
        if (viewType == HEAD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.feed_img_head, null);
            return new ViewHolderHead(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.feed_img_item, (ViewGroup)parent.getParent(), false);
            return new ViewHolderBody(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position. It matches the holder built in
        // onCreateViewHolder because both use getItemViewType.
        int viewType = getItemViewType(position);
        if (viewType == HEAD) {
            ViewHolderHead viewHolderHead = (ViewHolderHead) holder;
            viewHolderHead.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mITlistener.headListenr();
                }
            });
        } else if (viewType == BODY) {
            setBodyData((ViewHolderBody)holder, position);
        }
    }

    private void setBodyData(final ViewHolderBody holder, final int position) {
        // Body position p reads list index p - 1 because position 0 is the header. For example,
        // position 1 loads the first upload's image_url.
        ToolsImage.loaderCorner(mContext, mImgList.get(position - 1).getImage_url(), holder.mImgFeed);

        // Visibility is set on every bind because recycled holders would otherwise keep the badge
        // state of the cell they showed before.
        if (mIsVisi){
            holder.mImgDelete.setVisibility(View.VISIBLE);
        }else {
            holder.mImgDelete.setVisibility(View.GONE);
        }

        // A long press on the image or on the whole cell reveals only this cell's badge. Returning
        // false leaves the event unconsumed.
        holder.mImgFeed.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.mImgDelete.setVisibility(View.VISIBLE);
                return false;
            }
        });

        holder.mImgFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.mImgDelete.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Deletion takes two steps. Tapping the badge opens a cancelable confirm dialog; one
        // button hides the badge again, and the other passes the entry at position - 1 to the
        // listener.
        holder.mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsDialog.showDialogCancelableTrue(mContext, "确认删除?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holder.mImgDelete.setVisibility(View.GONE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mITlistener.itemDelete(mImgList.get(position - 1));
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra one makes room for the header, so an empty list still yields one cell.
        return mImgList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        } else {
            return BODY;
        }
    }

    class ViewHolderHead extends RecyclerView.ViewHolder {

        public ViewHolderHead(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the image and its delete badge once for each inflated body layout.
     */
    class ViewHolderBody extends RecyclerView.ViewHolder {
        private final ImageView mImgDelete;
        private final ImageView mImgFeed;

        public ViewHolderBody(View itemView) {
            super(itemView);
            mImgFeed = itemView.findViewById(R.id.img_feed);
            mImgDelete = itemView.findViewById(R.id.img_delete);
        }
    }

    /**
     * Callbacks for the owning screen: headListenr fires on a header tap, and itemDelete fires
     * with the chosen InfoUpload from the delete dialog.
     */
    public  interface ITlistener{
        void  headListenr();
        void  itemDelete(InfoUpload infoUpload);
    }
}
