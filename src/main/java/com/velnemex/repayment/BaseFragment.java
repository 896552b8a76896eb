/*
 * Base fragment that inflates the subclass's layout once, runs the subclass's init on that first
 * inflation and reuses the same root view afterwards. It also offers view lookup on that cached
 * root, swipe-refresh setup in the theme colour, and activity launches that add a slide-from-right
 * transition.
 */
package com.velnemex.repayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected View inflate;
    private View mMessageHint;

    /***********************************************************************************************
     *
     * ---------------------------------------------- 系统入口 +-------------------------------------
     *
     **********************************************************************************************/

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        // The inflated root is kept across view recreation, so init runs only once per fragment
        // instance even when onCreateView is called again, such as on return from the back stack.
        if (inflate == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            inflate = inflater.inflate(getLayoutId(), container, false);
            init();
        }
        return inflate;
    }

    protected abstract void init();

    protected abstract int getLayoutId();

    /***********************************************************************************************
     *
     * ---------------------------------------- 初始化监听 -------------------------------------
     *
     **********************************************************************************************/

    protected <T extends View> T findViewById(@IdRes int id) {
        // Works only after onCreateView has set inflate; an earlier call throws a
        // NullPointerException.
        return inflate.findViewById(id);
    }

    /**
     * Searches the view passed in, not the cached field, so it can be used on any inflated layout.
     */
    protected SwipeRefreshLayout initSwipe(View inflate, @IdRes int id) {
        SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) inflate.findViewById(id);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.wannoo_theme);
        return mSwipe;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // getActivity() must be non-null, so launches work only while the fragment is attached;
        // startActivityForResult applies the same transition.
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_right, com.velnemex.base.R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_right, com.velnemex.base.R.anim.out_to_left);
    }

}
