/*
 * Shows and edits a list of store display images, with a list header built from the name and image
 * extras of the launching intent. On creation it styles the title bar, creates the list and its
 * adapter, and then loads the current images from the server. initView has to run before initData
 * so that the adapter exists when the reply arrives. Adding starts UploadActivity, and its result
 * goes to toAdd. Deleting asks for confirmation first, then calls the server. The adapter changes
 * only after the server replies, and every request sends field=2.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessDisplay;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.InfoBusinessDisplay;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BusinessDisplayActivity extends BaseActivity {

    /**
     * Refers to this activity. It is set in onCreate before any init step, and intents, dialogs
     * and HTTP requests read it.
     */
    private Context context;
    private RecyclerView mRecycler;
    private AdapterBusinessDisplay mAdapter;
    private View btnAdd;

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

        setContentView(R.layout.activity_business_display);

        // Must be set before initView and initData, because both pass context to intents and
        // requests.
        context = this;
        initTitle();
        initView();

        // Runs last, so mAdapter is already non-null when the reply callback calls setData.
        initData();
    }

    /**
     * Fetches the existing images. The callback reads data as a JSON object and takes its
     * store_imgs array. Gson converts that array into InfoBusinessDisplay items through a
     * TypeToken, which keeps the generic list type that erasure would otherwise lose.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("field", "2");
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/shop_decorate")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);

                        try {
                            JSONObject json = new JSONObject(data);

                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoBusinessDisplay>>() {
                            }.getType();
                            // The array is turned back into a string because Gson parses text
                            // here. If store_imgs is missing or malformed, an exception goes to
                            // onJsonError and the adapter is left unchanged.
                            ArrayList<InfoBusinessDisplay> list = gson.fromJson(json.getJSONArray("store_imgs").toString(), type);

                            mAdapter.setData(list);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        btnAdd = findViewById(R.id.btn);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UploadActivity.class);
                intent.putExtra("isNew", true);
                // Request code 18 must match the check in onActivityResult; change both together.
                startActivityForResult(intent, 18);
                // Uses a slide-in from the bottom for the upload screen; the 0 means no exit
                // animation for this activity.
                overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
            }
        });

        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));

        // The name and image extras go straight to the adapter and are null if the caller leaves
        // them out.
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String banner = intent.getStringExtra("image");
        mAdapter = new AdapterBusinessDisplay(name, banner);
        mAdapter.setOnItemClickListener(new AdapterBusinessDisplay.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, ArrayList<InfoBusinessDisplay> list) {

            }

            @Override
            public void onDelClick(int pos, String picId) {
                // The position and picture id are captured at click time and used only after the
                // dialog is confirmed and the server replies.
                toDel(pos, picId);
            }
        });
        mRecycler.setAdapter(mAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    private void initTitle() {
        findViewById(com.velnemex.base.R.id.title_layout).setBackgroundResource(com.velnemex.base.R.color.text_black);

        ((TextView) findViewById(R.id.title_title)).setTextColor(getResources().getColor(com.velnemex.base.R.color.text_white));
        ((TextView) findViewById(R.id.title_title)).setText("门店展示");

        ImageView img = (ImageView) findViewById(R.id.title_back);
        // The overload that takes a theme exists only from Lollipop on, so older versions use the
        // one-argument call.
        Drawable icon = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(com.velnemex.base.R.drawable.ic_back_black) : getResources().getDrawable(com.velnemex.base.R.drawable.ic_back_black, getTheme());
        // The drawable is wrapped so that DrawableCompat.setTint also works on versions before
        // Lollipop.
        icon = DrawableCompat.wrap(icon);
        // 0xFFFFFFFF is opaque white in ARGB, matching the white title text on the black bar.
        DrawableCompat.setTint(icon, 0xFFFFFFFF);
        img.setImageDrawable(icon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match: 18 from the launch in initView and 23 as the result code. Any
        // other result, including a cancel, is ignored.
        if (23 == resultCode && 18 == requestCode) {
            String id = data.getStringExtra("id");
            String url = data.getStringExtra("url");
            toAdd(id, url);
        }
    }

    /**
     * Nothing is sent until the user confirms. After a successful reply, the row at pos is removed
     * and a toast is shown. If the request fails, the list stays as it was.
     */
    private void toDel(final int pos, final String picId) {
        ToolsDialog.showSureDialogCancelableTrue(context, "注意：是否删除该门店展示图？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<>();
                map.put("field", "2");
                // The picture id is sent under the imgurl key, the same key toAdd uses.
                map.put("imgurl", picId);
                new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/shop_image_del")
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String data, String msg) {
                                super.onJsonData(data, msg);

                                mAdapter.removeData(pos);
                                ToolsToast.showToast("门店展示图删除成功！");
                            }
                        });
            }
        });
    }

    /**
     * Registers an uploaded image with the server, which receives only the id. The url stays local
     * and is used to build the new row, so the list updates without a reload.
     */
    private void toAdd(final String picId, final String picUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("field", "2");
        map.put("imgurl", picId);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/shop_image_add")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);

                        InfoBusinessDisplay info = new InfoBusinessDisplay(picId, picUrl);
                        // Appends only after the server reply, so a failed request leaves the list
                        // unchanged.
                        mAdapter.addData(info);
                        ToolsToast.showToast("门店展示图添加成功！");
                    }
                });
    }
}
