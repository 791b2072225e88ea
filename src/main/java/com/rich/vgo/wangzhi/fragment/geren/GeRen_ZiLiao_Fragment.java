/*
 * Shows the profile of the user held in GeRen_Fragment.currUser and lets the owner edit it. Row
 * taps open an editor with a "title" extra, the photo chooser, the region screen, or the sex
 * dialog. Sex and head changes go through WebTool and answer on the shared handler, which tells
 * replies apart by comparing msg.what with the ids saved in modifyhead, modifySex and getuserinfo.
 * initUiData runs on create and again on every resume: it refreshes the labels, fetches contact
 * info again, and sets row clickability from whether the viewed user is the logged-in one.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.TakePhoto;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.LocList;

import java.io.File;

public class GeRen_ZiLiao_Fragment extends ParentFragment
{
	ImageView iv_head;
	TextView tv_user_name, tv_user_address, tv_user_sex, tv_user_phone , tv_user_qianming;;
	// 自己查看 隐藏修改按钮
	private static boolean isSelfSee = true;
	/**
	 * Read once when the fragment is built, so a later change to GeRen_Fragment.currUser does not
	 * reach this instance.
	 */
	UserInfo user = GeRen_Fragment.currUser;
	RelativeLayout rl_head, rl_name, rl_phone, rl_sex, rl_sign, rl_address;
	TakePhoto takePhoto;
	/**
	 * Request ids returned by WebTool calls; the handler matches msg.what against them to tell
	 * which reply arrived.
	 */
	int modifyhead;
	int modifySex, sex, getuserinfo;
	String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_geren_ziliao, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();
		setTitle("个人信息");
	}

	@Override
	public void OnClick_my(View v)
	{
		// One Intent serves every branch; the name, phone and sign branches only differ in the
		// "title" extra that tells the shared editor which field to edit.
		Intent intent = new Intent();
		switch(v.getId())
		{
		// 头像
		case R.id.rl_head:
			// TakePhoto is created only here, so onActivityResult and the head reload check in
			// initUiData depend on the head row having been tapped.
			takePhoto = new TakePhoto(this, iv_head, onSaveListener);
			takePhoto.showChooseTouXiangDialog(getActivity());
			break;
		// 编辑真实姓名
		case R.id.rl_name:
			intent.putExtra("title", "真实姓名");
			new ActSkip().go_GeRen_ZiLiao_BianJi_Fragment(getActivity(), intent);
			break;
		// 编辑电话号码
		case R.id.rl_phone:
			intent.putExtra("title", "电话号码");
			new ActSkip().go_GeRen_ZiLiao_BianJi_Fragment(getActivity(), intent);
			break;
		// 区域
		case R.id.rl_address:
			new ActSkip().go_GeRen_ZiLiao__diqu_Fragment(getActivity(), null);
			break;
		case R.id.rl_sex:
			showChooseSexDialog();
			break;
		// 编辑个性签名
		case R.id.rl_sign:
			intent.putExtra("title", "个性签名");
			new ActSkip().go_GeRen_ZiLiao_BianJi_Fragment(getActivity(), intent);
			break;
		}
	}

	public void showChooseSexDialog()
	{
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_sex, null);
		dialog.setContentView(view);
		final CheckBox btn_male = (CheckBox)view.findViewById(R.id.btn_male);
		final CheckBox btn_female = (CheckBox)view.findViewById(R.id.btn_female);
		final RelativeLayout rl_male = (RelativeLayout)view.findViewById(R.id.rl_male);
		final RelativeLayout rl_female = (RelativeLayout)view.findViewById(R.id.rl_female);
		View.OnClickListener Listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Female is matched by view id and male by view identity; tapping either the
					// row or its checkbox counts, giving 2 for female and 1 for male.
					if(v.getId() == R.id.rl_female || v.getId() == R.id.btn_female)
					{
						btn_female.setChecked(true);
						btn_male.setChecked(false);
						sex = 2;
						modifyUserSex(sex);
						dialog.dismiss();
					} else if(v.equals(rl_male) || v.equals(btn_male))
					{
						sex = 1;
						modifyUserSex(sex);
						btn_female.setChecked(false);
						btn_male.setChecked(true);
						dialog.dismiss();
					}
				} catch(Exception e)
				{
					LogTool.ex(e);
				}

			}

		};
		btn_male.setOnClickListener(Listener);
		btn_female.setOnClickListener(Listener);
		rl_male.setOnClickListener(Listener);
		rl_female.setOnClickListener(Listener);
		if(dialog != null)
		{
			dialog.show();
		}
		// The initial check state is applied after show(): sex 2 checks female, and any other
		// value, including 0 for unset, checks male.
		if(user.getSex() == 2)
		{
			btn_female.setChecked(true);
			btn_male.setChecked(false);
		}else{
			btn_female.setChecked(false);
			btn_male.setChecked(true);
		}

	}

	/**
	 * 更换性别
	 * 
	 * @param sex
	 */
	public void modifyUserSex(int sex)
	{
		// Only sex is sent and every other field is null; the returned id lets the handler
		// recognise the reply.
		modifySex = WebTool.getIntance().user_modifyUserInfo(handler, null, null, sex, null, null, null, null);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		initUiData();
	}

	@Override
	public void initUiData()
	{
		super.initUiData();
		// Own profile when GeRen_Fragment.userId equals the logged-in user's id; this decides row
		// clickability below.
		isSelfSee = GeRen_Fragment.userId == Datas.getUserinfo().getUserId();
		if(Datas.getUserinfo() != null)
		{
			tv_user_name.setText(user.getRealName());
			tv_user_sex.setText(user.getSex() + "");
			// The region text is built from the country, province and city codes through the
			// LocList parser.
			tv_user_address.setText(LocList.MyXMlParser.Address.getAddress().getWeiZhi(user.getCountryCode(), user.getProvinceCode(), user.getCityCode()));
			tv_user_qianming.setText(user.getSign());
			// The wait dialog is hidden by the reply handler, which also caches the contact info
			// and updates the phone label when status is 0.
			ParentActivity.showWaitDialog(0);
			WebTool.getIntance().user_getContactInfo(GeRen_Fragment.userId, new Handler(){
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					ParentActivity.hideWaitIngDialog();
					try {
						JsonResult josn = (JsonResult) msg.obj;
						if(josn.getStatus() == 0){
							Datas.currConcatInfo.initWithJsonResult(josn);
							tv_user_phone.setText(Datas.currConcatInfo.getCellPhone());
						}
					} catch (Exception e) {
						LogTool.ex(e);
					}
				};
			});
			// Shows the cached phone at once, so the previous value stays visible until the reply
			// above replaces it.
			tv_user_phone.setText(Datas.currConcatInfo.getCellPhone());
			// The head is reloaded from the URL only while no photo has been chosen, so a newly
			// picked photo is not overwritten on resume.
			if(takePhoto == null)
			{
				String url = user.getHead_h();
				ImageHelper.a0_getInstance().a1_loadImageFromUrl(url, getClass().toString(), iv_head);
			}
		}
		// Replaces the raw number set earlier: 0 shows "not filled", 1 male, and anything else
		// female.
		if(user.getSex() == 0)
		{
			tv_user_sex.setText("未填写");
		}else if(user.getSex() == 1){
			tv_user_sex.setText("男");
		}else{
			tv_user_sex.setText("女");
		}
		if(!isSelfSee)
		{
			rl_head.setClickable(false);
			rl_name.setClickable(false);
			rl_phone.setClickable(false);
			rl_address.setClickable(false);
			rl_sex.setClickable(false);
			rl_sign.setClickable(false);
		}else{
			rl_head.setClickable(true);
			rl_name.setClickable(true);
			rl_phone.setClickable(true);
			rl_address.setClickable(true);
			rl_sex.setClickable(true);
			rl_sign.setClickable(true);
		}
		// These inner views never consume taps themselves, so only the rows react to clicks.
		iv_head.setClickable(false);
		tv_user_address.setClickable(false);
		tv_user_name.setClickable(false);
		tv_user_phone.setClickable(false);
		tv_user_sex.setClickable(false);
		tv_user_qianming.setClickable(false);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Passes the chooser result to TakePhoto before the default handling.
		takePhoto.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads only a non-empty file; the returned id goes to modifyhead so the handler can match
	 * the reply.
	 */
	TakePhoto.OnSaveListener onSaveListener = new TakePhoto.OnSaveListener()
	{

		public void onSavePhoto(File file)
		{
			if(file != null)
			{
				if(file.length() > 0)
				{
					ParentActivity.showWaitDialog(0);
					modifyhead = WebTool.getIntance().user_modifyUserHead(file, handler);
				}

			}
		}

	};
	/**
	 * Routes replies by request id. A successful head upload shows the new local photo and then
	 * requests user info with -1. That reply refreshes Datas.getUserinfo(). A successful sex
	 * change updates the cached sex and its label.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			if(msg.obj != null)
			{

				if(msg.what == modifyhead)
				{
					JsonResult json = (JsonResult)msg.obj;
					LogTool.p(json.getMessage());
					if(json.getStatus() == 0)
					{
						ImageHelper.a0_getInstance().a1_loadImageFromUrl(takePhoto.newPhotoPath, takePhoto.group, iv_head);
						getuserinfo = WebTool.getIntance().user_getUserInfo(-1, handler);
					}
				}else if(modifySex == msg.what)
				{
					JsonResult json = (JsonResult)msg.obj;
					LogTool.p(json.getMessage());
					if(json.getStatus() == 0)
					{
						LogTool.p("更改成功");
						Datas.getUserinfo().setSex(sex);
						// The dialog only ever sends 1 or 2, so a two-way label is enough here.
						tv_user_sex.setText(sex == 1 ? "男" : "女");
					}
				}else if(msg.what == getuserinfo){
					JsonResult jsonResult = (JsonResult)msg.obj; 
					if(jsonResult.getStatus()==0){
						Datas.getUserinfo().initWithJsonResult(jsonResult);
					}
				}
			}
			// Runs for every message, even one with a null obj, so the wait dialog is always
			// dismissed.
			ParentActivity.hideWaitIngDialog();
		};
	};
}
