/*
 * Builds a title bar from a layout with a back button, a title, a search button that slides a
 * search field in and out, and optional segmented radio tabs. The first search press opens the
 * field with the keyboard. A later press either submits the typed text, turning it into the hint,
 * or, when nothing is typed, clears any earlier search and hides the field. Missing listeners fall
 * back to finishing the Activity or showing a toast. The Context is cast to Activity and
 * AppCompatActivity, so the view must sit directly in one.
 */
package com.velnemex.utils;

import com.velnemex.base.tools.ToolsToast;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.velnemex.micromall.R;

public class SearchTitleItem extends LinearLayout implements View.OnClickListener, TextWatcher {

    private Context context;

    private InputMethodManager manager;
    /**
     * Never assigned because initAttr is empty, so initView calls setTitle with null, which leaves
     * the layout's title text as is.
     */
    private String textTitle;
    /**
     * Hint restored to the field when an earlier search is cleared.
     */
    private String textHint;
    /**
     * Last submitted query, also shown as the field's hint while it is active.
     */
    private String textSearch;

    private TextView title;
    private View search;
    private View searchView;
    private EditText searchEdit;
    private View searchClear;
    private OnSearchListener onSearchListener;
    private OnBackListener onBackListener;
    private RadioGroup radioGroup;
    private OnItemListener onItemListener;

    /**
     * Milliseconds for both slide animations and for the delay before the field is hidden.
     */
    private int animTime = 300;
    /**
     * Cached on the first search press because the height is 0 before layout.
     */
    private int searchViewHeight;

