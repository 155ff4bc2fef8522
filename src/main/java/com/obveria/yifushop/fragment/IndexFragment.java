/*
 * Builds a home screen as a pull-to-refresh list of shops whose header holds a banner slider, a
 * category grid and six topic tiles. A pull-down shows a progress dialog and asks AppAction for
 * the header data with the last known coordinates. PostData then fills the slider, grid and tiles
 * and asks for a location fix before requesting the first page of shops; a pull-up requests the
 * next page the same way. PostListData replaces or appends rows depending on the current page,
 * marks the end of data when a page comes back empty, and closes the dialog. Taps on the header
 * buttons, tiles, slides, categories and rows open other activities with ids and titles taken from
 * the loaded lists.
 */
package com.obveria.yifushop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.CaptureActivity;
import com.obveria.yifushop.activity.GroupListActivity;
import com.obveria.yifushop.activity.IndexSearchShopActivity;
import com.obveria.yifushop.activity.IndexSelectCity;
import com.obveria.yifushop.activity.IntegralShopActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.activity.MerchantDetailsActivity;
import com.obveria.yifushop.activity.NearbyListActivity;
import com.obveria.yifushop.activity.ProductListActivity;
import com.obveria.yifushop.activity.RankListActivity;
import com.obveria.yifushop.activity.SpecialListActivity;
import com.obveria.yifushop.activity.SpikeListActivity;
import com.obveria.yifushop.activity.WebViewActivity;
import com.obveria.yifushop.adapter.IndexCateAdapter;
import com.obveria.yifushop.adapter.IndexShopAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseFragment;
import com.obveria.yifushop.entity.GoodsEntity;
import com.obveria.yifushop.entity.ShopCateEntity;
import com.obveria.yifushop.entity.ShopItemEntity;
import com.obveria.yifushop.entity.ShopSpecialEntity;
import com.obveria.yifushop.entity.SilderImageEntity;
import com.obveria.yifushop.utils.LocationUtil;
import com.obveria.yifushop.widget.PRogDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own listener for header buttons, tiles, slider taps, pull gestures and row taps,
 * so every handler below reads the same fields that the network callbacks fill.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    /**资源变量声明*/
    private LinearLayout head_layout;
    private GridView index_type_gridview;
    private SliderLayout index_slider_img;
    private PullToRefreshListView index_list_refresh_listview;
    /**
     * The six topic tiles, in the order setspecial fills them and onClick maps taps to
     * specialEntities.
     */
    private ImageView special_item_1,special_item_2,special_item_3,special_two_item_1,special_two_item_2,special_two_item_3;
    private RelativeLayout center_headname_ll;
    private ListView listView;

    /**数据变量声明*/
    public UtilPage pageUtil;
    /**
     * Handler for shop-list pages; its results go into shopLists.
     */
    private PostListData postListData;
    private IndexShopAdapter shopAdapter;
    /**
     * Handler for the header request; on success it starts the first shop page and refills the
     * header lists.
     */
    private PostData postData;
    private IndexCateAdapter indexCateAdapter;
    private List<SilderImageEntity> silderLists;   //顶部轮播控件数据
    private List<ShopItemEntity> shopLists;        //列表数据
    private List<ShopCateEntity> cateEntities;   //分类控件数据
    private List<ShopSpecialEntity> specialEntities;//专题控件数据
    private Context context;
    private List<GoodsEntity> goodsEntities;
    /**
     * Latitude text saved by the location callback and sent with each header request; on a new
     * instance it is still null for the first request, which runs before any fix.
     */
    private String Hlat;//数据纬度
    private String Hlng; //数据经度
    public static String cart_type="0";  //购物车的类型
    private TextView name;
    /**
     * Root view kept so onResume can write the city name into its header.
     */
    private View view;
    private static IndexFragment indexFragment=null;
    /**
     * Returns one shared fragment, created on the first call; the second null check inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static IndexFragment getInstance(){
        if(indexFragment==null){
            synchronized (IndexFragment.class){
                if (indexFragment==null){
                    indexFragment=new IndexFragment();
                }
            }
        }
        return indexFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initHead must run first because initView sizes the header views it finds,
        // and initLis creates the lists and adapters that the refresh callbacks fill.
        view= inflater.inflate(R.layout.fragment_index,null);
        context = getActivity();
        initHead(inflater);
        initView(view);   //初始化组件的控件
        initInfo(view);  //添加组建的方法
        initLis(view);  //初始化组件的事件
        // Starts a pull-down refresh after 100 ms, which reaches onPullDownToRefresh and loads the
        // page for the first time.
        index_list_refresh_listview.doPullRefreshing(true, 100);
        return view;
    }

    private void initHead(LayoutInflater inflater) {
        head_layout = (LinearLayout) inflater.inflate(R.layout.fragment_index_head, null);
        index_slider_img = (SliderLayout) head_layout.findViewById(R.id.index_slider_img);
        index_type_gridview = (GridView) head_layout.findViewById(R.id.index_type_gridview);
        special_item_1 = (ImageView) head_layout.findViewById(R.id.special_item_1);
        special_item_2 = (ImageView) head_layout.findViewById(R.id.special_item_2);
        special_item_3 = (ImageView) head_layout.findViewById(R.id.special_item_3);
        special_two_item_1 = (ImageView) head_layout.findViewById(R.id.special_two_item_1);
        special_two_item_2 = (ImageView) head_layout.findViewById(R.id.special_two_item_2);
        special_two_item_3 = (ImageView) head_layout.findViewById(R.id.special_two_item_3);
        // A transparent selector hides the grid's default highlight when a category is pressed.
        index_type_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void initView(View view) {
        index_list_refresh_listview = (PullToRefreshListView) view.findViewById(R.id.index_list_refresh_listview);
        listView=index_list_refresh_listview.getRefreshableView();
        index_list_refresh_listview.setId((int)Math.random()*10);
        //设置轮播图和专题图片的尺寸
        int width=ScreenUtils.getScreenWidth(getActivity());
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        linearParams.height=width/2;
        index_slider_img.setLayoutParams(linearParams);

        LinearLayout.LayoutParams linearParams1 =new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        linearParams1.width=width/2;
        linearParams1.height=width/2;
        LinearLayout.LayoutParams linearParams2 =new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        linearParams2.width=width/2;
        linearParams2.height=width/4;

        special_item_1.setLayoutParams(linearParams1);
        special_item_2.setLayoutParams(linearParams2);
        special_item_3.setLayoutParams(linearParams2);
        special_two_item_1.setLayoutParams(linearParams2);
        special_two_item_2.setLayoutParams(linearParams2);
        special_two_item_3.setLayoutParams(linearParams1);
        listView.setDivider(getResources().getDrawable(R.drawable.default_line));
        // The header sits at list position 0 and pushes every shop row down by one, which
        // onItemClick undoes with position-1; it is added here, before initLis sets the adapter,
        // which older Android versions require.
        listView.addHeaderView(head_layout);

        name=(TextView)view.findViewById(R.id.window_head_name);
        center_headname_ll=(RelativeLayout)view.findViewById(R.id.center_headname_ll);

    }
    @Override
    protected void initInfo(View view) {
        setHeadLeftBtnClick(view, R.drawable.code_top_btn, this);
        setHeadBtnClick(view, R.drawable.search_top_btn, this);
        // Looks up the arrow image beside the header name.
        ImageView view1=(ImageView)view.findViewById(R.id.window_head_name_image_down);
    }

    @Override
    protected void initLis(View view) {
        name.setOnClickListener(this);
        // Enables loading on scroll, which reaches onPullUpToRefresh for the next page.
        index_list_refresh_listview.setScrollLoadEnabled(true);
        index_list_refresh_listview.setOnRefreshListener(this);
        special_item_1.setOnClickListener(this);
        special_item_2.setOnClickListener(this);
        special_item_3.setOnClickListener(this);
        special_two_item_1.setOnClickListener(this);
        special_two_item_2.setOnClickListener(this);
        special_two_item_3.setOnClickListener(this);
        center_headname_ll.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        //设置数据和常用数据的初始化
        pageUtil = new UtilPage();
        postData = new PostData();
        postListData = new PostListData();
        silderLists = new ArrayList<>();
        shopLists = new ArrayList<>();
        cateEntities = new ArrayList<>();
        specialEntities = new ArrayList<>();
        //设置列表和分类的适配器
        shopAdapter = new IndexShopAdapter(context, shopLists,0);
        listView.setAdapter(shopAdapter);
        indexCateAdapter = new IndexCateAdapter(context, cateEntities);
        index_type_gridview.setAdapter(indexCateAdapter);

        index_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                String cate=cateEntities.get(position).getCate_id();
                // The category id picks the screen: ids 1 to 4 open fixed list screens, 5 opens
                // the points shop only for a logged-in user, and any other number opens the
                // product list filtered by that id, e.g. "7" sends cate_type "2" and cate_id "7";
                // an id that is not a number makes parseInt throw.
                switch (Integer.parseInt(cate)) {
                    case 1:
                        intent.setClass(context, NearbyListActivity.class);
                        intent.putExtra("cate_title", cateEntities.get(position).getCate_name());
                        break;
                    case 2:
                        intent.setClass(context, GroupListActivity.class);
                        intent.putExtra("cate_title", cateEntities.get(position).getCate_name());
                        break;
                    case 3:
                        intent.setClass(context, SpikeListActivity.class);
                        intent.putExtra("cate_title", cateEntities.get(position).getCate_name());
                        break;
                    case 4:
                        intent.setClass(context, RankListActivity.class);
                        intent.putExtra("cate_title", cateEntities.get(position).getCate_name());
                        break;
                    case 5:
                        if (ShopApplication.UserPF.readIsLogin()){
                            intent.setClass(context, IntegralShopActivity.class);
                        }else{
                            // A logged-out user is sent to the login screen instead, with a toast
                            // asking them to log in.
                            intent.setClass(context, YFLoginActivity.class);
                            ToastUtil.Show(context,"请登录后操作");
                        }
                        break;

                    default:
                        intent.setClass(context, ProductListActivity.class);
                        intent.putExtra("cate_type", "2");
                        intent.putExtra("cate_title", cateEntities.get(position).getCate_name());
                        intent.putExtra("cate_id",cate);
                        break;
                }
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.window_head_left_image:
                //左侧扫一扫
                Intent gocodesearch = new Intent(getActivity(), CaptureActivity.class);
                startActivity(gocodesearch);
                break;
            case R.id.window_head_right_image_one:
                //搜索图标
                Intent gosearch = new Intent(getActivity(), IndexSearchShopActivity.class);
                startActivity(gosearch);
                break;
            case R.id.center_headname_ll:
            case R.id.window_head_name:
                //地址位置选择
                Intent intentCity = new Intent(getActivity(), IndexSelectCity.class);
                // Request code 201 is what onActivityResult checks to reload the page after the
                // city picker closes.
                startActivityForResult(intentCity, 201);
                break;
            default:
                // 专题: tile i shows special i, placeholder tiles open nothing
                int i = Arrays.asList(special_item_1, special_item_2, special_item_3, special_two_item_1, special_two_item_2, special_two_item_3).indexOf(v);
                if (i >= 0 && i < specialEntities.size()) {
                    Intent special = new Intent(context, SpecialListActivity.class);
                    special.putExtra("special_id", specialEntities.get(i).getSpecial_id());
                    special.putExtra("special_title", specialEntities.get(i).getSpecial_title());
                    startActivity(special);
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, not the result code, selects the branch, so returning from the city
        // picker reloads the page whatever result it sends back.
        switch (requestCode) {
            case Activity.RESULT_OK:
                index_list_refresh_listview.doPullRefreshing(true, 100);
                break;

            case 201:
                index_list_refresh_listview.doPullRefreshing(true, 100);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the saved city name each time the fragment resumes, so a city chosen in the picker
        // shows in the header on return.
        String name = ShopApplication.UserPF.readCityNmae();
        setHeadName(view, name);
    }

    //刷新列表
    public void refreshList() {
        index_list_refresh_listview.doPullRefreshing(true, 100);
    }

    /**
     * 更新上次刷新时间
     */
    private void setLastUpdateTime(Date data) {
        // Shows the time of the last successful list load as hours, minutes and seconds, e.g.
        // 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        index_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The dialog stays up through the header request and is closed only by
        // PostListData.onResponesefinish when the list request ends.
        PRogDialog.showProgressDialog(context,"请稍候....");
        // A pull-down reloads the header; PostData then restarts the list from the first page, and
        // the location is looked up again before each request.
        AppAction.getInstance().getBanner(context, "0", "0", Hlat, Hlng, postData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page advance is left to pageUtil; it moves past a page only when PostListData calls
        // skipSuccess after rows arrive.
        getLocation(pageUtil.getNextPage());
    }


    /*服务器返回数据类*/
    private class PostListData extends HttpResponseHandler {
        List<ShopItemEntity> mList;
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            // Both pull states are ended, since the same handler serves pull-down and pull-up
            // requests.
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
            mList=FastJsonUtils.getObjectsList(baseJson.getObj(),ShopItemEntity.class);
            // When pageUtil reports page 1 the old rows are dropped, so a pull-down replaces the
            // list while later pages append to it.
            if(pageUtil.getCurrentPage()==1){
                shopLists.clear();
                shopAdapter.notifyDataSetInvalidated();
            }
            // An empty or missing page ends scroll loading; otherwise its rows are appended and
            // pageUtil moves on, so the next pull-up asks for the following page.
            if(mList==null||mList.size()==0){
                index_list_refresh_listview.setHasMoreData(false);
            }else{
                shopLists.addAll(mList);
                shopAdapter.notifyDataSetChanged();
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
           // On failure the pull indicators are released so the user can pull again; the rows
           // already shown stay.
           index_list_refresh_listview.onPullDownRefreshComplete();
           index_list_refresh_listview.onPullUpRefreshComplete();
        }
        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            PRogDialog.ProgressDialogDismiss();
            index_list_refresh_listview.onPullDownRefreshComplete();
          index_list_refresh_listview.onPullUpRefreshComplete();
            // mList is set only on success, so after a failed request this check reads the
            // previous page's result.
            if(mList==null||mList.isEmpty()||mList.size()==0){
                index_list_refresh_listview.setHasMoreData(false);
            }
        }
    }
    /**
     * Handles the header response and chains the first shop-page request after it.
     */
    private class PostData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
            // The first-page list load is started through a location lookup before the header is
            // filled, so new rows use a fresh fix rather than the coordinates sent with the header
            // request.
            getLocation(pageUtil.getFirstPage());
            setDataChange(baseJson.getObj());
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
           index_list_refresh_listview.onPullDownRefreshComplete();
          index_list_refresh_listview.onPullUpRefreshComplete();
        }
        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    //控件装填数据
    private void setDataChange(String json){
        // Each header list is cleared and refilled from its own key in the response object:
        // slide_list for the slider, cate for the grid and special for the tiles.
        silderLists.clear();
        List<SilderImageEntity> slides = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "slide_list"), SilderImageEntity.class);
        silderLists.addAll(slides);
        cateEntities.clear();
        List<ShopCateEntity> cates=FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json,"cate"),ShopCateEntity.class);
        cateEntities.addAll(cates);
        specialEntities.clear();
        List<ShopSpecialEntity> specials =FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "special"),ShopSpecialEntity.class);
        specialEntities.addAll(specials);
        // The views are refreshed only after all three lists are refilled, since the tile, grid
        // and slider handlers read them by index.
        setType();
        setspecial();
        setSilder();
    }

    private void setSilder() {
        // Old slides are removed first so a refresh does not stack new slides on top of the
        // previous ones; the indicator is set only when at least one slide exists.
        index_slider_img.removeAllSliders();
        if(silderLists!=null&&silderLists.size()>0){
            for (int i=0;i<silderLists.size();i++){
                SilderImageEntity entity=silderLists.get(i);
                TextSliderView sliderView = new TextSliderView(context);
                sliderView.image(entity.getBanner_img())
                        .setOnSliderClickListener(this);
                // Each slide stores its index in a bundle so onSliderClick can find its entry in
                // silderLists; the slides are rebuilt whenever that list is refilled, so the
                // indexes stay in step.
                sliderView.bundle(new Bundle()).getBundle().putInt("position", i);
                index_slider_img.addSlider(sliderView);
            }
            index_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }

    }

    private void setType() {
        // The grid adapter was built over cateEntities, so after the list is refilled these calls
        // make the grid redraw its cells.
        indexCateAdapter.notifyDataSetInvalidated();
        indexCateAdapter.notifyDataSetChanged();
    }
    private  void setspecial(){
       // With n topics from 1 to 6, the first n tiles load their images in slot order and the rest
       // show the welcome drawable; with 0 topics or more than 6, every tile shows the
       // placeholder. For example, 4 topics fill special_item_1 to special_two_item_1 and leave
       // the last two as placeholders.
       switch (specialEntities.size()){
           case 1:
               ImageLoader.getInstance().displayImage(specialEntities.get(0).getSpecial_img(),special_item_1, ImageLoaderUtil.getPoints());
               special_item_2.setImageResource(R.drawable.welcome);
               special_item_3.setImageResource(R.drawable.welcome);
               special_two_item_1.setImageResource(R.drawable.welcome);
               special_two_item_2.setImageResource(R.drawable.welcome);
               special_two_item_3.setImageResource(R.drawable.welcome);
               break;
           case 2:
               ImageLoader.getInstance().displayImage(specialEntities.get(0).getSpecial_img(), special_item_1,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(1).getSpecial_img(),special_item_2, ImageLoaderUtil.getPoints());
               special_item_3.setImageResource(R.drawable.welcome);
               special_two_item_1.setImageResource(R.drawable.welcome);
               special_two_item_2.setImageResource(R.drawable.welcome);
               special_two_item_3.setImageResource(R.drawable.welcome);
               break;
           case 3:
               ImageLoader.getInstance().displayImage(specialEntities.get(0).getSpecial_img(), special_item_1,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(1).getSpecial_img(),special_item_2, ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(2).getSpecial_img(), special_item_3,ImageLoaderUtil.getPoints());
               special_two_item_1.setImageResource(R.drawable.welcome);
               special_two_item_2.setImageResource(R.drawable.welcome);
               special_two_item_3.setImageResource(R.drawable.welcome);
               break;
           case 4:
               ImageLoader.getInstance().displayImage(specialEntities.get(0).getSpecial_img(), special_item_1,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(1).getSpecial_img(), special_item_2,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(2).getSpecial_img(), special_item_3,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(3).getSpecial_img(), special_two_item_1,ImageLoaderUtil.getPoints());
               special_two_item_2.setImageResource(R.drawable.welcome);
               special_two_item_3.setImageResource(R.drawable.welcome);
               break;
           case 5:
               ImageLoader.getInstance().displayImage(specialEntities.get(0).getSpecial_img(), special_item_1,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(1).getSpecial_img(),special_item_2, ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(2).getSpecial_img(), special_item_3,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(3).getSpecial_img(), special_two_item_1,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(4).getSpecial_img(), special_two_item_2,ImageLoaderUtil.getPoints());
               special_two_item_3.setImageResource(R.drawable.welcome);
               break;
           case 6:
               ImageLoader.getInstance().displayImage(specialEntities.get(0).getSpecial_img(), special_item_1,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(1).getSpecial_img(),special_item_2, ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(2).getSpecial_img(), special_item_3,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(3).getSpecial_img(), special_two_item_1,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(4).getSpecial_img(), special_two_item_2,ImageLoaderUtil.getPoints());
               ImageLoader.getInstance().displayImage(specialEntities.get(5).getSpecial_img(), special_two_item_3,ImageLoaderUtil.getPoints());
               break;
           default:
               special_item_1.setImageResource(R.drawable.welcome);
               special_item_2.setImageResource(R.drawable.welcome);
               special_item_3.setImageResource(R.drawable.welcome);
               special_two_item_1.setImageResource(R.drawable.welcome);
               special_two_item_2.setImageResource(R.drawable.welcome);
               special_two_item_3.setImageResource(R.drawable.welcome);
               break;
       }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        //点击后跳转详情页面
        int position=Integer.parseInt(slider.getBundle().getInt("position")+"");
        SilderImageEntity silder=silderLists.get(position);
        Intent intent=new Intent();
        intent.setClass(context, WebViewActivity.class);
        // The detail page opens in the in-app web view with a fixed title and the banner's own
        // link.
        intent.putExtra("WEB_TITLE", "详情");
        intent.putExtra("URL", silder.getBanner_url());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentShop = new Intent(context,MerchantDetailsActivity.class);
        // position-1 skips the header row at list position 0, so the first shop row at position 1
        // reads shopLists.get(0).
        intentShop.putExtra("shop_id", shopLists.get(position-1).getShop_id());
        intentShop.putExtra("shop_img",shopLists.get(position-1).getShop_img());
        intentShop.putExtra("shop_name", shopLists.get(position-1).getShop_name());
        intentShop.putExtra("shop_address", shopLists.get(position-1).getShop_address());
        intentShop.putExtra("amount",shopLists.get(position-1).getTotal());
        startActivity(intentShop);
      }

    /*定位成功后按经纬度加载列表*/
    private void getLocation(final int page){
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
            @Override
            public void OnSuccess(double lng, double lat, String address) {
                // The list is requested once a fix is known, with or without an address (a failed
                // lookup gives none); before the first fix the coordinates are still ERR and the
                // refresh is triggered again after 10 ms, which comes back here.
                if(lat!=LocationUtil.ERR||lng!=LocationUtil.ERR){
                        Hlng =lng+"";
                        Hlat=lat+"";
                        // Coordinates are saved as text before the request, so the next pull-down
                        // sends them with the header request.
                        if(!Hlat.isEmpty()||!Hlng.isEmpty()){
                            AppAction.getInstance().getIndexList(context, DataFormType.HTTP, page,Hlat,Hlng,
                                    ShopApplication.UserPF.readCity_id(),postListData);
                        }
                }else{
                    index_list_refresh_listview.doPullRefreshing(true,10);
                }
            }
            @Override
            public void OnFail() {
            }
        },true);
    }




    @Override
    public void onStop() {
        super.onStop();
        // The slider stops cycling once the fragment is stopped.
        index_slider_img.stopAutoCycle();
    }
}
