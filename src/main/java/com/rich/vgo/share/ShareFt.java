/*
 * Shows an invite screen. Its SMS button opens the messaging app with share text. Its Weibo,
 * WeChat and WeChat Moments buttons first open a confirmation dialog with an editable message.
 * onCreateView inflates the layout, then initViews sets the title bar and initUiData attaches
 * onClickMyListener to the four buttons. For a platform button, showShareDialog stores that button
 * as the tag of the dialog's confirm button. OnClick_my later reads the tag and calls
 * UmengShare.openShare with the dialog's text for the matching platform, and onActivityResult
 * hands login results back to the Umeng SSO handler.
 */
package com.rich.vgo.share;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.UmengShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 好友分享
 */
public class ShareFt extends ParentFragment {

	Bitmap bitmap;
	View sms, weibo, weixin_dialog, weixin_quan;
	Dialog dialog;
	EditText edt_share;

	/**
	 * Passed to each openShare call; both callbacks are empty, so the start and outcome of a share
	 * cause no reaction here.
	 */
	SocializeListeners.SnsPostListener snsListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA arg0, int status, SocializeEntity arg2) {
		}
	};

	@Override
	public void OnClick_my(View arg0) {
		super.OnClick_my(arg0);
		switch (arg0.getId()) {
		case R.id.btn_sure:
			// On confirm, the tag set in showShareDialog is the platform button that opened the
			// dialog, so calling OnClick_my with it falls into the weibo or weixin case below; the
			// dialog is dismissed after the share is launched.
			OnClick_my((View) arg0.getTag());
			dialog.dismiss();
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.weibo:
			// Each platform case shares the current dialog text; edt_share is assigned when the
			// dialog is first built, which happens before any confirm click can occur.
			UmengShare.getInstance().openShare(getActivity(), null, edt_share.getText().toString(), null,
					snsListener, SHARE_MEDIA.SINA, false);

			break;
		case R.id.weixin_dialog:

			UmengShare.getInstance().openShare(getActivity(), null, edt_share.getText().toString(), null,
					snsListener, SHARE_MEDIA.WEIXIN, true);
			break;
		case R.id.weixin_quan:
			UmengShare.getInstance().openShare(getActivity(), null, edt_share.getText().toString(), null,
					snsListener, SHARE_MEDIA.WEIXIN_CIRCLE, false);
			break;

		default:
			break;
		}

	}

	@Override
	public void initViews() {
		super.initViews();

		setLeftBtn_fanhui();
		setTitle("邀请");
	}

	@Override
	public void initUiData() {
		super.initUiData();

		sms.setOnClickListener(onClickMyListener);

		weibo.setOnClickListener(onClickMyListener);
		weixin_dialog.setOnClickListener(onClickMyListener);
		weixin_quan.setOnClickListener(onClickMyListener);
	}

	View.OnClickListener onClickMyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.weibo:
				showShareDialog(v);
				break;
			case R.id.weixin_dialog:
				showShareDialog(v);
				break;
			case R.id.weixin_quan:
				showShareDialog(v);
				break;
			case R.id.sms:
				// smsto: with no number opens the messaging app with no recipient filled in; the
				// body falls back to the share_content string when no dialog has been built yet,
				// because edt_share is only assigned in showShareDialog.
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

				intent.putExtra("sms_body", edt_share == null ? getResources().getString(R.string.share_content) : edt_share.getText().toString());
				startActivity(intent);

				break;

			default:
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		parent = inflater.inflate(R.layout.fragment_share, container, false);
		initViews();
		initUiData();
		return parent;
	}

	public void showShareDialog(View v) {
		try {
			// One dialog is built lazily and reused: the cancel wiring and the initial text happen
			// only on first creation, so text the user edits stays for later openings.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			if (dialog == null) {
				dialog = new Dialog(getActivity(), R.style.theme_dialog_nobg);
				dialog.setContentView(R.layout.dialog_share);
				Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
				edt_share = (EditText) dialog.findViewById(R.id.et_share);

				edt_share.setText(getString(R.string.share_content));
				cancel.setOnClickListener(onClickListener);
			}

			// The confirm button's tag is rebound on every call so it names the button that was
			// just clicked.
			Button sure = (Button) dialog.findViewById(R.id.btn_sure);

			sure.setOnClickListener(onClickListener);
			sure.setTag(v);

			dialog.show();
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SSO handler is looked up by request code; when one is returned, the result is
		// forwarded so the platform authorization can finish, and a null lookup ignores the
		// result.
		UMSsoHandler ssoHandler = UmengShare.getInstance().getShareController().getConfig()
				.getSsoHandler(requestCode);

		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
