/*
 * Shows a fixed list of three mipmap images in a RecyclerView and reports which one was tapped.
 * CraeteData fills the icon list and notifies the adapter, and getItemCount reads that list, so
 * CraeteData has to run before the adapter is used. Each bound image forwards its click and its
 * bind position to the listener given to setOnItemClickListener.
 */
package com.velnemex.activity.index.View.Invite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;

import java.util.ArrayList;

public class InviteShowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Integer> icons;
    private Context context;

    public void CraeteData() {
        icons = new ArrayList<>();
        icons.add(R.mipmap.icon_index_yqzq_item1);
        icons.add(R.mipmap.icon_index_yqzq_item2);
        icons.add(R.mipmap.icon_index_yqzq_item3);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept here because onBindViewHolder needs it to load drawables.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_invite_showlist, parent, false);
        return new InviteShowListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InviteShowListHolder hodler = (InviteShowListHolder) holder;
        Drawable drawable = context.getResources().getDrawable(icons.get(position));

        hodler.inviteShowImage.setImageDrawable(drawable);

        // A listener must already be set through setOnItemClickListener; the reported position is
        // the one captured when the view was bound.
        hodler.inviteShowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.ItemClickListener(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void ItemClickListener(View v, int position);
    }

    /**
     * Holds the single ImageView of each item layout, which is looked up once when the holder is
     * created.
     */
    class InviteShowListHolder extends RecyclerView.ViewHolder {

        private ImageView inviteShowImage;

        public InviteShowListHolder(View itemView) {
            super(itemView);
            CreateViewHolder(itemView);
        }

        private void CreateViewHolder(View itemView) {
            inviteShowImage = (ImageView) itemView.findViewById(R.id.image_item_invite_showimage);
        }
    }
}
