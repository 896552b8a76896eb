/*
 * Base fragment that, when its view is requested, sets up the logger, reads the user token and
 * builds a FinalHttp client, using the stored session id when present. It also keeps an optional
 * scroll listener for subclasses to notify, and offers a snackbar helper.
 */
package com.velnemex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.velnemex.all.wannoo.Loge;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.utils.ToolsHttp;

import net.tsz.afinal.FinalHttp;

/**
 * 封装基类
 */
public class BaseFragment extends Fragment {

    protected FinalHttp http;
    protected String token;
    public Loge loge;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loge = Loge.getLoge();

        token = ToolsUser.getUserToken();
        String phpsessid = ToolsUser.getPhpsessid();
        if (!TextUtils.isEmpty(phpsessid)) {
            http = ToolsHttp.getHttp(phpsessid);
        } else {
            http = ToolsHttp.getHttp();
        }
        // The plain Fragment returns null here unless a layout id was passed to its constructor,
        // so subclasses call this for the setup and inflate their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Null until setOnScrollYListener is called, so code that notifies it must check for null.
     */
    protected OnScrollYListener onScrollYListener;

    public interface OnScrollYListener {
        /**
         * 是否需要显示在顶部
         *
         * @param isTop
         */
        void isScrollTop(boolean isTop);
    }

    public void setOnScrollYListener(OnScrollYListener listener) {
        onScrollYListener = listener;
    }


    /**
     * 快速显示一个SnackBar
     */
    protected void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }


}
