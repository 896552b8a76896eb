/*
 * Shows an editable list of cards in a RecyclerView: default cards come first as head rows, the
 * user's own cards follow as body rows, and one foot row ends the list. Tapping a check clears the
 * flags on every card in both lists, sets the tapped card's flag, stores it as the selection and
 * reports it through ITListener. setSelectBean seeds that selection from outside, and each bind
 * copies the stored card's flag onto the list card with the same id. Row taps, foot taps and
 * confirmed deletes are all forwarded to the listener.
 */
package com.velnemex.boss.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.socks.library.KLog;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.boss.info.InfoBossEdit;
import com.velnemex.boss.info.InfoBossEdit.DefaultBean;
import com.velnemex.boss.info.InfoBossEdit.UserAddBean;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterBossEdit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: HEAD for default cards, BODY for user cards, FOOT for the trailing row.
     */
    private static final int HEAD = 0;
    private static final int BODY = 1;
    private static final int FOOT = 2;

    private ITListener         mListener;
    /**
     * When true, every bind shows the edit bar on user-card rows; set through setVisi.
     */
    private boolean            mIsVisi;
    private List<DefaultBean>  mDefaultBeans     = new ArrayList<>();
    /**
     * Selected default card, matched to list cards by id during binding; null when none is
     * selected.
     */
    private InfoBossEdit.DefaultBean mDefaultBean;
    private int                mSelectDefaulPos;
    private List<UserAddBean>  mUserAddBeans     = new ArrayList<>();
    /**
     * Selected user card, matched to list cards by id during binding; null when none is selected.
     */
    private UserAddBean        mUserAddBean;
    private int                mSelectUserPos;
    private Context            mContext;

    public AdapterBossEdit(Context context) {
        mContext = context;
    }

    /**
     * Replaces both lists with the given contents and redraws; neither argument may be null, since
     * ArrayList.addAll throws on null.
     */
    public void setData(List<DefaultBean> defaultBeans, List<UserAddBean> userAddBeans) {
        mUserAddBeans.clear();
        mUserAddBeans.addAll(userAddBeans);
        mDefaultBeans.clear();
        mDefaultBeans.addAll(defaultBeans);
        notifyDataSetChanged();
    }

    public void setListener(ITListener listener) {
        mListener = listener;
    }

    /**
     * Stores the selection without touching the list cards; flags are copied over on the next bind
     * by matching id, so the given beans may be separate objects from those in the lists.
     */
    public void setSelectBean(DefaultBean defaultBean, UserAddBean userAddBean) {
        mDefaultBean = defaultBean;
        mUserAddBean = userAddBean;
        notifyDataSetChanged();
    }

    public void setSelectPos(int SelectDefaulPos, int SelectUserPos) {
        mSelectDefaulPos = SelectDefaulPos;
        mSelectUserPos = SelectUserPos;
      notifyDataSetChanged();
    }

    public void setVisi(boolean visi) {
        mIsVisi = visi;
        notifyDataSetChanged();
    }


    /**
     * Head and body rows inflate the same item layout and differ only in the holder that binds it;
     * any other type gets the foot layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == HEAD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.boss_card_edit_item, null);
            return new ViewHolderHead(view);
        } else if (viewType == BODY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.boss_card_edit_item, null);
            return new ViewHolderBody(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.boss_card_edit_foot, null);
            return new ViewHolderFoot(view);
        }
    }


    /**
     * Dispatches on the view type; the foot row only needs its click listener, which calls
     * onFootItemClick.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ViewHolder, int i) {
        int itemViewType = getItemViewType(i);

        if (itemViewType == HEAD) {
            setHeadData((ViewHolderHead) ViewHolder, i);

        } else if (itemViewType == BODY) {
            setBodyData((ViewHolderBody) ViewHolder, i);

        } else {
            //底部加号
            ((ViewHolderFoot) ViewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onFootItemClick();
                }
            });
        }

    }

    /**
     * Binds the default card at `position`, which is also its index in mDefaultBeans because head
     * rows come first. An empty logo falls back to a bundled drawable; otherwise ToolsImage loads
     * it.
     */
    private void setHeadData(ViewHolderHead holderHead, final int position) {
        final DefaultBean defaultBean = mDefaultBeans.get(position);
        holderHead.mTvDefaulTitle.setText(defaultBean.getTitle());

        if (TextUtils.isEmpty(defaultBean.getLogo())) {
            holderHead.mImgLogo.setImageResource(R.drawable.boss_defaul_bg);

        } else {
            ToolsImage.loader(mContext, defaultBean.getLogo(), holderHead.mImgLogo);
        }

        holderHead.mImgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsToast.showToast(mContext, "修改成功!");
                KLog.e("setListener" + position);

                for (DefaultBean bean : mDefaultBeans) {
                    bean.setChecked(false);
                }
                for (UserAddBean bean : mUserAddBeans) {
                    bean.setChecked(false);
                }
                // mUserAddBean may be a separate object from the list cards, and binding copies
                // its flag onto the user card with the same id, so it is cleared too or that card
                // would show checked again.
                if (mUserAddBean != null) mUserAddBean.setChecked(false);
                defaultBean.setChecked(true);
                mDefaultBean = defaultBean;
                // The user-card argument is null and the tag is "defaul", so the listener can tell
                // which list the selection came from.
                mListener.onCheckClick(defaultBean.getId(), defaultBean, null, "defaul");
                notifyDataSetChanged();
            }
        });

        // Tapping a head row anywhere but the check forwards its id with the "defaul" tag.
        holderHead.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(defaultBean.getId(), "defaul");

            }
        });
        // Copies the stored selection's flag onto the list card with the same id before the check
        // is drawn. Example: a stored card with id "7" and flag true marks list card "7" checked.
        if (mDefaultBean != null) {
            if (TextUtils.equals(mDefaultBean.getId(), defaultBean.getId())) {
                defaultBean.setChecked(mDefaultBean.isChecked());
            }
        }
        if (defaultBean.isChecked()) {
            holderHead.mImgCheck.setSelected(true);
        } else {
            holderHead.mImgCheck.setSelected(false);
        }

    }

    /**
     * Binds user card number position − D, where D is the count of default cards. With 2 default
     * cards, position 3 shows mUserAddBeans index 1.
     */
    private void setBodyData(final ViewHolderBody holderBody, final int position) {
        KLog.e("onBindViewHolder" + mUserAddBeans.size() + "==" + position);

        // Positions before the body range or at the foot are not user cards, so nothing is bound
        // for them.
        if (position < mDefaultBeans.size() || position >= (mDefaultBeans.size() +
                mUserAddBeans.size())) {
            return;
        }
        final UserAddBean userAddBean = mUserAddBeans.get(position - mDefaultBeans.size());
        holderBody.mTvDefaulTitle.setText(userAddBean.getTitle());
        //给默认图片
        holderBody.mImgLogo.setImageResource(R.drawable.boss_defaul_bg);

        // setVisi decides the edit bar on every bind; a long press shows it only on this row,
        // until the next bind.
        if (mIsVisi) {
            holderBody.mLnEdit.setVisibility(View.VISIBLE);
        } else {
            holderBody.mLnEdit.setVisibility(View.GONE);
        }

        holderBody.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holderBody.mLnEdit.setVisibility(View.VISIBLE);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        holderBody.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first dialog callback only hides the edit bar; the second passes the card id
                // to deleteBossCard. The adapter does not remove the card itself, so the list
                // changes only when setData is called.
                ToolsDialog.showDialogCancelableTrue(mContext, "确认删除?", new
                        DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holderBody.mLnEdit.setVisibility(View.GONE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mListener.deleteBossCard(userAddBean.getId());
                    }
                });
                }
        });

        holderBody.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit forwards the card id with the "user" tag through the same callback a
                // head-row tap uses.
                mListener.onItemClick(userAddBean.getId(), "user");

            }
        });

        holderBody.mImgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsToast.showToast(mContext, "修改成功!");
                holderBody.mLnEdit.setVisibility(View.GONE);
                for (UserAddBean bean : mUserAddBeans) {
                    bean.setChecked(false);
                }
                for (DefaultBean bean : mDefaultBeans) {
                    bean.setChecked(false);
                }
                // Mirrors the head handler: the stored default selection is cleared as well,
                // because binding copies its flag onto the default card with the same id.
                if (mDefaultBean != null) mDefaultBean.setChecked(false);
                userAddBean.setChecked(true);
                mUserAddBean = userAddBean;
                mListener.onCheckClick(userAddBean.getId(), null, userAddBean, "user");
                notifyDataSetChanged();
            }
        });

        // The same id-matched copy as for head rows, using the stored user card.
        if (mUserAddBean != null) {
            if (TextUtils.equals(userAddBean.getId(), mUserAddBean.getId())) {
                userAddBean.setChecked(mUserAddBean.isChecked());
            }
        }

        if (userAddBean.isChecked()) {
            holderBody.mImgCheck.setSelected(true);
        } else {
            holderBody.mImgCheck.setSelected(false);
        }

    }

    /**
     * Example with 2 default and 3 user cards: getItemCount is 6, positions 0–1 are HEAD, 2–4 BODY
     * and 5 FOOT. With both lists empty, position 0 is FOOT. The head test runs first, but the
     * last position is never below the default-card count, so the foot is always last.
     */
    @Override
        public int getItemViewType(int position) {
        if (position < mDefaultBeans.size()) {
            return HEAD;

        } else {
            if (getItemCount() - 1 == position) {
                return FOOT;

            } else {
                return BODY;
                }

        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the foot row, present even when both lists are empty.
        return mUserAddBeans.size() + mDefaultBeans.size() + 1;
    }

    /**
     * Holder for default cards; its views are looked up once here and reused on each bind.
     */
    class ViewHolderHead extends RecyclerView.ViewHolder {

        private final TextView  mTvDefaulTitle;
        private final ImageView mImgLogo;
        private final ImageView mImgCheck;

        public ViewHolderHead(View itemView) {
            super(itemView);
            mTvDefaulTitle = (TextView) itemView.findViewById(R.id.tv_defaul_title);
            mImgLogo = (ImageView) itemView.findViewById(R.id.img_defaul);
            mImgCheck = (ImageView) itemView.findViewById(R.id.img_check);
        }
    }

    class ViewHolderFoot extends RecyclerView.ViewHolder {


        public ViewHolderFoot(View itemView) {
            super(itemView);

        }
    }

    /**
     * Holder for user cards, which also holds the edit bar with its delete and edit buttons.
     */
    class ViewHolderBody extends RecyclerView.ViewHolder {

        private final TextView     mTvDefaulTitle;
        private final ImageView    mImgLogo;
        private final ImageView    mImgCheck;
        private final LinearLayout mLnEdit;
        private final TextView     mTvDelete;
        private final TextView     mTvEdit;

        public ViewHolderBody(View itemView) {
            super(itemView);

            mTvDefaulTitle = (TextView) itemView.findViewById(R.id.tv_defaul_title);
            mImgLogo = (ImageView) itemView.findViewById(R.id.img_defaul);
            mImgCheck = (ImageView) itemView.findViewById(R.id.img_check);
            mLnEdit = (LinearLayout) itemView.findViewById(R.id.ln_edit);
            mTvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            mTvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
        }
    }


    /**
     * Receives every user action from the adapter; setListener must be called before any row is
     * tapped.
     */
    public interface ITListener {
        /**
         * Exactly one of the two beans is non-null, matching the tag: "defaul" comes with the
         * default card and "user" with the user card.
         */
        void onCheckClick(String id, DefaultBean defaultBean, UserAddBean userAddBean, String
                pos);

        void onItemClick(String id, String pos);

        void onFootItemClick();

        void deleteBossCard(String id);

    }

}
