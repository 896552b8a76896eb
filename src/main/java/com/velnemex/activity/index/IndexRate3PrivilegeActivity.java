/*
 * Shows the user's level privileges. onCreate inflates the layout, then initView binds the avatar,
 * grade badge and name views and attaches an empty adapter to a three-column grid, and then
 * initData requests the privilege data and fills them in. The order matters because the response
 * callback writes straight into the fields and adapter that initView creates. Any failure while
 * parsing or binding is handed to onJsonError, which comes from the shared callback base.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnemex.adapter.AdapterIndexRate3Privilege;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoIndexRate3Privilege;
import com.velnemex.micromall.R;

public class IndexRate3PrivilegeActivity extends BaseActivity {

    private Context context;

    private ImageView imageUser;
    private ImageView imageGrade;
    private TextView textName;

    /**
     * Created once in initView and kept for the activity's life; each response only pushes the
     * privilege group list into it through setData.
     */
    private AdapterIndexRate3Privilege mAdapter;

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
        setContentView(R.layout.activity_index_rate3_privilege);

        context = this;

        initView();
        initData();
    }

    private void initData() {

        // The request carries no parameters of its own; onJsonData receives the payload in its
        // first argument, and that argument is what gets parsed as InfoIndexRate3Privilege.
        new ToolsHttp(context, "http://api.shop.example/index.php/rrg/user/level_privilege")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String code, String msg) {
                        super.onJsonData(code, msg);

                        // If the payload is null, Gson returns null and the first getter throws,
                        // so every parse or binding failure goes to onJsonError and the views keep
                        // their layout defaults.
                        try {
                            InfoIndexRate3Privilege privilege = new Gson().fromJson(code, InfoIndexRate3Privilege.class);

                            ToolsImage.loaderUser(context, privilege.getUser_tbimage(), imageUser);
                            ToolsImage.loader(context, privilege.getLevel_logo(), imageGrade);
                            textName.setText(privilege.getUser_nickname());

                            mAdapter.setData(privilege.getPrivilege_group());

                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });

    }

    private void initView() {

        imageUser = findViewById(com.galsara.sdk.R.id.image);
        imageGrade = findViewById(R.id.grade);
        textName = findViewById(R.id.name);

        RecyclerView mRecycler = findViewById(R.id.recycler);
        // Privilege items are laid out three per row, so seven items fill three rows.
        mRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        mRecycler.setAdapter(mAdapter = new AdapterIndexRate3Privilege());
    }
}
