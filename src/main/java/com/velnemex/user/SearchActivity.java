/*
 * Shows a search box above a list of past searches kept in a SQLite table, and narrows that list
 * as the user types. onCreate opens the database, then wires the button, input field, list and
 * (when the caller asks for it) the mode menu, reads the caller's extras and loads history
 * filtered by any carried-in text. The button, the keyboard action and taps on list entries all
 * lead to toSearch. toSearch either hands the term back to the caller (mode 0) or starts the goods
 * or store search screen (modes 1 and 2). It then closes this screen and stores the term with the
 * current time. mDB, listHistory and mAdapter are shared by every handler and must stay in step.
 */
package com.velnemex.user;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.activity.mall.MallSearchGoodsActivity;
import com.velnemex.activity.mall.MallSearchStoreActivity;
import com.velnemex.adapter.AdapterSearch;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.SearchSqlite;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.Calendar;

/** 搜索 **/
public class SearchActivity extends BaseActivity {

    private Context context;

    private EditText edit;
    private PopupWindow menuPop;
    /**
     * Current mode: 0 returns the term to the caller, 1 opens goods search, 2 opens store search;
     * it changes only through the carried-in hint or the drop-down menu.
     */
    private int searchMode = 0;// 搜索 0 综合 1 商品 2 店铺
    /**
     * Compared with searchMode in toSearch; when it and the text both match what was carried in,
     * the screen just closes.
     */
    private int searchModeIn = 0;// 搜索 0 综合 1 商品 2 店铺
    /**
     * Null when the caller passed no text; toSearch compares against it to detect an unchanged
     * search.
     */
    private String searchStrIn;// 搜索框带入的名字

    private View head;
    private RecyclerView mRecycler;
    private AdapterSearch mAdapter;

    private SQLiteDatabase mDB;
    private static final String table = "searchHistory";
    /**
     * Mirrors the rows the adapter shows; adapter positions index into it when a single record is
     * removed.
     */
    private ArrayList<String> listHistory = new ArrayList<>();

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

        setContentView(R.layout.activity_search);

        context = this;

        // One handle is kept for the activity's lifetime, and every query, insert, update and
        // delete below goes through it.
        mDB = new SearchSqlite(context).getReadableDatabase(); // 数据库

