/*
 * Runs a merchant sign-up form: it fetches the account phone and the store categories from the
 * server, lets the user fill text fields, pick a map location, category and opening hours, and
 * upload four images through separate screens, then posts everything in one request. Choices made
 * outside the EditTexts live in info, uploaded images in listImage, and the slot being replaced in
 * imageIndex. All three are written to the saved state bundle and read back so a recreated screen
 * shows the same form. Submission validates fields in a fixed order and stops at the first
 * failure.
 */
package com.velnemex.business;

import android.animation.ObjectAnimator;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.InfoBusinessEnter;
import com.velnemex.info.InfoBusinessRegisterType;
import com.velnemex.info.InfoImage;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家入驻
 */
public class BusinessEnterActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before any listener or request uses it.
     */
    private Context context;

    private EditText editPhone;
    private EditText editPsd;
    private EditText editName;
    private TextView textLocation;
    private TextView textType;
    private TextView timeText0;
    private TextView timeText1;
    private EditText editNumber; // 营业执照号

    /**
     * Holds location, category, hours and the fetched category list, which have no EditText of
     * their own; typed fields are copied in only when state is saved.
     */
    private InfoBusinessEnter info; // 数据缓存
    private ListPopupWindow popType; // 商店类型下拉列表
    /**
     * Always four entries whose positions match imageViewIds: 0 is the required licence photo, 1
     * the store logo, 2 and 3 extra images, as btn maps them.
     */
    private ArrayList<InfoImage> listImage; // 四个上传图片的 id url

    private int[] imageViewIds = new int[]{ // 四个上传图片的 view
            R.id.image0, R.id.image1, R.id.image2, R.id.image3};
    private ArrayList<ImageView> listImageView = new ArrayList<>();
    /**
     * Set when an image view is tapped and read when the upload screen returns; -1 means no tap
     * has been recorded.
     */
    private int imageIndex = -1; // 当前操作的 view 的序号

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_enter);
        context = this;

        // initView must run first because the restore below writes into the views and into
        // listImageView, which initView fills.
        initView();

        // On recreation the saved bundle takes the place of the network fetch, so initData is not
        // called on this path.
        if (savedInstanceState != null) {
            imageIndex = savedInstanceState.getInt("imageIndex", -1);
            listImage = savedInstanceState.getParcelableArrayList("listImage");
            // Each saved image is reloaded into the view at the same index, relying on listImage
            // and listImageView sharing one order.
            int size = listImage.size();
            for (int i = 0; i < size; i++) {
                ToolsImage.loader(context, listImage.get(i).getUrl(), listImageView.get(i));
            }

            // Typed fields come back from info, which onSaveInstanceState filled from the
            // EditTexts just before saving.
            info = savedInstanceState.getParcelable("info");
            editPhone.setText(info.getPhone());
            editPsd.setText(info.getPassword());
            editName.setText(info.getName());
            textType.setText(info.getTypeName());
            timeText0.setText(info.getTime0());
            timeText1.setText(info.getTime1());
            editNumber.setText(info.getNumber());
            return;
        }

        // A fresh form starts with four empty image slots so that set(index, ...) in
        // onActivityResult and get(0) to get(3) in btn stay in range.
        info = new InfoBusinessEnter();
        listImage = new ArrayList<>();
        listImage.add(new InfoImage());
        listImage.add(new InfoImage());
        listImage.add(new InfoImage());
        listImage.add(new InfoImage());
        initData();
    }

    private void initData() {
        String url = "https://app.mall.example/index.php/rrg/customer/reg";
        // Loads the phone prefilled for this account and the store categories; a parsing error is
        // logged and a JSON error dialog shown, and the category list then stays empty so the
        // picker offers a retry.
        new ToolsHttp(context, url).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                try {
                    JSONObject jsonObj = new JSONObject(json);

                    // 手机号
                    String phone = ToolsText.getText(jsonObj.getString("phone"));
                    info.setPhone(phone);
                    editPhone.setText(phone);

                    // 商店类型
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<InfoBusinessRegisterType>>() {}.getType();
                    // The store_cate array becomes typed objects through Gson with a TypeToken,
                    // since a plain class literal cannot carry the ArrayList element type.
                    ArrayList<InfoBusinessRegisterType> listType = gson.fromJson(jsonObj.getJSONArray("store_cate").toString(), type);
                    info.setListType(listType);
                } catch (Exception e) {
                    loge.er(e);
                    ToolsDialog.showJsonDialog(context);
                }
            }
        });
    }

    private void initView() {
        setTitleText("实体认证");

        editPhone = (EditText) findViewById(R.id.phone);
        editPsd = (EditText) findViewById(R.id.password);
        editName = (EditText) findViewById(R.id.name);
        textLocation = (TextView) findViewById(R.id.location_text);
        // Current coordinates and address go to the location screen so it can start from the last
        // choice; its answer arrives under request code 19.
        findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessLocationActivity.class);
                intent.putExtra("mLongitude", info.getLongitude());
                intent.putExtra("mLatitude", info.getLatitude());
                intent.putExtra("address", info.getAddress());
                startActivityForResult(intent, 19);
            }
        });

        initTypeView();
        timeText0 = (TextView) findViewById(R.id.time0);
        timeText0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(0);
            }
        });
        timeText1 = (TextView) findViewById(R.id.time1);
        timeText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(1);
            }
        });

        editNumber = (EditText) findViewById(R.id.number);

        // For each of the four image ids, the view is kept in listImageView and its click records
        // its own index before opening the upload screen with request code 18.
        int length = imageViewIds.length;
        for (int i = 0; i < length; i++) {
            listImageView.add((ImageView) findViewById(imageViewIds[i]));
            // The loop variable is copied to a final local so the anonymous listener can capture
            // it.
            final int finalI = i;
            listImageView.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageIndex = finalI;
                    Intent intent = new Intent(context, UploadActivity.class);
                    intent.putExtra("isNew", true);
                    startActivityForResult(intent, 18);
                    overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                }
            });
        }

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn();
            }
        });
    }

    /**
     * Shows the category dropdown built from info's category list, rotating the arrow 180 degrees
     * on open and back on dismiss.
     */
    private void initTypeView() {
        textType = (TextView) findViewById(R.id.type_text);
        final View imageType = findViewById(R.id.type_image);
        findViewById(R.id.type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once, on the first tap that finds a loaded list, and reused
                // afterwards with the list captured at that moment.
                if (popType == null) {
                    final ArrayList<InfoBusinessRegisterType> listType = info.getListType();
                    // With no categories yet, the hint dialog's button calls initData again
                    // instead of opening an empty list.
                    if (listType == null || listType.isEmpty()) {
                        ToolsDialog.showHintDialog(context, "店铺类型加载失败，请检查网络后点击重试！",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        initData();
                                    }
                                });
                        return;
                    }
                    // The dropdown is as wide as label and arrow together, e.g. a 200 px label and
                    // a 40 px arrow give 240 px.
                    int width = textType.getWidth() + imageType.getWidth();
                    ArrayList<String> listName = new ArrayList<>();
                    for (InfoBusinessRegisterType t : listType) {
                        listName.add(t.getName());
                    }
                    popType = new ListPopupWindow(context, width, (int) getResources().getDimension(
                            com.velnemex.base.R.dimen.d230), listName);
                    popType.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            // The popup position equals the index in listType because listName was
                            // built in the same order; the id stored here is what btn submits as
                            // store_cate.
                            InfoBusinessRegisterType t = listType.get(pos);
                            textType.setText(t.getName());
                            info.setTypeName(t.getName());
                            info.setTypeId(t.getId());
                        }
                    });
                    popType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ObjectAnimator.ofFloat(imageType, "rotation", 180f, 0f)
                                    .setDuration(300).start();
                        }
                    });
                }
                // Anchored under the label with a 1 px vertical offset.
                popType.showAsDropDown(textType, 0, 1);
                ObjectAnimator.ofFloat(imageType, "rotation", 0f, 180f)
                        .setDuration(300).start();
            }
        });
    }

    /**
     * Opens a 24-hour time picker for opening (index 0) or closing (index 1) time, starting from
     * the stored value when it parses, otherwise from the current time.
     */
    private void showTimePickerDialog(final int index) {
        // Copied to a final local so the listener can use it.
        final InfoBusinessEnter info = this.info;
        int hourOfDay, minute;
        String time = index == 0 ? info.getTime0() : info.getTime1();
        if (TextUtils.isEmpty(time)) {
            Calendar calendar = Calendar.getInstance();
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            // A value like "08:30" splits into 8 and 30; a value without a colon or with
            // non-digits throws and falls back to the current time.
            try {
                String[] split = time.split(":");
                hourOfDay = Integer.valueOf(split[0]);
                minute = Integer.valueOf(split[1]);
            } catch (Exception e) {
                Calendar calendar = Calendar.getInstance();
                hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
            }
        }
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {
                // Hours and minutes are zero-padded to two digits: 9 and 5 give "09:05", 14 and 30
                // give "14:30", the same form parsed above.
                String time = (h < 10 ? "0" : "") + h + (m < 10 ? ":0" : ":") + m;
                if (index == 0) {
                    info.setTime0(time);
                    timeText0.setText(time);
                } else {
                    info.setTime1(time);
                    timeText1.setText(time);
                }
            }
        }, hourOfDay, minute, true).show();
    }

    /**
     * Only result code 23 is acted on; any other result leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 23) {
            if (requestCode == 18) {
                // imageIndex is -1 if no image view was tapped in this instance and none was
                // restored from saved state, so the returned image has no slot.
                if (-1 == imageIndex) {
                    ToolsToast.showToast("图片上传出了点问题！请您清理内存后重试");
                    return;
                }
                String img = data.getStringExtra("url");
                // The returned id and url replace the slot's entry; only the url decides later
                // whether btn treats the slot as filled.
                listImage.set(imageIndex, new InfoImage(data.getStringExtra("id"), img));
                ToolsImage.loader(context, img, listImageView.get(imageIndex));
            } else if (requestCode == 19) {
                info.setLongitude(data.getStringExtra("mLongitude"));
                info.setLatitude(data.getStringExtra("mLatitude"));
                String address = data.getStringExtra("address");
                info.setAddress(address);
                textLocation.setText(address);
                // 显示城市
                String city = data.getStringExtra("city");
                // The city is appended in parentheses after the address only when present.
                if (!TextUtils.isEmpty(city)) {
                    textLocation.append("(" + city + ")");
                }
            }
        }
    }

    /**
     * Checks phone, password, store name, location, category, both times, licence number and
     * licence photo in that order; each failure marks the field or shows a toast and returns, so
     * only the first problem is reported per tap.
     */
    private void btn() {
        if (info == null) {
            ToolsDialog.showHintDialog(context, "数据异常！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }
        String phone = editPhone.getText().toString().trim();
        // The phone must be non-empty and pass ToolsText.isPhone; once it passes the error is
        // cleared so an old marker does not remain.
        if (TextUtils.isEmpty(phone) || !ToolsText.isPhone(phone)) {
            editPhone.setError(getString(R.string.login_error_phone));
            editPhone.requestFocus();
            return;
        }
        editPhone.setError(null);

        String psd = editPsd.getText().toString().trim();
        if (TextUtils.isEmpty(psd)) {
            editPsd.setError(getString(R.string.login_error_password));
            editPsd.requestFocus();
            return;
        }
        editPsd.setError(null);

        String name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            editName.setError("请正确填写您的店铺名称");
            editName.requestFocus();
            return;
        }
        editName.setError(null);

        // Location counts as set only when longitude, latitude and address are all non-empty,
        // which happens once the location screen has returned.
        if (TextUtils.isEmpty(info.getLongitude()) || TextUtils.isEmpty(info.getLatitude())
                || TextUtils.isEmpty(info.getAddress())) {
            ToolsToast.showToast("请输入您店铺的详细位置");
            return;
        }

        if (TextUtils.isEmpty(info.getTypeId())) {
            ToolsToast.showToast("请选择您的店铺类型");
            return;
        }

        if (TextUtils.isEmpty(info.getTime0()) || TextUtils.isEmpty(info.getTime1())) {
            ToolsToast.showToast("请设置您的营业时间");
            return;
        }

        String number = editNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            editNumber.setError("请正确填写您的营业执照号");
            editNumber.requestFocus();
            return;
        }
        editNumber.setError(null);

        // Slot 0 is the only mandatory image.
        String imgLand = listImage.get(0).getUrl();
        if (TextUtils.isEmpty(imgLand)) {
            ToolsToast.showToast("请上传营业执照照片");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("user_name", phone);
        map.put("store_password", psd);
        map.put("store_name", name);
        map.put("store_lng", info.getLongitude());
        map.put("store_lat", info.getLatitude());
        map.put("store_address", info.getAddress());
        map.put("store_cate", info.getTypeId());
        map.put("stime", info.getTime0());
        map.put("etime", info.getTime1());
        map.put("blno", number);
        map.put("img_land", imgLand);
        // Optional images 1 to 3 are sent only when uploaded, so their keys are absent rather than
        // empty.
        if (!TextUtils.isEmpty(listImage.get(1).getUrl())) {
            map.put("store_logo", listImage.get(1).getUrl());
        }
        if (!TextUtils.isEmpty(listImage.get(2).getUrl())) {
            map.put("img1", listImage.get(2).getUrl());
        }
        if (!TextUtils.isEmpty(listImage.get(3).getUrl())) {
            map.put("img2", listImage.get(3).getUrl());
        }
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/register_new").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonString, String msg) {
                        super.onJsonData(jsonString, msg);
                        // After a JSON response the screen sets result 23 for its caller, opens
                        // the audit screen and closes itself.
                        setResult(23);
                        startActivity(new Intent(context, BusinessEnterAuditActivity.class));
                        finish();
                    }
                });
    }

    /**
     * Typed text is copied into info only when non-empty after trimming, so a field that was
     * emptied keeps any earlier value in info.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        String phone = editPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            info.setPhone(phone);
        }

        String password = editPsd.getText().toString().trim();
        if (!TextUtils.isEmpty(password)) {
            info.setPassword(password);
        }

        String name = editName.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            info.setName(name);
        }

        String number = editNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(number)) {
            info.setNumber(number);
        }
        // These keys must match the ones read back in onCreate.
        outState.putParcelable("info", info);
        outState.putInt("imageIndex", imageIndex);
        outState.putParcelableArrayList("listImage", listImage);
    }

    /**
     * Both the title-bar finish action and the back key go through toBack, so neither leaves
     * without confirmation.
     */
    @Override
    public void btnFinish(View view) {
        toBack();
    }

    @Override
    public void onBackPressed() {
        toBack();
    }

    /**
     * Leaves only if the user confirms in the dialog; cancelling keeps the form as it is.
     */
    private void toBack() {
        ToolsDialog.showSureDialogCancelableTrue(context, "您还未完成商家实体认证,是否离开?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

}
