/*
 * Form screen for creating a new address or editing an existing one, chosen by the "isEdit" extra.
 * Create reads the incoming city object and address-word list, and CreateView fills the form from
 * them. Picking a region opens MineAddressSelectDialog, whose result (code 8) replaces the city
 * object. Save sends an add or edit request and then, if the default toggle is on, a set-default
 * request. Both SetSuccess and DisMiss close the screen, so the list screen reloads on return.
 */
package com.velnemex.activity.mall.View.AddressIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressEditActivity extends BaseActivity implements
        MallShopCallView.AddressEditView, MallShopCallView.AddressAddView,
        MallShopCallView.AddressSetDefaultView {

    private Context context;
    private TextView ShowTitleText, textCity;
    private EditText name, detail, phone;
    private RadioButton radioButton;
    /**
     * setDefault is the clickable row that toggles radioButton; save starts the requests.
     */
    private View save, setDefault;
    /**
     * Holds the address id and region ids sent with every request; it is null on a fresh add until
     * a region is picked.
     */
    private SubmitCity city;
    /**
     * Mirrors the radio button's checked state, since the row click, not the button, drives the
     * toggle.
     */
    private boolean IsSelector;
    private boolean isEdit;
    /**
     * Space-separated pieces of the stored address text, passed in by the list screen; null when
     * adding.
     */
    private ArrayList<String> wordArrays;
    private MallShopPresenter.AddressSetDefault addressSetDefaultP;
    private MallShopPresenter.AddressEdit addressEditP;
    private MallShopPresenter.AddressAdd addressAddP;
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The whole row flips both the flag and the radio button, keeping the two in step.
                case R.id.layout_address_set_default:
                    if (IsSelector) {
                        radioButton.setChecked(false);
                        IsSelector = false;
                    } else {
                        radioButton.setChecked(true);
                        IsSelector = true;
                    }
                    break;
                case R.id.text_address_save:
                    // Without a city there are no region ids to send, so nothing is posted.
                    if (city == null) {
                        ToolsToast.showLongToast("数据填写不完整...");
                    } else {
                        if (isEdit) {
                            // The edit or add request is posted first, then the set-default
                            // request, which uses the same city id.
                            addressEditP.PostAddressEdit();
                            if (IsSelector) {
                                addressSetDefaultP.PostAddressSetDefault();
                            }
                        } else {
                            addressAddP.PostAddressAdd();
                            if (IsSelector) {
                                addressSetDefaultP.PostAddressSetDefault();
                            }
                        }
                    }
                    break;
                case R.id.city:
                    Intent intent = new Intent(context,
                            MineAddressSelectDialog.class);
                    intent.putExtra("city", city);
                    // The current city is passed along so the selector can start from it; the
                    // reply arrives in onActivityResult with result code 8.
                    startActivityForResult(intent, 12);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);

        Create();

        CreateView();
    }

    /**
     * 初始化数据实体
     */
    private void Create() {
        context = this;
        // Null when the list screen's add button opened this screen, since that intent carries no
        // extras.
        city = getIntent().getParcelableExtra("city");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        wordArrays = getIntent().getStringArrayListExtra("wordArray");

        addressSetDefaultP = new MallShopPresenter.AddressSetDefault(this);
        addressEditP = new MallShopPresenter.AddressEdit(this);
        addressAddP = new MallShopPresenter.AddressAdd(this);
    }

    /**
     * 初始化视图控件
     */
    private void CreateView() {
        ShowTitleText = (TextView) findViewById(R.id.title_text);
        textCity = (TextView) findViewById(R.id.city);

        name = (EditText) findViewById(R.id.edit_address_name);
        phone = (EditText) findViewById(R.id.edit_address_phone);

        radioButton = (RadioButton) findViewById(R.id.radio_address);

        save = findViewById(R.id.text_address_save);
        save.setOnClickListener(Click);
        setDefault = findViewById(R.id.layout_address_set_default);
        setDefault.setOnClickListener(Click);
        if (city == null) {
            // When no address exists yet, the default toggle is hidden, so IsSelector stays false
            // for a new address.
            setDefault.setVisibility(View.GONE);
        }

        detail = (EditText) findViewById(R.id.edit_address_detail);

        textCity.setOnClickListener(Click);

        if (isEdit) {
            ShowTitleText.setText("编辑地址");
            // CreateData reads name, detail and phone from city; isEdit is only true when the list
            // screen also passed a city.
            CreateData();
        } else {
            ShowTitleText.setText("新增地址");
        }
        if (wordArrays != null) {
            StringBuffer buffer = new StringBuffer();
            StringBuffer bufferDetail = new StringBuffer();
            for (int i = 0; i < wordArrays.size(); i++) {
                String string = wordArrays.get(i);
                // Pieces 0 to 2 are the region names, each followed by a space; every later piece
                // is appended with no separator as the street detail.
                if (i < 3) {
                    buffer.append(string + " ");
                } else {
                    bufferDetail.append(string);
                }
            }
            textCity.setText(buffer.toString());
            // This runs after CreateData, so the detail text built from wordArrays replaces the
            // one taken from city.
            detail.setText(bufferDetail.toString());
        }
    }

    /**
     * 输入框填写数据
     */
    private void CreateData() {
        name.setText(city.getName());
        detail.setText(city.getDetail());
        phone.setText(city.getPhone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 8 with data replaces the city; any other result leaves the earlier
        // selection in place.
        if (resultCode == 8) {
            if (data != null) {
                city = data.getParcelableExtra("city");
                // The region field shows the province, city and district names joined by single
                // spaces.
                textCity.setText(city.getStrProvince() + " " + city.getStrCity
                        () + " " + city.getStrDistrict());
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        progressShow(msg);
    }

    @Override
    public void showCordError(String msg, int errNum) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String msg) {
        ToolsDialog.showNetWorkDialog(context, msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry resends the add or edit request for this screen, even when the
                        // failed request was a set-default.
                        if (isEdit) {
                            addressEditP.PostAddressEdit();
                        } else {
                            addressAddP.PostAddressAdd();
                        }
                    }
                });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(context, msg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
        // Closing here means the screen exits as soon as loading ends, whether the request
        // succeeded or failed.
        finish();
    }

    @Override
    public Map<String, String> getAddressEditParams() {
        Map<String, String> map = new HashMap<>();

        map.put("token", ToolsUser.getUserToken());
        // The record id tells the server which address to update; the add request has no id.
        map.put("id", city.getId());
        // Concatenating with "" turns each region id into its string form for the request map.
        map.put("city", city.getIdCity() + "");
        map.put("phone", phone.getText().toString());
        map.put("username", name.getText().toString());
        map.put("province", city.getIdProvince() + "");
        map.put("address", detail.getText().toString());
        map.put("prefecture", city.getIdDistrict() + "");
        return map;
    }

    @Override
    public Map<String, String> getAddressSetDefaultParams() {
        Map<String, String> map = new HashMap<>();

        map.put("token", ToolsUser.getUserToken());
        // The default flag is set by id alone, taken from the city object.
        map.put("id", city.getId());
        return map;
    }

    @Override
    public void SetSuccess(String msg) {
        // The snackbar is anchored on the save button, and the screen then finishes right after it
        // is shown.
        showSnackbar(save, msg);
        finish();
    }

    @Override
    public Map<String, String> getAddressAddParams() {
        Map<String, String> map = new HashMap<>();

        map.put("token", ToolsUser.getUserToken());
        // Same fields as the edit request apart from the record id, read from the form and the
        // selected city.
        map.put("city", city.getIdCity() + "");
        map.put("phone", phone.getText().toString());
        map.put("username", name.getText().toString());
        map.put("province", city.getIdProvince() + "");
        map.put("address", detail.getText().toString());
        map.put("prefecture", city.getIdDistrict() + "");
        return map;
    }
}
