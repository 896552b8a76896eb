/*
 * Runs the merchant registration form. Store categories and a pre-filled phone number are fetched
 * on start, and the list is kept across state saves so a recreated screen skips the request. Two
 * child screens supply the rest: the location picker (request 19) and the image upload screen
 * (request 18). Both report success with result code 23, and onActivityResult copies their extras
 * into fields. Submitting checks the form in a fixed order, posts it, and then returns result 23
 * to this screen's own caller. Leaving early always goes through a confirmation dialog.
 */
package com.velnemex.business;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.velnemex.info.InfoBusinessRegisterType;
import com.velnemex.micromall.R;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessRegisterActivity extends BaseActivity {

    private Context context;

    /**
     * Store categories from the server; written to the saved-state bundle and read back in
     * onCreate.
     */
    private ArrayList<InfoBusinessRegisterType> listType;
    /**
     * Built lazily on the first tap of the category field and then reused.
     */
    private ListPopupWindow popType;
    /**
     * Id of the chosen category; stays null until a popup item is picked, and submission is
     * refused while it is empty.
     */
    private String typeId;

    private ImageView imageImage;
    /**
     * Filled from the upload result; only the id is sent, and only when present.
     */
    private String imageId, imageUrl;

    private EditText editName;

    /**
     * Filled from the location picker; longitude and latitude are required for submission, while
     * the address is not checked.
     */
    private String mLongitude, mLatitude, mAddress;
    private TextView textLocation;

    private EditText editPhone, editPsd;

    private CheckBox check;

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
        setContentView(R.layout.activity_business_register);
        context = this;
        initView();
        // On recreation a non-empty saved list is reused and no request is made. An empty or
        // missing list falls through to a fresh fetch.
        if (savedInstanceState != null) {
            ArrayList<InfoBusinessRegisterType> list
                    = savedInstanceState.getParcelableArrayList("listType");
            if (list != null && !list.isEmpty()) {
                listType = list;
                return;
            }
        }
        initData();
    }

    private void initData() {
        // Response body is expected to carry "phone" and a "store_cate" array.
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/reg").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String mess) {
                // The superclass hook runs before parsing.
                super.onJsonData(data, mess);
                try {

                    JSONObject json = new JSONObject(data);

                    // Pre-fills the phone field, which is sent as "user_name" at submit.
                    editPhone.setText(ToolsText.getText(json.getString("phone")));

                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<InfoBusinessRegisterType>>() {}.getType();

                    ArrayList<InfoBusinessRegisterType> list
                            = gson.fromJson(json.getJSONArray("store_cate").toString(), type);
                    // The field is assigned only after decoding succeeds, so a parse failure
                    // leaves any earlier list untouched.
                    listType = new ArrayList<>();
                    listType.addAll(list);

                } catch (Exception e) {
                    // Any JSON or decoding failure is logged and reported with a generic
                    // data-error dialog.
                    loge.er(e);
                    ToolsDialog.showJsonDialog(context);
                }
            }
        });
    }

    private void initView() {
        setTitleText("申请入驻");

        editName = findViewById(R.id.name);

        textLocation = findViewById(R.id.location_text);
        findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessLocationActivity.class);
                // Passes the current location back to the picker so it can open at the previous
                // choice.
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mLatitude", mLatitude);
                intent.putExtra("address", mAddress);
                // Request code 19 is matched in onActivityResult.
                startActivityForResult(intent, 19);
            }
        });

        initTypeView();

        imageImage = findViewById(R.id.image_image);
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UploadActivity.class);
                intent.putExtra("isNew", true);
                // Request code 18 is matched in onActivityResult.
                startActivityForResult(intent, 18);
                overridePendingTransition(R.anim.in_from_bottom, 0);
            }
        });

        editPhone = findViewById(R.id.phone);

        editPsd = findViewById(R.id.password);
        editPsd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    toRegister();
                }
                // Returns true for every action, so the field consumes all editor actions, not
                // only Done.
                return true;
            }
        });

        check = findViewById(R.id.check);

        findViewById(R.id.protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toWebActivity(context, "用户协议", "http://wap.mall.example/v2/index.php?c=protocol&a=appuser");
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRegister();
            }
        });
    }

    /** 注册 */
    private void toRegister() {

        // Validation stops at the first failure in this order: agreement, name, location,
        // category, phone, password.
        if (!check.isChecked()) {
            ToolsToast.showToast("请先同意《商铺协议》");
            return;
        }

        String name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            editName.setError("请正确填写您的店铺名称");
            editName.requestFocus();
            return;
        } else {
            editName.setError(null);
        }

        // Only the coordinates are checked; the address may still be null when sent.
        if (TextUtils.isEmpty(mLongitude) || TextUtils.isEmpty(mLatitude)) {
            ToolsToast.showToast("请输入您店铺的详细位置");
            return;
        }

        if (TextUtils.isEmpty(typeId)) {
            ToolsToast.showToast("请选择您的店铺类型");
            return;
        }

        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            editPhone.setError(getString(R.string.login_error_phone));
            editPhone.requestFocus();
            return;
        } else {
            editPhone.setError(null);
        }

        String psd = editPsd.getText().toString().trim();
        if (TextUtils.isEmpty(psd)) {
            editPsd.setError(getString(R.string.login_error_password));
            editPsd.requestFocus();
            return;
        } else {
            editPsd.setError(null);
        }

        Map<String, String> map = new HashMap<>();
        map.put("store_name", name);
        map.put("store_lng", mLongitude);
        map.put("store_lat", mLatitude);
        map.put("store_address", mAddress);
        map.put("store_cate", typeId);
        // The logo is optional and is omitted from the map when no image was uploaded.
        if (!TextUtils.isEmpty(imageId)) {
            map.put("store_logo", imageId);
        }
        map.put("user_name", phone);
        map.put("store_password", psd);

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/register").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String mess) {
                super.onJsonData(data, mess);
                // Result 23 follows the same success convention this screen expects from its own
                // child screens.
                setResult(23);
                finish();
            }
        });
    }

    /** 店铺类型 */
    private void initTypeView() {
        final TextView textType = findViewById(R.id.type_text);
        final View imageType = findViewById(R.id.type_image);
        findViewById(R.id.type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created once, from whatever list is loaded at the first successful
                // tap.
                if (popType == null) {
                    // With no categories yet, a dialog offers a retry that reruns initData; the
                    // popup stays null so the next tap tries again.
                    if (listType == null || listType.isEmpty()) {
                        ToolsDialog.showHintDialog(context
                                , "店铺类型加载失败，请检查网络后点击重试！"
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        initData();
                                    }
                                });
                        return;
                    }
                    // The popup matches the combined width of the label and arrow; its height is a
                    // fixed size converted by ToolsSize.
                    int width = textType.getWidth() + imageType.getWidth();
                    int height = ToolsSize.getSize(208f);

                    // 值
                    ArrayList<String> listValue = new ArrayList<>();

                    // Labels are added in list order, so a popup position indexes listType
                    // directly.
                    for (InfoBusinessRegisterType type : listType) {
                        listValue.add(type.getName());
                    }

                    popType = new ListPopupWindow(context, width, height, listValue);

                    popType.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            InfoBusinessRegisterType type = listType.get(position);
                            textType.setText(type.getName());
                            // Only the id is kept for submission; the label just updates the
                            // field's text.
                            typeId = type.getId();
                        }
                    });

                    popType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Rotates the arrow back from 180° to 0° over 300 ms, undoing the
                            // rotation done on show.
                            ObjectAnimator
                                    .ofFloat(imageType, "rotation", 180,0)
                                    .setDuration(300).start();
                        }
                    });
                }

                // Shown just below the field, offset by 1 pixel, on every tap, with the arrow
                // turned to 180°.
                popType.showAsDropDown(textType, 0, 1);
                ObjectAnimator.ofFloat(imageType, "rotation", 0,180).setDuration(300).start();
            }
        });
    }

    @Override
    public void btnFinish(View view) {
        // The title-bar back button and the system back key both route through the same
        // confirmation.
        toBack();
    }

    @Override
    public void onBackPressed() {
        toBack();
    }
    private void toBack() {
        // finish runs only when the user confirms; dismissing the dialog keeps the form open.
        ToolsDialog.showSureDialogCancelableTrue(context
                , "您还未完成商家注册,是否离开?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list so onCreate can skip the network request after recreation.
        outState.putParcelableArrayList("listType", listType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes are ignored, and for code 23 the returned intent is read without a
        // null check.
        if (resultCode == 23) {
            if (requestCode == 18) {
                // Keeps the uploaded image's id for submission and shows its URL in the preview.
                imageId = data.getStringExtra("id");
                imageUrl = data.getStringExtra("url");
                imageImage.setVisibility(View.VISIBLE);
                ToolsImage.loader(context, imageUrl, imageImage);
            } else if (requestCode == 19) {
                // Stores the picked coordinates and address, which toRegister needs.
                mLongitude = data.getStringExtra("mLongitude");
                mLatitude = data.getStringExtra("mLatitude");
                mAddress = data.getStringExtra("address");
                String address = data.getStringExtra("city");
                textLocation.setText(mAddress);
                // The city, when present, is shown in parentheses after the address but is never
                // submitted.
                if (!TextUtils.isEmpty(address)) {
                    textLocation.append("(" + address + ")");
                }
            }
        }
    }
}
