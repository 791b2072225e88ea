/*
 * Writes one SMS to several contacts of a customer and records it against each contact. A BackData
 * with the customer info arrives through the activity's Intent. Choosing contacts opens the
 * selection screen with that customer info and a callback that stores the picked contacts and
 * rebuilds the number and name strings. Sending checks for contacts and text, opens the system SMS
 * screen addressed to all numbers, then posts a recent-activity entry for each contact through
 * WebTool.
 */
package com.rich.vgo.kehu_new;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_cus_queryLinkman;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;

///给多个联系人发送短信界面
public class KeHu_LinkMan_Send_Msg extends ParentFragment {

	ArrayList<Data_KeHu_cus_queryLinkman.DataList> LinkMans;   //经过选择过的 联系人信息
	KeHu_SendMsg_Select_Linkman.BackData backData;
	/**
	 * Semicolon-joined with a trailing semicolon, e.g. two contacts give "111;222;"; rebuilt in
	 * full on each selection.
	 */
	String cellphoneNum="";  //联系人手机号
	String sendMsg_Linkman ="";
	//布局
	RelativeLayout btn_choose_linkman;
	TextView tv_cus_send_msg_linkman;
	EditText et_cus_send_msg_content;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_linkman_sendmsg, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("短信");
		setRigthBtnText("发送");




	}

	public void OnClick_my(View v) {
		super.OnClick_my(v);

		if (v.equals(btn_choose_linkman)) {             ///选择联系人

			//从发送短信选择联系人的界面跳转
			KeHu_SendMsg_Select_Linkman.BackData backData1 = new KeHu_SendMsg_Select_Linkman.BackData();
			// Relies on initUiData having found a BackData in the Intent.
			backData1.cusList_info = backData.cusList_info;   ///将客户的信息传入

			///选择中联系人的回调
			backData1.onChoosedListener = new KeHu_SendMsg_Select_Linkman.OnChoosedListener() {

				public void onChoose(ArrayList<Data_KeHu_cus_queryLinkman.DataList> SelctedData) {
					// A null selection keeps the earlier contacts; otherwise both strings are
					// reset before they are rebuilt, so earlier picks do not pile up.
					if(SelctedData==null)return;
					LinkMans = SelctedData;
					cellphoneNum = sendMsg_Linkman = "";

					for(Data_KeHu_cus_queryLinkman.DataList iter : LinkMans)
					{
						cellphoneNum+= iter.getCellphone()+";";
						sendMsg_Linkman+=iter.getName()+";";

					}
					tv_cus_send_msg_linkman.setText(sendMsg_Linkman);
				}
			};
			new ActSkip().go_KeHu_SendMsg_Select_LinkMan_Fragment(getActivity(),App.getIntent(backData1));
		} 
		else if (v.equals(btn_title_right)) {

			String msg_ContentString = et_cus_send_msg_content.getText().toString();
			// Contacts are checked before content, so with neither the user is asked for contacts
			// first.
			if(LinkMans == null || LinkMans.size()<1)
			{
				showToast("请选择联系人");
			}
			else
			{
				if(msg_ContentString.length() > 0)
				{
					// 调用系统自带的发送短信的页面
					Uri uri = Uri.parse("smsto:"+cellphoneNum);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", msg_ContentString);  // 短信的内容
					getActivity().startActivity(it);

					// 将短信发送动态保存在每个联系人下面
					for(int i = 0 ; i < LinkMans.size(); i++)
					{
						String dynamicContentString="给客户联系人  "+LinkMans.get(i).getName()+"  发送短信："+msg_ContentString;  // 动态内容
						WebTool.getIntance().KeHu_addRecent(backData.cusList_info.getCid(), backData.cusList_info.cusType.value, LinkMans.get(i).getLid(), LinkMans.get(i).getName(), 0, "", null, 0, dynamicContentString
								, "", "", null);
					}



				}
				else                              // 用户没有输入短信内容
				{
					showToast("请输入短信内容");

				}
			}

		} 
	}
	public void initUiData() {
		super.initUiData();
		Object obj = App.getData(getActivity().getIntent());
		if(obj!=null && obj instanceof KeHu_SendMsg_Select_Linkman.BackData)
		{
			backData = (KeHu_SendMsg_Select_Linkman.BackData) obj;
		}

	}
}
