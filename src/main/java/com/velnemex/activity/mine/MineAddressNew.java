/*
 * Creates or edits one shipping address (name, phone, province, city and district ids, and a
 * detail line) and posts it to the mall server. An existing address arrives as the "city" extra.
 * Without that extra the screen is in create mode and registers a Baidu location listener, which
 * onDestroy unregisters. The region comes either from MineAddressSelectDialog through
 * onActivityResult, or from a location fix whose province, city and district names are resolved to
 * ids one level at a time through CityUtils, which is built with the handler hand. The shared
 * SubmitCity city holds the current selection and goes back to the caller in the result intent:
 * result code 55 after a create, 66 after an edit, and 77 after a delete.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.DemoApplication;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.baidu.LocationService;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.info.MyinfoRegion;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.CityUtils;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MineAddressNew extends BaseActivity implements View.OnClickListener {

    private Context context;
    /**
     * True only when no "city" extra was passed; it also tells whether locationService was
     * obtained, so every use of locationService is behind this flag.
     */
    private boolean isNew; // 是否是新增

    /**
     * Current address; the handler fills it in field by field, onActivityResult replaces it whole,
     * and the save callback returns it in the result intent.
     */
    private SubmitCity city;

    private View btnDel; // 删除

    private EditText editName; // 姓名
    private EditText editPhone; // 联系电话

    private TextView textProvince; // 省份
    private View btnLocation; // 定位
    private EditText editDetail; // 收货地址

    private View btnSave; // 保存

    /**
     * Played on whichever input fails validation in btnSave.
     */
    protected Animation shake;

    /**
     * Messages 1 to 3 carry a plain region name as obj (province, city, district), as requested by
     * initView for an existing address. Messages 4 to 6 carry a MyinfoRegion with both id and
     * name. textProvince is redrawn only when a message leaves nothing further to look up.
     */
    private Handler hand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
                String name = (String) msg.obj;
                // Province and city names are stored without redrawing; the label is refreshed on
                // the district name (what 3), which initView requests last.
                if (msg.what == 1) city.setStrProvince(name);
                else if (msg.what == 2) city.setStrCity(name);
                else if (msg.what == 3) {
                    city.setStrDistrict(name);
                    setLocation();
                }
            } else {
                MyinfoRegion region = (MyinfoRegion) msg.obj;
                int id = region.getRegion_id();
                String name = region.getRegion_name();
                switch (msg.what) {
                    case 4: // 省份
                        city.setIdProvince(id);
                        city.setStrProvince(name);

                        // These locals shadow the field, so the field is reached as
                        // MineAddressNew.this.city below.
                        String city = MineAddressNew.this.city.getStrCity();
                        String district = MineAddressNew.this.city.getStrDistrict();
                        // Continue downward: if the stored city id is 0, its name is empty, or the
                        // name is not contained in the located strCity, look up the city under the
                        // new province id; otherwise test the district the same way. Example:
                        // stored city "杭州" and strCity "杭州市" give contains true, so the walk moves
                        // on to the district.
                        if (MineAddressNew.this.city.getIdCity() == 0 || TextUtils.isEmpty(city) || !strCity.contains(city)) {
                            util.getIdCity(id, strCity);
                        } else if (MineAddressNew.this.city.getIdDistrict() == 0 || TextUtils.isEmpty(district) || !strDistrict.contains(district)) {
                            util.getIdDistricts(MineAddressNew.this.city.getIdCity(), strDistrict);
                        } else {
                            setLocation();
                        }
                        break;
                    // Same test one level down, using the new city id as the parent for the
                    // district lookup.
                    case 5: // 城市
                        MineAddressNew.this.city.setIdCity(id);
                        MineAddressNew.this.city.setStrCity(name);

                        district = MineAddressNew.this.city.getStrDistrict();
                        if (MineAddressNew.this.city.getIdDistrict() == 0 || TextUtils.isEmpty(district) || !strDistrict.contains(district)) {
                            util.getIdDistricts(id, strDistrict);
                        } else {
                            setLocation();
                        }
                        break;
                    // District is the last level, so nothing is left to resolve and the label is
                    // redrawn.
                    case 6: // 地区
                        MineAddressNew.this.city.setIdDistrict(id);
                        MineAddressNew.this.city.setStrDistrict(name);

                        setLocation();
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_address_new);
        setStatusColor(0xFFE1E1E1);

        context = this;

        Intent intent = getIntent();
        // A missing extra means create mode; only then is the location service obtained and its
        // listener registered.
        city = intent.getParcelableExtra("city");
        if (city == null) {
            isNew = true;
            city = new SubmitCity();

            locationService = ((DemoApplication) getApplication()).getLocationService();
            locationService.registerListener(mListener); //注册监听
            locationService.setLocationOption(locationService.getDefaultOption());
        }

        initView(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the isNew guard in onCreate, because in edit mode locationService was never
        // assigned.
        if (isNew) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
    }

    private void initView(Intent intent) {
        shake = AnimationUtils.loadAnimation(this, com.velnemex.base.R.anim.shake);

        TextView title = (TextView) findViewById(R.id.mine_address_new_title);
        btnDel = findViewById(R.id.mine_address_new_del);
        btnDel.setOnClickListener(this);

        editName = (EditText) findViewById(R.id.mine_address_new_name);
        editPhone = (EditText) findViewById(R.id.mine_address_new_phone);
        textProvince = (TextView) findViewById(R.id.mine_address_new_province);
        textProvince.setOnClickListener(this);
        btnLocation = findViewById(R.id.mine_address_new_location);
        btnLocation.setOnClickListener(this);
        editDetail = (EditText) findViewById(R.id.mine_address_new_detail);
        btnSave = findViewById(R.id.mine_address_new_save);
        btnSave.setOnClickListener(this);

        // Create mode hides delete and shows the location button. Edit mode fills the text fields
        // directly and requests the region names by id, tagged 1, 2, 3 to match the handler
        // branches. This is skipped when the province id is 0, leaving textProvince unchanged.
        if (isNew) {
            btnDel.setVisibility(View.GONE);
            btnLocation.setVisibility(View.VISIBLE);
            title.setText("新增收货地址");
        } else {
            editName.setText(city.getName());
            editPhone.setText(city.getPhone());
            editDetail.setText(city.getDetail());
            if (city.getIdProvince() != 0) {
                // util is created lazily, either here or in the location callback, whichever runs
                // first, and is reused afterwards.
                if (util == null) util = new CityUtils(context, hand);
                util.getName(city.getIdProvince(), 1);
                util.getName(city.getIdCity(), 2);
                util.getName(city.getIdDistrict(), 3);
            }
        }
    }

    /*
     * 返回
     */
    @Override
    protected void onActivityResult(int req, int res, Intent intent) {
        super.onActivityResult(req, res, intent);

        // Only result code 8 is accepted, whatever the request code. The returned object replaces
        // city entirely and the label is redrawn; the text fields are untouched because btnSave
        // reads them directly.
        if (res == 8) {
            city = intent.getParcelableExtra("city");

            setLocation();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit, including the save and delete success paths.
        keyboardHide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_address_new_del:
                /*
                 * 删除
                 */
                btnDel();
                break;
            case R.id.mine_address_new_location:
                /*
                 * 定位
                 */
                btnLocation();
                break;
            case R.id.mine_address_new_province:
                /*
                 * 省份
                 */
                btnProvince();
                break;
            case R.id.mine_address_new_save:
                /*
                 * 保存
                 */
                btnSave();
                break;
        }
    }

    private void btnProvince() {
        // Hands the current selection to the dialog. Its answer is accepted in onActivityResult
        // only with result code 8.
        Intent intent = new Intent(context, MineAddressSelectDialog.class);
        intent.putExtra("city", city);
        startActivityForResult(intent, 33);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void btnLocation() {
        // Only create mode has a registered location service, so in edit mode the press does
        // nothing.
        if (!isNew) return;

        locationService.start();// 定位SDK
        // Cancelable so the user can give up on a fix that never arrives. The listener checks for
        // null before dismissing.
        getLocationDialog = ProgressDialog.show(context, "", "定位中…");
        getLocationDialog.setCancelable(true);
    }

    private ProgressDialog getLocationDialog;
    private LocationService locationService;
    /**
     * City and district names from the last accepted fix; the handler compares the stored names
     * against them while walking down the levels.
     */
    private String strCity;
    private String strDistrict;

    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS, network and offline fixes count as success. A null location or any other
            // type shows a permission hint and closes the progress dialog.
            if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)) {
                ToolsDialog.showHintDialogCancelableTrue(context,
                        "定位失败！请检查是否开启位置权限", null);

                if (getLocationDialog != null) getLocationDialog.dismiss();
                return;
            }

            // 定位成功，取消Dialog
            if (getLocationDialog != null) getLocationDialog.dismiss();
            // Stopped once a usable fix arrives, so getting a new fix needs another press of the
            // location button.
            locationService.stop();

            String locationAddress = location.getAddrStr();
            ToolsDialog.showSureDialogCancelableTrue(context,
                    "您的地址为：\n" + locationAddress + "\n是否使用该地址",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (util == null)
                                util = new CityUtils(context, hand);

                            String province = location.getProvince();
                            strCity = location.getCity();
                            strDistrict = location.getDistrict();
                            String city = MineAddressNew.this.city.getStrProvince();
                            String tempCity = MineAddressNew.this.city.getStrCity();
                            String tempCounty = MineAddressNew.this.city.getStrDistrict();
                            String street = location.getStreet();
                            // Once the user accepts, the street overwrites whatever is in the
                            // detail field.
                            editDetail.setText(street);

                            // Start at the highest level whose stored id is 0, whose name is
                            // empty, or whose name is not a substring of the located name.
                            // Example: stored province "浙江" against located "浙江省" passes, so the
                            // check moves to the city. Handler cases 4 to 6 continue the same walk
                            // from whichever level is looked up.
                            if (MineAddressNew.this.city.getIdProvince() == 0
                                    || TextUtils.isEmpty(city)
                                    || !province.contains(city)) {
                                util.getIdProvince(province);
                            } else if (MineAddressNew.this.city.getIdCity() == 0
                                    || TextUtils.isEmpty(tempCity)
                                    || !strCity.contains(tempCity)) {
                                util.getIdCity(MineAddressNew.this.city.getIdProvince(), strCity);

                            } else if (MineAddressNew.this.city.getIdDistrict() == 0
                                    || TextUtils.isEmpty(tempCounty)
                                    || !strDistrict.contains(tempCounty)) {
                                util.getIdDistricts(MineAddressNew.this.city.getIdCity(), strDistrict);

                            } else {
                                setLocation();
                            }
                        }
                    });

        }

    };

    /**
     * Checks run in on-screen order and stop at the first failure, shaking that field. All three
     * region ids must be nonzero, so a partly resolved location blocks saving.
     */
    private void btnSave() {
        final String strName = editName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            ToolsToast.showLongToast(context, "您还没有填写姓名");
            editName.startAnimation(shake);
            return;
        }
        final String strPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            ToolsToast.showLongToast(context, "您还没有填写电话");
            editPhone.startAnimation(shake);
            return;
        }
        final int idProvince = city.getIdProvince();
        final int idCity = city.getIdCity();
        final int idDistrict = city.getIdDistrict();
        if (idProvince == 0 || idCity == 0 || idDistrict == 0) {
            ToolsToast.showLongToast(context, "请选择您的位置");
            textProvince.startAnimation(shake);
            return;
        }
        final String strDetail = editDetail.getText().toString().trim();
        if (TextUtils.isEmpty(strDetail)) {
            ToolsToast.showLongToast(context, "您还没有填写详细地址");
            editDetail.startAnimation(shake);
            return;
        }

        String url;
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("username", strName);
        params.put("phone", strPhone);
        params.put("province", "" + idProvince);
        params.put("city", "" + idCity);
        params.put("prefecture", "" + idDistrict);
        params.put("address", strDetail);
        // Edit mode adds the address id and posts to the edit endpoint; create mode posts to the
        // add endpoint with no id.
        if (!isNew) {
            params.put("id", city.getId());

            url = "https://mall.example/index.php/rrg/address/edit";
        } else {
            url = "https://mall.example/index.php/rrg/address/add";
        }
        // Logs the endpoint chosen above, before the request is sent.
        loge.e("地址提交:" + url);

        final ProgressDialog dialog = ProgressDialog.show(context, "", "玩命加载中…");
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loge.e("地址返回:" + result);

                try {
                    JSONObject json = new JSONObject(result);

                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // On code 0, city takes the trimmed inputs, and its word field joins province,
                    // city, district and detail with single spaces, e.g. "A B C 12 Road".
                    if (code == 0) {
                        city.setName(strName);
                        city.setPhone(strPhone);
                        city.setDetail(strDetail);
                        city.setWord(city.getStrProvince() + " "
                                + city.getStrCity() + " "
                                + city.getStrDistrict() + " "
                                + strDetail);

                        Intent intent = new Intent();

                        if (isNew) {
                            // In create mode the new address id is read from data.order_id and
                            // stored on city before city is returned with code 55 (33 + 22); edits
                            // return 66 (33 + 33).
                            JSONObject data = json.getJSONObject("data");
                            city.setId(data.getString("order_id"));
                            intent.putExtra("city", city);
                            setResult(33 + 22, intent);
                            ToolsToast.showLongToast("创建成功！");
                        } else {
                            ToolsToast.showLongToast("编辑成功！");
                            intent.putExtra("city", city);
                            setResult(33 + 33, intent);
                        }

                        finish();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else
                        ToolsToast.showLongToast(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    // The finally block closes the progress dialog even when parsing throws, for
                    // example when a create response has no data object.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String errorMsg) {
                super.onFailure(t, errorNo, errorMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");

                // A network failure only closes the dialog and toasts, so the form stays as
                // entered and can be saved again.
                dialog.dismiss();
            }

        });
    }

    /**
     * Asks for confirmation; the delete request starts only from the dialog's confirm click.
     */
    private void btnDel() {
        ToolsDialog.showSureDialogCancelableTrue(context,
                "是否删除该地址信息？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addressDel();
                    }
                });
    }

    private void addressDel() {
        String url = "https://mall.example/index.php/rrg/address/delete";

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        // btnDel is hidden in create mode, so this request runs only for an address that came in
        // with the extra.
        params.put("id", city.getId());

        final ProgressDialog dialog = ProgressDialog.show(context, "", "玩命加载中…");
        // Unlike save, delete is sent as a GET carrying the token and the address id.
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                loge.e("删除:" + result);
                try {
                    // The reply is parsed with Gson into MyinfoNodata. On success the result is 77
                    // (33 + 44) with no intent, so the caller receives no address object.
                    MyinfoNodata data = new Gson().fromJson(result, MyinfoNodata.class);
                    int code = data.getCode();
                    String msg = data.getMsg();
                    if (code == 0) {
                        ToolsToast.showLongToast("删除成功！");
                        setResult(33 + 44);
                        finish();
                    } else if (400003 == code) {
                        // Same handling as in the save callback: 400003 goes to the shared dialog,
                        // and other codes show the server message.
                        Tools.error404Dialog(context, msg);
                    } else
                        ToolsToast.showLongToast(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    // Closes the progress dialog whether parsing succeeded or threw.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String errorMsg) {
                super.onFailure(t, errorNo, errorMsg);
                ToolsToast.showLongToast("网络异常,删除失败");

                dialog.dismiss();
            }

        });
    }

    /**
     * Built with hand, so that region lookups started in initView or from a location fix have a
     * handler to report to.
     */
    private CityUtils util;

    private void setLocation() {
        // The label shows province, city and district joined by spaces, read from city at call
        // time.
        textProvince.setText(city.getStrProvince() + " "
                + city.getStrCity() + " "
                + city.getStrDistrict());
    }

}
