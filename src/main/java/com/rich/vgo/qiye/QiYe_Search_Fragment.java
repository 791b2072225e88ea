/*
 * Lists the signed-in user's join applications and invitations, and lets the user search companies
 * or create a new one. On open, initUiData shows a wait dialog and requests the user's
 * applications. When that reply arrives, the handler adds them as type 2 items and then requests
 * invitations, whose reply adds type 1 items to the same adapter. The item counts of both replies
 * are summed in size, and the empty-state text iv_notin is shown only while that sum is 0. A
 * search replaces the list with CompanyInfo items kept in the static Datas, which the detail
 * screen indexes by position.
 */
package com.rich.vgo.qiye;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.InvatationInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.yuxiao.qiye.Qiye_add_new_fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 企业搜索申请
 * 
 */
public class QiYe_Search_Fragment extends ParentFragment {

	EditText et_search;
	ImageView iv_et_clear;
	Button btn_sousuo;
	ListView lv_company;
	TextView iv_notin;
	Ada_QiYe_SuoSouResult adapter;

	/**
	 * Shared with QiYe_Search_Detail_Fragment, which reads the tapped company from it by list
	 * position, so its order must match the adapter's.
	 */
	public static ArrayList<CompanyInfo> Datas = new ArrayList<CompanyInfo>();
	public static ArrayList<InvatationInfo> InvDatas = new ArrayList<InvatationInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_shousuo, container,
				false);
		// Views and adapter are set up before the first query is sent, so the reply handler finds
		// them ready.
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this, onClickListener);
		setTitle("企业");
		setRigthBtnText("创建");
		et_search.setHint("查找并申请加入企业");
		adapter = new Ada_QiYe_SuoSouResult(getActivity());
		lv_company.setAdapter(adapter);
		setLeftBtn_daohang();
	}

	/**
	 * 查询公司
	 */
	int querycom;
	int queryInviteMe;
	/**
	 * 我申请加入的企业
	 */
	int queryMeJoinApp;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				JsonResult jsonresult = (JsonResult) msg.obj;
				// Each request value returned by WebTool is kept in a field, and msg.what is
				// compared to it to tell the replies apart.
				if (msg.what == querycom) {// 查询公司
					if (jsonresult.getStatus() == 0) {
						// A recordCount of 0 only logs a message and leaves the current list as it
						// is. Any other count rebuilds Datas from the returned maps and switches
						// the adapter to company mode, dropping the invitation items.
						if (jsonresult.getResult().get("recordCount") != null) {
							if (jsonresult.getResult().get("recordCount")
									.equals(0)) {
								LogTool.p("没有找到相关企业");
							} else {
								Datas.clear();
								iv_notin.setVisibility(View.GONE);
								ArrayList<CompanyInfo> arrayList = new ArrayList<CompanyInfo>();
								ArrayList<HashMap<String, Object>> dataList = jsonresult
										.getDataList();
								for (int i = 0; i < dataList.size(); i++) {
									HashMap<String, Object> hashMap = dataList
											.get(i);
									CompanyInfo temp = new CompanyInfo();
									Common.initFieldByHashMap(temp, hashMap);
									Datas.add(temp);
								}
								adapter.SetShowType(Ada_QiYe_SuoSouResult.Type_QiYe);
								adapter.setInvListNull();
								adapter.setQiyeSearchListData(Datas);
							}
						}
					}
				} else {
					if (queryInviteMe == msg.what) {// 邀请我的公司
						ArrayList<InvatationInfo> qiyes = new ArrayList<InvatationInfo>();
						ArrayList<HashMap<String, Object>> dataList = jsonresult
								.getDataList();
						if (dataList != null) {
							// size adds up the item counts of both the application reply and the
							// invitation reply. For example, 2 applications and 0 invitations give
							// 2, which keeps iv_notin hidden.
							size += dataList.size();
						}
						if (dataList != null && dataList.size() > 0) {
							for (int i = 0; i < dataList.size(); i++) {
								HashMap<String, Object> hashMap = dataList
										.get(i);
								InvatationInfo temp = new InvatationInfo();
								temp.setInvType(1);
								temp.setComName(hashMap.get("comName") + "");
								// The casts expect inviteId, invTime and comId to arrive as Double
								// values in the parsed map.
								temp.setInviteId((Double) hashMap.get("inviteId"));
								temp.setInvTime((Double) hashMap.get("invTime"));
								temp.setComId((Double) hashMap.get("comId"));
								InvDatas.add(temp);
								adapter.SetShowType(Ada_QiYe_SuoSouResult.Type_Inv);
								adapter.AddInvDataItem(temp);
							}
						}
					} else if (msg.what == queryMeJoinApp) {// 我申请加入的企业
						ArrayList<InvatationInfo> qiyes = new ArrayList<InvatationInfo>();
						ArrayList<HashMap<String, Object>> dataList = jsonresult
								.getDataList();
						size += dataList.size();
						if (dataList.size() > 0) {
							for (int i = 0; i < dataList.size(); i++) {
								HashMap<String, Object> hashMap = dataList
										.get(i);
								InvatationInfo temp = new InvatationInfo();
								temp.setInvType(2);
								temp.setComName(hashMap.get("comName") + "");
								temp.setAppId((Double) hashMap.get("appId"));
								temp.setAppTime((Double) hashMap.get("appTime"));
								InvDatas.add(temp);
								adapter.SetShowType(Ada_QiYe_SuoSouResult.Type_Inv);
								adapter.AddInvDataItem(temp);
							}
						}
						// 申请列表返回后再查询邀请我的企业
						queryInviteMe = WebTool.getIntance()
								.company_queryInviteMe(1, 1000, 0, handler);
					}
					iv_notin.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
					
				}
				// Runs for every reply that carries a result, including search replies that did
				// not open the dialog.
				ParentActivity.hideWaitIngDialog();
			}
		}
	};
	/**
	 * Running total of listed applications and invitations, read after each such reply.
	 */
	int size = 0;

	@Override
	public void OnClick_my(View v) {
		if (v.equals(btn_sousuo)) {
			setTitle("搜索企业");
			// The typed text is sent as it stands, without trimming.
			querycom = WebTool.getIntance().company_queryCompany(1, 100,
					et_search.getText().toString(), handler);
		} else if (v.equals(iv_et_clear)) {
			et_search.setText("");
			adapter.setQiyeSearchListData(null);
		} else if (v.equals(btn_title_right)) {
			// Creating a company goes through a confirm dialog. On confirm, the create screen
			// opens with a listener; when it reports back, the user is told they will sign in
			// again as the new company's admin and is logged out after pressing OK.
			new AlertDialog.Builder(getActivity()).setTitle("提示")
					.setMessage("创建企业后，您将自动加入创建成功的企业。在退出该企业前，不能再加入其他企业。")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Qiye_add_new_fragment.OnBackListner backListner=new Qiye_add_new_fragment.OnBackListner() {
								
								@Override
								public void onback(String name) {
									// Not cancelable, so the only way out is the button that logs
									// the user out.
									new AlertDialog.Builder(getActivity()).setTitle("提示").setCancelable(false)
									.setMessage("将会以刚创建的企业管理员身份重新登录").
									setNegativeButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
											Common.loginOut(getActivity(), false);
										}
									}).
									show();
								}
							};
							new ActSkip().goFragment(getActivity(),App.getIntent(backListner),new Qiye_add_new_fragment());
						}
					}).show();
		}
	}
	@Override
	public void initUiData() {
		super.initUiData();
		// The dialog is closed in the handler once a reply arrives.
		ParentActivity.showWaitDialog(0);
		queryMeJoinApp = WebTool.getIntance().company_queryMeJoinApp(1, 10000,
				0, handler);
	}
}
