/*
 * Searches companies by name and lists the user's own pending company applications and
 * invitations. Once the search bar's slide-in animation ends, initUiData requests the
 * applications, and that reply's handling then requests the invitations, so the two lists load one
 * after the other. Each request's id from WebTool is stored in a field, and the shared handler
 * compares msg.what against these ids to route each reply. Company results fill the static
 * QiYe_Search_Fragment.Datas list, and application and invitation entries go into
 * QiYe_Search_Fragment.InvDatas. The title's right button leads to company creation and then a
 * forced re-login.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.rich.vgo.qiye.QiYe_Search_Fragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.yuxiao.qiye.Qiye_add_new_fragment;

import java.util.ArrayList;
import java.util.HashMap;

public class QiYe_New_Search_Fragment extends ParentFragment {

	EditText et_search;
	ListView lv_company;
	ImageView iv_et_clear;
	View result_layout;
	TextView text2,iv_notin;
	TextView text3;
	Ada_New_QiYe_SuoSouResult adapter;
	Button btn_sousuo;
	View search;
	View up_diver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent=inflater.inflate(R.layout.fragment_new_qiye_shousuo, container,false);
		initViews();
		return parent;
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setLeftBtn_fanhui();
		Common.initViews(parent, this, onClickListener);
		Animation animation=AnimationUtils.loadAnimation(getActivity(),R.anim.up_to_show);
		// Loading is held back until the search bar finishes its slide-in, so the divider and the
		// first request only start after the animation ends.
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				
			}
			
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			public void onAnimationEnd(Animation animation) {
				up_diver.setVisibility(View.VISIBLE);
				initUiData();
			}
		});
		search.startAnimation(animation);
		et_search.setHint("企业名称");
		adapter = new Ada_New_QiYe_SuoSouResult(getActivity());
		lv_company.setAdapter(adapter);
	
		// The field starts empty, so the button first acts as cancel; the watcher below switches
		// the label whenever the text becomes empty or non-empty.
		btn_sousuo.setText("取消");
		et_search.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					btn_sousuo.setText("取消");
				}
				else {
					btn_sousuo.setText("搜索");
					
				}
				
			}
		});
	}
	
	
	
	
	@Override
	public void OnClick_my(View v) {
		if (v.equals(btn_sousuo)) {
			String s=et_search.getText().toString();
			// An empty query makes the button a cancel button that closes the whole activity
			// instead of searching.
			if (TextUtils.isEmpty(s)) {
				getActivity().finish();
			}
			else {
				ParentActivity.showWaitDialog(0);
				result_layout.setVisibility(8);
				// Zeroing both list request ids means any later reply is matched against 0 rather
				// than the earlier list requests.
				queryInviteMe = 0;
				queryMeJoinApp = 0;
				querycom = WebTool.getIntance().company_queryCompany(1, 10000, s, handler);
				
			}
			
			
		} else if (v.equals(iv_et_clear)) {
			result_layout.setVisibility(8);
			// Clearing the adapter data as well as the text keeps old company rows from staying
			// visible.
			et_search.setText("");
			adapter.setQiyeSearchListData(null);
			
		}
		else if (v.equals(btn_title_right)) {
			new AlertDialog.Builder(getActivity()).setTitle("提示")
			.setMessage("创建企业后，您将自动加入创建成功的企业。在退出该企业前，不能再加入其他企业。")
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			})
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					// The creation screen calls this back once it is done; the non-cancelable
					// dialog then forces a logout so the user signs in again as the new company's
					// administrator.
					Qiye_add_new_fragment.OnBackListner backListner=new Qiye_add_new_fragment.OnBackListner() {
						
						public void onback(String name) {
							new AlertDialog.Builder(getActivity())
							.setTitle("提示")
							.setCancelable(false)
							.setMessage("将会以刚创建的企业管理员身份重新登录")
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Common.loginOut(getActivity() , false);
								}
							}).show();
						}
					};
				
					new ActSkip().goFragment(getActivity(), App.getIntent(backListner), new Qiye_add_new_fragment());
				}
			}).show();
		}
	}
	/**
	 * Request ids returned by WebTool; each reply arrives with its request's id as msg.what.
	 */
	int queryMeJoinApp,querycom,queryInviteMe;
	@Override
	public void initUiData() {
		super.initUiData();
		ParentActivity.showWaitDialog(0);
		queryMeJoinApp = WebTool.getIntance().company_queryMeJoinApp(1, 10000, 0, handler);
			
	}
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply without a JsonResult skips all parsing, but the wait dialog is still hidden
			// at the end.
			if (msg.obj != null) {
				JsonResult jsonresult = (JsonResult) msg.obj;
				if (msg.what==querycom) {
					result_layout.setVisibility(View.VISIBLE);
					text2.setText(et_search.getText().toString());
					if (jsonresult.getStatus() == 0) {
						if (jsonresult.getResult().get("recordCount") != null) {
							// A zero recordCount only updates the count text; the previous company
							// list is not cleared on this path.
							if (jsonresult.getResult().get("recordCount").equals(0)) {
								LogTool.p("没有找到相关企业");
								text3.setText(" 找到结果0个");
							}
							else {
								// The static list is emptied before it is refilled, so each search
								// replaces the earlier results rather than adding to them.
								QiYe_Search_Fragment.Datas.clear();
								iv_notin.setVisibility(View.GONE);
								ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
								list = jsonresult.getDataList();
								for (int i = 0; i < list.size(); i++) {
									HashMap<String, Object> hashMap = list.get(i);
									CompanyInfo temp = new CompanyInfo();
									Common.initFieldByHashMap(temp, hashMap);
									QiYe_Search_Fragment.Datas.add(temp);
								}
								adapter.SetShowType(Ada_New_QiYe_SuoSouResult.Type_QiYe);
								// Clearing the invitation rows and switching to company mode makes
								// the adapter show only search results.
								adapter.setInvListNull();
								adapter.setQiyeSearchListData(QiYe_Search_Fragment.Datas);
								
								text3.setText(" 找到结果" + QiYe_Search_Fragment.Datas.size() + "个");
							}
						}
					}
					else {
						text3.setText("失败");
						
					}
				}
				else {
					
					// Invitation entries are tagged type 1 and keep inviteId and comId;
					// application entries below are type 2 and keep appId and appTime instead.
					if (queryInviteMe == msg.what) {
						ArrayList<HashMap<String, Object>> list_I = new ArrayList<HashMap<String, Object>>();
						list_I = jsonresult.getDataList();
						// size adds up the entries from both lists, so the "not joined" hint
						// depends on their combined count.
						size += list_I.size();
						if (list_I != null && list_I.size() > 0) {

							for (int i = 0; i < list_I.size(); i++) {
								HashMap<String, Object> stringObjectHashMap = list_I.get(i);
								InvatationInfo invatationInfo = new InvatationInfo();
								invatationInfo.setInvType(1);
								invatationInfo.setComName(stringObjectHashMap.get("comName")+"");
								invatationInfo.setInviteId((Double)stringObjectHashMap.get("inviteId"));
								invatationInfo.setInvTime((Double)stringObjectHashMap.get("invTime"));
								invatationInfo.setComId((Double) stringObjectHashMap.get("comId"));
								QiYe_Search_Fragment.InvDatas.add(invatationInfo);
								adapter.SetShowType(Ada_New_QiYe_SuoSouResult.Type_Inv);
								adapter.AddInvDataItem(invatationInfo);
							}
							
						}

					}
					else if (msg.what == queryMeJoinApp) {
						ArrayList<HashMap<String, Object>> list_J = new ArrayList<HashMap<String, Object>>();
						list_J = jsonresult.getDataList();
						size += list_J.size();
						if (list_J.size() > 0) {


							for (int i = 0; i < list_J.size(); i++) {
								HashMap<String, Object> stringObjectHashMap = list_J.get(i);
								InvatationInfo invatationInfo = new InvatationInfo();
								invatationInfo.setInvType(2);
								invatationInfo.setComName(stringObjectHashMap.get("comName")+"");
								invatationInfo.setAppId((Double)stringObjectHashMap.get("appId"));
								invatationInfo.setAppTime((Double)stringObjectHashMap.get("appTime"));
								QiYe_Search_Fragment.InvDatas.add(invatationInfo);
								adapter.SetShowType(Ada_New_QiYe_SuoSouResult.Type_Inv);
								adapter.AddInvDataItem(invatationInfo);
							}

						}
						// The invitation request is only sent after the application reply is
						// handled, so application rows always come before invitation rows in the
						// adapter.
						queryInviteMe = WebTool.getIntance().company_queryInviteMe(1, 10000, 0, handler);
					}

					// This runs after each list reply, so the hint may show after the first reply
					// and then hide once invitations arrive.
					iv_notin.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
				}
				
			}
			// The wait dialog is hidden for every message, including replies whose ids match
			// nothing.
			ParentActivity.hideWaitIngDialog();
			
		}
		
	};
	
	/**
	 * Running total of application and invitation entries received; nothing in this fragment sets
	 * it back to zero.
	 */
	int size = 0;

}
