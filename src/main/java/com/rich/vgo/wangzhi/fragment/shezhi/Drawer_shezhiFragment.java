/*
 * Settings screen that dispatches taps by view id: change password, check for updates, clear the
 * cache, agreement, feedback, version info, and logout. Most entries open another screen through
 * ActSkip or show a toast. Logout goes through HandlerHelper, which runs the logout request and
 * then signs the user out locally.
 */
package com.rich.vgo.wangzhi.fragment.shezhi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.DownNewClient;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;

/**
 * 设置页面. 
 * 
 */

public class Drawer_shezhiFragment extends ParentFragment {

	Button fragment_exit_btn;
	View fragment_sehzhi_pass;//修改密码
	View fragment_sehzhi_update;//检查更新
	View fragment_sehzhi_huancun;//清除缓存
	View fragment_sehzhi_xieyi;//协议
	View fragment_sehzhi_fankui; // 意见反馈
	View fragment_sehzhi_about;//关于
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_lc_shezhi, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setLeftBtnContent("返回", R.drawable.icon_top_back);
		setTitle("设置");
	}

	@Override
	public void initUiData() {
		super.initUiData();
	}

	@Override
	public void OnClick_my(View v) {
		// The parent's click handling runs first, before the id switch.
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.fragment_sehzhi_pass://修改密码
			new ActSkip().go_Drawer_shezhi_xiugaimimaFragment(getActivity(), null);
			break;
		case R.id.fragment_sehzhi_update://检查更新
			// A toast appears only when the returned arg1 equals the "no new version" value; this
			// handler shows nothing for other statuses.
			new DownNewClient(true).downNew(new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					try {
						int status = msg.arg1;
						if(status==DownNewClient.GengXin.meiyou_xinbanben.value){
							ParentActivity.showToast("当前已经是最新的版本了");
						}
						
					} catch (Exception e) {
						LogTool.ex(e);
						// Any exception while reading the reply also reports that the app is up to
						// date.
						ParentActivity.showToast("当前已经是最新的版本了");
					}
					
					
				}
			});
			break;
		case R.id.fragment_sehzhi_huancun://清除缓存
			// The toast is shown right after the delete call, with no check of its outcome.
			Common.deleteFile(Common.getCachePath());
			ParentActivity.showToast("清除缓存完成");
			break;
		case R.id.fragment_sehzhi_xieyi://协议
			new ActSkip().go_ServiceAndAgreement(getActivity(), null);
			break;
		case R.id.fragment_sehzhi_fankui://反馈
			new ActSkip().go_Drawer_shezhi_fankuiFragment(getActivity(), null);
			break;
		case R.id.fragment_sehzhi_about://关于
			ParentActivity.showToast("当前版本:"+Common.getBanbenStr());
			break;
		case R.id.fragment_exit_btn:
			// OnFire shows the wait dialog and returns the int from user_logout; onResult then
			// calls Common.loginOut without looking at the result, so local logout does not depend
			// on the server's status.
			new HandlerHelper().addFire("exit", new HandlerHelper.Fire() {
				
				@Override
				public void onResult(JsonResult result) {
					Common.loginOut(Drawer_shezhiFragment.this.getActivity(),true);
				}
				
				@Override
				public int OnFire(Handler handler) {
					ParentActivity.showWaitDialog(0);
					return WebTool.getIntance().user_logout(handler );
				}
			});
			
			break;

		default:
			break;
		}
		
		
	}
}
