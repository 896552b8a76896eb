/*
 * Lists the user's shipping addresses from the server, using the token stored under "jftoken", and
 * lets the user add, edit, delete, or set a default address. onCreate runs CreateView, which reads
 * the "Type" extra and wires the views, then calls initAddress to fetch the list. A successful
 * delete, a successful set-default, and a return from the editor with SkipResult.SUCCESS each call
 * initAddress again. initAdapter then moves the default address to the top and rebinds the list.
 * The "Type" extra decides what a row tap does: "OrderConfirm" makes the tapped address the
 * default and returns 8933, "Upgrade" returns the tapped address ID with 8933, and any other value
 * leaves row taps unhandled.
 */
package com.velnemex.order_jf.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.AddressArraysAdapterJf;
import com.velnemex.order_jf.info.InfoMallAddress;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.tools.SkipResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址管理主页
 */
public class AddressActivity_jf extends BaseActivity {

    private TextView address;
    private RecyclerView addressArrays;
    private AddressArraysAdapterJf addressArraysAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read once in CreateView and null when the extra is missing. The equals calls in initAdapter
     * are made on the constant strings, so a null value simply selects neither mode.
     */
    private String type;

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
        setContentView(R.layout.activity_address_index_jf);

        CreateView();
        initAddress();
    }

    /**
     * 地址列表
     */
    private void initAddress() {

        Map<String, String> map = new HashMap<>();
        // The stored token goes in the request parameters, and an empty string is sent when no
        // token has been saved.
        map.put("token", (String)SPUtil.get("jftoken",""));
                String url ="https://shop-api.example/Api/address/index";
        
        new ToolsHttp(context, url)
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String message) {
                        super.onJsonData(data, message);

                        // The pull-to-refresh spinner is stopped only after a successful response
                        // has been parsed, before the list is rebound.
                        InfoMallAddress infoMallAddress = new Gson().fromJson(data, InfoMallAddress.class);
                        swipeRefreshLayout.setRefreshing(false);
                        initAdapter(infoMallAddress.getAddressList());
                    }
                });
    }

    /**
     * 预加载
     * @param array
     */
    private void initAdapter(List<InfoMallAddress.AddressListBean> array) {

        // Each entry from index 1 on whose flag is "1" is swapped into slot 0. For example, [A,
        // B*, C] becomes [B*, A, C]. If there are several defaults, each one is swapped in turn,
        // so the last one ends up first.
        for (int i = 1; i < array.size(); i++) {
            if (array.get(i).getIs_default_address().equals("1")) {
                Collections.swap(array, 0, i);
            }
        }

        // The adapter is created on the first load and reused with setNewData after that. The
        // setAdapter call and the listeners below are applied again on every load, replacing the
        // earlier listeners.
        if (addressArraysAdapter == null) {
            addressArraysAdapter = new AddressArraysAdapterJf(R.layout.item_address_index_array_jf, array);
        } else {
            addressArraysAdapter.setNewData(array);
        }

        addressArraysAdapter.openLoadAnimation();

        addressArrays.setAdapter(addressArraysAdapter);

        addressArraysAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                        InfoMallAddress.AddressListBean bean = (InfoMallAddress.AddressListBean) adapter.getItem(position);

                        if (view.getId() == R.id.text_address_edit) { //编辑
                            Intent it = new Intent(AddressActivity_jf.this, AddressEditActivity_jf.class);
                            it.putExtra("addressListBean", bean);
                            // Request code 9938 is the same code onActivityResult checks, so a
                            // successful save in the editor reloads this list.
                            startActivityForResult(it, 9938);
                        } else if (view.getId() == R.id.text_address_delete) { //删除
                            initAddressDelete(bean.getAddress_id());
                        } else if (view.getId() == R.id.layout_set_default) { //默认
                            // The default mark is updated locally at once. The set_default request
                            // then reloads the list from the server when it succeeds, which also
                            // sorts it again.
                            addressArraysAdapter.setDefault(position);
                            initAddressSetDefault(bean.getAddress_id());
                        }

                    }
                });

        // Row taps are wired only in the two selection modes. In normal browsing, only the edit,
        // delete, and default child buttons react.
        if ("OrderConfirm".equals(type)) { //订单确认

            addressArraysAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    InfoMallAddress.AddressListBean bean = (InfoMallAddress.AddressListBean)adapter.getItem(position);

                    // The activity finishes without waiting for the set_default response and
                    // returns 8933 with no extras.
                    addressArraysAdapter.setDefault(position);

                    initAddressSetDefault(bean.getAddress_id());

                    setResult(8933);
                    finish();
                }
            });

        } else if ("Upgrade".equals(type)) {

            addressArraysAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    InfoMallAddress.AddressListBean bean = (InfoMallAddress.AddressListBean)adapter.getItem(position);

                    // Upgrade mode returns the chosen ID under "addressID" and does not change the
                    // default.
                    Intent it = new Intent();
                    it.putExtra("addressID", bean.getAddress_id());
                    setResult(8933, it);
                    finish();
                }
            });
        }

    }

    /**
     * 删除地址
     * @param address_id
     */
    private void initAddressDelete(final String address_id) {

        // Nothing is sent unless the user confirms in the dialog. On success the list is fetched
        // again, so the deleted row disappears.
        ToolsDialog.showDialog(this, "是否删除当前地址？", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Map<String, String> map = new HashMap<>();
                map.put("token", (String)SPUtil.get("jftoken",""));
                // The server expects the address ID under the parameter name "usad_id". The
                // delete, set-default, and edit requests all use this name.
                map.put("usad_id", address_id);
                        String url = "https://shop-api.example/Api/address/delete";

                new ToolsHttp(context, url)
                        .setIsToken(false)
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String data, String message) {
                                super.onJsonData(data, message);

                                ToolsToast.showLongToast("删除成功");

                                initAddress(); //刷新
                            }
                        });
            }
        });
    }

    /**
     * 设置默认地址
     */
    private void initAddressSetDefault(String address_id) {
        // Set-default sends only the token and the address ID, and a success reloads the whole
        // list.
        Map<String, String> map = new HashMap<>();
        map.put("token", (String)SPUtil.get("jftoken",""));
        map.put("usad_id", address_id);
                String url = "https://shop-api.example/Api/address/set_default";
        new ToolsHttp(context, url)
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String message) {
                        super.onJsonData(data, message);

                        initAddress();
                    }
                });
    }

    private void CreateView() {

        // Read before initAddress runs from onCreate, because initAdapter relies on it when
        // choosing the tap behaviour.
        type = getIntent().getStringExtra("Type");

        addressArrays = (RecyclerView) findViewById(R.id.recycler_address_arrays);
        addressArrays.setLayoutManager(new LinearLayoutManager(this));

        address = (TextView) findViewById(R.id.text_address_add);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "addressListBean" extra is passed here, so the editor opens in add mode.
                startActivityForResult(new Intent(AddressActivity_jf.this, AddressEditActivity_jf.class), 9938);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.example.kotilnbase.R.color.wannoo_theme));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initAddress();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a SkipResult.SUCCESS result for 9938 reloads the list. A cancelled editor leaves
        // the list as it is.
        if (9938 == requestCode && SkipResult.SUCCESS == resultCode) {
            initAddress();
        }
    }

}
