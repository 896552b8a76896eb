/*
 * Shows the list of member levels and marks the one the user holds. One GET request, carrying the
 * token from BaseActivity, returns the user's level and the level group. Each level becomes one
 * text row, and the row whose levelid matches the user's level gets a suffix. AnswerCallback sorts
 * the answer and calls onOk only for a successful answer.
 */
package com.velnemex.activity.home;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.micromall.R;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

/**
 * 会员等级: the member levels (user/index_level_v2), the user's own marked; opened from the
 * profile page's grade row.
 */
public class HomeGradeActivity extends BaseActivity {

    /**
     * The adapter reads this list directly, so rows added to it appear after notifyDataSetChanged.
     */
    private final ArrayList<String> levels = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_grade);
        setTitleText("会员等级");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, levels);
        ((ListView) findViewById(R.id.home_grade_list)).setAdapter(adapter);

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.get("http://app.mall.example/index.php/rrg/user/index_level_v2", params,
                new AnswerCallback<HomeGradeActivity, Myinfo>(this, Myinfo.class, "会员等级__", "网络异常!请检查后重试") {
            @Override
            protected void onOk(Myinfo info) {
                JsonObject data = info.getData();
                JsonElement user = data.get("user_level");
                // A missing or JSON-null user_level is read as an empty string, so the request
                // does not fail on it.
                String own = user == null || user.isJsonNull() ? "" : user.getAsString();
                for (JsonElement e : data.getAsJsonArray("level_group")) {
                    JsonObject level = e.getAsJsonObject();
                    String text = level.get("title").getAsString();
                    // Both sides are compared as strings, so a numeric levelid 2 matches a
                    // user_level of "2". That row reads as its title followed by " (当前等级)".
                    levels.add(own.equals(level.get("levelid").getAsString()) ? text + " (当前等级)" : text);
                }
                // Rows are only ever added, and this happens once per onCreate, so the list is not
                // cleared first.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
