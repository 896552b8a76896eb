/*
 * Keeps a store's banner images, at most five, in a grid, and lets the user add, delete or refresh
 * them against the server. The one shared list `listImages` feeds the adapter, the counter text
 * and the add button, and every network callback that changes it. `setList` or a swipe refresh
 * fills it. Adding starts `UploadActivity` with request 777, whose result either opens the
 * recommend picker with request 555 or registers an uploaded image through `imageAdd`. A
 * successful add, delete or recommend pick sets a result on the host activity.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoIndexShopDecorate;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * banner
 */
public class IndexShopDecorate2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view cached across `onCreateView` calls, so inflation and `initView` run only once per
     * fragment instance.
     */
    private View inflate;

    private BannerAdapter mAdapter;
    private GridView mGrid;
    private TextView textNum;
    private View btnAdd;
    /**
     * The adapter, counter and callbacks all read this field directly, so replacing or changing it
     * must be followed by `notifyDataSetChanged` and `setBannerNum` to keep the grid and counter
     * in step.
     */
    private ArrayList<MyinfoIndexShopDecorate> listImages = new ArrayList<>();
    /**
     * Built lazily on the first row and shared by every row: full width, height 30% of screen
     * width, e.g. 1080 px wide gives 324 px.
     */
    private RelativeLayout.LayoutParams bannerParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A recreated view reuses the earlier inflated tree instead of inflating again and wiring
        // listeners twice.
        if (null == inflate) {
            inflate = inflater.inflate(R.layout.fragment_index_shop_decorate2, container, false);
            initView();
        }

        return inflate;
    }

    /**
     * Only swaps the list reference; it refreshes neither grid nor counter, so it must come before
     * `initView` runs or be followed by a refresh.
     */
    public void setList(ArrayList<MyinfoIndexShopDecorate> listImages) {
        this.listImages = listImages;
    }

    /**
     * Posts the token to fetch the decoration data. On code 0 the `store_imgs` array replaces the
     * whole list. Code 400003 goes to `Tools.error404Dialog`, other codes to an acknowledge
     * dialog, and a network failure to a dialog with retry.
     */
    private void initData() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        // Dismissed in `finally` on success and in `onFailure`, so the progress dialog closes on
        // every outcome.
        final ProgressDialog show = ProgressDialog.show(getActivity(), "", "数据刷新…");
        http.post("https://app.mall.example/index.php/rrg/store/store_decorate", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e("__刷新banner__" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyinfoIndexShopDecorate>>() {
                        }.getType();
                        // Any missing key or malformed JSON throws here and lands in the catch.
                        // The old list then stays in place.
                        listImages = gson.fromJson(data.getJSONArray("store_imgs").toString(), type);
                        mAdapter.notifyDataSetChanged();
                        setBannerNum();
                    } else if (400003 == code) {
                        Tools.error404Dialog(getActivity(), msg);
                    } else {
                        showDialog(msg, 0);
                    }
                } catch (Exception e) {
                    showDialog("JSON解析异常", 0);
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showDialog("加载失败，请检查网络后重试", 1);
                show.dismiss();
            }

            // Mode 1 gives a retry button that calls `initData` again plus a cancel button. Any
            // other mode gives a single acknowledge button.
            private void showDialog(String msg, final int mode) {
                final MyDialog myDialog = new MyDialog(getActivity());
                myDialog.setMsg(msg);
                myDialog.setOnPositiveListener(1 == mode ? "重试" : "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == mode) initData();
                        myDialog.dismiss();
                    }
                });
                if (1 == mode) {
                    myDialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                        }
                    });
                }
                myDialog.show();
            }
        });
    }

    private void initView(){
        // The pull-to-refresh spinner is stopped as soon as the asynchronous request is sent. The
        // `ProgressDialog` in `initData` shows the wait instead.
        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.index_shop_decorate2_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        mGrid = (GridView) inflate.findViewById(R.id.index_shop_decorate2_grid);
        textNum = (TextView) inflate.findViewById(R.id.index_shop_decorate2_num);

        btnAdd = inflate.findViewById(R.id.index_shop_decorate2_add);
        btnAdd.setOnClickListener(this);

        mAdapter = new BannerAdapter();
        mGrid.setAdapter(mAdapter);

        // Shows the count of whatever list is present now. Nothing is loaded from the server until
        // a refresh or an activity result.
        setBannerNum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555 answers the recommend picker and 777 answers `UploadActivity`. Any other request
        // code is ignored.
        switch (requestCode) {
            case 555:
                // The picker reports a change with 555. The host activity then gets result 23 and
                // the list is reloaded from the server, not patched locally.
                if (555 == resultCode) {
                    getActivity().setResult(23);
                    initData();
                }
                break;
            case 777:
                if (22 == resultCode) {//选择推荐图片
                    Intent intent = new Intent(getActivity(), IndexShopDecorate2RecommendActivity.class);
                    // Remaining free slots, e.g. three banners leave 2.
                    intent.putExtra("sum", 5 - listImages.size());
                    startActivityForResult(intent, 555);
                } else if (23 == resultCode) {//本地上传banner
                    // The id comes back as a string extra and is parsed with `Integer.valueOf`, so
                    // a non-numeric value throws `NumberFormatException` here.
                    imageAdd(Integer.valueOf(data.getStringExtra("id")), data.getStringExtra("url"));
                }
                break;
        }
    }

    /**
     * Hides the add button once the list holds five or more, e.g. 4 images keep it visible and 5
     * hide it.
     */
    private void setBannerNum() {
        int size = listImages.size();
        textNum.setText("已有" + size + "张（最多5张）");
        if (size > 4) btnAdd.setVisibility(View.GONE);
        else btnAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_shop_decorate2_add://添加
                Intent intent = new Intent(IndexShopDecorate2Fragment.this.getActivity(), UploadActivity.class);
                intent.putExtra("mode", 16);
                startActivityForResult(intent, 777);
                break;
        }
    }

    /**
     * Rows are indexed straight into `listImages`. `getItem` and `getItemId` return fixed values,
     * and only the position matters.
     */
    private class BannerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listImages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            // Each call inflates a fresh row and ignores the recycled view passed in.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.list_index_shop_decorate_recommend, null);
            ImageView image = (ImageView) view.findViewById(R.id.pop_index_shop_setting_banner_list_image);
            if (null == bannerParams) {
                double screenWidth = ToolsSize.getScreenWidth();
                bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.3));
            }
            image.setLayoutParams(bannerParams);

            ToolsImage.setImage(listImages.get(pos).getUrl(), image);
            View delView = view.findViewById(R.id.pop_index_shop_setting_banner_list_del);
            // With a single image the delete icon is hidden, so deletion from this grid never
            // empties the list: 1 image hides it, 2 show it.
            delView.setVisibility(listImages.size() < 2 ? View.GONE : View.VISIBLE);
            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MyDialog dialog = new MyDialog(getActivity());
                    dialog.setMsg("确定要删除该图片？\n注意:删除后不可恢复!");
                    dialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//取消
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//删除
                            // `pos` is the position captured when this row was drawn and is passed
                            // on as the index to delete.
                            imageDel(pos);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            return view;
        }
    }

    /**
     * Sends the server id of the item at `pos`. On code 0 it removes that index locally instead of
     * reloading, then refreshes the grid and counter and sets result 555 on the host activity.
     */
    private void imageDel(final int pos) {
        MyinfoIndexShopDecorate myinfo = listImages.get(pos);
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        int id = myinfo.getId();
        params.put("img_id", "" + id);
        Log.e("", "删除的ID:____" + id);
        final ProgressDialog show = ProgressDialog.show(getActivity(), "", "图片删除中…");
        http.post("https://app.mall.example/index.php/rrg/store/store_image_del", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e("删除图片:" + s);
                try {
                    Myinfo info = new Gson().fromJson(s, Myinfo.class);
                    int code = info.getCode();
                    String msg = info.getMsg();
                    if (code == 0) {
                        // Relies on the list not having changed since the row was drawn, because
                        // it removes by the captured index.
                        listImages.remove(pos);
                        mAdapter.notifyDataSetChanged();
                        setBannerNum();
                        getActivity().setResult(555);
                    } else if (400003 == code) {
                        Tools.error404Dialog(getActivity(), msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    ToolsToast.showLongToast("JSON解析异常!");
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("删除失败,请检查网络后重试!");
                show.dismiss();
            }
        });
    }

    /**
     * Registers an already uploaded image, by id, as a banner. On code 0 it appends a local entry
     * built from the same id and url without refetching, then refreshes and sets result 555.
     */
    private void imageAdd(final int id, final String url) {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("img_ids", "" + id);
        final ProgressDialog show = ProgressDialog.show(getActivity(), "", "图片提交中…");
        http.post("https://app.mall.example/index.php/rrg/store/store_image_add", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e("__添加提交上传图片__" + s);
                try {
                    Myinfo myinfo = new Gson().fromJson(s, Myinfo.class);
                    final int code = myinfo.getCode();
                    String msg = myinfo.getMsg();
                    if (code == 0) {
                        MyinfoIndexShopDecorate image = new MyinfoIndexShopDecorate();
                        image.setId(id);
                        image.setUrl(url);
                        listImages.add(image);
                        mAdapter.notifyDataSetChanged();
                        setBannerNum();
                        getActivity().setResult(555);
                    } else if (400003 == code) {
                        Tools.error404Dialog(getActivity(), msg);
                    } else {
                        showDialog(msg, 0);
                    }
                } catch (Exception e) {
                    showDialog("JSON解析异常!", 0);
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Dismisses progress before the retry dialog appears. Retrying calls `imageAdd`
                // again with the same id and url.
                show.dismiss();
                showDialog("添加失败,请检查网络!", 1);
            }

            // Uses the same mode convention as the dialog in `initData`, but its retry repeats
            // this add request.
            private void showDialog(String msg, final int mode) {
                final MyDialog myDialog = new MyDialog(getActivity());
                myDialog.setMsg(msg);
                myDialog.setOnPositiveListener(1 == mode ? "重试" : "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == mode) imageAdd(id, url);
                        myDialog.dismiss();
                    }
                });
                if (1 == mode) {
                    myDialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                        }
                    });
                }
                myDialog.show();
            }
        });
    }
}
