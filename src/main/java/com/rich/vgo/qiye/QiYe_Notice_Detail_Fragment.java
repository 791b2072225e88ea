/*
 * Shows one company notice with its replies and lets the user post a reply. The notice comes from
 * the "innerdata" argument and fills the header views before the reply list is requested. A
 * successful reply clears the input and requests the list again. RepAdapter renders each reply
 * from a raw map.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.NoticeInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.util.HashMap;

/**
 * 公告详情和回复
 */
public class QiYe_Notice_Detail_Fragment extends ParentFragment {
	TextView tv_tongzhi_name, tv_tongzhi_time, tv_tongzhi_content;
	ImageView iv_faburen;
	ListView lv_reply;
	EditText et_reply;
	Button btn_reply;

	NoticeInfo.noticeInfoData noticeData;
	/**
	 * Created with the field, so it already exists when initViews attaches it to the list.
	 */
	RepAdapter adapter = new RepAdapter();
	int queryNoticeRep, repNotice;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ParentActivity.hideWaitIngDialog();
			if (msg.obj == null)
				return;
			JsonResult jr = (JsonResult) msg.obj;
			if (msg.what == queryNoticeRep) {
				if (jr.getStatus() == 0) {
					// Replies arrive as a list of maps and are handed to the adapter as they are.
					adapter.setDatas(jr.getResultArraylist());
				}
			} else if (msg.what == repNotice) {
				if (jr.getStatus() == 0) {
					et_reply.setText("");
					showToast("回复成功");
					// queryNoticeRep is reassigned, so the handler matches the reply to this new
					// request.
					queryNoticeRep = WebTool.getIntance().company_queryNoticeRep(noticeData.getNoticeId(), handler);
				} else {
					showToast(jr.getErrorMessage());
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_notice_detail, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("公告详情");
		lv_reply.setAdapter(adapter);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		noticeData = (NoticeInfo.noticeInfoData) getArguments().getSerializable("innerdata");
		if (noticeData == null) {
			// Without a notice there is nothing to show, so the screen closes before any request.
			showToast("参数错误");
			getActivity().finish();
			return;
		}
		tv_tongzhi_name.setText(noticeData.getTitle());
		tv_tongzhi_time.setText(Common.Time_shortToString(noticeData.getPubTime()));
		tv_tongzhi_content.setText(noticeData.getContent());
		ImageLoader.getInstance().displayImage(noticeData.getMidHead(), iv_faburen, Common.userOption);
		ParentActivity.showWaitDialog(0);
		queryNoticeRep = WebTool.getIntance().company_queryNoticeRep(noticeData.getNoticeId(), handler);
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_reply)) {
			// Input is trimmed first, so a reply of only spaces is rejected like an empty one.
			String content = et_reply.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("请输入回复内容");
				return;
			}
			ParentActivity.showWaitDialog(0);
			// The company id is sent as a string together with the notice id and the text.
			repNotice = WebTool.getIntance().compoany_repNotice(noticeData.getNoticeId(),
					Datas.getUserinfo().getComId() + "", content, handler);
		}
	}

	/** 回复列表: username, repTime, content */
	static class RepAdapter extends PTRAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder pattern: a view is inflated and bound once, and recycled rows reuse
			// the holder stored in their tag.
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qiye_notice_rep, null);
				holder = new Holder();
				// Binds the holder's views; null is passed because these rows need no click
				// listener.
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);
			holder.tv_name.setText(map.get("username") + "");
			Object time = map.get("repTime");
			// Only a Double value is formatted as a time; any other type or a missing value leaves
			// the time blank.
			holder.tv_time.setText(time instanceof Double ? Common.Time_shortToString((Double) time) : "");
			holder.tv_content.setText(map.get("content") + "");
			return convertView;
		}
	}

	/**
	 * Row views bound by Common.initViews when a row is first inflated.
	 */
	static class Holder {
		TextView tv_name, tv_time, tv_content;
	}
}
