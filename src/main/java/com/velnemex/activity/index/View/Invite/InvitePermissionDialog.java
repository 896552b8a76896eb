/*
 * A bottom-docked, dialog-style activity that lets the user pick one membership label from a
 * NumberPicker and returns it to the caller. Create sets the labels on offer from the user group
 * and the caller's "del" extra, after CreateView has bound the picker and buttons. Confirm returns
 * the selected label as the "index" extra with result code 1, and close returns -1 with no data.
 * The picker's selection divider is hidden by swapping a private field through reflection.
 */
package com.velnemex.activity.index.View.Invite;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;

import java.lang.reflect.Field;

public class InvitePermissionDialog extends BaseActivity {

    private CustomNumberPicker picker;
    private String[] data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_permission_dialog);

        Window window = getWindow();
        // Full width, content height and bottom gravity make the window sit along the bottom edge
        // of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        CreateView();
        Create();
    }

    private void CreateView() {
        picker = findViewById(R.id.prick_invite_dialog_permission);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value can only be scrolled, not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(picker);

        findViewById(R.id.text_permission_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker range is 0 to data.length - 1, so its value indexes data directly;
                // the label text, not the number, is returned.
                String index = data[picker.getValue()];
                Intent intent = getIntent();
                intent.putExtra("index", index);
                setResult(1, intent);
                finish();
            }
        });

        findViewById(R.id.text_permission_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(-1);
                finish();
            }
        });
    }

    private void Create() {
        String salemap = this.getIntent().getStringExtra("del");
        int usergroup = ToolsUser.getUserGroup();
        // Only groups 2 and 3 get options; any other group leaves the picker unconfigured.
        switch (usergroup) {
            case 2:
                if ("card".equals(salemap)) {
                    data = new String[]{"普通会员"};
                    picker.setValue(1);
                } else {
                    data = new String[]{"普通会员", "Boss卡"};
                    picker.setValue(2);
                }
                picker.setMaxValue(data.length - 1);
                picker.setDisplayedValues(data);
                picker.setMinValue(0);
                break;
            case 3:
                // Group 3 drops options by the "del" value: "PT" leaves one label, "card" and
                // "jpdz" each leave two, and anything else shows all three.
                if ("PT".equals(salemap)) {
                    data = new String[]{"普通会员"};
                    picker.setValue(1);
                } else if ("card".equals(salemap)) {
                    data = new String[]{"普通会员", "金牌店长"};
                    picker.setValue(2);
                } else if ("jpdz".equals(salemap)) {
                    data = new String[]{"普通会员", "Boss卡"};
                    picker.setValue(2);
                } else {
                    data = new String[]{"普通会员", "Boss卡", "金牌店长"};
                    picker.setValue(3);
                }
                picker.setMaxValue(data.length - 1);
                picker.setDisplayedValues(data);
                picker.setMinValue(0);
                break;
        }
    }

    /***
     * 修改NumberPicker分割线颜色
     */

    private void setNumberPickerDividerColor(NumberPicker picker) {
        // The divider is a private NumberPicker field, found by name among the declared fields; if
        // no field has that name, the loop ends and the default divider stays.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // The replacement drawable uses the base module's tran color; any failure is
                    // printed and the picker keeps its divider.
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(com.velnemex.base.R.color.tran));
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
