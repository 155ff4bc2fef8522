/*
 * Lets the user search by keyword. A spinner picks search type "1" or "2", and the search button,
 * a hot-search grid item or a history row each open SearchListActivity with the keyword and that
 * type. Hot keywords come from AppAction.postHotSearch into the list behind HotSearchAdapter. Up
 * to five recent keywords are kept in ACache under indexSearchKey: save writes them, read loads
 * them and clear deletes them. The history panel is reloaded and shown or hidden on creation, on
 * every resume and on each text change.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.HotSearchAdapter;
import com.obveria.yifushop.adapter.IndexShopAdapter;
import com.obveria.yifushop.adapter.SearchHistoryAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.HotSearchEntity;
import com.obveria.yifushop.entity.SearchCacheEntity;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

public class IndexSearchShopActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private HotSearchAdapter adapter;
	/**
	 * Shared with SearchHistoryAdapter; it is refilled in place from read() so the adapter keeps
	 * seeing the same list.
	 */
	private List<String> historyList = new ArrayList<String>();
	private SearchHistoryAdapter historyAdapter;
	private EditText search_shop_search_edittext;
	private TextView search_btn, search_shop_clear_textview;
	private LinearLayout search_hostory_layout;
	private ListView search_hostory_listview;
	private IndexShopAdapter shopAdapter;
	private LinearLayout search_list_layout;
	private GridView gridView;
	private UtilPage pageUtil = new UtilPage();
	private String searchKey = "";

	private ACache mCache;
	/**
	 * ACache key under which the SearchCacheEntity of recent keywords is stored.
	 */
	private String key = "indexSearchKey";
	private SearchCacheEntity cache;
	/**
	 * Hot-search entries shown in the grid; the grid click handler reads names from it by
	 * position.
	 */
	private List<HotSearchEntity> list = new ArrayList<HotSearchEntity>();
	/**
	 * Search type handed to SearchListActivity; the spinner sets it, and "1" matches the spinner's
	 * first entry.
	 */
	private String type = "1";
	private String mStringArray[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		// mCache has to exist before initInfo runs, because initInfo calls read().
		mCache = ACache.get(this);
		initView();
		initInfo();
		initLis();
		initDate();
		initList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up changes made while this screen was in the background, such as
		// the keyword saved just before SearchListActivity opened.
		List<String> historis = read();
		if (historis == null) {
			// With nothing stored, only the panel is hidden; historyList keeps its previous
			// entries.
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			search_hostory_layout.setVisibility(View.VISIBLE);
			historyList.clear();
			historyList.addAll(historis);
			historyAdapter.notifyDataSetInvalidated();
			historyAdapter.notifyDataSetChanged();
		}
		historyAdapter.notifyDataSetInvalidated();
		historyAdapter.notifyDataSetChanged();
	}

	private void initView() {
		search_shop_search_edittext = (EditText) this
				.findViewById(R.id.search_shop_search_edittext);
		search_btn = (TextView) this.findViewById(R.id.search_btn);
		search_hostory_layout = (LinearLayout) this
				.findViewById(R.id.search_hostory_layout);
		search_hostory_listview = (ListView) this
				.findViewById(R.id.search_hostory_listview);
		search_shop_clear_textview = (TextView) this
				.findViewById(R.id.search_shop_clear_textview);
		gridView = (GridView) findViewById(R.id.hot_search_gridView);
		// Spinner labels; their order matters, since position 0 maps to type "1".
		mStringArray = getResources().getStringArray(R.array.type);
	}

	private void initInfo() {
		bindExit();
		historyAdapter = new SearchHistoryAdapter(this, historyList);
		search_hostory_listview.setAdapter(historyAdapter);

		List<String> historis = read();
		if (historis == null) {
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			search_hostory_layout.setVisibility(View.VISIBLE);
			historyList.clear();
			historyList.addAll(historis);
			historyAdapter.notifyDataSetInvalidated();
			historyAdapter.notifyDataSetChanged();
		}

		adapter = new HotSearchAdapter(context, list);
		gridView.setAdapter(adapter);
	}

	private void initLis() {
		search_shop_clear_textview.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		Spinner typeSpinner = (Spinner) findViewById(R.id.search_shop_type);
		typeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mStringArray));
		typeSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
		search_shop_search_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke rereads the stored history; the typed text does not filter it.
				List<String> historis = read();
				if (historis == null) {
					search_hostory_layout.setVisibility(View.GONE);
				} else {
					search_hostory_layout.setVisibility(View.VISIBLE);
					historyList.clear();
					historyList.addAll(historis);
					historyAdapter.notifyDataSetInvalidated();
					historyAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context, SearchListActivity.class);
				// A hot keyword is searched directly and is not added to the history.
				intent.putExtra("key", list.get(arg2).getName());
				intent.putExtra("type", type);
				startActivity(intent);

			}
		});
	}

	// 设置选择监听器，并初始化信息
	class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView parent, View view, int position,
				long arg3) {
			// Only the first spinner entry gives "1"; any other position gives "2".
			if (position == 0) {
				type = "1";
			} else {
				type = "2";
			}

		}

		@Override
		public void onNothingSelected(AdapterView arg0) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.search_btn:
			String key = search_shop_search_edittext.getText().toString();
			// Only an exactly empty field is rejected; whitespace-only text still opens the
			// search, but save will not store it.
			if (key.equals("")) {
				ToastUtil.Show(context, "请输入搜索内容");
				return;
			}
			searchKey = key;
			// Saved before the next screen starts, so onResume shows it on return.
			save(key);
			Intent intent = new Intent(this, SearchListActivity.class);
			intent.putExtra("key", key);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		// 清空历史记录
		case R.id.search_shop_clear_textview:
			clear();
			search_hostory_layout.setVisibility(View.GONE);
			break;
		}
	}

	// 初始化热门搜索
	private void initDate() {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().postHotSearch(this, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				dismissProgressDialog();
				List<HotSearchEntity> entities = FastJsonUtils
						.getObjectsList(baseJson.getObj(),
								HotSearchEntity.class);
				// Appended rather than replaced; initDate runs once, from onCreate.
				list.addAll(entities);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 热搜名称
	 * 
	 * @param position
	 * @param str
	 */
	public void OnItemClick(int position, String str) {
		// Fills the field with a hot keyword without starting a search; the user still has to
		// press search.
		searchKey = str;
		search_shop_search_edittext.setText(str);
	}

	// 搜索缓存本地
	public void save(String str) {
		// Reads the stored entry each time so the new keyword is added to what is already saved.
		cache = (SearchCacheEntity) mCache.getAsObject(key);
		List<String> list;
		if (cache == null) {
			cache = new SearchCacheEntity();
			list = new ArrayList<String>();
		} else {
			list = cache.getText();
			if (list == null)
				list = new ArrayList<String>();
		}
		// Duplicates and blank strings are skipped; a repeated keyword keeps its old place instead
		// of moving to the end.
		if (!list.contains(str) && !str.trim().equals("")) {
			list.add(str);
		}
		int size = list.size();
		// Keeps the newest five: with [a,b,c,d,e] stored and "f" added, size 6 gives subList(1, 6)
		// = [b,c,d,e,f]. The copy into l is needed because subList is a view of list, and
		// list.clear() would invalidate it.
		if (size > 5) {
			List<String> l = new ArrayList<String>();
			l.addAll(list);
			list.clear();
			list.addAll(l.subList(size - 5, size));
		}
		cache.setText(list);
		mCache.put(key, cache);
	}

	// 讀取本地
	public List<String> read() {
		SearchCacheEntity bean = (SearchCacheEntity) mCache.getAsObject(key);
		// Returns null when nothing is stored, for example after clear(); callers use this to hide
		// the history panel.
		return bean == null ? null : bean.getText();
	}

	public void clear() {
		// Removes the whole entry, so the next read() returns null.
		mCache.remove(key);
	}

	private void initList() {
		search_hostory_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								SearchListActivity.class);
						// A history entry is searched exactly as stored and is not saved again, so
						// its place in the list does not change.
						intent.putExtra("key", historyList.get(position));
						intent.putExtra("type", type);
						startActivity(intent);
					}
				});
	}

}
