/*
 * Shows a paged list of comments for one product, filtered by a radio group. onCreateView runs
 * initView first, which wires the radio group, RecyclerView and adapter, and then initData, which
 * builds a request from goodsId, the checked filter and the shared page counter. A response for
 * page 1 replaces the list, and a response for a later page appends to it. A failed later page
 * decrements page and switches the adapter footer, so a footer click can increment page and ask
 * again. setGoodsId has to be called before the view is first created, because the first request
 * is sent only then.
 */
package com.velnemex.mall;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterMallGoodsComment;
import com.velnemex.all.wannoo.Loge;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.info.InfoMallGoodsComment;
import com.velnemex.micromall.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MallGoodsCommentFragment extends Fragment {

    private android.content.Context context;
    private View inflate;
    private String goodsId;
    private RadioGroup mRadio;

    private RecyclerView mRecycler;
    /**
     * 1-based number of the page most recently requested; it goes up before a next-page request
     * and goes back down when that request fails, so after a failure it again names the last page
     * that loaded.
     */
    private int page = 1;
    /**
     * Holds the items of every loaded page in order, while the adapter receives only each newly
     * parsed page list.
     */
    private ArrayList<InfoMallGoodsComment> mList = new ArrayList<>();
    private AdapterMallGoodsComment mAdapter;

    public MallGoodsCommentFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The view is inflated and set up once; later calls return the cached view without sending
        // another request.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mall_goods_comment, container, false);
            initView();
            initData();
        }
        return inflate;
    }


    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    private void initData() {
        // With no product id nothing is requested, and the dialog's button finishes the host
        // activity.
        if (TextUtils.isEmpty(goodsId)) {
            ToolsDialog.showHintDialog(context, "商品出错啦！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("good_id", goodsId);
        // Mapping of the filter: radio0 sends no type parameter, radio3 sends 3, radio2 sends 2,
        // and any other checked id, including none checked, sends 1.
        if (R.id.radio0 != mRadio.getCheckedRadioButtonId()) {
            map.put("type", (R.id.radio3 == mRadio.getCheckedRadioButtonId()) ? "3" :
                    (R.id.radio2 == mRadio.getCheckedRadioButtonId()) ? "2" : "1"
            );
        }

        map.put("page", page + "");
        // Later pages show footer mode 1 while loading, and only page 1 shows the progress dialog.
        if (1 != page) {
            mAdapter.setFootMode(1, "");
        }

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/distributor/get_comment")
                .setMap(map)
                .setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Loge.getLoge().e("商品评论:" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Code 0 is success, and the items are parsed with Gson from the JSON
                            // array under data.
                            if (code == 0) {

                                Type type = new TypeToken<ArrayList<InfoMallGoodsComment>>() {
                                }.getType();
                                ArrayList<InfoMallGoodsComment> list = new Gson().fromJson(json.getJSONArray("data").toString(), type);
                                // Page 1 replaces the list and passes an empty-state text only
                                // when nothing came back; later pages append and pass footer mode
                                // 2 for an empty page, 0 otherwise.
                                if (1 == page) {
                                    mList.clear();
                                    mList.addAll(list);
                                    mAdapter.setData(list, list.isEmpty() ? "当前分类还没有评论" : "");
                                } else {
                                    mList.addAll(list);
                                    mAdapter.addData(list, list.isEmpty() ? 2 : 0);
                                }
                            } else if (400003 == code) {
                                ToolsDialog.showLoseDialog(context, msg);
                            } else if (1 == page) {
                                ToolsDialog.showHintDialog(context, msg);
                            } else {
                                // Stepping back lets the footer click, which increments page,
                                // request this same page again.
                                page--;
                                mAdapter.setFootMode(3, msg);
                            }
                        } catch (JSONException e) {
                            if (1 == page) {
                                onJsonError(e);
                            } else {
                                page--;
                                mAdapter.setFootMode(3, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On page 1 the retry dialog calls initData again with the same page and
                        // filter. Later pages step the page back and switch the footer.
                        if (1 == page) {
                            ToolsDialog.showSureDialog(context, "数据加载失败！请检查网络后重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    initData();
                                }
                            });
                        } else {
                            page--;
                            mAdapter.setFootMode(4, "");
                        }
                    }
                });
    }

    private void initView() {
        mRadio = inflate.findViewById(R.id.radio);
        mRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A filter change restarts at page 1, so the response replaces the whole list
                // instead of appending.
                page = 1;
                initData();
            }
        });

        mRecycler = inflate.findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 20 items per page: load the next page when the last item of the current page shows
                if (layoutManager.findLastVisibleItemPosition() + 1 == page * 20) {
                    page++;
                    initData();
                }
            }
        });
        // The adapter is created before onCreateView calls initData, so mAdapter is already set
        // when initData and its callbacks use it.
        mAdapter = new AdapterMallGoodsComment();
        mAdapter.setOnItemClickListener(new AdapterMallGoodsComment.OnItemClickListener() {
            @Override
            public void onFootClick(View v) {
                // the failed page was stepped back: ask for it again
                page++;
                initData();
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

}
