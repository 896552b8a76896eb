/*
 * Edits the store profile for the channel given by the "channel_id" extra. On start it fetches the
 * two-level industry list into mBeanList1. Only after that does it fetch the saved profile, so
 * saved industry ids can be matched to names, and only then is the industry picker wired. The
 * address comes from PaySDK location or from a result Intent, and opening hours come from TimePop.
 * Confirm checks all six fields, packs them with coordinates and "top|sub" industry ids into one
 * JSON string, submits it, and finishes with result 555.
 */
package com.velnemex.boss;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.boss.dialog.RangePop;
import com.velnemex.boss.dialog.TimePop;
import com.velnemex.boss.info.Bean;
import com.velnemex.boss.info.InfoShopInformation;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;
import com.galsara.sdk.PaySDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInformationActivity extends BaseActivity {

    /**
     * Activity reference for inner listener classes that need the activity itself, such as the
     * popups and the permission request.
     */
    private BusinessInformationActivity mActivity;
    private EditText mEditName;
    private TextView mEditTime;
    private EditText mEditBusiness;
    private TextView mTvAddress;
    private EditText mEditPhone;
    private TextView mTvIndustry;
    private LinearLayout mParent;

    private String mAddress;
    private TimePop mTimePop;
    /**
     * Wheel positions last confirmed in TimePop, passed back so the picker reopens at the previous
     * choice; each starts at 0.
     */
    private int mIndex1;
    private int mIndex2;
    private int mIndex3;
    private int mIndex4;
    private String mChannelID;
    private RangePop mRangePop;
    /**
     * Top-level industries, each carrying its child list when the response has one.
     */
    private List<Bean> mBeanList1 = new ArrayList<>();
    /**
     * Ids of the chosen top-level industry and sub-industry, set from the saved profile or the
     * picker. getRangeIds falls back to them when idList is empty.
     */
    private String mId1;
    private String mId2;
    /**
     * Ids from the latest picker confirmation, top first and then sub; cleared every time the
     * picker opens.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Coordinates kept as strings. They are filled from the saved profile, PaySDK or a result
     * Intent, and sent with the profile.
     */
    private String mLatitude;
    private String mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_information);
        mActivity = this;
        setTitleText("商家信息");

        mChannelID = getIntent().getStringExtra("channel_id");
        initView();
        // getRangeData calls getShopInfoData itself, so the profile loads only after the industry
        // list.
        getRangeData();
        setListener();
    }

    private void getRangeData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("chn_id", mChannelID);
        new ToolsHttp(context, "https://shop.example/index.php/rrg/channelItem/mcc_list").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsondata, String msg) {
                super.onJsonData(jsondata, msg);

                // Clearing keeps a repeated load from duplicating entries.
                mBeanList1.clear();
                try {
                    JSONObject json = new JSONObject(jsondata);
                    JSONObject list = json.optJSONObject("list");
                    // "list" keys child arrays by parent id, and key "1" holds the top level. For
                    // example, {"1":[{"id":"7","name":"A"}],"7":[{"id":"71","name":"B"}]} gives
                    // industry A with one child, B.
                    JSONArray array1 = list.optJSONArray("1");
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jsonObject1 = array1.getJSONObject(i);
                        String id1 = jsonObject1.getString("id");
                        String name1 = jsonObject1.getString("name");
                        Bean bean1 = new Bean();
                        bean1.setId(id1);
                        bean1.setName(name1);
                        // A top-level id with no child array leaves that bean's child list unset.
                        JSONArray array2 = list.optJSONArray(id1);
                        if (array2 != null && array2.length() > 0) {
                            List<Bean> beanList2 = new ArrayList<>();
                            beanList2.clear();
                            for (int j = 0; j < array2.length(); j++) {
                                Bean bean2 = new Bean();

                                JSONObject jsonObject2 = array2.getJSONObject(j);
                                String id2 = jsonObject2.getString("id");
                                String name2 = jsonObject2.getString("name");
                                bean2.setId(id2);
                                bean2.setName(name2);
                                beanList2.add(bean2);
                            }
                            bean1.setBeanList(beanList2);
                        }
                        mBeanList1.add(bean1);
                    }

                } catch (JSONException e) {
                    // After a parse error, the entries built so far stay in the list and the
                    // profile is still fetched.
                    e.printStackTrace();
                }
                // Runs after parsing in both outcomes so the saved industry can be looked up in
                // the list.
                getShopInfoData();
                // The picker is attached only here, so the industry field has no click listener
                // until the list response arrives.
                mTvIndustry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing on open means a picker closed without confirming leaves idList
                        // empty, and getRangeIds then uses mId1 and mId2.
                        idList.clear();
                        if (mBeanList1 != null && mBeanList1.size() > 0) {
                            // Prevents stacking a second popup over one already showing.
                            if (mRangePop != null && mRangePop.isShowing()) return;
                            mRangePop = new RangePop(mActivity, mBeanList1, new RangePop.ITRangeListener() {
                                @Override
                                public void confirmClick(int position1, int position2) {
                                    // position1 indexes the top list and position2 its child list.
                                    // Names go to the display and ids to the submission; for
                                    // example, 0 and 2 pick the first industry's third child.
                                    String name1 = mBeanList1.get(position1).getName();
                                    String name2 = mBeanList1.get(position1).getBeanList().get(position2).getName();
                                    mId1 = mBeanList1.get(position1).getId();
                                    mId2 = mBeanList1.get(position1).getBeanList().get(position2).getId();
                                    idList.add(mId1);
                                    idList.add(mId2);
                                    mTvIndustry.setText(name1 + "-" + name2);
                                }
                            });
                            mRangePop.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Joins the picked ids with "|". For example, ids 12 and 34 give "12|34". With no pick made,
     * the list is empty and the last known ids (saved or previously picked) are used instead.
     */
    public String getRangeIds() {
        if (idList.isEmpty()) {
            return mId1 == null ? "" : mId1 + "|" + mId2;
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < idList.size(); i++) {
            b.append(idList.get(i) + "|");
        }
        return b.substring(0, b.toString().length() - 1);
    }


    private void getShopInfoData() {
        HashMap<String, String> map = new HashMap<>();
        // "store" selects the store profile item for this channel; submit sends the same code.
        map.put("code", "store");
        map.put("chn_id", mChannelID + "");
        new ToolsHttp(context, "https://shop.example/index.php/rrg/channelItem/user_item_data").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsondata, String msg) {
                super.onJsonData(jsondata, msg);
                InfoShopInformation infoShopInformation = new Gson().fromJson(jsondata, InfoShopInformation.class);
                if (infoShopInformation == null) return;

                KLog.e("getShopInfoData" + infoShopInformation.getIndustry());
                // With no saved industry the method returns here, so no form field is filled.
                if (TextUtils.isEmpty(infoShopInformation.getIndustry())) return;

                // The saved industry has the form "top|sub". The pipe is escaped because split
                // takes a regex, so "7|71" gives ["7","71"].
                String[] split = infoShopInformation.getIndustry().split("\\|");
                KLog.e("getShopInfoData" + split[0] + split[1]);

                StringBuffer stringBuffer = new StringBuffer();
                String id1 = "";
                String id2 = "";
                //根据类型遍历获取id
                for (int i = 0; i < split.length; i++) {
                    // Every pass assigns the same two parts, so id1 ends as the first part and id2
                    // as the second.
                    id1 = split[0];
                    id2 = split[1];
                }
                // Keeping the ids lets a save without reopening the picker resend the saved
                // industry.
                mId1 = id1;
                mId2 = id2;
                //根据id在列表中寻找名称
                for (int j = 0; j < mBeanList1.size(); j++) {
                    // Scans each top entry for id1 and each child list for id2, appending the top
                    // name plus "-" and then the child name. For example, ids 7 and 71 give "A-B".
                    // The child search covers all groups, not only the one matching id1.
                    if (TextUtils.equals(id1, mBeanList1.get(j).getId())) {
                        stringBuffer.append(mBeanList1.get(j).getName() + "-");
                    }
                    // An entry parsed without children has a null child list and is skipped.
                    if (mBeanList1.get(j).getBeanList() == null) continue;
                    for (int z = 0; z < mBeanList1.get(j).getBeanList().size(); z++) {
                        if (TextUtils.equals(id2, mBeanList1.get(j).getBeanList().get(z).getId())) {
                            stringBuffer.append(mBeanList1.get(j).getBeanList().get(z).getName());

                        }
                    }
                }

                KLog.e("getShopInfoData" + stringBuffer.toString());

                //赋值到相应控件上
                mLatitude = infoShopInformation.getLatitude();
                mLongitude = infoShopInformation.getLongitude();
                mEditName.setText(infoShopInformation.getName());
                mEditTime.setText(infoShopInformation.getService_time());
                mEditBusiness.setText(infoShopInformation.getBusiness());
                mTvAddress.setText(infoShopInformation.getAddress());
                // Shows the label built above rather than the raw ids.
                mTvIndustry.setText(stringBuffer.toString());
                mEditPhone.setText(infoShopInformation.getPhone());
            }
        });
    }

    private void setListener() {

        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the fine-location grant, the request is shown and the click ends.
                // onRequestPermissionsResult replays the click after approval.
                if (!isGetPermission()) {
                    return;
                }

                String s = mTvAddress.getText().toString().trim();

                // The address and coordinates are read immediately after startLocation returns.
                PaySDK.getInstance().startLocation();
                mTvAddress.setText(PaySDK.getInstance().getAddress());
                mLongitude = PaySDK.getInstance().getLongitude();
                mLatitude = PaySDK.getInstance().getLatitude();
            }
        });

        mEditTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePop();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * 营业时间
     */
    private void showTimePop() {
        // Prevents opening a second time picker over one already showing.
        if (mTimePop != null && mTimePop.isShowing()) return;

        // Reopens at the last confirmed wheel positions.
        mTimePop = new TimePop(mActivity, mIndex1, mIndex2, mIndex3, mIndex4, new TimePop.ITTimeListener() {
            @Override
            public void confirmClick(String time1, String time2, String time3, String time4, int index1, int index2, int index3, int index4) {
                mIndex1 = index1;
                mIndex2 = index2;
                mIndex3 = index3;
                mIndex4 = index4;
                // Shown as start-end; for example, parts 09, 00, 18 and 00 display "09:00-18:00".
                mEditTime.setText(time1 + ":" + time2 + "-" + time3 + ":" + time4);
            }
        });
        mTimePop.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 日期格式化为 时-分
     */
    public String getTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh-mm");
        return dateFormat.format(date);
    }

    private void confirm() {
        String name = mEditName.getText().toString().trim();
        String serviceTime = mEditTime.getText().toString().trim();
        String business = mEditBusiness.getText().toString().trim();
        String address = mTvAddress.getText().toString().trim();
        String phone = mEditPhone.getText().toString().trim();
        String industry = mTvIndustry.getText().toString().trim();
        // Checks run in screen order. The first empty field shows its toast and stops; the
        // industry text comes from the saved profile or the picker.
        if (TextUtils.isEmpty(name)) {
            ToolsToast.showToast("请输入店铺名称");
            return;
        }
        if (TextUtils.isEmpty(serviceTime)) {
            ToolsToast.showToast("请输入营业时间");
            return;
        }
        if (TextUtils.isEmpty(business)) {
            ToolsToast.showToast("请输入主营业务");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToolsToast.showToast("请输入店铺地址");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToolsToast.showToast("请输入店铺电话");
            return;
        }
        if (TextUtils.isEmpty(industry)) {
            ToolsToast.showToast("请选择行业");
            return;
        }

        // This value is only logged. The JSON below takes a second call, which returns the same
        // string since nothing changes in between.
        String rangeIds = getRangeIds();
        KLog.e("getRangeIds" + rangeIds);

        HashMap<String, String> map = new HashMap<>();
        map.put("code", "store");

        // The fields go as one fastjson-encoded "content" string rather than as separate form
        // fields.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("service_time", serviceTime);
        jsonObject.put("business", business);
        jsonObject.put("address", address);
        jsonObject.put("longitude", mLongitude);
        jsonObject.put("latitude", mLatitude);
        jsonObject.put("phone", phone);
        // Industry is sent as "top|sub" ids, not as the displayed names.
        jsonObject.put("industry", getRangeIds());
        map.put("content", jsonObject.toString());
        map.put("chn_id", mChannelID);
        new ToolsHttp(context, "https://shop.example/index.php/rrg/channelItem/item_commit").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsondata, String msg) {
                super.onJsonData(jsondata, msg);
                // 555 tells the calling screen that the profile was submitted.
                setResult(555);
                finish();
            }
        });
    }

    private void initView() {
        // mParent anchors both bottom popups.
        mParent = (LinearLayout) findViewById(R.id.linear_parent);
        mEditName = (EditText) findViewById(R.id.edit_name);
        mEditTime = (TextView) findViewById(R.id.edit_time);
        mEditBusiness = (EditText) findViewById(R.id.edit_business);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        mTvIndustry = (TextView) findViewById(R.id.tv_industry);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying an Intent is treated as a location pick, whatever the request code.
        // Missing coordinates default to 0 and become "0.0".
        if (data != null) {
            mLatitude = data.getDoubleExtra("la", 0) + "";
            mLongitude = data.getDoubleExtra("lo", 0) + "";
            mAddress = data.getStringExtra("address");
            mTvAddress.setText(mAddress);
            ToolsToast.showToast("经纬度" + mLatitude + mLongitude);
        }
    }

    /**
     * 获取定位权限
     */
    private boolean isGetPermission() {
        // Below API 23 permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.
                    ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ToolsToast.showToast("需打开定位权限，请点击允许");
                // 123 is the request code matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (123 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Replaying the click runs the location step now that access is granted.
                mTvAddress.performClick();
            } else {
                // On denial, a dialog offers to open the app's permission settings.
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "您未授权应用打开位置权限，无法定位。\n是否跳转应用权限设置界面？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(context);
                            }
                        });
            }

        }
    }

}
