/*
 * Lists the signed-in user's saved addresses and lets them be picked, edited, added or deleted.
 * The address-index presenter is started in Create, again after every return from the edit screen,
 * and again after a successful delete; SetAddress then rebuilds the adapter from the list it
 * receives. A tap on a row either hands the address back to the calling screen (when an
 * "addressId" extra was passed) or opens AddressEditActivity in edit mode. A long press stores the
 * row's id in the id field, which getAddressDeleteParams later reads once the user confirms the
 * delete dialog.
 */
package com.velnemex.activity.mall.View.AddressIndex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.OnRecyclerItemLongClickListener;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.all.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMallAddress;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressActivity extends BaseActivity implements
        MallShopCallView.AddressIndexView, MallShopCallView.AddressDeleteView {

    /**
     * Set to this activity at the end of Create and used by the click listeners and dialogs.
     */
    private Context context;

    private TextView ShowTitleText, address;
    private MallShopPresenter.AddressIndex addressIndexP;
    private RecyclerView addressArrays;
    private AddressArraysAdapter addressArraysAdapter;
    private MallShopPresenter.AddressDelete addressDeleteP;
    /**
     * Non-null only when the caller passed an "addressId" extra; it turns a row tap into "return
     * this address" instead of "edit this address".
     */
    private String addressId;
    /**
     * Shared between the long-press handler, which writes it, and getAddressDeleteParams, which
     * sends it, so it always refers to the last row long-pressed.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_index);

        Create();

        CreateView();
    }

    /**
     * 初始化数据实体
     */
    private void Create() {
        addressId = getIntent().getStringExtra("addressId");
        addressDeleteP = new MallShopPresenter.AddressDelete(this);
        addressIndexP = new MallShopPresenter.AddressIndex(this);
        addressIndexP.PostAddressIndex();

        context = this;
    }

    /**
     * 初始化视图控件
     */
    private void CreateView() {
        ShowTitleText = (TextView) findViewById(R.id.title_text);

        addressArrays = (RecyclerView) findViewById(R.id.recycler_address_arrays);
        addressArrays.setLayoutManager(new LinearLayoutManager(this));

        address = (TextView) findViewById(R.id.text_address_add);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressEditActivity.class);
                // Request code 12 is not checked on return; onActivityResult reloads the list for
                // any result.
                startActivityForResult(intent, 12);
            }
        });

        ShowTitleText.setText("管理地址");
    }

    @Override
    public void showLoading(String msg) {
        progressShow();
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
                        addressIndexP.PostAddressIndex();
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
    }

    @Override
    public Map<String, String> getAddressIndexParams() {
        Map<String, String> map = new HashMap<>();

        // The list request sends only the user token; the server decides whose addresses come
        // back.
        map.put("token", ToolsUser.getUserToken());

        return map;
    }

    @Override
    public void SetAddress(final ArrayList<InfoMallAddress> listDatas) {
        addressArraysAdapter = new AddressArraysAdapter(this, listDatas,
                R.layout.item_address_index_array);
        addressArraysAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                final InfoMallAddress address = listDatas.get(position);

                // usad_word holds the region names and street detail separated by single spaces;
                // the edit screen puts the first three pieces in the region field and joins the
                // rest into the detail box, e.g. "A B C D E" gives region "A B C " and detail
                // "DE".
                String array[] = address.getUsad_word().split(" ");

                ArrayList<String> listArray = new ArrayList<>();

                for (int i = 0; i < array.length; i++) {
                    listArray.add(array[i]);
                }

                Intent intent = new Intent(context, AddressEditActivity.class);
                SubmitCity city = getCityChoice(address);
                boolean isDefault = address.getUsad_default();

                intent.putStringArrayListExtra("wordArray", listArray);
                intent.putExtra("default", isDefault);
                intent.putExtra("city", city);
                intent.putExtra("isEdit", true);
                // Picker mode: the chosen address goes back to the caller with result code 98 and
                // this screen closes, so no edit screen is opened.
                if (addressId != null) {
                    // The phone is set again on the city object that was already added to the
                    // intent, before the result is delivered.
                    city.setPhone(address.getUsad_phone());
                    setResult(98, intent);
                    finish();
                } else {
                    startActivityForResult(intent, 12);
                }
            }
        });

        addressArraysAdapter.setOnRecyclerItemLongClickListener(new OnRecyclerItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                // The id is captured at long-press time, before the dialog, because the confirm
                // callback has no position of its own.
                id = listDatas.get(position).getUsad_id();
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "是否删除当前地址？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list is reloaded once the delete has succeeded (SetSuccess).
                                addressDeleteP.PostAddressDelete();
                            }
                        });
                return true;
            }
        });

        addressArrays.setAdapter(addressArraysAdapter);
    }

    /**
     * 由地址数据生成填写地址实体
     */
    private SubmitCity getCityChoice(InfoMallAddress address) {
        // Copies the id, name, phone, full usad_word text and the three region ids; the region
        // display names are not filled in here.
        SubmitCity information = new SubmitCity();
        information.setId(address.getUsad_id());
        information.setName(address.getUsad_username());
        information.setPhone(address.getUsad_phone());
        information.setWord(address.getUsad_word());
        information.setIdProvince(address.getUsad_province_id());
        information.setIdCity(address.getUsad_city_id());
        information.setIdDistrict(address.getUsad_prefecture_id());
        return information;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads regardless of requestCode, resultCode or data, so a save, a cancel or a back
        // press from the edit screen all refresh the list.
        addressIndexP.PostAddressIndex();
    }

    @Override
    public Map<String, String> getAddressDeleteParams() {
        Map<String, String> map = new HashMap<>();

        map.put("token", ToolsUser.getUserToken());
        // Uses the id stored by the most recent long press.
        map.put("id", id);
        return map;
    }

    @Override
    public void SetSuccess(String msg) {
        // The snackbar is anchored on the "add address" text view, which is always present in this
        // layout.
        showSnackbar(address, msg);
        addressIndexP.PostAddressIndex();
    }
}
