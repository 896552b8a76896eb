/*
 * Shows a category picker built from the given list, with cateId handed to the adapter, and
 * reports the user's choice through OnItemClickListener. The constructor builds and shows the
 * dialog at once, so setOnDialogListener has to be called before the user can tap anything,
 * because both tap paths call mListener without checking it. Tapping the entry whose id is "-1"
 * opens a second, non-cancelable dialog where a new category name is typed and posted to the
 * server. On success the new id goes to onClassifyAdd and is appended to the adapter, and the
 * picker stays open. Tapping any other entry passes its id and name to onItemClick and closes the
 * picker.
 */
package com.velnemex.business.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.adapter.AdapterBusinessCommodityClassify;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.info.InfoBusinessCommodityClassify;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 主体对话框：本对话框是分类对话框，可以进行分类编辑
 */
public class DialogBusinessCommodityClassify {
   /**
    * Receives both the picked category and newly created ones; it is only read inside tap
    * handlers, after construction.
    */
   private OnItemClickListener mListener;

    /**
     * Callbacks to the dialog's owner: onItemClick for an existing category chosen from the list,
     * onClassifyAdd for one just created on the server.
     */
    public interface OnItemClickListener{
        void onItemClick(String cate_id,String cname);
        void onClassifyAdd(String classify_id, String classify_name);
    }

    public void setOnDialogListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public DialogBusinessCommodityClassify(Context context, ArrayList<InfoBusinessCommodityClassify> list, String cateId) {
        initDialog(context, list, cateId);
    }

    private void initDialog(Context context, final ArrayList<InfoBusinessCommodityClassify> list, String cateId) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView so the AlertDialog has already set up its own
        // content, which the custom layout then replaces.
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_business_commodity_classify);

        window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();//取消显示
            }
        });

        RecyclerView mRecyclerView = window.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);

        final AdapterBusinessCommodityClassify mAdapter = new AdapterBusinessCommodityClassify(list, cateId);

        mAdapter.setOnItemClickListener(new AdapterBusinessCommodityClassify.OnItemClickListener() {
            @Override
            public void onItemClick(String cate_id, String cname) {

                // The entry with id "-1" is the add-category item rather than a real category.
                if ("-1".equals(cate_id)) {//添加一个分类弹出框

                    final Dialog dialog1 = new Dialog(context);
                    dialog1.setCancelable(false);//在对话框弹出时，按返回键和点击屏幕其他地方都不会隐藏掉dialog
                    dialog1.setCanceledOnTouchOutside(false);// 点击屏幕不消失
                    // 宽度铺满
                    Window window1 = dialog1.getWindow();
                    // requestWindowFeature only takes effect before content is added, which is why
                    // it runs ahead of show() and setContentView.
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.show();//显示对话框
                    window1.setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams lp = window1.getAttributes();
                    // FILL_PARENT is the older name for MATCH_PARENT, so the edit dialog spans the
                    // full screen width.
                    lp.width = WindowManager.LayoutParams.FILL_PARENT;//此处可以设置dialog宽度
                    window1.setAttributes(lp);
                    window1.setContentView(R.layout.dialog_business_commodity_classify_edit);//设置布局

                    window1.findViewById(com.baidu.ocr.ui.R.id.btn0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.cancel();//取消显示
                        }
                    });

                    final EditText edit = window1.findViewById(R.id.edit);

                    window1.findViewById(com.baidu.ocr.ui.R.id.btn1).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Trimming means a name made only of spaces fails the empty check
                            // below and is never sent.
                            final String cname = edit.getText().toString().trim();
                            if (TextUtils.isEmpty(cname)) {
                                ToolsToast.showToast("请输入分类名称!");
                                return;
                            }

                            HashMap<String, String> map = new HashMap<>();
                            map.put("cname", cname);

                            new ToolsHttp(context, "https://api.store.example/index.php/rrg/customer/add_cate")
                                    .setMap(map)
                                    .start(new ToolsHttpCallback() {
                                        @Override
                                        public void onJsonData(String json, String msg) {
                                            super.onJsonData(json, msg);
                                            try {
                                                JSONObject object = new JSONObject(json);

                                                // getString throws if cate_id is absent, which jumps
                                                // to onJsonError before the listener, adapter or
                                                // dialog are touched, so the edit dialog stays open
                                                // with the typed text for another try.
                                                String classify_id = object.getString("cate_id");
                                                // The owner is told first, then the same id and name
                                                // are appended to the picker's list so the new
                                                // category shows up without reloading.
                                                mListener.onClassifyAdd(classify_id,cname);//向外部监听者传递（id，cate_name）
                                                mAdapter.addData(classify_id,cname);
                                                dialog1.cancel();
                                                ToolsToast.showToast("恭喜!分类添加成功");

                                                Log.e("对话框","分类添加成功!"+cname);
                                            } catch (Exception e) {
                                                onJsonError(e);
                                            }
                                        }
                                    });
                        }
                    });
                } else {

                    mListener.onItemClick(cate_id,cname);//向外部监听者传递（id，cate_name）
                   // The picker closes only after a real category is chosen; the add path leaves
                   // it open.
                   dialog.cancel();//取消显示

                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

}
