/*
 * Shows one approval request, whose id comes from the hosting activity's intent, as a header panel
 * above a list of its review records. initUiData sends a single find-by-id request through
 * HandlerHelper, and its callback does all the UI work. It fills three record lists and a
 * ShenPiFindByIdInfo from the JSON, writes the copy list and target ids into the shared User
 * objects, and fills the header through getInfo and initGridView. It then attaches the header and
 * the record adapter to the list. The right title button, given text only for some statuses, opens
 * CaoZuoFragment with the same id.
 */
package com.rich.vgo.luocheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.ShenPiFindByIdInfo;
import com.rich.vgo.Data.ShenPiFindByIdInfo.attach;
import com.rich.vgo.Data.ShenPiFindByIdInfo.verifyCopy;
import com.rich.vgo.Data.ShenPiFindByIdInfo.verifyRecord;
import com.rich.vgo.R;
import com.rich.vgo.lc.adapter.Ada_geren_fujian_gridview;
import com.rich.vgo.luocheng.User;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShenPiXiangQingFragment extends ParentFragment {
	TextView qingjia_leixing, shenpixiangqing_leixing, shenpixiangqing_time,
			shenpixiangqing_faqiren, shenpixiangqing_jieshouren,
			shenpixiangqing_chaosongren, shenpixiangqing_zhengwen,
			shenpixiangqing_fujian, shenpixiangqing_status_text;
	MyListView listView;
	GridView fujian_pic;
	View view, shenpixiangqing_status,shenpixiangqing_view_lin;
	/**
	 * id is the approval id sent to the server and forwarded to CaoZuoFragment; tempId is 1 when
	 * the previous list showed requests whose target is the current user, and 0 otherwise.
	 */
	int id, tempId;
	Ada_geren_fujian_gridview adapter;

	/**
	 * These lists are filled from the response in onResult, and getInfo and initGridView read them
	 * afterwards.
	 */
	ArrayList<verifyCopy> verifyCopyList = new ArrayList<verifyCopy>();
	ArrayList<attach> attachList = new ArrayList<attach>();
	ArrayList<verifyRecord> verifyRecordList = new ArrayList<verifyRecord>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		parent = inflater.inflate(R.layout.shenpixiangqing, container, false);
		// initViews must run first because the initUiData callback writes into the header
		// TextViews it binds.
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setLeftBtnContent("审批详情", R.drawable.icon_top_back);
		// The header is inflated without a parent because it is added later as a list header view,
		// once the data has arrived.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.shenpixiangqingheader, null);
		qingjia_leixing = (TextView) view.findViewById(R.id.qingjia_leixing);
		shenpixiangqing_leixing = (TextView) view
				.findViewById(R.id.shenpixiangqing_leixing);
		shenpixiangqing_time = (TextView) view
				.findViewById(R.id.shenpixiangqing_time);
		shenpixiangqing_faqiren = (TextView) view
				.findViewById(R.id.shenpixiangqing_faqiren);
		shenpixiangqing_jieshouren = (TextView) view
				.findViewById(R.id.shenpixiangqing_jieshouren);
		shenpixiangqing_chaosongren = (TextView) view
				.findViewById(R.id.shenpixiangqing_chaosongren);
		shenpixiangqing_zhengwen = (TextView) view
				.findViewById(R.id.shenpixiangqing_zhengwen);
		shenpixiangqing_fujian = (TextView) view
				.findViewById(R.id.shenpixiangqing_fujian);
		shenpixiangqing_status_text = (TextView) view
				.findViewById(R.id.shenpixiangqing_status_text);
		shenpixiangqing_status = view
				.findViewById(R.id.shenpixiangqing_status);
		shenpixiangqing_view_lin = view.findViewById(R.id.shenpixiangqing_view_lin);
		fujian_pic = (GridView) view.findViewById(R.id.fujian_pic);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void initUiData() {
		super.initUiData();
		// Both extras default to 0 when absent, so a missing verifyId still sends a request with
		// id 0.
		id = getActivity().getIntent().getIntExtra("verifyId", 0);
		tempId = getActivity().getIntent().getIntExtra("tempId", 0);
		new HandlerHelper().addFire("getinfo", new HandlerHelper.Fire() {

			@Override
			public int OnFire(Handler handler) {
				// The wait dialog is opened just before the request is issued; the request id
				// returned by Verify_findById is handed back to HandlerHelper.
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().Verify_findById(id, handler);
			}

			@Override
			public void onResult(JsonResult result) {
				final ShenPiFindByIdInfo info = new ShenPiFindByIdInfo();

				Common.initFieldByHashMaps(verifyCopyList, verifyCopy.class,
						result.getDataList("verifyCopy"));
				Common.initFieldByHashMaps(attachList, attach.class,
						result.getDataList("attach"));
				Common.initFieldByHashMaps(verifyRecordList,
						verifyRecord.class, result.getDataList("verifyRecord"));
				// The top-level result map fills the info object, which supplies the content, the
				// target ids and the status below.
				Common.initFieldByHashMap(info, result.getResult());

				// An empty copy list is stored as null in the shared user object rather than as an
				// empty list.
				if (verifyCopyList.size() != 0)
					User.myself.copyList = verifyCopyList;
				else
					User.myself.copyList = null;

				shenpixiangqing_zhengwen
						.setText(TextUtils.isEmpty(info.verifyContent) ? ""
								: info.verifyContent);
				// Numeric JSON fields arrive as decimals, so they go through Double.valueOf and
				// doubleToInt; a value of 12.0 becomes target id 12.
				User.temp.setTargetLoginId(Common
						.doubleToInt(Double.valueOf(info.targetLoginId)));
				User.temp.setTargetUserId(Common
						.doubleToInt(Double.valueOf(info.targetUserId)));

				if (attachList.size() == 0)
					shenpixiangqing_fujian.setVisibility(View.VISIBLE);

				// Statuses 0, 3 and 4 give the right button the text 操作 only when tempId is 1 and
				// the request's target user is the logged-in user; statuses 1 and 2 always pass an
				// empty text. Any other status skips getInfo, leaving the header texts, type label
				// and attachment grid unset.
				switch (Common.doubleToInt(Double.valueOf(info.verifyStatus))) {
				case 0:
					if (tempId == 1
							&& User.temp.getTargetUserId() == Datas
									.getUserinfo().getUserId())
						getInfo(result, "操作");
					else
						getInfo(result, "");
					break;
				case 1:
					getInfo(result, "");
					break;
				case 2:
					getInfo(result, "");
					break;
				case 3:
					if (tempId == 1
							&& User.temp.getTargetUserId() == Datas
									.getUserinfo().getUserId())
						getInfo(result, "操作");
					else
						getInfo(result, "");
					break;
				case 4:
					if (tempId == 1
							&& User.temp.getTargetUserId() == Datas
									.getUserinfo().getUserId())
						getInfo(result, "操作");
					else
						getInfo(result, "");
					break;
				default:
					break;
				}

				// The status row and its divider appear only when there is at least one review
				// record. Their text comes from the checkStatus of the last record, so records
				// ending with status 3 show 审核中.
				if (verifyRecordList.size() == 0) {
					shenpixiangqing_status.setVisibility(View.GONE);
					shenpixiangqing_view_lin.setVisibility(View.GONE);
				} else {
					shenpixiangqing_status.setVisibility(View.VISIBLE);
					shenpixiangqing_view_lin.setVisibility(View.VISIBLE);
					switch (Common.doubleToInt(verifyRecordList.get(
							verifyRecordList.size() - 1).checkStatus)) {
					case 0:// 审批中
					case 3:
					case 4:
						shenpixiangqing_status_text.setText("审核中");
						break;
					case 1:// 完成
						shenpixiangqing_status_text.setText("已通过");
						break;
					case 2:// 退回
						shenpixiangqing_status_text.setText("已拒绝");
						break;
					default:
						break;
					}
				}

				final ShenPiXiangQingAdapter adapter = new ShenPiXiangQingAdapter(
						listView);
				// The list is set up with both pull directions off before the header and adapter
				// are attached. The header must be added before setAdapter.
				MyListViewDefaultContro
						.init(false, false, 0, getActivity(), listView, null,
								null);
				adapter.setDatas(verifyRecordList);
				listView.addHeaderView(view);
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				listView.setAdapter(adapter);
			}
		});
	}

	/**
	 * Fills the header from raw result map values and sets the right button text to str, where an
	 * empty str means no action. It also stores the copy-recipient names in User.temp and builds
	 * the attachment grid. Each field read here must be present, because toString and the Double
	 * cast have no null check.
	 */
	public void getInfo(JsonResult result, String str) {
		setRigthBtnText(str);
		qingjia_leixing.setText(result.getResult().get("verifyTitle")
				.toString());
		shenpixiangqing_faqiren.setText(result.getResult().get("createUserName")
				.toString());
		shenpixiangqing_time.setText(Common.Time_LongToString(((Double) result
				.getResult().get("createTime")).doubleValue()));
		shenpixiangqing_jieshouren.setText(result.getResult()
				.get("targetUserName").toString());
		shenpixiangqing_chaosongren
				.setText(Common.listToName(verifyCopyList));
		User.temp.setChaosongren(Common.listToName(verifyCopyList));
		initGridView();

		// The "0" pattern turns the decimal verifyType into a whole-number string, for example 2.0
		// to "2", which parseInt reads as 2 and labels 报账. A type outside 0 to 3 leaves the label
		// unchanged.
		DecimalFormat decimalFormat = new DecimalFormat("0");
		int verifyType = Integer.parseInt(decimalFormat.format(result
				.getResult().get("verifyType")));
		switch (verifyType) {
		case 0:
			shenpixiangqing_leixing.setText("行政");
			break;
		case 1:
			shenpixiangqing_leixing.setText("业务");
			break;
		case 2:
			shenpixiangqing_leixing.setText("报账");
			break;
		case 3:
			shenpixiangqing_leixing.setText("请款");
			break;
		default:
			break;
		}

	}

	/**
	 * Sizes the grid by attachment count in rows of 80dp: 1 to 3 attachments get 80dp, 4 to 6 get
	 * 160dp and 7 to 9 get 240dp, so 5 attachments give 160dp. No attachments hide the grid.
	 */
	private void initGridView() {
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) fujian_pic
				.getLayoutParams();
		int count = attachList.size();
		if (count == 0) {
			fujian_pic.setVisibility(View.GONE);
		}// 一行
		else if (count > 0 & count < 4) {
			fujian_pic.setVisibility(View.VISIBLE);
			lParams.height = Common.dip2px(80);
			fujian_pic.setLayoutParams(lParams);
		} else if (count > 3 & count < 7) { // 两行
			fujian_pic.setVisibility(View.VISIBLE);
			lParams.height = Common.dip2px(160);
			fujian_pic.setLayoutParams(lParams);
		} else if (count > 6 & count < 10) {
			fujian_pic.setVisibility(View.VISIBLE);
			lParams.height = Common.dip2px(240);
			fujian_pic.setLayoutParams(lParams);
		}
		// The grid adapter is created once and reused, so later calls only pass it the current
		// list.
		if (adapter == null) {
			adapter = new Ada_geren_fujian_gridview(getActivity());
			fujian_pic.setAdapter(adapter);
		}
		adapter.initData(attachList);
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.btn_title_right:
			Intent intent = new Intent();
			// The approval id goes under the key "id", not verifyId, for the operation screen.
			intent.putExtra("id", id);
			new ActSkip().goFragment(getActivity(), intent,
					new CaoZuoFragment());
			break;
		}
	}

	/**
	 * Adapter for the review records below the header; setDatas and addDatas only forward to
	 * PTRAdapter.
	 */
	static class ShenPiXiangQingAdapter extends PTRAdapter {
		public ListView listView;

		public void setDatas(List l) {
			super.setDatas(l);
		}

		public void addDatas(List l) {
			super.addDatas(l);
		}

		public ShenPiXiangQingAdapter(ListView l) {
			listView = l;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are recycled: a new row is inflated and its Holder stored as the tag only when
			// no convertView is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.shenpixiangqing_adapter, null);
				holder = new Holder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else
				holder = (Holder) convertView.getTag();

			holder.init((verifyRecord) getItem(position), position);
			return convertView;
		}

		public class Holder {
			TextView shenpixiangqing_name, shenpixiangqing_shijian,
					shenpixiangqing_result, shenpixiangqing_agree;

			/**
			 * A null record leaves the recycled row showing its previous texts. checkTime is
			 * treated as a time number and formatted by Time_LongToString. A checkStatus outside 1
			 * to 4 leaves the decision label unchanged.
			 */
			public void init(verifyRecord info, int position) {
				if (info != null) {
					shenpixiangqing_name.setText(TextUtils
							.isEmpty(info.checkUserName) ? ""
							: info.checkUserName.toString());
					shenpixiangqing_shijian.setText(""
							+ Common.Time_LongToString(Double.valueOf(
									info.checkTime).doubleValue()));
					shenpixiangqing_result
							.setText(TextUtils.isEmpty(info.checkRemark) ? ""
									: info.checkRemark.toString());

					switch (Common.doubleToInt(info.checkStatus)) {
					case 1:
						shenpixiangqing_agree.setText("同意且终审");
						break;
					case 2:
						shenpixiangqing_agree.setText("拒绝且终审");
						break;
					case 3:
						shenpixiangqing_agree.setText("同意且转上一级");
						break;
					case 4:
						shenpixiangqing_agree.setText("拒绝且转上一级");
						break;
					default:
						break;
					}
				}
			}
		}
	}
}
