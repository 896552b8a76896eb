/*
 * Shows a search screen with a grid of categories taken from the launching Intent and a grid of up
 * to 20 past keywords kept in the searchHistory SQLite table. A category tap, a history tap or a
 * typed search goes one of two ways. When is_categories is true it starts SourceMoreGoodsActivity
 * and forwards the category lists; otherwise it hands the choice back to the caller through
 * setResult. Each path then finishes this screen. The text watcher rebinds the single button on
 * each edit, so an empty box closes the screen and a typed keyword is recorded in history before
 * the search.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.SearchSqlite;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class SourceSearchActivity extends BaseActivity {

    private EditText search;
    private TextView btn;
    private RecyclerView categories;
    private RecyclerView historys;

    /**
     * Opened in CreateToolsModel before CreateView runs, because queryHistory and the clear action
     * both use it.
     */
    private SQLiteDatabase mDB;
    /**
     * Backing list shared by the history adapter, the duplicate check in the watcher and the clear
     * action; it never holds more than 20 names because queryHistory caps the query at 20 rows.
     */
    private ArrayList<String> listHistory = new ArrayList<>();

    /**
     * Result codes passed to setResult so the caller can tell a category pick or typed search (24)
     * from a history tap (48).
     */
    private static final int RESULT_SEARCH_CODE = 24;
    private static final int RESULT_KEY_WORD_CODE = 48;
    private static final String table = "searchHistory";

    /**
     * One of three parallel lists from the Intent: a category title, its type and its cid share
     * one index, so a tap at position p reads element p of each, and TypeArray and CidArray must
     * be at least as long as this list.
     */
    private ArrayList<String> categoriesArray;
    /**
     * When true, every choice opens SourceMoreGoodsActivity; when false, which is also the value
     * if the extra is absent, the choice is returned to the caller.
     */
    private boolean is_categories;
    private ArrayList<String> TypeArray;//类型
    private ArrayList<String> CidArray;//类目cid
    private HistoryAdapter historyAdapter;
    /**
     * Sent as the Order extra for history and typed searches only; category taps do not set it.
     */
    private static final String COMMISSION = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_source_search);
        // Must run before CreateView, since the adapters read the Intent lists and queryHistory
        // needs mDB.
        CreateToolsModel();
        CreateView();
    }

    private void CreateToolsModel() {

        Intent intent = getIntent();
        categoriesArray = intent.getStringArrayListExtra("categoriesArray");
        is_categories = intent.getBooleanExtra("is_categories", false);
        TypeArray = intent.getStringArrayListExtra("TypeArray");
        CidArray = intent.getStringArrayListExtra("CidArray");

        SearchSqlite mHelper = new SearchSqlite(this);
        mDB = mHelper.getReadableDatabase();
    }

    private void CreateView() {
        categories = findViewById(R.id.recycler_source_search_categories);
        historys = findViewById(R.id.recycler_source_search_history);
        search = findViewById(R.id.edit_source_search_search);
        btn = findViewById(R.id.text_source_search_btn);
        search.addTextChangedListener(this.watcher);
        // Initial listener for the empty box; the watcher replaces it on the first edit.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("取消".equals(btn.getText().toString().trim())) {
                    finish();
                }
            }
        });
        // Both grids lay their items out four per row.
        categories.setLayoutManager(new GridLayoutManager(this, 4));
        historys.setLayoutManager(new GridLayoutManager(this, 4));


        CategoriesAdapter adapter = new CategoriesAdapter(this, categoriesArray, R.layout.item_categories_data);
        categories.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The title, type and cid at the tapped index go out together; in the
                // is_categories branch the full lists are forwarded as well.
                intent.putExtra("title", categoriesArray.get(position));
                intent.putExtra("type", TypeArray.get(position));
                intent.putExtra("cid", CidArray.get(position));
                if (is_categories) {
                    intent.setClass(SourceSearchActivity.this, SourceMoreGoodsActivity.class);
                    intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                    intent.putExtra("title", categoriesArray.get(position));
                    intent.putStringArrayListExtra("TypeArray", TypeArray);
                    intent.putStringArrayListExtra("CidArray", CidArray);
                    startActivity(intent);
                    finish();
                } else {
                    setResult(RESULT_SEARCH_CODE, intent);
                    finish();
                }
            }
        });

        // An empty key loads the 20 most recent entries with no name filter.
        queryHistory("");
        findViewById(R.id.image_source_search_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsDialog.showSureDialogCancelableTrue(SourceSearchActivity.this, "是否清空搜索记录？"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Empties the in-memory list, then every row of the table, then
                                // refreshes the adapter, so the screen, the list and the table end
                                // up empty together.
                                listHistory.clear();
                                mDB.delete(table, null, null);
                                historyAdapter.notifyDataChangeAfterLoadMore(listHistory, false);
                            }
                        });
            }
        });
    }

    /**
     * 查询搜索历史
     */
    private void queryHistory(String key) {
        // Refills listHistory and builds a fresh adapter on each call. With a key, it matches rows
        // whose name contains that key; for example, the key "tea" binds "%tea%". Rows are ordered
        // by time, newest first, and capped at 20. A failure is reported through Tools.uMengError,
        // and the adapter is still built from whatever rows were read.
        listHistory.clear();
        try {
            Cursor cursor = TextUtils.isEmpty(key)
                    ? mDB.query(table, null, null, null, null, null, "time DESC", "20")
                    : mDB.query(table, null, "name like ?", new String[]{"%" + key + "%"}, null, null, "time DESC", "20");
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                listHistory.add(name);
            }
            cursor.close();
        } catch (Exception e) {
            Tools.uMengError(SourceSearchActivity.this, "查询搜索历史", e);
        }
        // historyAdapter is reassigned here, so the clear action notifies whichever adapter is
        // currently attached.
        historyAdapter = new HistoryAdapter(this, listHistory, R.layout.item_categories_data);
        historys.setAdapter(historyAdapter);
        historyAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Setting the keyword in the box also fires the watcher, which relabels and
                // rebinds the button.
                String keyword = listHistory.get(position).toString().trim();
                search.setText(keyword);
                if (is_categories) {
                    intent.setClass(SourceSearchActivity.this, SourceMoreGoodsActivity.class);
                    intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                    intent.putStringArrayListExtra("TypeArray", TypeArray);
                    intent.putStringArrayListExtra("CidArray", CidArray);
                    intent.putExtra("Order", COMMISSION);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                    finish();
                } else {
                    setResult(RESULT_KEY_WORD_CODE, intent);
                    intent.putExtra("keyword", keyword);
                    finish();
                }
            }
        });
    }

    /**
     * 搜索栏内监听
     **/
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Any character gives the search label and an empty box gives the cancel label; for
            // example, typing one character and deleting it returns the button to cancel.
            btn.setText(s.toString().length() > 0 ? "搜索" : "取消");
            // A new listener is attached on every change and reads s only when clicked, so the
            // search uses the text present at click time.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("取消".equals(btn.getText().toString().trim())) {
                        finish();
                        return;
                    }
                    final String keyWord = s.toString().trim();
                    // A keyword already in listHistory only gets its time refreshed to the current
                    // milliseconds, which puts it first on the next query; a new keyword is
                    // inserted. The check covers only the names queryHistory loaded, not the whole
                    // table.
                    if (listHistory.contains(keyWord)) {
                        ContentValues values = new ContentValues();
                        values.put("time", String.valueOf(System.currentTimeMillis()));
                        mDB.update(table, values, "name=?", new String[]{keyWord});
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("name", keyWord);
                        mDB.insert(table, null, values);
                    }
                    // The keyword is trimmed; the result path reuses code 24, the same code as a
                    // category pick.
                    Intent intent = new Intent();
                    intent.putExtra("keyword", s.toString().trim());
                    if (is_categories) {
                        intent.setClass(SourceSearchActivity.this, SourceMoreGoodsActivity.class);
                        intent.putStringArrayListExtra("categoriesArray", categoriesArray);
                        intent.putStringArrayListExtra("TypeArray", TypeArray);
                        intent.putStringArrayListExtra("CidArray", CidArray);
                        intent.putExtra("Order", COMMISSION);
                        startActivity(intent);
                        finish();
                    } else {
                        setResult(RESULT_SEARCH_CODE, intent);
                        finish();
                    }
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
