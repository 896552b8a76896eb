/*
 * Shows the user's own invite QR page. onCreate runs initView before initData, because the request
 * callback fills the views and adapter that initView binds. The response gives the share URL,
 * title, description and a list of article strings shown in the RecyclerView. The QR code encodes
 * the share URL. The title-bar icon opens the share screen with those values, which stay null
 * until the response arrives.
 */
package com.velnemex.index;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.velnemex.activity.mine.View.Activity.View.QrCodeMsgAdapter;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.wsm.view.EncodingHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteCodeActivity extends BaseActivity {

    private Context context;
    private ImageView imageUser,imageCode;
    private TextView textName;
    private RecyclerView qrCodeMsg;

    private QrCodeMsgAdapter qrCodeMsgAdapter;
    private String shareUrl,shareTitle,shareStr;

    /**
     * onResume and onPause report the lifecycle through paired Tools calls, so they are kept
     * together.
     */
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
        setContentView(R.layout.activity_invite_code);
        context = this;

        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "https://app.shop-host.example/index.php/rrg/user/qr")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(json);
                            shareUrl = jsonObject.getString("url");
                            // For the package that Tools.isPackageHuas detects, the server URL is
                            // replaced by a fixed link carrying the current user id, so both the
                            // QR code and sharing use that link.
                            if (Tools.isPackageHuas()) {
                                shareUrl = "http://wap.shop-host.example/v2/index.php?m=miaoTong&c=guide&a=share&uid="+ ToolsUser.getUserId();
                            }
                            shareTitle = jsonObject.getString("title");
                            shareStr = jsonObject.getString("desc");
                            // If "article" is absent, optJSONArray gives null and the toString
                            // call throws. The outer catch then hands the error to onJsonError,
                            // and none of the later views are filled.
                            JSONArray articleArray = jsonObject.optJSONArray("article");
                            Type articleType = new TypeToken<ArrayList<String>>(){}.getType();
                            ArrayList<String> article = gson.fromJson(articleArray.toString(),articleType);

                            // The adapter is attached only after its data is set, so the list
                            // first appears already filled.
                            qrCodeMsgAdapter.CrateData(article);
                            qrCodeMsg.setAdapter(qrCodeMsgAdapter);

                            textName.setText(ToolsUser.getUserName());
                            ToolsImage.setImageUserRound(ToolsUser.getUserImage(), imageUser);

                            // Only WriterException is caught here; it shows a hint dialog whose
                            // button finishes the activity, while any other error reaches the
                            // outer catch.
                            try {
                                Bitmap qrcode = EncodingHandler.createQRCodeNoPading(shareUrl,800);
                                imageCode.setImageBitmap(qrcode);
                            } catch (WriterException e) {
                                e.printStackTrace();
                                ToolsDialog.showHintDialog(context, "抱歉!二维码出错啦", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                });
                            }
                        }catch (Exception e){
                            onJsonError(e);
                        }
                    }
                });

    }

    private void initView() {
        setTitleText("我的二维码");
        ImageView titleRightImage = findViewById(R.id.title_right_image);

        qrCodeMsg = findViewById(R.id.recycler_qrcode_msg);
        qrCodeMsg.setLayoutManager(new LinearLayoutManager(context));
        qrCodeMsgAdapter = new QrCodeMsgAdapter();

        ContextCompat.getDrawable(context, R.drawable.ic_search_black);
        titleRightImage.setVisibility(View.VISIBLE);
        titleRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before the response arrives passes null share values, because they are
                // set only in initData's callback.
                Tools.toShareActivity(shareUrl,context,shareTitle,shareStr,"");
            }
        });

        textName = findViewById(R.id.name);
        imageUser = findViewById(com.galsara.sdk.R.id.image);
        imageCode = findViewById(R.id.code);
    }
}
