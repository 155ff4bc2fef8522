/*
 * Shows a two-pane category browser: a left list of top-level categories and a pull-to-refresh
 * right list of the second-level entries of the selected one, both fetched for the city read from
 * user preferences. On each resume the top-level list is requested and the selection is reset to
 * the first entry; when the reply arrives, the right list is emptied and refreshed. Pulling down
 * asks for the first page of the selected category and pulling up asks for the next, with pageUtil
 * tracking pages and TwoCateHandrler replacing or appending results. Tapping a left item switches
 * catePos and reloads or restores the right list, while the two buttons open search or the full
 * listing of the current category.
 */
package com.obveria.yifushop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.IndexSearchShopActivity;
import com.obveria.yifushop.activity.NearbyListActivity;
import com.obveria.yifushop.adapter.ClassTwoCateListAdapter;
import com.obveria.yifushop.adapter.DishCateAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseFragment;
import com.obveria.yifushop.entity.ClassOneCate;
import com.obveria.yifushop.entity.ClassTwoCate;
import com.obveria.yifushop.widget.PRogDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyFragment extends BaseFragment implements
        View.OnClickListener, DishCateAdapter.OnItemClickLis, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private ListView left_list;
    private LinearLayout right_layout;
    private RelativeLayout classHeadSearchRv;
    private Context context;
    private List<ClassOneCate> cateList = new ArrayList<>();
    /**
     * Index into cateList of the selected top-level category; requests and the "all" button read
     * cateList at this index without a bound check, so it must stay below cateList.size() whenever
     * cateList is non-empty.
     */
    private int catePos = 0;//全局参数

    private DishCateAdapter cateAdapter;

    private PullToRefreshListView takeout_dish_refresh_listview;
    private ListView right_list;
    private TabCateHandrler cateHand = new TabCateHandrler();

    private List<ClassTwoCate> classTwoCates = new ArrayList<>();
    private ClassTwoCateListAdapter adapter;
    private UtilPage pageUtil;
    /**
     * Second-level lists keyed by category id, looked up in onItemClick to choose between showing
     * a stored list and fetching again.
     */
    private Map<String, List<ClassTwoCate>> dishMap = new HashMap<>();
    private TwoCateHandrler twoCateHandrler = new TwoCateHandrler();
    /**
     * Id of the category last tapped on the left; it is null until the first tap, so the first
     * save into pageMap uses a null key, which HashMap accepts.
     */
    private String cateId = null;
    /**
     * Page reached per category id, saved when leaving a category and restored when its stored
     * list is shown again.
     */
    private Map<String, Integer> pageMap = new HashMap<>();
    private Button all;
    private LinearLayout search_top_btn;

    private static ClassifyFragment classifyFragment = null;
    /**
     * Category id handed to the right-hand adapter when initInfo builds it; it starts as "0".
     */
    private String id = "0";


    /**
     * Returns one shared instance, created on the first call; the null check is repeated inside
     * the lock so that two threads passing the outer check together still create only one.
     */
    public static ClassifyFragment getInstance() {
        if (classifyFragment == null) {
            synchronized (ClassifyFragment.class) {
                if (classifyFragment == null)
                    classifyFragment = new ClassifyFragment();
            }
        }
        return classifyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify, null);
        context = getActivity();
        // initView has to run first because initInfo sets adapters on the views it looks up, and
        // initLis in turn needs the cateAdapter that initInfo creates.
        initView(view);
        initInfo(view);
        initLis(view);
        // Starts a refresh of the right list immediately; because initView registers this fragment
        // as the refresh listener, it goes through onPullDownToRefresh.
        takeout_dish_refresh_listview.doPullRefreshing(true, 100);
        return view;
    }

    @Override
    protected void initView(View view) {
        left_list = (ListView) view.findViewById(R.id.left_list);
        takeout_dish_refresh_listview = (PullToRefreshListView) view.findViewById(R.id.takeout_dish_refresh_listview);
        // The adapter goes on this inner ListView; the wrapper only handles the gestures and the
        // refresh indicators.
        right_list = takeout_dish_refresh_listview.getRefreshableView();
        takeout_dish_refresh_listview.setOnRefreshListener(this);
        takeout_dish_refresh_listview.setScrollLoadEnabled(true);
        takeout_dish_refresh_listview.setPullRefreshEnabled(true);
        all = (Button) view.findViewById(R.id.fragment_class_all);
        classHeadSearchRv = (RelativeLayout) view.findViewById(R.id.class_head_search_rv);

    }

    @Override
    protected void initInfo(View view) {
        pageUtil = new UtilPage();
        cateAdapter = new DishCateAdapter(context, cateList);
        left_list.setAdapter(cateAdapter);
        adapter = new ClassTwoCateListAdapter(context, classTwoCates, id);
        right_list.setAdapter(adapter);
    }

    @Override
    protected void initLis(View view) {
        cateAdapter.setOnItemClick(this);
        all.setOnClickListener(this);
        classHeadSearchRv.setOnClickListener(this);

    }

    /**
     * Writes the time of the latest reply into the indicator label as hours, minutes and seconds,
     * for example 14:05:09.
     */
    private void setLastUpdateTime(Date data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        takeout_dish_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    // 分类
    private class TabCateHandrler extends HttpResponseHandler {

        /**
         * Handles the top-level reply: a non-empty body replaces cateList, and an empty one keeps
         * the old entries. In both cases the progress dialog is closed, and the right list is
         * cleared and refreshed so that it follows the category now at catePos.
         */
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            Log.d("TabCateHandrler", baseJson.getObj());
            if (!baseJson.getObj().isEmpty()) {
                List<ClassOneCate> cates = FastJsonUtils.getObjectsList(baseJson.getObj(), ClassOneCate.class);
                cateList.clear();
                cateList.addAll(cates);
            }
            cateAdapter.notifyDataSetInvalidated();
            cateAdapter.notifyDataSetChanged();
            PRogDialog.ProgressDialogDismiss();


            // Guards against a reply shorter than before, for example catePos 3 with only two
            // categories; id then keeps its earlier value.
            if (catePos < cateList.size()) {
                id = cateList.get(catePos).getCat_id();
            }
            classTwoCates.clear();
            adapter.notifyDataSetChanged();
            takeout_dish_refresh_listview.doPullRefreshing(true, 100);


        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no categories there is nothing to request, so both indicators are ended here and
        // the right list is emptied, since no reply will arrive to do it.
        if (cateList.isEmpty()) {
            takeout_dish_refresh_listview.onPullDownRefreshComplete();
            takeout_dish_refresh_listview.onPullUpRefreshComplete();
            classTwoCates.clear();
            adapter.notifyDataSetChanged();
        } else {
            // Requests the first page of the selected category for the user's city;
            // twoCateHandrler receives the reply.
            AppAction.getInstance().getClasstwoCate(context, cateList.get(catePos).getCat_id(), pageUtil.getFirstPage(), ShopApplication.UserPF.readCity_id(), twoCateHandrler);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (cateList.isEmpty()) {
            takeout_dish_refresh_listview.onPullDownRefreshComplete();
            takeout_dish_refresh_listview.onPullUpRefreshComplete();
        } else {
            // Requests the page after the current one; the same handler receives it and appends
            // any non-empty result to the shown list.
            AppAction.getInstance().getClasstwoCate(context, cateList.get(catePos).getCat_id(), pageUtil.getNextPage(), ShopApplication.UserPF.readCity_id(), twoCateHandrler);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_head_search_rv:
                startActivity(new Intent(context,
                        IndexSearchShopActivity.class));
                break;
            //全部
            case R.id.fragment_class_all:
                // Nothing starts while no categories are loaded; otherwise NearbyListActivity
                // receives the selected category's name and id, with special_id set to "0".
                Intent intent = new Intent();
                if (!cateList.isEmpty()) {
                    intent.setClass(context,
                            NearbyListActivity.class);
                    intent.putExtra("cate_title", cateList.get(catePos)
                            .getCat_name());
                    intent.putExtra("cate_id", cateList.get(catePos)
                            .getCat_id());
                    intent.putExtra("special_id", "0");
                    context.startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

    /**
     * 二级菜单列表数据
     */
    private class TwoCateHandrler extends HttpResponseHandler {

        /**
         * Receives a second-level page and merges it into classTwoCates, stamping the update time
         * first.
         */
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            // The indicators end for every reply, an empty body included.
            takeout_dish_refresh_listview.onPullDownRefreshComplete();
            takeout_dish_refresh_listview.onPullUpRefreshComplete();
            if (!baseJson.getObj().isEmpty()) {
                List<ClassTwoCate> dishs = FastJsonUtils.getObjectsList(baseJson.getObj(), ClassTwoCate.class);
                if (pageUtil.getCurrentPage() == 1) {
                    classTwoCates.clear();
                    adapter.notifyDataSetInvalidated();
                }
                // Page one replaces what is shown and each later non-empty page is added to it; the
                // page counter advances only on such a page, so an empty page is asked for again
                // on the next pull up.
                if (dishs != null && dishs.size() != 0) {
                    classTwoCates.addAll(dishs);
                    adapter.notifyDataSetChanged();
                    pageUtil.skipSuccess();
                }

            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            // A failed request also has to end both indicators, so that a failed load does not
            // leave the list showing a refresh in progress.
            takeout_dish_refresh_listview.onPullDownRefreshComplete();
            takeout_dish_refresh_listview.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onItemClick(int pos, String id) {
        catePos = pos;
        // The page of the category being left is saved before cateId is overwritten; after the
        // assignment the old key is lost.
        pageMap.put(cateId, pageUtil.getCurrentPage());
        List<ClassTwoCate> dishs = dishMap.get(id);
        cateId = id;
        // When nothing is stored for the new category, the right list is reloaded through a
        // refresh; otherwise the stored list is shown and the page saved for that id is restored.
        if (dishs == null || dishs.size() == 0) {
            takeout_dish_refresh_listview.doPullRefreshing(true, 100);
        } else {
            classTwoCates.clear();
            classTwoCates.addAll(dishs);
            pageUtil.setCurrentPage(pageMap.get(id));
            adapter.notifyDataSetInvalidated();
            adapter.notifyDataSetChanged();
        }
        // A newly chosen category may have more pages even if the previous one ran out, so loading
        // more is switched back on.
        takeout_dish_refresh_listview.setHasMoreData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The category request runs asynchronously, so the refresh below works on whatever
        // cateList already holds, and TabCateHandrler starts another refresh once the new
        // categories arrive.
        AppAction.getInstance().getClassOneCate(context, ShopApplication.UserPF.readCity_id(), cateHand);

        // The highlight and catePos are both set back to the first category so that they stay in
        // step.
        cateAdapter.setSelect(0);
        catePos = 0;
        takeout_dish_refresh_listview.doPullRefreshing(true, 100);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
