/*
 * Builds the company home screen: a pull-to-refresh list that can show one of five feeds (all
 * activity, tasks, approvals, logs, colleague circle), plus a title popup that switches feeds and
 * a "+" popup that starts new items. Each changeTo method reuses one shared PTRController,
 * re-initialising it with that feed's server query callbacks, adapter and row class, and then
 * rebinds the returned ListView's adapter and click handler. Feed rows open detail screens.
 * Tapping an activity row opens the screen that matches its push message type and then marks the
 * message read on the server. The fragment registers a push-cache listener in onCreateView and
 * removes it in onDestroy; that listener reloads the list only while the all-activity feed is
 * showing.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.ShenPiFindInfo;
import com.rich.vgo.Data.SpoorInfo;
import com.rich.vgo.Data.Type;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.Data.rizhi.TaskLogInfo;
import com.rich.vgo.R;
import com.rich.vgo.luocheng.fragment.HuoDong_main_flow_fragment;
import com.rich.vgo.luocheng.fragment.ShenPiXiangQingFragment;
import com.rich.vgo.luocheng.fragment.ShenPi_main_flow_fragment;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongCache;
import com.rich.vgo.tool.tuisong.TuiSongMsgData;
import com.rich.vgo.tool.tuisong.TuisongBean;
import com.rich.vgo.wangzhi.adapter.Ada_geren_dongtai_gridview;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Dongtai_fabu_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XiangQingFragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_beizhu_Fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_Company_6_6_Fragmnet;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;
import com.rq.vgo.yuxiao.secondedition.qixin.Qixin_Fragment;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业主界面
 */
public class Qiye_main_flow_fragment extends ParentFragment  {
	/**
	 * Index constants shared by titleList, titleChose, the type field and GridAdapter.type, so the
	 * order of titleList entries must match these values 0 to 4.
	 */
	public static final int TYPE_DONGTAI = 0;
	public static final int TYPE_RENWU = 1;
	public static final int TYPE_SHENPI = 2;
	public static final int TYPE_RIZHI = 3;
	public static final int TYPE_TONGSHIQUAN = 4;

	View btn_func_left;
	TextView tv_func;
	View btn_func_right;

	/**
	 * Pull-to-refresh wrapper handed to controller.init on every feed switch; the ListView it
	 * returns is kept in list_view.
	 */
	PullToRefreshListView normalist;
	TextView empty_tv;
	/**
	 * One controller serves all five feeds; it is created on first use and re-initialised with new
	 * callbacks and adapter each time the feed changes.
	 */
	PTRController controller;// 下拉刷新

	/**
	 * Replaced on every feed switch; the push listener inspects its adapter to tell which feed is
	 * showing.
	 */
	ListView list_view;

	/**
	 * Adapters are created lazily, the first time their feed is chosen, and then kept, so
	 * switching back to a feed reuses the same adapter instance.
	 */
	DongtaiAdapter dongtaiAdapter;
	GridAdapter rizhiAdapter;
	GridAdapter tongshiquanAdapter;
	GridAdapter shenpiAdapter;
	TaskAdapter taskAdapter;

	/**
	 * Title popup entries; list position is used directly as the feed type, so index i must
	 * correspond to the TYPE_ constant with value i.
	 */
	static final List<Tag> titleList = new ArrayList<Tag>();
	/**
	 * "+" popup entries; positions 0 to 4 are the cases handled by addChose.
	 */
	static final List<Tag> addList = new ArrayList<Tag>();

	static {
		titleList.add(new Tag("全部动态"));
		titleList.add(new Tag("任务"));
		titleList.add(new Tag("审批"));
		titleList.add(new Tag("日志"));
		titleList.add(new Tag("同事圈"));

		addList.add(new Tag("新任务"));
		addList.add(new Tag("新客户"));
		addList.add(new Tag("新聊天"));
		addList.add(new Tag("新审批"));
		addList.add(new Tag("新分享"));
	}

	/*
	 * 记录变量
	 */
	int type;// 当前类型

