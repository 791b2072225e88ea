/*
 * Invitation screen for a member circle that fills a grid with ShareDialog's share menu and builds
 * invitation text from a string resource with the user's company name filled in. It sends that
 * text to the target picked by grid position. Positions 0, 1, 4, 6 and 7 go through UmengShare
 * with one shared post listener, 2 and 3 through ShareDialog helpers, and 5 opens the SMS
 * composer. The text is built once in initUiData, and the click handler reads the field value set
 * there.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.luocheng.ShareDialog;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.UmengShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 邀请圈成员
 * */
public class Circle_share_invite_fragment extends ParentFragment{

	GridView gridview;
	String content;

	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_circle_share_invite, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	};

	public void OnClick_my(View v) {
		super.OnClick_my(v);
	}

	public void initViews() {
		super.initViews();
		setTitle("会员圈邀请");
	}

	public void initUiData() {
		super.initUiData();
		gridview.setAdapter(ShareDialog.getMenuAdapter(
				getActivity(), ShareDialog.menu_name_array, ShareDialog.menu_image_array));
		content = getResources().getString(R.string.invite_content);
		// If replacing the company placeholder throws, for example because the user info or
		// company name is null, the whole text falls back to the share_content resource.
		try{
			content = content.replace("#发起邀请企业名称#", Datas.getUserinfo().getComName());
			// The circle-name placeholder is replaced with nothing, so the invitation carries no
			// circle name.
			content = content.replace("#会员圈名称#", "");
		}catch(Exception e){
			content = getResources().getString(R.string.share_content);
		}
		
		// One listener is reused by every UmengShare call. It shows a progress toast on start, and
		// on completion it shows a cancel toast only for code 40000; any other code shows nothing.
		com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener mSnsPostListener 
		= new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				ParentActivity.showToast("分享中", 2000);
			}
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
				switch (eCode) {
				case 40000:
					ParentActivity.showToast("取消分享", 2000);
					break;
				}
			}
		};
		gridview.setOnItemClickListener(new GridView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String url = "www.invite-platform.example";
				String content_share = Circle_share_invite_fragment.this.content;
				// The link is appended after two spaces only when the text lacks it, so it is
				// never repeated, and a null text becomes the link alone. This combined text goes
				// to the SMS and ShareDialog targets, while the UmengShare calls get the plain
				// text and the link as separate arguments.
				if(content != null){
					if(!content.contains(url)){
						content_share += ("  " + (TextUtils.isEmpty(url) ? "" : url));
					}
				}else{
					content_share = url;
				}
				switch (position) {
				case 0:
					UmengShare.getInstance().openShare(Circle_share_invite_fragment.this.getActivity(), 
							"邀请您加入云帆企业协作平台", Circle_share_invite_fragment.this.content, url, mSnsPostListener, SHARE_MEDIA.WEIXIN, true);
					break;
				case 1:
					UmengShare.getInstance().openShare(Circle_share_invite_fragment.this.getActivity(), 
							"邀请您加入云帆企业协作平台", Circle_share_invite_fragment.this.content, url, mSnsPostListener, SHARE_MEDIA.WEIXIN_CIRCLE, false);
					break;
				case 2:
					ShareDialog.shareToQixin(Circle_share_invite_fragment.this.getActivity(), null, content_share);
					break;
				case 3:
					ShareDialog.shareToTongshiquan(null, content_share);
					break;
				case 4:
					UmengShare.getInstance().openShare(Circle_share_invite_fragment.this.getActivity(), 
							"邀请您加入云帆企业协作平台", Circle_share_invite_fragment.this.content, url, mSnsPostListener, SHARE_MEDIA.SINA, false);
					break;
				case 5:
					Uri smsToUri = Uri.parse("smsto:");
					Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					mIntent.putExtra("sms_body",content_share);
					Circle_share_invite_fragment.this.getActivity().startActivity(mIntent);
					break;
				case 6:
					UmengShare.getInstance().openShare(Circle_share_invite_fragment.this.getActivity(), 
							"邀请您加入云帆企业协作平台", Circle_share_invite_fragment.this.content, url, mSnsPostListener, SHARE_MEDIA.QZONE, true);
					break;
				case 7:
					UmengShare.getInstance().openShare(Circle_share_invite_fragment.this.getActivity(), 
							"邀请您加入云帆企业协作平台", Circle_share_invite_fragment.this.content, url, mSnsPostListener, SHARE_MEDIA.QQ, true);
					break;
				}
				// Runs after every click, including positions that match no case.
				UmengShare.getInstance().getShareController().getConfig().closeToast();
			};
		});
	};


}
