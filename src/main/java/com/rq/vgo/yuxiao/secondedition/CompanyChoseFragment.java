/*
 * Company picker that lists the companies of the logged-in user, optionally filtered by a name
 * typed in the search box, each with an unread push-message count, and switches the user's current
 * company when a row is tapped. Requests go through WebTool with one Handler, and each call stores
 * the returned request id in query or change. handleMessage routes replies by comparing msg.what
 * to those ids. A successful switch rewrites the user info in Datas, resets cached admin and
 * manager data, and finishes the activity with RESULT_OK.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.Data.Admins;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongCache;
import com.rich.vgo.tool.tuisong.TuiSongListener;
import com.rich.vgo.tool.tuisong.TuisongBean;
import com.rich.vgo.wangzhi.adapter.Ada_QiYeBuMen;
import com.rq.vgo.yuxiao.secondedition.data.MyQiyeInfo;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;

import java.util.ArrayList;
import java.util.List;

public class CompanyChoseFragment extends ParentFragment{

	EditText et_search;
	View search_go;
	MyQiyeInfo qiye;
	Handler handler;
	CCAdapter adapter;
	ListView lv_company;
	/**
	 * Request ids of the latest list query and company switch; handleMessage tells the two replies
	 * apart by them.
	 */
	int query, change;

	/**
	 * Unread counts keyed by receiving user id, read by Holder with each row's user id.
	 */
	private SparseIntArray unread = new SparseIntArray();

	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_chose_company, container, false);
		initViews();
		return parent;
	};

	@Override
	public void onResume() {
		super.onResume();

		TuiSongCache.getIntentce().getUserMessages(Datas.getUserinfo().getLoginId(), -1, new TuiSongCache.LoadTuisongBean() {
			@Override
			public void callback(List<TuisongBean> list) {
				// Rebuilt from scratch on each resume so counts do not pile up. For messages with
				// recvUserId 5, 5 and 7 the map ends as 5→2 and 7→1.
				unread = new SparseIntArray();
				for (TuisongBean bean : list) {
					int count = unread.get((int) bean.recvUserId);
					count++;
					unread.put((int) bean.recvUserId, count);
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				// Redraws the rows so their badges pick up the new counts.
				if (adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	public void initViews() {
		super.initViews();

		setLeftBtn_fanhui();
		setTitle("企业选择");
		setRigthBtnText("设置默认企业");
		setLeftBtnContent("返回", R.drawable.icon_top_back);
		et_search.setHint("企业搜索");
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action starts a filtered query; other actions return
				// false and keep their default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){  
					String s = et_search.getText().toString();
					if (TextUtils.isEmpty(s)){
						showToast("请输入企业名称");
					}else {
						getMyQiye(s);
					}
					return true;
				}
				return false;
			}
		});
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The wait dialog shown by getMyQiye or changeQiye is hidden on every reply, even
				// one with no result object.
				ParentActivity.hideWaitIngDialog();
				if (msg.obj == null)
					return;
				JsonResult jsonresult = (JsonResult) msg.obj;
				if (msg.what == query) { // 获取企业列表
					if (jsonresult == null || jsonresult.getStatus() != 0) {
						showToast("获取失败，请稍后重试");
						return;
					} else {
						ArrayList<MyQiyeInfo> list = new ArrayList<MyQiyeInfo>();
						// A reply without a comList entry yields an empty list, which still
						// replaces the adapter contents.
						if (jsonresult.getResult().get("comList") != null) {
							Common.initFieldByHashMaps(list, MyQiyeInfo.class, jsonresult.getDataList("comList"));
						}
						adapter.setDatas(list);
					}
				} else if (msg.what == change){ 
					if (jsonresult == null || jsonresult.getStatus() != 0) {
						showToast("切换企业失败");
					}else{
						// The push listener is stopped before the user info is rewritten. The new
						// userId, comId and comName come from the row the item click stored in
						// qiye.
						TuiSongListener.stopListener();
						Datas.setUserinfo(Datas.getUserinfo().getClone());
						Datas.getUserinfo().setUserId(qiye.getUserId());
						Datas.getUserinfo().setComId(qiye.getComId());
						Datas.getUserinfo().setComName(qiye.getComName());

						// Admin, manager and department-people data cached for the previous
						// company is dropped here.
						Datas.setAdmins(new Admins());
						Datas.setQiyeManager(new QiyeManagersInfo());
						if (Ada_QiYeBuMen.renyuaninfo != null && Ada_QiYeBuMen.renyuaninfo.Datas != null){
							Ada_QiYeBuMen.renyuaninfo.Datas.clear();
						}

						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				}
			}
		};
		adapter = new CCAdapter();
		lv_company.setAdapter(adapter);
		lv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				qiye = adapter.getItem(position);
				changeQiye();
			}
		});
		// The first load passes no name, unlike the search action.
		getMyQiye(null);
	};

	@Override
	public void OnClick_my(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right: // 设置默认企业
			// The currently loaded company list is passed through App.getIntent to
			// SetDefaultCompanyFragment.
			new ActSkip().goFragment(getActivity(), App.getIntent(adapter.list), new SetDefaultCompanyFragment());
			break;
		case R.id.search_go:
			new ActSkip().go(getActivity(), Transparent_company_search_activity.class, null);
			break;
		}
		super.OnClick_my(v);
	}

	/** 获取我的企业 */
	public void getMyQiye(String comName) {
		ParentActivity.showWaitDialog(0);
		query = WebTool.getIntance().User_GetUserCom(Datas.getUserinfo().getLoginId(), 
				comName, handler);
	}

	/** 切换当前企业 */
	public void changeQiye() {
		ParentActivity.showWaitDialog(0);
		// Sends the selected row's userId, so qiye must already be set; the item click sets it
		// right before calling this.
		change = WebTool.getIntance().company_changeCom((int) qiye.userId, handler);
	}

	public class CCAdapter extends BaseAdapter {

		List<MyQiyeInfo> list = new ArrayList<MyQiyeInfo>();

		/**
		 * The list is replaced, not merged, so each query reply shows only its own results.
		 */
		public void setDatas(List<MyQiyeInfo> datas) {
			this.list = datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public MyQiyeInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chose_company_list, null);
				holder = new Holder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.init(getItem(position), unread, position);

			return convertView;
		}
	}

	static class Holder {
		ImageView iv_com_logo;
		TextView tv_com_name, tv_count;

		public void init(MyQiyeInfo data, SparseIntArray unreadCounts, int position) {
			ImageLoader.getInstance().displayImage(Common.displayPicUrl(data.logo, Type.touxiang_da), iv_com_logo,
					Common.companyOption, Common.imageCompanyListener);
			tv_com_name.setText(data.getComName());
			
			// SparseIntArray.get returns 0 for a user id with no messages, which hides the count
			// view instead of showing 0.
			int count = unreadCounts.get(data.getUserId());
			tv_count.setText(count + "");
			tv_count.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
