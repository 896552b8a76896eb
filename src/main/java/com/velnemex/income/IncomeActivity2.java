/*
 * Shows the user's income as two linked Gallery strips: one of income categories and one of detail
 * items grouped under those categories. CreateView wires the title action and views, then asks
 * IncomePresenter to load data. The presenter reports back through the IncomeView callbacks:
 * setCallData fills the category strip and setCalldataList fills the detail strip. After that, the
 * two selection listeners keep the strips in step. Picking a category jumps to the detail item
 * last chosen in that category, and picking a detail item selects its category, updates both
 * totals and rebinds where tapping the total leads.
 */
package com.velnemex.income;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.velnemex.activity.index.Index1IncomeBrokerage1Activity;
import com.velnemex.activity.index.Index1IncomeBrokerageActivity;
import com.velnemex.activity.index.Index1IncomeStoreActivity;
import com.velnemex.activity.index.IndexDepositActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.income.Presenter.IncomePresenter;
import com.velnemex.income.View.GalleryDataAdaper;
import com.velnemex.income.View.GalleryNameAdaper;
import com.velnemex.income.View.IncomeView;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IncomeActivity2 extends BaseActivity implements IncomeView {

    private Gallery gallery_name;
    private Gallery gallery_data;
    private TextView total;
    private TextView income2total;
    private GalleryNameAdaper galleryNameAdaper;
    private GalleryDataAdaper galleryDataAdaper;
    private IncomePresenter presenter;
    private Context context;
    private ArrayList<String> withdrawList;
    /**
     * Last detail index chosen in each category group (0–2, 3–5, 6, 7–8). The value -1 means none
     * yet, so nameItemClickListener uses that group's first index instead.
     */
    private int position1 = -1;
    private int position2 = -1;
    private int position3 = -1;
    private int position4 = -1;
    private ProgressDialog loadingDialog;
    /**
     * Category index from the latest name-strip selection. The deposit button sends it plus one as
     * "type", so index 0 becomes type 1.
     */
    private Integer Typeposition;
    /**
     * Indexed by detail-strip position, the same index dataItemClickListener receives.
     */
    private ArrayList<Float> dataIncomeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income2);
        context = IncomeActivity2.this;
        CreateView();
    }

    /**
     * The views are looked up before presenter.PostIncome() runs, so the presenter's callbacks
     * find gallery_name, gallery_data, total and income2total already assigned.
     */
    private void CreateView() {
        presenter = new IncomePresenter(this);
        setTitleText("我的收入");
        TextView text = (TextView) findViewById(R.id.title_right_text);
        text.setText("提现详情");
        text.setVisibility(View.VISIBLE);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toActivity(IncomeActivity2.this, IncomeDepositDetailsActivity.class);
            }
        });
        gallery_name = (Gallery) findViewById(R.id.gallery_income_name);
        gallery_data = (Gallery) findViewById(R.id.gallery_income_data);
        total = (TextView) findViewById(R.id.tv_income2_dataIncome);
        income2total = (TextView) findViewById(R.id.tv_income2_total);
        presenter.PostIncome();
    }


    @Override
    public void showLoading(String msg) {
        // Each call replaces loadingDialog, so DisMiss closes only the dialog from the most recent
        // showLoading.
        loadingDialog = ProgressDialog.show(this,"",msg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String mag) {
        ToolsToast.showLongToast(mag);
    }

    @Override
    public void showNetError(String error) {
        // The retry button closes the dialog and sends the same income request again.
        ToolsDialog.showRetryDialog(context, error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.PostIncome();
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(this, msg);
    }

    @Override
    public void DisMiss() {
        loadingDialog.dismiss();
    }

    @Override
    public Map<String, String> getIncomeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    /**
     * Fills the category strip and starts on index 1. Each selection stores the index in
     * Typeposition, moves the detail strip to that category's remembered item, and tells the
     * adapter which item to highlight.
     */
    @Override
    public void setCallData(String total, final ArrayList<String> imgTitleList, ArrayList<String> imgList) {
        income2total.setText(total);
        galleryNameAdaper = new GalleryNameAdaper(this, imgTitleList, imgList);
        gallery_name.setAdapter(galleryNameAdaper);
        gallery_name.setSelection(1);
        gallery_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Typeposition = position;
                nameItemClickListener(position);
                galleryNameAdaper.setposition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stores the detail values and per-category withdraw texts for dataItemClickListener. typeList
     * is indexed by category position and IncomeTypeList by detail position. Both are read on
     * every detail selection to decide where a tap on the total goes.
     */
    @Override
    public void setCalldataList(ArrayList<String> titleList, ArrayList<Float> dataIncomeList, final ArrayList<Integer> typeList, ArrayList<String> withdrawList, final ArrayList<Integer> IncomeTypeList) {
        galleryDataAdaper = new GalleryDataAdaper(this, titleList);
        this.dataIncomeList = dataIncomeList;
        this.withdrawList = withdrawList;
        gallery_data.setAdapter(galleryDataAdaper);
        gallery_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dataItemClickListener(position);
                // The total's click handler is rebound each time, for example category 1 with
                // detail 4 passes typeList.get(1) and IncomeTypeList.get(4).
                totalClickListener(typeList.get(gallery_name.getSelectedItemPosition()), IncomeTypeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IncomeActivity2.this, IndexDepositActivity.class);
                // Request code 99 marks the deposit screen's result when it returns to this
                // activity.
                intent.putExtra("type", Typeposition+1);
                startActivityForResult(intent,99);
            }
        });
    }


    /**
     * 提现总收入监听
     */
    private void totalClickListener(final int id, final int flagid) {
        // Maps (category type id, income type flag) to a screen. Type 1 with flag 3 and type 4
        // with flag 9 both open Index1IncomeBrokerage1Activity with type and flag. Other flags
        // under 1 open Index1IncomeBrokerageActivity. Type 2 opens IncomeGatheringActivity with
        // its flag, and type 4 with any other flag opens it with flag 5. Type 3 opens the store
        // screen. Any other id makes the tap do nothing.
        total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (id) {
                    case 1:
                        if (3 == flagid) {
                            startActivity(new Intent(context, Index1IncomeBrokerage1Activity.class).putExtra("type", id).putExtra("flag", flagid));
                        } else {
                            startActivity(new Intent(context, Index1IncomeBrokerageActivity.class).putExtra("flag", flagid));
                        }
                        break;
                    case 2:
                        startActivity(new Intent(context, IncomeGatheringActivity.class).putExtra("flag", flagid));
                        break;
                    case 3:
                        startActivity(new Intent(context, Index1IncomeStoreActivity.class));
                        break;
                    case 4:
                        if (9 == flagid) {
                            startActivity(new Intent(context, Index1IncomeBrokerage1Activity.class).putExtra("type", id).putExtra("flag", flagid));
                        }else {
                            startActivity(new Intent(context, IncomeGatheringActivity.class).putExtra("flag", 5));
                        }
                        break;
                }
            }
        });
    }

    /**
     * 收入类型监听
     * @param position
     */
    private void nameItemClickListener(int position) {
        // Defaults 0, 3, 6 and 7 are the first detail indexes of each group in
        // dataItemClickListener. Category indexes above 3 leave the detail strip unchanged.
        switch (position) {
            case 0:
                gallery_data.setSelection(position1 == -1? 0: position1);
            break;
            case 1:
                gallery_data.setSelection(position2 == -1? 3: position2);
                break;
            case 2:
                gallery_data.setSelection(position3 == -1? 6: position3);
                break;
            case 3:
                gallery_data.setSelection(position4 == -1? 7: position4);
                break;
        }
    }

    /**
     * 收入详情
     * @param position
     */
    private void dataItemClickListener(int position) {
        // Groups detail indexes as 0–2 to category 0, 3–5 to 1, 6 to 2 and 7–8 to 3. The
        // remembered position is stored before the category strip is moved, so that strip's
        // listener selects this same item again instead of the group default. For example,
        // position 4 stores position2 = 4, selects category 1, shows withdrawList.get(1) and
        // dataIncomeList.get(4). Indexes above 8 change nothing.
        switch (position) {
            case 0:
            case 1:
            case 2:
                position1 = position;
                gallery_name.setSelection(0);
                income2total.setText(withdrawList.get(0));
                total.setText(String.valueOf(dataIncomeList.get(position)));
                break;
            case 3:
            case 4:
            case 5:
                position2 = position;
                gallery_name.setSelection(1);
                income2total.setText(withdrawList.get(1));
                total.setText(String.valueOf(dataIncomeList.get(position)));
                break;
            case 6:
                position3 = position;
                gallery_name.setSelection(2);
                income2total.setText(withdrawList.get(2));
                total.setText(String.valueOf(dataIncomeList.get(position)));
                break;
            case 7:
            case 8:
                position4 = position;
                gallery_name.setSelection(3);
                income2total.setText(withdrawList.get(3));
                total.setText(String.valueOf(dataIncomeList.get(position)));
                break;
        }
    }
}
