/*
 * Shows a grid of card functions, loads the user's added entries from the server, and lets the
 * user pick one and save it as the card's function. onCreate runs initView, then initdata, which
 * fills the adapter with local entries and then appends server entries from cradedit. A tap
 * selects a cell, and the save button posts the selection through cradsave. A long press turns on
 * delete mode for user-added entries, and the last cell opens MineDiyCodeActivity, whose result
 * comes back in onActivityResult. Nonzero server codes from a save open showApproveDialog, which
 * sends the user to approval, recharge or business screens.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.index.View.BossCode.MineDiyCodeActivity;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.adapter.MyAddCodeGridAdaptel;
import com.velnemex.business.BusinessPayActivity;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.info.MyCradEdit;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MineAddCodeActivity extends BaseActivity {
	private GridView mlistcode;
	private MyAddCodeGridAdaptel myAddCodeGridAdaptel;
	private TextView mcradsave;
	/**
	 * Index of the last tapped grid cell; -1 means nothing has been picked yet, which the save
	 * button checks.
	 */
	private int position=-1;
	private boolean ischeck=true;
	/**
	 * Set by a long press; while true, taps ask to delete the cell instead of selecting it.
	 */
	private boolean IsDelete=false;
	/**
	 * default_id from the edit response, handed to the adapter before the server entries are
	 * added.
	 */
	private String index;
	/**
	 * Kept as a field, not a local, so the buttons built in showApproveDialog can dismiss the save
	 * progress dialog after a nonzero code.
	 */
	private ProgressDialog show;
	private MineAddCodeActivity codethis=this;
	private boolean IsNoNet=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mine_addcode);
		setStatusColor(0xFFE1E1E1);
		// Must run before initdata, which uses the adapter and views created here.
		initView();
		initdata();
	}
	private void initdata() {
		// Local entries go in first; cradedit then fetches server entries asynchronously and
		// appends them, so they follow the local cells.
		myAddCodeGridAdaptel.adddata();
        cradedit();
		mlistcode.setAdapter(myAddCodeGridAdaptel);
		// Replaces the empty listener set in initView.
		mlistcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

                // Stored in the field that both the save button and the delete confirmation read.
                MineAddCodeActivity.this.position=position;
				Adapter adapter = parent.getAdapter();
                if (IsDelete){
                    // In delete mode only positions above 9 that are not the last cell can be
                    // deleted. With 15 cells, positions 10 to 13 open the confirmation, while 0 to
                    // 9 and 14 show the toast. Delete mode stays on after the toast.
                    if (position>9&&position!=adapter.getCount()-1){
                        carddelDialog();
                        return;
                    }else {
                        ToolsToast.showLongToast("系统自带无法删除！！");
                        return;
                    }
                }
                CheckBox checkBox =  view.findViewById(R.id.check_selecet);
                // The adapter records the selection, and the checkbox is set directly so the
                // tapped view updates without a redraw.
                myAddCodeGridAdaptel.IsChecked(position);
                checkBox.setChecked(true);
                // The last cell opens the custom-entry screen, using the position as the request
                // code; its answer arrives in onActivityResult.
                if (position==adapter.getCount()-1){
					Intent intent=new Intent();
					intent.setClass(MineAddCodeActivity.this,MineDiyCodeActivity.class);
					startActivityForResult(intent,position);
				}
			}
		});
		mlistcode.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<MyCradEdit> list = myAddCodeGridAdaptel.getlist();
                IsDelete=true;
                for (MyCradEdit mm:list){
                    // Only entries whose id is above 10 get the delete icon, and the grid is
                    // refreshed once for each such entry.
                    if (Integer.valueOf(mm.getId()).intValue()>10){
                        mm.setDrawable(R.drawable.mine_code_delete);
                        myAddCodeGridAdaptel.notifyDataSetChanged();
                    }
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
		mcradsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(position==-1){
					ToolsToast.showLongToast("您还没选择相应功能哦。。。");
					return;
				}
                cradsave(position);
			}
		});

	}
	private void initView() {
		mlistcode = findViewById(R.id.listcode);
		myAddCodeGridAdaptel = new MyAddCodeGridAdaptel(this);
		mcradsave = findViewById(R.id.cradsave);

        // Placeholder listener; initdata replaces it.
        mlistcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
	}
/**
 * Boss卡确定修改
 */
	private void cradsave(final int position) {
		// The id is read from the adapter list at the given position, so the position must lie
		// within that list.
		int id=myAddCodeGridAdaptel.getlist().get(position).getId();
		show  = ProgressDialog.show(this,"", "玩命加载中…");
		show.setCanceledOnTouchOutside(true);
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("token", token);
		ajaxParams.put("id",id+"");
		http.post("https://app.mall.example/index.php/rrg/card/save", ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("Boss卡编辑保存___" + t);
                try {
					JSONObject jo = new JSONObject(t);
					int code = jo.getInt("code");
					String msg = jo.getString("msg");
					// On a nonzero code the progress dialog stays up for the follow-up dialog to
					// close. Code 103 and codes without a case show nothing, but the progress
					// dialog can still be closed by touching outside it.
					if (code!=0){
						showApproveDialog(msg,code);
					}else {
                        show.dismiss();
                        // Result 222 tells the caller the save succeeded.
                        codethis.setResult(222);
                        codethis.finish();
                    }
				} catch (JSONException e) {
					e.printStackTrace();
					show.dismiss();
					IsNoNet=true;
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("加载失败，请稍后重试。。。");
				show.dismiss();
			}
		});		
	}