        initView();
    }

    private void initView() {
        head = findViewById(R.id.head);

        // 搜索适配器
        mAdapter = new AdapterSearch();
        mRecycler = findViewById(R.id.recycler);

        // initBtnView runs first because the text watcher set up in initEditView relabels that
        // button, and initEditView assigns the edit field that the button's listener reads.
        EditText editView = initEditView(initBtnView());

        initRecycler();

        // Runs after initRecycler because setting carried-in text fires the watcher, which already
        // queries history into the attached adapter.
        getData(editView);

        // Needed when no text was carried in: the watcher never fired, so without this the recent
        // list would stay empty.
        queryHistory(searchStrIn);// 按照搜索框条件进行查询
    }

    // 获取跳转过来带入的信息，名字/搜索模式
    private void getData(EditText editView) {
        Intent intentIn = getIntent();

        String searchHintIn = intentIn.getStringExtra("searchHint");// 搜索文本框默认值

        searchStrIn = intentIn.getStringExtra("searchStr");// 搜索框带入的名字

        if (!TextUtils.isEmpty(searchStrIn)) {
            editView.setText(searchStrIn);
        }

        // Only the hints "1" and "2" switch the mode and show the mode menu, e.g. "2" gives the
        // hint "搜索店铺" and the menu label "店铺"; any other non-empty hint is just placeholder text.
        if (TextUtils.equals("1", searchHintIn) || TextUtils.equals("2", searchHintIn)) {

            searchModeIn = searchMode;// 记录原搜索模式，用于比较是否发生变化
            // Parsing cannot throw here because the value was just matched against "1" or "2".
            searchMode = Integer.valueOf(searchHintIn);
            editView.setHint(2 == searchMode ? "搜索店铺" : "搜索您想要的商品");

            initMenuView(editView);
        } else {

            if (!TextUtils.isEmpty(searchHintIn)) {
                editView.setHint(searchHintIn);
            }
        }
    }

    /**
     * 查询历史搜索
     *
     * @param name
     */
    private void queryHistory(String name) {
        // Cleared up front so that a failed query hands the adapter an empty list rather than
        // stale entries.
        listHistory.clear();

        try {
            Cursor cursor;

            // Empty text lists the 20 newest entries; otherwise it does a substring match, e.g.
            // "鞋" becomes "%鞋%", still newest first and capped at 20.
            if (TextUtils.isEmpty(name)) {
                cursor = mDB.query(table, null, null, null, null, null, "time DESC", "20");
            } else {
                cursor = mDB.query(table, null
                        , "name like ?", new String[]{"%" + name + "%"}
                        , null, null, "time DESC", "20");
            }

            boolean result = cursor.moveToFirst();

            // The name is read before moveToNext advances the cursor, so every row is added
            // exactly once, in cursor order.
            while (result) {
                String name_str = cursor.getString(cursor.getColumnIndex("name"));
                result = cursor.moveToNext();

                listHistory.add(name_str);
            }

            cursor.close();
        } catch (Exception e) {
            Tools.uMengError(context, "查询搜索历史", e);
        }

        // Runs even after an exception, so the adapter always receives the current list.
        mAdapter.setData(listHistory);
    }

    private TextView initBtnView() {
        // 搜索/取消
        TextView btnView = findViewById(R.id.btn);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String search = edit.getText().toString().trim();

                // Empty trimmed text makes the button close the screen, matching the "取消" label
                // the watcher shows for empty input.
                if (TextUtils.isEmpty(search)) {
                    cancel();
                } else {
                    toSearch(search);
                }
            }
        });

        return btnView;
    }

    private EditText initEditView(TextView btnView) {
        // 输入框
        edit = findViewById(R.id.edit);

        // 编辑框清空按钮
        final View btnClear = findViewById(R.id.clear);

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                btnClear.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
                btnView.setText(charSequence.length() > 0 ? "搜索" : "取消");

                // The footer, whose tap clears all history, appears only while the box is empty.
                mAdapter.isShowFoot(charSequence.length() == 0);
            }


            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-queries the table, so the history narrows as the user types.
                queryHistory(editable.toString());// 按照搜索框条件进行查询
            }
        });

        // 点击键盘搜索按钮
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String search = v.getText().toString().trim();

                if (!TextUtils.isEmpty(search)) {
                    toSearch(search);
                    return true;
                }

                // Returning false for empty text leaves the action to default handling instead of
                // consuming it.
                return false;
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });

        return edit;
    }

    // 初始化选择搜索方式
    private void initMenuView(EditText edit) {
        // 搜索条件选择框
        final View menu = findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);

        // 搜索模式文字
        final TextView menuText = findViewById(R.id.hint);
        menuText.setText(2 == searchMode ? "店铺" : "商品");

        // 搜索模式箭头
        final View menuArrow = findViewById(R.id.arrow);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPop(v);
            }

            // 显示搜索范围pop
            private void showMenuPop(View v) {
                // The popup is built on the first tap and reused; later taps only show it again.
                if (null == menuPop) {
                    View view = getLayoutInflater().inflate(R.layout.pop_search_items, null);

                    Resources mResources = getResources();

                    menuPop = new PopupWindow(
                            (int) mResources.getDimension(com.velnemex.base.R.dimen.d135),
                            (int) mResources.getDimension(com.velnemex.base.R.dimen.d107));
                    menuPop.setAnimationStyle(R.style.popByLeftAndTop);
                    menuPop.setContentView(view);
                    // Focusable plus outside-touchable with a background lets a tap outside
                    // dismiss it, which fires the arrow reset below.
                    menuPop.setFocusable(true);
                    menuPop.setOutsideTouchable(true);
                    menuPop.setBackgroundDrawable(ContextCompat.getDrawable(
                            context, com.velnemex.base.R.drawable.transparent));
                    menuPop.showAsDropDown(v);

                    view.findViewById(R.id.item0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchMode = 1;
                            edit.setHint("搜索您想要的商品");
                            menuText.setText("商品");
                            menuPop.dismiss();
                        }
                    });
                    view.findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchMode = 2;
                            edit.setHint("搜索店铺");
                            menuText.setText("店铺");
                            menuPop.dismiss();
                        }
                    });

                    menuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ObjectAnimator.ofFloat(menuArrow, "rotation", 180f, 0)
                                    .setDuration(300)
                                    .start();
                        }
                    });
                } else {
                    menuPop.showAsDropDown(v);
                }

                // The arrow turns to 180 degrees on every show and back to 0 in the dismiss
                // listener, so the two stay in step.
                ObjectAnimator.ofFloat(menuArrow, "rotation", 0, 180f)
                        .setDuration(300)
                        .start();
            }
        });
    }

    // 初始化搜索历史
    private void initRecycler() {
        mRecycler.setLayoutManager(new LinearLayoutManager(context));

        // 搜索历史点击事件
        mAdapter.setOnItemClickListener(new AdapterSearch.OnItemClickListener() {

            @Override
            public void onFootClick(View view) {
                // 清空所有搜索历史
                ToolsDialog.showSureDialogCancelableTrue(
                        context,
                        "是否清空搜索记录？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Deletes every row, then clears both the list and the adapter so
                                // neither keeps removed entries.
                                mDB.delete(table, null, null);
                                listHistory.clear();
                                mAdapter.clearData();
                            }
                        });
            }

            @Override
            public void onItemClick(final int pos, final String name, final int type) {
                // Type 2 offers deletion, type 1 copies the entry into the box (which re-filters
                // through the watcher), and any other type searches at once.
                if (2 == type) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(
                            new String[]{
                                    "删除该记录"
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 删除单条
                                    mDB.delete(table, "name=?", new String[]{name});
                                    listHistory.remove(pos);
                                    mAdapter.removeData(pos);
                                }
                            });
                    builder.show();
                } else if (1 == type) {
                    edit.setText(name);
                } else {
                    toSearch(name);
                }
            }
        });

        mRecycler.setAdapter(mAdapter);
    }

    // 搜索
    private void toSearch(String search) {

        if (TextUtils.isEmpty(search))
            return;

        // Same mode and same text as carried in means nothing new to search, so the screen closes
        // without touching history.
        if ((searchMode == searchModeIn)
                && TextUtils.equals(search, searchStrIn)) {// 搜索类型和搜索文字都没有发生变化

            finish();

            return;
        }

        Intent intent = new Intent();

        // Mode 0 returns the term under "searchName" with result code 104; modes 1 and 2 start the
        // matching screen and set result 813 with no data.
        if (searchMode == 0) {

            intent.putExtra("searchName", search);
            setResult(104, intent);
        } else {

            if (searchMode == 2) {
                intent.setClass(context, MallSearchStoreActivity.class);
            } else if (searchMode == 1) {
                intent.setClass(context, MallSearchGoodsActivity.class);
            }

            intent.putExtra("searchName", search);
            setResult(813);
            startActivity(intent);
        }

        // finish only schedules the close; the history write below still runs in this call.
        finish();

        // 更新数据库
        try {
            String time = String.valueOf(Calendar.getInstance().getTimeInMillis());

            // A term already in the current list only gets a fresh timestamp, so it moves to the
            // top instead of appearing twice.
            if (listHistory.contains(search)) {

                ContentValues cv = new ContentValues();
                cv.put("time", time);
                mDB.update(table, cv, "name=?",
                        new String[]{search});
            } else {
                ContentValues cv = new ContentValues();
                cv.put("name", search);
                cv.put("time", time);
                mDB.insert(table, null, cv);
            }
        } catch (Exception e) {
            Log.e("更新搜索内容", "Exception", e);
            Tools.uMengError(context, "更新搜索内容", e);
        }
    }

    // 取消
    private void cancel() {
        // Cancelling never sets a result or writes history.
        finish();
    }

    // 按返回键
    @Override
    public void onBackPressed() {
        // Back goes through cancel, so it also closes without animation.
        cancel();
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the closing animation for every way this screen ends, including search, cancel
        // and back.
        overridePendingTransition(0, 0);
    }
}
