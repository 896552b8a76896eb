package com.velnemex.activity.mine;

import androidx.fragment.app.Fragment;

/**
 * 订单页左右两侧的空白页（滑到边上时回到订单列表）
 */
public class MineOrderNullFragment extends Fragment {
}
