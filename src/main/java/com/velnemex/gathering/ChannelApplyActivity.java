/*
 * Shows the four identity and bank card images of a channel application, lets the user replace
 * each one through an upload flow, and submits the image ids for review. onCreate reads the
 * channel id and status, binds the views, loads the images already on the server and wires the
 * clicks. A tile click records in mImageType which slot is being filled and then starts the
 * upload. onActivityResult uses that field to store the returned id and show the image. commit
 * joins the stored ids, posts them with the channel id, and closes the screen with result code
 * 999.
 */
package com.velnemex.gathering;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.ApplyInfo;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.user.upload.InfoUpload;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;
import java.util.Map;

public class ChannelApplyActivity extends BaseActivity {
    private ChannelApplyActivity mActivity;
    /**
     * Read from the "status" extra with default 0; the value 2 makes the screen read-only in
     * setListener.
     */
    private int mStatus;
    private String mImageBankId;
    private String mImageHandId;
    private String mImageIdentityBackId;
    private String mImageIdentityFrontId;
    private ImageView imgBank;
    private ImageView imgHand;
    private ImageView imgIdentityBack;
    private ImageView imgIdentityFront;
    private TextView mTvCommit;
    /**
     * Slot the pending upload belongs to. It must be set before the upload starts, and it is kept
     * across recreation through onSaveInstanceState, since the activity may be destroyed while the
     * picker or camera is open.
     */
    private ChannelMode mImageType;
    /**
     * Taken from the extra keyed "99" and sent as channel_id by both requests.
     */
    private String mChanelId;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_channel_apply);
        // Kept so the anonymous listeners and callbacks can pass the activity as a context.
        mActivity = this;
        if (savedInstanceState != null) {
            mImageType = (ChannelMode) savedInstanceState.getSerializable ("image_type");
        }
        setTitleText ("通道申请");
        mChanelId = getIntent ().getStringExtra ("99");
        mStatus = getIntent ().getIntExtra ("status",0);
        KLog.e ("mStatus" +mStatus);
        // initView must run first, because initData's callback and setListener both use the views
        // it binds.
        initView ();
        initData ();
        setListener ();

    }


    private void initData () {
        Map<String,String> map = new HashMap<> ();
        map.put ("channel_id",mChanelId);
        new ToolsHttp (context,"https://app.shop.example/index.php/rrg/ChRrgPay/get_user_chn_info")
                .setMap (map)
                .start (new ToolsHttpCallback () {
                    @Override
                    public void onJsonData (String result,String jsonData) {
                        super.onJsonData (result,jsonData);
                        // Images loaded here only fill the views; the id fields stay null until
                        // the user uploads in this session, so getImageIDS sends empty entries for
                        // slots left untouched.
                        ApplyInfo info = new Gson ().fromJson (result,ApplyInfo.class);
                        String idcard_front = info.getIdcard_front ();
                        String idcard_back = info.getIdcard_back ();
                        String hand_card = info.getHand_card ();
                        String bank_card = info.getBank_card ();
                        // Only an exact empty string shows the placeholder; TextUtils.equals
                        // returns false for null, so a null URL is passed on to ToolsImage.loader.
                        if (TextUtils.equals ("",idcard_front)){
                            imgIdentityFront.setImageResource (R.drawable.identity1);
                        }else {

                            ToolsImage.loader (mActivity,idcard_front,imgIdentityFront);
                        }
                        if (TextUtils.equals ("",idcard_back)){
                            imgIdentityBack.setImageResource (R.drawable.identity2);

                        }else {
                            ToolsImage.loader (mActivity,idcard_back,imgIdentityBack);
                        }
                        if (TextUtils.equals ("",hand_card)){
                            imgHand.setImageResource (R.drawable.take_identity);

                        }else {
                            ToolsImage.loader (mActivity,hand_card,imgHand);
                        }
                        if (TextUtils.equals ("",bank_card)){
                            imgBank.setImageResource (R.drawable.bank);

                        }else {
                            ToolsImage.loader (mActivity,bank_card,imgBank);
                        }
                    }
                });
    }

    private void setListener () {
        // For status 2 the button shows the under-review label and the method returns before any
        // listener is set, so neither the tiles nor the commit button respond.
        if (mStatus ==  2){
            mTvCommit.setText ("审核中");
            return;
        }
        mTvCommit.setText ("提交审核");
        findViewById (R.id.ln_identity1).setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                mImageType = ChannelMode.Identity_front;
                WannooUploadHelper.toUpload (mActivity);
            }
        });
        findViewById (R.id.ln_identity2).setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                mImageType = ChannelMode.Identity_back;
                WannooUploadHelper.toUpload (mActivity);
            }
        });
        findViewById (R.id.ln_take_id).setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                mImageType = ChannelMode.Hand;
                WannooUploadHelper.toUpload (mActivity);
            }
        });
        findViewById (R.id.ln_bank).setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                mImageType = ChannelMode.Bank;
                WannooUploadHelper.toUpload (mActivity);
            }
        });
        mTvCommit.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                commit ();
            }
        });
    }

    private void commit () {
        String imageIDS = getImageIDS ();
        KLog.e ("imageIDS" +imageIDS);
        Map<String,String> map = new HashMap<> ();
        map.put ("imgs",imageIDS);
        map.put ("channel_id",mChanelId);
        new ToolsHttp (context,"https://app.shop.example/index.php/rrg/ChRrgPay/user_chn_info")
                .setMap (map)
                .start (new ToolsHttpCallback () {
                    @Override
                    public void onJsonData (String result,String jsonData) {
                        super.onJsonData (result,jsonData);
                        ToolsToast.showToast (jsonData);
                        // Result code 999 is set only on this success path; leaving by the back
                        // button keeps the default canceled result.
                        setResult (999);
                        finish ();
                    }
                });
    }


    /**
     * Always yields four comma-separated fields in the order front, back, bank, hand, which
     * differs from the order of the tiles. A missing id becomes an empty field, e.g. with only
     * bank id 12 the result is ",,12,".
     */
    public String getImageIDS () {
        return new StringBuffer ()
                .append (mImageIdentityFrontId==null?"":mImageIdentityFrontId).append (",")
                .append (mImageIdentityBackId==null?"":mImageIdentityBackId).append (",")
                .append (mImageBankId==null?"":mImageBankId).append (",")
                .append (mImageHandId==null?"":mImageHandId)
                .toString ();
    }

    private void initView () {
        mTvCommit = (TextView) findViewById (R.id.tv_commit);
        imgBank = (ImageView) findViewById (R.id.img_bank);
        imgIdentityFront = (ImageView) findViewById (R.id.img_identity1);
        imgIdentityBack = (ImageView) findViewById (R.id.img_identity2);
        imgHand = (ImageView) findViewById (R.id.img_take_id);
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState (outState);
        // Only the slot is written to the bundle; the uploaded ids held in fields are not.
        outState.putSerializable ("image_type",mImageType);
    }

    @Override
    protected void onActivityResult (int requestCode,int resultCode,Intent data) {
        super.onActivityResult (requestCode,resultCode,data);

        InfoUpload info = WannooUploadHelper.getUploadData (requestCode,resultCode,data);
        // Nothing is stored when the helper returns no upload data or when no slot was chosen.
        if (info == null || mImageType == null) {
            return;
        }
        // The slot picked by the last tile click decides which id field and view receive the
        // upload.
        switch (mImageType) {
            case Identity_front:
                mImageIdentityFrontId = info.getImage_id ();
                ToolsImage.loader (mActivity,info.getImage_url (),imgIdentityFront);
                break;
            case Identity_back:
                mImageIdentityBackId = info.getImage_id ();
                ToolsImage.loader (mActivity,info.getImage_url (),imgIdentityBack);
                break;
            case Hand:
                mImageHandId = info.getImage_id ();
                ToolsImage.loader (mActivity,info.getImage_url (),imgHand);
                break;
            case Bank:
                mImageBankId = info.getImage_id ();
                ToolsImage.loader (mActivity,info.getImage_url (),imgBank);
                break;
            default:
                break;

        }

    }
}