/**
 * Boss卡编辑
 */
	private void cradedit() {
		// A local dialog that shadows the field, so loading does not overwrite the save dialog
		// reference.
		final ProgressDialog show  = ProgressDialog.show(this,"", "玩命加载中…");
		show.setCanceledOnTouchOutside(true);
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("token", token);
		http.post("https://app.mall.example/index.php/rrg/card/edit", ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("Boss卡编辑__" + t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					// Expected shape: data.default_id plus data.user_add, an array that Gson maps
					// to MyCradEdit objects.
					jsonObject = jsonObject.getJSONObject("data");
					 index = jsonObject.getString("default_id");
					Gson gson=new Gson();
					 Type type=new TypeToken< ArrayList<MyCradEdit>>(){}.getType();
					ArrayList<MyCradEdit> rowsBean = gson.fromJson(jsonObject.getJSONArray("user_add").toString(), type);
					myAddCodeGridAdaptel.SetIndex(index);
					myAddCodeGridAdaptel.addcrad(rowsBean);
					show.dismiss();
				} catch (JSONException e) {
					ToolsToast.showLongToast("Josn解析异常");
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("加载失败，请稍后重试。。。");
				show.dismiss();
			}
		});		
	}
	/**
	 * boss卡删除
	 */
	private void carddel(final int position) {
		int id=myAddCodeGridAdaptel.getlist().get(position).getId();
		final ProgressDialog show  = ProgressDialog.show(this,"", "删除中…");
		show.setCanceledOnTouchOutside(true);
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("token", token);
		ajaxParams.put("id",id+"");
		http.post("https://app.mall.example/index.php/rrg/card/del", ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("Boss卡删除__" + t);
                // The response body is not parsed; any success rebuilds the list by clearing it,
                // re-adding local entries and fetching again. cradedit shows its own progress
                // dialog.
                myAddCodeGridAdaptel.clearlist();
				myAddCodeGridAdaptel.adddata();
				cradedit();
				show.dismiss();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("加载失败，请稍后重试。。。");
				show.dismiss();
			}
		});
	}
	/**
	 * Maps server codes to follow-up actions: 101 opens approval, 102 opens recharge with type 2
	 * and request code 12, and 104 opens business payment. The negative button closes both
	 * dialogs.
	 */
	private void showApproveDialog(final String message, int code){
		final MyDialog myDialog = new MyDialog(this);
		myDialog.setMsg(message);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setOnNegateListener("下次再说", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				show.dismiss();
				myDialog.dismiss();
			}
		});
		switch (code){
			case 101:
				myDialog.setOnPositiveListener("前往认证", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						show.dismiss();
						myDialog.dismiss();
						ApproveManage.toApprove(MineAddCodeActivity.this);
					}
				});
				myDialog.show();
				break;
			case 102:
				myDialog.setOnPositiveListener("前往充值", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						show.dismiss();
						myDialog.dismiss();
						Intent intent=new Intent(MineAddCodeActivity.this,IndexRechargeActivity.class);
						intent.putExtra("type",2);
						startActivityForResult(intent,12);
					}
				});
				myDialog.show();
				break;
			case 103:
				break;
			case 104:
				myDialog.setOnPositiveListener("前往入驻", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						show.dismiss();
						myDialog.dismiss();
						Tools.toActicity(MineAddCodeActivity.this,BusinessPayActivity.class);
					}
				});
				myDialog.show();
				break;
		}
	}
    private void carddelDialog() {
        // A progress dialog is shown behind the confirmation, and both buttons dismiss it.
        final ProgressDialog show  = ProgressDialog.show(this,"", "删除中…");
        final MyDialog myDialog = new MyDialog(this);
        myDialog.setMsg("确定删除");
        myDialog.setCanceledOnTouchOutside(false);
        // The negative-side button carries the confirm label and runs the deletion.
        myDialog.setOnNegateListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
                myDialog.dismiss();
                // Delete mode ends before the request starts, and carddel uses the position stored
                // at tap time.
                IsDelete=false;
                carddel(MineAddCodeActivity.this.position);
            }
        });
        myDialog.setOnPositiveListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
                myDialog.dismiss();
                loge.e("myAddCodeGridAdaptel__"+myAddCodeGridAdaptel);
                ArrayList<MyCradEdit> list = myAddCodeGridAdaptel.getlist();
                IsDelete=false;
                for (MyCradEdit mm:list){
                    // Cancelling restores the normal icon on the same id-above-10 entries that the
                    // long press marked.
                    if (Integer.valueOf(mm.getId()).intValue()>10){
                        mm.setDrawable(R.drawable.mine_code11);
                        myAddCodeGridAdaptel.notifyDataSetChanged();
                    }
                }
            }
        });
        myDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK or 444 reloads the whole list the same way a successful delete does.
        if(resultCode==RESULT_OK||resultCode==444){
            myAddCodeGridAdaptel.clearlist();
            myAddCodeGridAdaptel.adddata();
            cradedit();
            return;
        }
        // Any other result code is treated as a custom-entry choice: it is added to the adapter
        // and saved at position resultCode+11. For example, result 3 adds custom data 3 and saves
        // the entry at position 14.
        myAddCodeGridAdaptel.addDiydata(resultCode);
        cradsave(resultCode+11);
    }
}
