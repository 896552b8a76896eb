/*
 * Lets the user pick which card to show and delete loaded cards. Create seeds the adapter with
 * defaults and asks the presenter for the user's cards; the answers arrive through setCallID,
 * which stores status flags, and setCallData, which adds the cards. A tap selects a card and
 * records its index and id. Save runs the eligibility dialogs in setTopAddData and then sends the
 * chosen id, and setFinish closes the screen. A long-press on a loaded card arms a delete that the
 * next tap sends, and setOnSuccess then removes that tile.
 */
package com.velnemex.activity.index.View.BossCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.ShopCreationActivity;
import com.velnemex.activity.mine.Presenter.BossCodePresenterP.BossCodePresenter;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.activity.mine.View.BossCodeView.BossCodeView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.business.BusinessEnterActivity;
import com.velnemex.business.BusinessPayActivity;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.info.MyCradEdit;
import com.velnemex.info.MyinfoTurn;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Index3EditCodeActivity extends BaseActivity implements BossCodeView.CardEditView,
        BossCodeView.CardDelView, BossCodeView.CardChgTurnView {

    /**
     * Each presenter is built with this activity, which implements the view callbacks for all
     * three.
     */
    private BossCodePresenter.CardEditPresenter cardEditP;
    private BossCodePresenter.CardChgTurnPresenter cardChgTurnP;
    private BossCodePresenter.CardDelPresenter cardDelP;

    private RecyclerView EditCard;
    /**
     * Set only by showLoading. DisMiss and the approve-dialog buttons dismiss it, so they need a
     * loading dialog to have been shown.
     */
    private ProgressDialog show;
    private EditCardAdapter editCardAdapter;

    private Context context;

    /**
     * Status flags from setCallID. They stay 0 until the presenter reports, so a Save before then
     * sees cert 0, which fails id 1's check, and customer 0, which means under review for ids 5
     * and 7.
     */
    private int store, cert, customer, VCard;

    /**
     * Captured on long-press and read when the delete is sent and when it succeeds. A second
     * long-press before the tap overwrites both.
     */
    private int DelIndex, DelID;
    /**
     * Mirror the adapter's checked index and the id at that index, and both are set only by a tap.
     * CardEditID stays 0 until the first tap, and Save sends whatever it holds.
     */
    private int position, CardEditID;

    /**
     * True between a long-press and the next tap, which then sends the delete instead of
     * selecting.
     */
    private boolean isdel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index3_edit_code);
        context = this;
        // Create must come before CreateView, since setRecycler attaches the adapter that Create
        // builds and seeds.
        Create();
        CreateView();
    }

    private void Create() {
        cardChgTurnP = new BossCodePresenter.CardChgTurnPresenter(this);
        cardEditP = new BossCodePresenter.CardEditPresenter(this);
        cardDelP = new BossCodePresenter.CardDelPresenter(this);
        editCardAdapter = new EditCardAdapter();
        // Seeded before the load request, so AddData finds the ten default items in place.
        editCardAdapter.CreateData();
        cardEditP.PostCardEdit();
    }

    private void CreateView() {

        findViewById(R.id.text_index3_edit_cardsave).setOnClickListener(Click);

        EditCard = findViewById(R.id.recycler_card_edit);//主界面名片布局
        setRecycler();

    }

    /**
     * 点击事件----------------------------------------------------------------------------------------
     */
    private final View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //保存
            if (view.getId() == R.id.text_index3_edit_cardsave) {
                // The dialog checks only inform the user. The change request below is sent
                // whatever dialog they show.
                setTopAddData();
                cardChgTurnP.PostCardChgTurn();
            }
        }
    };

    private void setRecycler() {
        //初始化名片布局-----------------------------------------------------------------------------------
        EditCard.setLayoutManager(new GridLayoutManager(this, 3));
        EditCard.setAdapter(editCardAdapter);
        editCardAdapter.setOnItemClickListener(new EditCardAdapter.OnItemClickListener() {
            @Override
            public void ItemClickListener(int position) {
                // The tap after a long-press, on any tile or check box, deletes the armed card,
                // not the tapped one. isdel is cleared first, so each long-press sends at most one
                // delete.
                if (isdel) {
                    isdel = false;
                    cardDelP.PostCardDel();
                } else {//判断是否点击了设置
                    // Keeps the adapter's check mark, the local index and the id in step. Save
                    // reads position and CardEditID.
                    editCardAdapter.setSelected(position);
                    Index3EditCodeActivity.this.position = position;
                    CardEditID = editCardAdapter.getCardEditID(position);
                }
            }
        });
        editCardAdapter.setOnLongClickListener(new EditCardAdapter.OnLongClickListener() {
            @Override
            public void LongClickListener(EditCardAdapter.EditCardHolder viewHolder, int position, MyCradEdit card_edit) {
                isdel = true;
                DelIndex = position;
                DelID = card_edit.getId();
                // Only swaps the tile to the delete icon. The adapter only forwards loaded cards,
                // from position 9 up, so this check always passes.
                if (9 <= position) {
                    viewHolder.item_text.setVisibility(View.GONE);
                    viewHolder.item_img.setImageDrawable(getResources().getDrawable(R.mipmap.index_code_del));
                }
            }
        });
    }

    //商家收款宝\名片
    private void setTopAddData() {
        // Reads the card at the tapped index; with the defaults, index 0 is id 1 and index 1 is id
        // 5. Ids with no branch below, such as 3, 4, 6 and 10, show no dialog.
        int id = editCardAdapter.getCardEditData(position).getId();
        // cert must be exactly 1 for id 1 to pass. 0 or any other value shows the photo prompt.
        if (id == 1 && cert != 1) {
            DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
            builder.setMessage("您的照片信息还未完善，请前往个人中心完善");
            builder.show();
        } else if (id == 5 && customer == -1) {
            final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
            builder.setMessage("您还不是入驻商家！请点击申请入驻");
            builder.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(context, BusinessEnterActivity.class), 76);
                    builder.cancelDialog();
                }
            });
            builder.show();
        } else if (id == 5 && customer == 0) {
            DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
            builder.setMessage("资料审核中,请耐心等待...");
            builder.show();
        } else if (id == 7 && customer == -1) {
            final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
            builder.setMessage("您还不是入驻商家！请点击申请入驻");
            builder.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.toActicity(context, BusinessEnterActivity.class);
                    builder.cancelDialog();
                }
            });
            builder.show();
        } else if (id == 7 && customer == 0) {
            DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
            builder.setMessage("资料审核中,请耐心等待...");
            builder.show();
        } else if (id == 8 && VCard == 0) {//名片
            DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
            builder.setMessage("您还未创建自己的店铺！请点击申请");
            builder.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.toActicity(context, ShopCreationActivity.class);
                    builder.cancelDialog();
                }
            });
            builder.show();
        } else if (id == 9) {
            // The group is checked first. A user in group 1 with no store sees only the upgrade
            // prompt. Group 2 or higher with store 0 sees the shop prompt.
            if (2 > ToolsUser.getUserGroup()) {
                DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");
                builder.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, IndexRechargeActivity.class);
                        intent.putExtra("type", 2);
                        // Request 12. The result returns to onActivityResult, which reloads the
                        // list unless the result code is 444.
                        startActivityForResult(intent, 12);
                        builder.cancelDialog();
                    }
                });
                builder.show();
            } else if (store == 0) {
                DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
                builder.setMessage("您还未创建自己的店铺！请点击申请");
                builder.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tools.toActicity(context, ShopCreationActivity.class);
                        builder.cancelDialog();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * SetTop----------------------------------------------------------------------------------------
     * 1.个人会员中心参数要求
     * 2.设置我的名片
     */
    @Override
    public Map<String, String> getCardChgTurnParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());//用户访问令牌
        // Sends the single chosen id as text, for example "9" when 我的微店 was tapped.
        map.put("ids", CardEditID + "");
        return map;
    }

    @Override
    public void setTurnData(ArrayList<MyinfoTurn> cards) {

    }

    @Override
    public void setFinish() {
        finish();
    }

    @Override
    public Map<String, String> getCardDelParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());//用户访问令牌
        // The id captured at the long-press, not the currently selected card.
        map.put("id", DelID + "");
        return map;
    }

    @Override
    public void setOnSuccess() {
        // Removes by the index captured at the long-press. The selected index is not moved: if it
        // was past DelIndex, the check mark now falls on the following card.
        editCardAdapter.removeData(DelIndex);
    }

    @Override
    public Map<String, String> getCardEditParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());//用户访问令牌
        return map;
    }

    @Override
    public void setCallID(int cert, int customer, int vcard, int store) {
        this.cert = cert;//实名认证
        this.customer = customer;//商家
        this.VCard = vcard;//名片
        this.store = store;//微店
    }

    @Override
    public void setCallData(String call, ArrayList<MyCradEdit> cards) {
        //适配器操作
        editCardAdapter.AddData(cards);
    }

    @Override
    public void showLoading(String msg) {
        // Each call creates a new dialog and replaces the reference, so DisMiss closes only the
        // latest one.
        show = ProgressDialog.show(this, "", msg);
        show.setCanceledOnTouchOutside(true);
    }

    @Override
    public void showCatchError(String message) {

    }

    @Override
    public void showCordError(String msg, int code) {
        // Codes 101, 102 and 104 also get a dialog with a matching action. Any other code shows
        // only the toast.
        ToolsToast.showLongToast(msg);
        showApproveDialog(msg, code);
    }

    @Override
    public void showNetError(String msg) {
        // Retry reloads the card list, whichever request failed.
        ToolsDialog.showRetryDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cardEditP.PostCardEdit();
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(this, msg);
    }

    @Override
    public void DisMiss() {
        // Throws if showLoading has not run yet, since show is still null then.
        show.dismiss();
    }

    /**
     * 显示Dialog提示框
     *
     * @param hint  提示信息
     * @param stage 是哪一步出错
     */
    private void showApproveDialog(String hint, final int stage) {
        final MyDialog myDialog = new MyDialog(this);
        myDialog.setMsg(hint);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setOnNegateListener("下次再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the loading dialog as well, so both choices leave nothing on screen.
                show.dismiss();
                myDialog.dismiss();
            }
        });
        // 101 opens approval, 102 opens recharge with type 2 and request 12, and 104 opens the
        // merchant pay screen. Any other stage builds the dialog but never shows it.
        switch (stage) {
            case 101:
                myDialog.setOnPositiveListener("前往认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                        myDialog.dismiss();
                        ApproveManage.toApprove(context);
                    }
                });
                myDialog.show();
                break;
            case 102:
                myDialog.setOnPositiveListener("前往充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                        myDialog.dismiss();
                        Intent intent = new Intent(context, IndexRechargeActivity.class);
                        intent.putExtra("type", 2);
                        // Same recharge request as the upgrade prompt in setTopAddData: type 2,
                        // request 12.
                        startActivityForResult(intent, 12);
                    }
                });
                myDialog.show();
                break;
            case 104:
                myDialog.setOnPositiveListener("前往入驻", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                        myDialog.dismiss();
                        Tools.toActicity(context, BusinessPayActivity.class);
                    }
                });
                myDialog.show();
                break;
        }
    }

    /**
     * IntentBus----------------------------------------------------------------------------------------
     * 1.用来处理返回的信息
     * 2.点击了我的名片刷新页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//此方法接收返回的数据
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except 444 reloads the card list, including cancels.
        if (resultCode != 444) {
            cardEditP.PostCardEdit();
        }
    }

}