	/**
	 * Inflates the layout, then runs initViews before initUiData because the latter loads the
	 * first feed into views set up by the former; it also registers the push listener that
	 * onDestroy removes.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_main_flow_new,
				container, false);
		initViews();
		initUiData();
		TuiSongCache.getIntentce().addListener(dataChagedListener);
		return parent;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Routes clicks: the company title opens the company chooser for a result (request code 0),
	 * the left button closes the activity, and the two function buttons open the feed and add
	 * popups.
	 */
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.tv_title:
			new ActSkip().goFragmentForResult(getActivity(), null, new CompanyChoseFragment(), 0);
			break;
		case R.id.btn_func_left:
			getActivity().finish();
			break;
		case R.id.tv_func:
			showTitlePop();
			break;
		case R.id.btn_func_right:
			showAddPop();
			break;

		default:
			break;
		}
	}

	/**
	 * Unregisters the push listener added in onCreateView so the cache holds no callback into a
	 * destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		TuiSongCache.getIntentce().removeListener(dataChagedListener);
	}

	/**
	 * Any OK result, including one from the company chooser, is passed on to the hosting activity,
	 * which then finishes; non-OK results leave the screen open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
			return;
		}
	}

	/**
	 * Shows the user's company name as the subtitle, hides the left button and makes the company
	 * title clickable so that it opens the company chooser through OnClick_my.
	 */
	@Override
	public void initViews() {
		super.initViews();
		setSubTitle(Datas.getUserinfo().getComName());
		setLeftBtnVisiblity(View.GONE);
		setSubTitleUpDown(false);
		setFuncTitle("全部动态");
		tv_title.setFocusable(true);
		tv_title.setClickable(true);
		tv_title.setOnClickListener(onClickListener);
	}

	/**
	 * Loads the all-activity feed first, matching the default value 0 of type, which equals
	 * TYPE_DONGTAI.
	 */
	@Override
	public void initUiData() {
		super.initUiData();
		changeToDongtai();
	}

	/**
	 * Null-guarded because the function title view may be absent from the layout.
	 */
	public void setFuncTitle(String t) {
		if (tv_func != null)
			tv_func.setText(t);
	}

	/**
	 * Puts an up arrow on the function title while the feed popup is open and a down arrow
	 * otherwise, and stores the flag in the view's tag.
	 */
	public void setSubTitleUpDown(boolean flag) {
		if (tv_func != null) {
			tv_func.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(
							flag ? R.drawable.icon_up : R.drawable.icon_down),
					null);
			tv_func.setTag(flag);
		}
	}

	/**
	 * Dispatches a title popup position to the matching feed loader; positions outside 0 to 4 do
	 * nothing.
	 */
	public void titleChose(int position) {
		switch (position) {
		case TYPE_DONGTAI:
			changeToDongtai();
			break;
		case TYPE_RENWU:
			changeToTask();
			break;
		case TYPE_SHENPI:
			changeToShenpi();
			break;
		case TYPE_RIZHI:
			changeToRizhi();
			break;
		case TYPE_TONGSHIQUAN:
			changeToTongShiQuan();
			break;

		default:
			break;
		}
	}

	/**
	 * Handles "+" popup positions in addList order; the comment on each case names the entry it
	 * serves.
	 */
	public void addChose(int position) {
		switch (position) {
		case 0:// 新任务
			new ActSkip().goFragment(getActivity(), null,
					new Renwu_add_chose_fragment());
			break;
		case 1:// 新客户
			// Admins and super-admins go straight to customer creation; every other user is first
			// checked on the server for sales-team membership.
			int userId = Datas.getUserinfo().getUserId();
			if (!Datas.getAdmins().isAdamin(userId)
					&& !Datas.getAdmins().isSuperAdmin(userId)) {
				new HandlerHelper().addFire("crmadd", new HandlerHelper.Fire() {

					@Override
					public int OnFire(Handler handler) {
						ParentActivity.showWaitDialog(0);
						return WebTool.getIntance().KeHu_isInTeam(handler);
					}

					@Override
					public void onResult(JsonResult jsonResult) {
						// Reads the "result" field as a Boolean; true opens customer creation,
						// false shows a refusal toast.
						Boolean result = (Boolean) jsonResult.get("result");
						if (result) {
							new ActSkip()
									.go_KeHu_Add_Cus_ChooseType(
											getActivity(), null);
						} else {
							ParentActivity.showToast("抱歉，您不在销售组内，不能创建CRM客户");
						}
					}
				});
			} else {
				new ActSkip().go_KeHu_Add_Cus_ChooseType(getActivity(), null);
			}
			break;
		case 2:// 新聊天
			Qixin_Fragment.createDialog(getActivity(), null, -1, null);
			break;
		case 3:// 新审批
			new ActSkip().go_Shenpi_New_CreeatFragment(getActivity(), null);
			break;
		case 4:// 新分享
			GeRen_Dongtai_fabu_Fragment.BackData backData = new GeRen_Dongtai_fabu_Fragment.BackData();
			// The publish listener is empty, so a finished share does not refresh this screen.
			backData.faBuListener = new GeRen_Dongtai_fabu_Fragment.BackData.FaBuListener() {

				@Override
				public void onFaBu(boolean success) {
				}
			};
			new ActSkip().go_GeRen_Dongtai_fabu_Fragment(getActivity(),
					GeRen_Dongtai_fabu_Fragment.getIntent_(backData));

			break;

		default:
			break;
		}
	}

	/**
	 * Loads the all-activity feed: messages for the current user, with -1 passed for the three
	 * filter arguments.
	 */
	public void changeToDongtai() {

		if (controller == null) {
			controller = new PTRController();
		}
		if (dongtaiAdapter == null) {
			dongtaiAdapter = new DongtaiAdapter();
		}
		PTRController.FireInterface inc = new PTRController.FireInterface() {

			// Refresh and load-more issue the same query; they differ only in the page number the
			// controller passes in.
			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().work_dongtaiMessageFind(
						Datas.getUserinfo().getUserId(), -1, -1, -1, page,
						pageNum, handler);
			}

			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().work_dongtaiMessageFind(
						Datas.getUserinfo().getUserId(), -1, -1, -1, page,
						pageNum, handler);
			}
		};
		// Unlike the other feeds, this one also passes false and the empty-state text view to the
		// controller.
		list_view = controller.init(normalist, inc, dongtaiAdapter,
				"dataList", TuisongBean.class, false, empty_tv);
		list_view.setAdapter(dongtaiAdapter);
		// Pauses image loading while the list is flung (the third argument) but not during a plain
		// scroll (the second), so images are not fetched for rows that fly past.
		list_view.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one because position 0 is taken by the list's header row; any
				// exception, such as a tap on the header itself, is swallowed so the tap does
				// nothing.
				try {
					TuisongBean bean = (TuisongBean) dongtaiAdapter
							.getItem(position - 1);
					gotoDongtaiDetail(getActivity(), view, bean);
				} catch (Exception e) {

				}

			}
		});

	}

	/**
	 * Static so that other screens can reuse it. It picks the destination screen from the message
	 * type, then always sends a set-read request, even for types that open nothing. Pass null for
	 * view when there is no list row to update.
	 */
	public static void gotoDongtaiDetail(Activity act, final View view,
			final TuisongBean bean) {
		// Switching on the returned value throws if the lookup yields null, so each message type
		// value should map to a constant.
		TuiSongMsgData data = TuiSongMsgData.getTuiSongMsgTypeByValue(bean
				.getMsgType());
		switch (data) {
		case CrmAddGerenKehu:
		case CrmModifyGerenKehu:
		case CrmAddGerenDongTai:
		case CrmReplyGerenDongtai: {
			// 个人客户tab
			Intent mintent = new Intent();
			mintent.putExtra("userId", 1);
			new ActSkip().goFragment(act, mintent,
					new Kehu_Company_6_6_Fragmnet());
		}
			break;
		case CrmAddNewQiyeKehu:
		case CrmModifyQiyeKehu:
		case CrmAddQiyeDongTai:
		case CrmReplyQiyeDongtai: {
			// 企业客户tab
			Intent mintent = new Intent();
			mintent.putExtra("userId", 0);
			new ActSkip().goFragment(act, mintent,
					new Kehu_Company_6_6_Fragmnet());
		}
			break;
		// Service customer messages open the customer screen with no userId extra, unlike the
		// personal (1) and company (0) cases above.
		case CrmAddServiceKehu:
		case CrmModifyServiceKehu:
		case CrmAddServiceDongTai:
		case CrmReplyServiceDongtai: {
			new ActSkip().goFragment(act, null,
					new Kehu_Company_6_6_Fragmnet());
		}
			break;
		case ApprovalResult:
			new ActSkip().goFragment(act, null,
					new ShenPi_main_flow_fragment());
			break;
		case ApprovalNew:
		case ApprovalCC:
		case ApprovalTrans: {
			Intent mintent = new Intent();
			// Received approvals (new, copied, transferred) open the approval list with isSend
			// false; an approval result opens it with no extra.
			mintent.putExtra("isSend", false);
			new ActSkip().goFragment(act, mintent,
					new ShenPi_main_flow_fragment());
		}
			break;
		case DocModify:
		case DocUpload:
			new ActSkip().go_Doc_Main(act, null);
			break;
		case QiyeJoin:
			new ActSkip().go_QiYe_QueryJoinApp(act, null);
			break;
		case Share:
			new ActSkip().go_GeRen_Dongtai_Fragment(act, null);
			break;
		case TaskNew: {
			Intent mintent = new Intent();
			// New tasks open the task list with renwuState 1 and completed tasks with renwuState
			// 2.
			mintent.putExtra("renwuState", 1);
			new ActSkip().go_RenWuFragment(act, mintent);
		}
			break;
		case TaskComplete: {
			Intent mintent = new Intent();
			mintent.putExtra("renwuState", 2);
			new ActSkip().go_RenWuFragment(act, mintent);
		}
			break;
		case QiyeNotify:
			new ActSkip().go_QiYe_Notice_Fragment(act, null);
			break;
		case CircleJoinApply: {
			// 同事圈成员管理页面--------------打开申请列表
			Intent intent = new Intent();
			// The link id is carried as a number type and narrowed to int for the shareRange
			// extra.
			intent.putExtra("shareRange", (int) bean.linkId);
			intent.putExtra("join", true);
			new ActSkip().goFragment(act, intent, new Circle_member_fragment());
		}
			break;
		case CircleInviteResult:
		case CircleInvite:
			new ActSkip().goFragment(act, null, new Circle_invite_list_fragment());
			break;
		case QiyeAttestJoin: {
			// 企业认证申请列表
			Intent intent = new Intent();
			intent.putExtra("type", 2);
			new ActSkip().goFragment(act, intent, new Qiye_auth_fragment());
		}
			break;
		case QiyeAttestResult:
			new ActSkip().goFragment(act, null, new Qiye_auth_fragment());
			break;
		case ActivityNew:
		case ActivityReply:
			new ActSkip().goFragment(act, null, new HuoDong_main_flow_fragment());
			break;
		case Report:
			new ActSkip().go_Rizhi_Fragment(act, null);
			break;
		case Qixin:
			new ActSkip().goFragment(act, null, new Qixin_Fragment());
			break;
		case HordeInvite:
		case HordeMemberRemove:
		case HordeDiscuss:
		case HordeDismiss:
			new ActSkip().goFragment(act, null,new Circle_list_fragment());
			break;

		default:
			break;
		}

		// Runs after navigation: it marks the message read on the server with -1 as the third
		// argument, and only on a result does it clear the cached push entry and update the row.
		new HandlerHelper().addFire("setread", new HandlerHelper.Fire() {

			@Override
			public int OnFire(Handler handler) {
				return WebTool.getIntance().work_setRead(bean.getMsgType(),
						bean.getMessageId(), -1, handler);
			}

			@Override
			public void onResult(JsonResult jsonResult) {

				// 1.刷新已读的缓存信息
				TuiSongCache
						.getIntentce()
						.removeMsgByMessageId(
								TuiSongMsgData.getTuiSongMsgTypeByValue(bean
										.getMsgType()), bean.getMessageId());

				// 刷新界面
				if (view != null) {
					try {
						bean.setIsRead(1);
						DongtaiHolder holder = (DongtaiHolder) view.getTag();
						holder.init(bean);
					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
			}
		});
	}

	/**
	 * Loads the log feed: paged logs, with no user argument passed to the query.
	 */
	public void changeToRizhi() {
		if (controller == null) {
			controller = new PTRController();
		}
		if (rizhiAdapter == null) {
			rizhiAdapter = new GridAdapter();
			rizhiAdapter.type = TYPE_RIZHI;
		}
		PTRController.FireInterface inc = new PTRController.FireInterface() {

			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().task_querySendTaskLog(page, pageNum,
						handler);
			}

			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().task_querySendTaskLog(page, pageNum,
						handler);
			}
		};
		// This feed passes no empty-state view to the controller.
		list_view = controller.init(normalist, inc, rizhiAdapter, "dataList",
				TaskLogInfo.InnerData.class);
		list_view.setAdapter(rizhiAdapter);

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Opens the log remark screen for the tapped entry; position minus one skips
					// the header row, and the save listener is empty, so the feed is not refreshed
					// afterwards.
					Rizhi_beizhu_Fragment.BackData backData = new Rizhi_beizhu_Fragment.BackData();

					backData.innerData = (TaskLogInfo.InnerData) rizhiAdapter
							.getItem(position - 1);

					backData.onSaveListener = new Rizhi_beizhu_Fragment.BackData.onSaveListener() {
						@Override
						public void onSave() {
						}
					};

					new ActSkip().go_Rizhi_beizhu_Fragment(getActivity(),
							Rizhi_beizhu_Fragment.getIntent_(backData));
				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * Loads the colleague-circle feed for the current user; its row click handler is empty, so
	 * taps on these rows do nothing.
	 */
	public void changeToTongShiQuan() {
		if (controller == null) {
			controller = new PTRController();
		}
		if (tongshiquanAdapter == null) {
			tongshiquanAdapter = new GridAdapter();
			tongshiquanAdapter.type = TYPE_TONGSHIQUAN;
		}
		PTRController.FireInterface inc = new PTRController.FireInterface() {

			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().info_queryCareSpoorByPage(
						Datas.getUserinfo().getUserId(), page, pageNum, handler);
			}

			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().info_queryCareSpoorByPage(
						Datas.getUserinfo().getUserId(), page, pageNum, handler);
			}
		};
		list_view = controller.init(normalist, inc, tongshiquanAdapter,
				"dataList", SpoorInfo.InnerData.class);
		list_view.setAdapter(tongshiquanAdapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * Loads the approval feed for the current user, with -1 for both filter arguments.
	 */
	public void changeToShenpi() {
		if (controller == null) {
			controller = new PTRController();
		}
		if (shenpiAdapter == null) {
			shenpiAdapter = new GridAdapter();
			shenpiAdapter.type = TYPE_SHENPI;
		}
		PTRController.FireInterface inc = new PTRController.FireInterface() {

			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().Verify_find(
						Datas.getUserinfo().getUserId(), -1, -1, page, pageNum,
						handler);
			}

			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().Verify_find(
						Datas.getUserinfo().getUserId(), -1, -1, page, pageNum,
						handler);
			}
		};
		list_view = controller.init(normalist, inc, shenpiAdapter, "dataList",
				ShenPiFindInfo.class);
		list_view.setAdapter(shenpiAdapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					ShenPiFindInfo info = (ShenPiFindInfo) shenpiAdapter
							.getItem(position - 1);
					Intent intent = new Intent();
					// The approval id arrives as a double and is converted with
					// Common.doubleToInt; tempId is always 1.
					intent.putExtra("verifyId",
							Common.doubleToInt(info.id));
					intent.putExtra("tempId", 1);
					new ActSkip().goFragment(getActivity(), intent,
							new ShenPiXiangQingFragment());

				} catch (Exception e) {
				}

			}
		});
	}

	/**
	 * Loads the task feed with every filter zeroed or empty and the "all" query type and state, so
	 * tasks are not filtered.
	 */
	public void changeToTask() {
		if (controller == null) {
			controller = new PTRController();
		}
		if (taskAdapter == null) {
			taskAdapter = new TaskAdapter();
		}
		PTRController.FireInterface inc = new PTRController.FireInterface() {

			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().task_queryMyTask(0, 0, 0, 0, "",
						page, pageNum, WebTool.QueryTypeAndState.queryType_quanbu,
						WebTool.QueryTypeAndState.state_quanbu, handler);
			}

			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().task_queryMyTask(0, 0, 0, 0, "",
						page, pageNum, WebTool.QueryTypeAndState.queryType_quanbu,
						WebTool.QueryTypeAndState.state_quanbu, handler);
			}
		};
		list_view = controller.init(normalist, inc, taskAdapter, "dataList",
				Data_RenWu_list_Info.InnerData.class);
		list_view.setAdapter(taskAdapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Data_RenWu_list_Info.InnerData renwu = (Data_RenWu_list_Info.InnerData) taskAdapter
							.getItem(position - 1);
					RenWu_XiangQingFragment.BackData mbackData = new RenWu_XiangQingFragment.BackData();
					mbackData.innerData = renwu;
					// Passes the task's state, as derived by getState_bySerachServer, along with
					// the row data to the task detail screen.
					mbackData.state = renwu.getState_bySerachServer();
					new ActSkip().go_RenWuXiangQingAct(getActivity(),
							RenWu_XiangQingFragment.getIntent_(mbackData));
				} catch (Exception e) {
				}

			}
		});
	}

	PopupWindow titlePopupWindow;
	/**
	 * Ignores a tap on the feed already showing; otherwise it updates the title, loads the new
	 * feed, records it in type and closes the popup. Updating type after titleChose keeps the old
	 * value in place while the new feed loads.
	 */
	AdapterView.OnItemClickListener onTitleItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (type != position) {
				setFuncTitle(titleList.get(position).getName());
				titleChose(position);
				type = position;
				if (titlePopupWindow != null) {
					titlePopupWindow.dismiss();
				}
			}
		}
	};

	/**
	 * Sizes the feed popup to 45% of the screen width and half its height, and centres it
	 * horizontally 115dp from the top. For example, on a 1080x1920 screen it is 486x960 and placed
	 * at x = 540 - 243 = 297.
	 */
	public void showTitlePop() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		int tagGroupx = (int) (dm.widthPixels * 0.45);
		int tagGroupy = (int) (dm.heightPixels * 0.5);
		// The popup is built once and reused; its dismiss listener flips the arrow back down, so
		// every way of closing it restores the icon.
		if (titlePopupWindow == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_title_layout, null);
			ListView taglistView = (ListView) view.findViewById(R.id.tag_list);
			taglistView.setAdapter(new MyTagAdapter(getActivity(), titleList));
			taglistView.setOnItemClickListener(onTitleItemClickListener);
			titlePopupWindow = new PopupWindow(view, tagGroupx, tagGroupy);
			titlePopupWindow.setFocusable(true);
			titlePopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							setSubTitleUpDown(false);
						}
					});
			titlePopupWindow.setOutsideTouchable(true);
			// A background drawable is set alongside outside-touchable so that tapping outside the
			// popup dismisses it.
			titlePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		titlePopupWindow.showAtLocation(getActivity().getWindow()
				.getDecorView(), Gravity.NO_GRAVITY, dm.widthPixels / 2
				- tagGroupx / 2, Common.dip2px(115));
		setSubTitleUpDown(true);
	}

	PopupWindow addPopWindow;
	/**
	 * Closes the add popup after every choice, whichever entry was tapped.
	 */
	AdapterView.OnItemClickListener onaddItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			addChose(position);
			if (addPopWindow != null) {
				addPopWindow.dismiss();
			}
		}
	};

	/**
	 * Sizes the add popup to 30% of the screen width and 42% of its height. On 1080x1920 that is
	 * 324 wide and (int) 806.4 = 806 high. It drops below the right button, shifted up 10dp.
	 */
	public void showAddPop() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		int tagGroupx = (int) (dm.widthPixels * 0.3);
		int tagGroupy = (int) (dm.heightPixels * 0.42);
		if (addPopWindow == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_title_layout, null);
			// Reuses the title popup layout but swaps in a green background.
			view.setBackgroundResource(R.drawable.pop_green_bg);
			ListView taglistView = (ListView) view.findViewById(R.id.tag_list);
			taglistView.setAdapter(new MyTagAdapter(getActivity(), addList));
			taglistView.setOnItemClickListener(onaddItemClickListener);
			addPopWindow = new PopupWindow(view, tagGroupx, tagGroupy);
			addPopWindow.setFocusable(true);
			addPopWindow.setOutsideTouchable(true);
			addPopWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		addPopWindow.showAsDropDown(btn_func_right, 0, -Common.dip2px(10));
	}

	public static class Tag {
		String name;

		public Tag(String name) {
			super();
			this.setName(name);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Renders Tag names in the popup lists. The resource id 0 passed to super goes unused because
	 * getView inflates its own row.
	 */
	public static class MyTagAdapter extends ArrayAdapter<Tag> {
		Context context;

		public MyTagAdapter(Context context, List<Tag> objects) {
			super(context, 0, objects);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pop_list_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(getItem(position).getName());
			View diverView = convertView.findViewById(R.id.diver);
			// Hides the divider under the last entry only, so the list does not end with a
			// trailing line.
			diverView
					.setVisibility(position == getCount() - 1 ? View.INVISIBLE
							: View.VISIBLE);
			return convertView;
		}
	}

	/**
	 * Row views for the all-activity feed. Its view fields are read by init and by
	 * gotoDongtaiDetail's read-state refresh.
	 */
	static class DongtaiHolder {
		ImageView item_head;
		TextView item_name;
		TextView item_content;
		TextView item_time;
		View blank;

		public void init(TuisongBean bean) {
			item_name.setText(bean.sendUserName);

			// Unread messages (isRead 0) get a red "[未读]" prefix rendered through Html.fromHtml;
			// read messages show the plain content.
			item_content
					.setText(bean.getIsRead() == 0 ? Html
							.fromHtml("<font color=#ff4401>[未读]</font>"
									+ bean.content) : bean.content);

			item_time.setText(Common.Time_ToString(bean.sendTime));

			ImageLoader.getInstance().displayImage(
					Common.displayPicUrl(bean.sendUserHead, Type.touxiang_zhong),
					item_head, Common.userOption, Common.imageUserListener);
		}
	}

	/**
	 * Shared row holder for the approval, log and colleague-circle feeds; init casts obj according
	 * to the type it is given.
	 */
	static class GridHolder {
		ImageView item_head;
		TextView item_name;
		TextView item_time;
		TextView item_note;
		TextView item_type;

		GridView gv_dongtai_pic;
		Ada_geren_dongtai_gridview adapter;

		View blank;

		public void init(Object obj, int type) {
			switch (type) {
			case TYPE_SHENPI: {
				ShenPiFindInfo info = (ShenPiFindInfo) obj;
				DecimalFormat df = new DecimalFormat("0");
				// verifyType is numeric and is formatted with no decimals, then parsed; for
				// example, 2.0 becomes "2", then 2, which gives the 报账 label. Other values leave
				// the label untouched.
				switch (Integer.parseInt((df.format(info.verifyType)))) {
				case 0:// 行政
					item_type.setText("审批类型：行政");
					break;
				case 1:// 业务
					item_type.setText("审批类型：业务");
					break;
				case 2:// 财务
					item_type.setText("审批类型：报账");
					break;
				case 3:// 请款
					item_type.setText("审批类型：请款");
					break;
				default:
					break;
				}
				item_name.setText(info.createUserName);
				item_time.setText(Common.Time_shortToString(info.createTime));
				// Shows the approval content, falling back to its title when the content is empty.
				item_note
						.setText(TextUtils.isEmpty(info.verifyContent) ? info.verifyTitle
								: info.verifyContent);
				ImageLoader.getInstance().displayImage(
						Common.displayPicUrl(info.createUserHead,
								Type.touxiang_da), item_head, Common.userOption,
						Common.imageUserListener);
			}
				break;
			case TYPE_RIZHI: {
				TaskLogInfo.InnerData innerData = (TaskLogInfo.InnerData) obj;
				// Log rows show the logged-in user's nickname and head picture rather than any
				// per-row author.
				item_name.setText(Datas.getUserinfo().getNickname());
				item_time.setText(Common.Time_ToString(innerData
						.getCreateTime()));
				item_note
						.setText(TextUtils.isEmpty(innerData.getRemark()) ? innerData
								.getTitle() : innerData.getRemark());

				ImageLoader.getInstance().displayImage(
						Common.displayPicUrl(Datas.getUserinfo().getHead(),
								Type.touxiang_da), item_head, Common.userOption,
						Common.imageUserListener);
			}
				break;
			case TYPE_TONGSHIQUAN: {
				SpoorInfo.InnerData currentData = (SpoorInfo.InnerData) obj;

				// Hides the picture grid when the post has no attachments; getAttach must
				// therefore not return null.
				int count = currentData.getAttach().size();
				if (count == 0) {
					gv_dongtai_pic.setVisibility(View.GONE);
				} else {
					gv_dongtai_pic.setVisibility(View.VISIBLE);
				}
				item_name.setText(currentData.getName());
				item_time.setText(Common.Time_ToString(currentData.getTime()));
				item_note.setText(BiaoQing.getIntance().getSpanString(
						currentData.getContent(), false));

				ImageLoader.getInstance().displayImage(
						Common.displayPicUrl(currentData.getHead(),
								Type.touxiang_da), item_head, Common.userOption,
						Common.imageUserListener);
				// The grid adapter is created once per holder, then refilled with each bound
				// post's attachments, so recycled rows show the current post's pictures.
				if (adapter == null) {
					adapter = new Ada_geren_dongtai_gridview(
							ParentActivity.currAct);
					gv_dongtai_pic.setAdapter(adapter);
				}
				adapter.initData(currentData.getAttach());
			}
				break;

			default:
				break;
			}
		}
	}

	static class TaskHolder {
		ImageView item_head;
		TextView item_name;
		TextView item_time;
		TextView item_note;
		TextView item_begin;
		TextView item_end;
		TextView item_renwu_status;
		View blank;

		/**
		 * Any failure while binding a task row is swallowed, leaving the row partly filled rather
		 * than breaking the list.
		 */
		public void init(Object obj) {
			try {
				Data_RenWu_list_Info.InnerData innerData = (Data_RenWu_list_Info.InnerData) obj;
				item_name.setText(innerData.getAdminName());
				item_time.setText(Common.Time_ToString(innerData.getRepTime()));
				item_note.setText(innerData.getTaskName());
				item_begin.setText(Common.Time_shortToString(innerData
						.getStartTime()));
				item_end.setText(Common.Time_shortToString(innerData.getEndTime()));
				// Maps task levels 1 to 4 to their labels; other levels leave the status text as
				// it was.
				switch (innerData.getTaskLvl()) {
				case 1:
					item_renwu_status.setText("一般");
					break;
				case 2:
					item_renwu_status.setText("重要");
					break;
				case 3:
					item_renwu_status.setText("紧急");
					break;
				case 4:
					item_renwu_status.setText("紧急任务");
					break;

				default:
					break;
				}
				ImageLoader.getInstance().displayImage(
						Common.displayPicUrl(innerData.getAdminHead(),
								Type.touxiang_da), item_head, Common.userOption,
						Common.imageUserListener);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A holder is built once per inflated row and kept as the view's tag, so recycled rows reuse
	 * it; the same pattern appears in the two adapters below.
	 */
	public static class DongtaiAdapter extends PTRAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DongtaiHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.qiye_flow_dongtai_list_item, null);
				holder = new DongtaiHolder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (DongtaiHolder) convertView.getTag();
			}

			holder.init((TuisongBean) getItem(position));

			// The blank spacer under each row is hidden only on the last row.
			if (position == getCount() - 1) {
				holder.blank.setVisibility(View.GONE);
			} else {
				holder.blank.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * type is set once, when the fragment creates the adapter, and selects which branch of
	 * GridHolder.init renders every row.
	 */
	public static class GridAdapter extends PTRAdapter {
		int type;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.qiye_flow_grid_list_item, null);
				holder = new GridHolder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}

			// Passes the item and this adapter's feed type, so one row layout serves all three
			// grid feeds.
			holder.init(getItem(position), type);

			if (position == getCount() - 1) {
				holder.blank.setVisibility(View.GONE);
			} else {
				holder.blank.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Task rows use their own layout and holder, because they show start/end dates and a priority
	 * label.
	 */
	public static class TaskAdapter extends PTRAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TaskHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.qiye_flow_normal_list_item, null);
				holder = new TaskHolder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (TaskHolder) convertView.getTag();
			}

			holder.init(getItem(position));

			if (position == getCount() - 1) {
				holder.blank.setVisibility(View.GONE);
			} else {
				holder.blank.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * 推送数据监听
	 */
	TuiSongCache.DataChagedListener dataChagedListener = new TuiSongCache.DataChagedListener() {

		@Override
		public void update(TuiSongMsgData type, TuisongBean data) {
			// Chat, "none" and null message types never trigger a refresh.
			if (TuiSongMsgData.Qixin == type || TuiSongMsgData.none == type
					|| type == null)
				return;
			
			if (list_view != null) {
				try {
					// Refreshes only when the list currently wraps a DongtaiAdapter, i.e. only
					// while the all-activity feed is showing; the other feeds ignore push updates,
					// and a cast failure is swallowed.
					HeaderViewListAdapter adapter = (HeaderViewListAdapter) list_view
							.getAdapter();
					if (adapter.getWrappedAdapter() instanceof Qiye_main_flow_fragment.DongtaiAdapter) {
						if(controller != null){
							controller.manulRefresh(false);
						}
					}
				} catch (Exception e) {

				}
			}
		}
	};

	
}