    public SearchTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initAttr(context, attrs);
        initView();
    }

    private void initAttr(Context context, AttributeSet attrs) {
    }

    private void initView() {
        manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_search_title_item, this);
        findViewById(R.id.item_search_title_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.item_search_title_title);
        setTitle(textTitle);
        search = findViewById(R.id.item_search_title_search);
        search.setOnClickListener(this);
        searchView = findViewById(R.id.item_search_title_search_view);
        searchEdit = (EditText) findViewById(R.id.item_search_title_search_edit);
        searchEdit.addTextChangedListener(this);
        // textHint is still null here, so the field starts with the default hint text.
        setSearchHint(textHint);
        searchClear = findViewById(R.id.item_search_title_search_clear);
        searchClear.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.item_search_title_radio);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.item_search_title_back:
                // Without a back listener the hosting context is cast to Activity and finished.
                if (onBackListener == null) {
                    ((Activity) getContext()).finish();
                } else {
                    onBackListener.onBack();
                }
                break;
            case R.id.item_search_title_search:
                btnSearch();
                break;
            case R.id.item_search_title_search_clear:
                // Clearing the text fires afterTextChanged, which hides the clear button.
                searchEdit.setText("");
                break;
        }
    }

    private void btnSearch() {
        // A view not yet laid out reports 0, and the height is read again on the next press.
        if (searchViewHeight == 0) {
            searchViewHeight = searchView.getHeight();
        }
        if (searchView.getVisibility() != VISIBLE) {
            searchView.setVisibility(VISIBLE);
            // Slides down from its own height above, past 10 px, and back to 0 for a small
            // overshoot.
            ObjectAnimator.ofFloat(searchView, "translationY", -searchViewHeight, 10, 0).setDuration(animTime).start();
            showKeyboard();
        } else {
            String s = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                // Empty input after an earlier search restores the normal hint and passes an empty
                // string to the listener.
                if (!TextUtils.isEmpty(textSearch)) {
                    textSearch = "";
                    searchEdit.setHint(textHint);
                    if (onSearchListener != null) {
                        onSearchListener.onSearchText("");
                    }
                }
                // The visibility change waits animTime so the slide-up finishes first; INVISIBLE
                // keeps the field's space in the layout.
                ObjectAnimator.ofFloat(searchView, "translationY", 0, 10, -searchViewHeight).setDuration(animTime).start();
                searchView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchView.setVisibility(INVISIBLE);
                    }
                }, animTime);
            } else {
                // The query becomes the hint so it stays visible after the field is cleared for
                // the next entry.
                textSearch = s;
                searchEdit.setHint(textSearch);
                searchEdit.setText("");
                if (onSearchListener != null) {
                    onSearchListener.onSearchText(textSearch);
                } else {
                    ToolsToast.showLongToast(context, "搜索功能暂时无法使用!");
                }
            }
            // Runs in every branch where the field was already open, both submit and close.
            hideKeyboard();
        }
    }

    private void showKeyboard() {
        // Skips focusing and opening the keyboard when the window's soft input mode equals
        // SOFT_INPUT_STATE_VISIBLE exactly.
        if (!isStateVisible()) {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            manager.showSoftInput(searchEdit, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard for whichever view has focus in the window; nothing happens when no
        // view has focus.
        if (((AppCompatActivity) context).getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(((AppCompatActivity) context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isStateVisible() {
        return ((AppCompatActivity) context).getWindow().getAttributes().softInputMode
                == android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button shows only while the field holds text.
        searchClear.setVisibility(s.length() > 0 ?
                VISIBLE : GONE);
    }

    public void SetOnSearchListener(OnSearchListener onSearchListener) {
        // Registering a search listener also makes the search button visible.
        if (null != search) {
            search.setVisibility(VISIBLE);
        }
        this.onSearchListener = onSearchListener;
    }

    public void SetOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void SetOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public final void setTitle(@StringRes int resId) {
        title.setText(resId);
    }

    public final void setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            title.setText(text);
        }
    }

    /**
     * Falls back to the default hint when the resource string is empty. The field shows the
     * resource itself, while textHint keeps the value restored after a search is cleared.
     */
    public final void setSearchHint(@StringRes int resId) {
        String hint = getResources().getString(resId);
        if (TextUtils.isEmpty(hint)) {
            textHint = "搜索";
        } else {
            textHint = hint;
        }
        searchEdit.setHint(resId);
    }

    public final void setSearchHint(String t) {
        if (TextUtils.isEmpty(t)) {
            textHint = "搜索";
        } else {
            textHint = t;
        }
        searchEdit.setHint(textHint);
    }

    /**
     * With no values, nothing happens. One value becomes the title only if the title is blank. Two
     * or more values each become a radio button, and the first one starts checked.
     */
    public final void setItem(String... values) {
        if (values.length <= 1) {
            if (values.length < 1) {
                return;
            }
            if (TextUtils.isEmpty(title.getText().toString().trim())) {
                title.setText(values[0]);
            }
            return;
        }
        radioGroup.setVisibility(VISIBLE);
        int count = values.length;
        for (int index = 0; index < count; index++) {
            RadioButton button = new RadioButton(context);
            button.setText(values[index]);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(getResources().getColorStateList(com.velnemex.base.R.color.white2titlebg_all));
            button.setTextSize(16);
            button.setSingleLine();
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setButtonDrawable(android.R.color.transparent);
            button.setPadding(0, 0, 0, 0);
            // Background shapes: left end, right end, and middle; with two values there are only
            // the two ends.
            if (index == 0) { // left
                button.setBackgroundResource(com.velnemex.base.R.drawable.white2searchbg_check_rectangle_left);
            } else if (count - 1 == index) { // right
                button.setBackgroundResource(com.velnemex.base.R.drawable.white2searchbg_check_rectangle_right);
            } else { // centre
                button.setBackgroundResource(com.velnemex.base.R.drawable.white2searchbg_check_rectangle_centre);
            }
            // Width 0 with weight 1 splits the group's width equally; a 1 px right margin
            // separates neighbours, except after the last.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1);
            if (count - 1 != index) {
                params.rightMargin = 1;
            }
            radioGroup.addView(button, params);
            if (index == 0) {
                // Checking the first button this way does not fire its click listener.
                button.setChecked(true);
            }
        }
        // Listeners go on every child by its index, so a second setItem call adds buttons after
        // the existing ones and reattaches all listeners.
        for (int index = 0; index < radioGroup.getChildCount(); index++) {
            final int position = index;
            radioGroup.getChildAt(index)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null == onItemListener) {
                                ToolsToast.showLongToast(context, "选项切换功能暂时无法使用");
                            } else {
                                onItemListener.onItem(position);
                            }
                        }
                    });
        }
    }

    public void setItemCheck(int index) {
        // An index past the last tab shows a toast and changes nothing. setChecked does not run
        // the tab's click listener, so onItem is not called.
        if (index >= radioGroup.getChildCount()) {
            ToolsToast.showLongToast(context, "数组下标越界");
            return;
        }
        ((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
    }

    public interface OnSearchListener {
        void onSearchText(String text);
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnItemListener {
        void onItem(int index);
    }

}
