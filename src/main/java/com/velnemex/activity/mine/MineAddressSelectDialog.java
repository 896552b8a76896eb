/*
 * Lets the user pick a province, a city and, optionally, a district from three chained lists,
 * shown in a full-width window pinned to the bottom of the screen, and returns the choice as a
 * SubmitCity. A SubmitCity passed in under "city" seeds the choice. Loading is chained through the
 * Handler hand. Each list of regions that arrives fills one adapter, keeps the given id or falls
 * back to the first entry, and then asks CityUtils for the next level, so provinces lead to cities
 * and cities to districts. Item taps clear the lower levels and reload them the same way, and the
 * confirm button returns city with result code 8.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velnemex.adapter.MyadapterMineAddressSelecte;
import com.velnemex.info.MyinfoRegion;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.CityUtils;

import java.util.ArrayList;

public class MineAddressSelectDialog extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Context context;
    private TextView textName;

    private CityUtils util;
    /**
     * Read from the intent in initData. A value of 2 hides the district list and drops the
     * district from the label, and any other value shows all three levels.
     */
    private int mode;               //0 三级   2 两级
    /**
     * Working choice shared by the item handlers and hand. An id of 0 at a level means nothing is
     * chosen there yet, and the handler then adopts the first row of the list that arrives.
     */
    private SubmitCity city;

    /**
     * One ListView and adapter per level: index 0 for provinces, 1 for cities and 2 for districts.
     */
    private ListView mListView0;
    private MyadapterMineAddressSelecte mAdapter0;
    private ListView mListView1;
    private MyadapterMineAddressSelecte mAdapter1;
    private ListView mListView2;
    private MyadapterMineAddressSelecte mAdapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine_address_selectl);
        context = this;

        //声明dialog的尺寸
        Window window = getWindow();
        // Stretches the window to full width, lets its height wrap the content and pins it to the
        // bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // initView must run first, because initData may hide mListView2 and starts loading into
        // the adapters that initView creates.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        city = intent.getParcelableExtra("city");
        // A missing extra falls back to a new SubmitCity, so the item handlers and hand never see
        // null.
        if (city == null) {
            city = new SubmitCity();
        }

        // CityUtils is given hand, and hand's cases call it back for the next level, so
        // initProvince starts the whole province, city and district chain.
        util = new CityUtils(this, hand);
        util.initProvince();

        mode = intent.getIntExtra("mode", 0);
        // In two-level mode the district list is only hidden. Case 3 of hand still loads the
        // districts and fills city's district fields.
        if (2 == mode) {
            mListView2.setVisibility(View.GONE);
        }

    }

    private void initView() {
        textName = findViewById(R.id.dialog_mine_address_select_name);

        findViewById(R.id.dialog_mine_address_select_cancle).setOnClickListener(this);
        findViewById(R.id.dialog_mine_address_select_sure).setOnClickListener(this);

        //省
        mListView0 = (ListView) findViewById(R.id.dialog_mine_address_select_listview0);
        mListView0.setOnItemClickListener(this);
        mAdapter0 = new MyadapterMineAddressSelecte(context);
        mListView0.setAdapter(mAdapter0);

        //市
        mListView1 = (ListView) findViewById(R.id.dialog_mine_address_select_listview1);
        mListView1.setOnItemClickListener(this);
        mAdapter1 = new MyadapterMineAddressSelecte(context);
        mListView1.setAdapter(mAdapter1);

        //区
        mListView2 = (ListView) findViewById(R.id.dialog_mine_address_select_listview2);
        mListView2.setOnItemClickListener(this);
        mAdapter2 = new MyadapterMineAddressSelecte(context);
        mListView2.setAdapter(mAdapter2);


    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-down exit animation on every finish, from either cancel or confirm.
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.dialog_mine_address_select_cancle:
                finish();
                break;

            case R.id.dialog_mine_address_select_sure:
                Intent intent = new Intent();
                intent.putExtra("city", city);
                // Returns city with code 8 even when the user tapped no row, since hand has
                // already adopted defaults. Cancel sets no result.
                setResult(8, intent);
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.dialog_mine_address_select_listview0:
                //显示省份
                MyinfoRegion region = mAdapter0.getList().get(position);
                //当前的省份
                int idProvince = region.getRegion_id();
                // Tapping the province that is already chosen does nothing. A new province resets
                // the city and district ids to 0 and their names to "", so after util.initCities
                // cases 2 and 3 of hand pick their first entries.
                if (idProvince != city.getIdProvince()) {
                    city.setIdProvince(idProvince);
                    city.setIdCity(0);
                    city.setIdDistrict(0);

                    city.setStrProvince(region.getRegion_name());
                    city.setStrCity("");
                    city.setStrDistrict("");

                    mAdapter0.setSel(position);
                    mListView0.setSelection(position);

                    // The label is not updated here. It changes only once case 3 of hand has
                    // received the new districts.
                    util.initCities(idProvince);
                }
                break;

            case R.id.dialog_mine_address_select_listview1:
                //显示城市
                MyinfoRegion region1 = mAdapter1.getList().get(position);
                int idCity = region1.getRegion_id();
                // A new city clears only the district and then reloads the districts, and case 3
                // defaults to the first one.
                if (idCity != city.getIdCity()) {

                    city.setIdCity(idCity);
                    city.setIdDistrict(0);

                    city.setStrCity(region1.getRegion_name());
                    city.setStrDistrict("");

                    mAdapter1.setSel(position);
                    mListView1.setSelection(position);

                    util.initDistricts(city.getIdCity());
                }
                break;

            case R.id.dialog_mine_address_select_listview2:
                //显示县
                MyinfoRegion region2 = mAdapter2.getList().get(position);
                int idDistrict = region2.getRegion_id();
                if (idDistrict != city.getIdDistrict()) {
                    //当前的县
                    city.setIdDistrict(idDistrict);
                    city.setStrDistrict(region2.getRegion_name());

                    mAdapter2.setSel(position);
                    mListView2.setSelection(position);

                    // Label example: with province A, city B and district C, mode 2 shows "A B"
                    // and any other mode shows "A B C".
                    if (2 == mode) {
                        textName.setText(city.getStrProvince() + " " + city.getStrCity());
                    } else {
                        textName.setText(city.getStrProvince() + " " + city.getStrCity()
                                + " " + city.getStrDistrict());
                    }
                }
                break;

        }
    }

    /**
     * Receives region lists from CityUtils: what 1 carries provinces, 2 cities and 3 districts,
     * with msg.obj cast to ArrayList<MyinfoRegion>. Each case hands the adapter the list and the
     * current id, and then selects the matching row.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<MyinfoRegion> list = (ArrayList<MyinfoRegion>) msg.obj;
            switch (msg.what) {

                case 1:
                    //当前的省份
                    int idProvince = city.getIdProvince();
                    mAdapter0.setList(list, idProvince);
                    int listSize1;
                    // No province is chosen yet, so the first row is selected and list.get(0) is
                    // adopted, with the lower levels cleared. This needs a non-empty list.
                    if (0 == idProvince) {
                        mListView0.setSelection(0);

                        //当前的省份
                        MyinfoRegion region = list.get(0);
                        idProvince = region.getRegion_id();
                        city.setIdProvince(idProvince);
                        //当前的市
                        city.setIdCity(0);
                        //当前的县
                        city.setIdDistrict(0);

                        city.setStrProvince(region.getRegion_name());
                        city.setStrCity("");
                        city.setStrDistrict("");
                    } else {
                        // Scrolls to the row whose id matches the given province. When no row
                        // matches, the scroll position is left as it is.
                        listSize1 = list.size();
                        for (int i = 0; i < listSize1; i++) {
                            if (list.get(i).getRegion_id() == idProvince) {
                                mListView0.setSelection(i);
                            }
                        }
                    }
                    //加载市
                    util.initCities(idProvince);
                    break;

                case 2:
                    int idCity = city.getIdCity();
                    mAdapter1.setList(list, idCity);
                    // Same defaulting as case 1, one level down: the first city is adopted and the
                    // district is cleared.
                    if (0 == idCity) {
                        mListView1.setSelection(0);

                        //当前的市
                        MyinfoRegion region = list.get(0);
                        idCity = region.getRegion_id();
                        city.setIdCity(idCity);
                        city.setIdDistrict(0);

                        city.setStrCity(region.getRegion_name());
                        city.setStrDistrict("");

                    } else {
                        listSize1 = list.size();
                        for (int i = 0; i < listSize1; i++) {
                            if (list.get(i).getRegion_id() == idCity) {
                                mListView1.setSelection(i);
                            }
                        }
                    }

                    // Districts load even in mode 2, which keeps city's district fields filled.
                    util.initDistricts(idCity);
                    break;

                case 3:
                    int idDistrict = city.getIdDistrict();
                    mAdapter2.setList(list, idDistrict);
                    // Defaulting the district leaves province and city alone. Nothing further is
                    // loaded after this level.
                    if (0 == idDistrict) {
                        mListView2.setSelection(0);

                        //当前的县
                        MyinfoRegion region = list.get(0);

                        city.setIdDistrict(region.getRegion_id());
                        city.setStrDistrict(region.getRegion_name());


                    } else {
                        int listSize = list.size();
                        for (int i = 0; i < listSize; i++) {
                            if (list.get(i).getRegion_id() == idDistrict) {
                                mListView2.setSelection(i);
                            }
                        }
                    }

                    // Apart from a district tap, this is the only place the label is written, so
                    // it shows the full choice once all three levels have arrived.
                    if (2 == mode) {
                        textName.setText(city.getStrProvince() + " " + city.getStrCity());
                    } else {
                        textName.setText(city.getStrProvince() + " " + city.getStrCity() + " " + city.getStrDistrict());
                    }
                    break;

            }
        }
    };

}
