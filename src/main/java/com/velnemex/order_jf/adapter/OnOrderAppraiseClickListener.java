package com.velnemex.order_jf.adapter;

/**
 * Index is the adapter position of the goods row.
 */
public interface OnOrderAppraiseClickListener {
    //描述相符, 服务态度, 物流相符, 点击下标, 5星
    void rating(int index, int rating);
    //添加图片, 选中商品, 9宫格下标
    void add(int index, int nineIndex);
    //删除图片, 选中商品, 9宫格下标
    void remove(int index, int nineIndex);
}
