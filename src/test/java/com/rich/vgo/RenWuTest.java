/*
 * Drives the task screens through Robolectric against the server of VgoTestBase. Each test logs in
 * the first user, adds colleagues and seeds tasks by posting to the server's task actions as any
 * user with post(). It then opens the task tile, a tab and a task's detail, and works their
 * buttons and dialogs. Results are checked in server.store and in the notifications told() reports
 * per user. Rows are found by laying lists out at a fixed size and matching a text view. Many
 * waitFor results are left unchecked, so the assertion that follows does the check.
 */
package com.rich.vgo;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.Data.xinxi.QueryMsgInfo;
import com.rich.vgo.tool.Common;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XiangQingFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vgo.server.StandInServer.map;

/** Tasks: each job from the main screen of a logged-in company member, against the stand-in. */
public class RenWuTest extends VgoTestBase {

	@Test
	public void theTaskTileListsMyTasksByTabAndQueryType() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		post("a@vgo.cn", "task/createTask.go", "taskName=写周报&taskLvl=2&admin=" + bo.get("userId"));
		post("bo@vgo.cn", "task/createTask.go", "taskName=订机票&taskLvl=1&admin=" + me().get("userId"));
		post("a@vgo.cn", "task/createTask.go", "taskName=改合同&taskLvl=3");

		Activity renwu = click(main, R.id.tile_renwu);
		assertTrue(fragment(renwu) instanceof RenWu_Fragment);
		// 改合同 was created after 写周报 yet comes first; assertList checks this exact order.
		assertList(renwu, "改合同", "写周报");// 进行中: mine, and one I gave
		renwu.findViewById(R.id.tv_title).performClick();// the title's pop-up: 我负责
		// The title opens a pop-up list, and item 2 filters the list by query type.
		ListView types = (ListView) Shadows.shadowOf(App.getApp()).getLatestPopupWindow().getContentView().findViewById(R.id.tag_list);
		types.performItemClick(null, 2, 0);
		assertList(renwu, "改合同");
		renwu.findViewById(R.id.btn_xinrenwu).performClick();
		assertList(renwu, "订机票");// 新任务: waits for my answer
	}

	@Test
	public void theMenuCreatesATaskWithLevelExecutorsAndContent() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		colleague("chen@vgo.cn", "小晨");
		Activity form = click(main, R.id.btn_xinjianrenwu);
		assertTrue(fragment(form) instanceof RenWu_TianJia_GongZuoRenWuFragment);
		((EditText) form.findViewById(R.id.et_renwu_title)).setText("季度总结");
		form.findViewById(R.id.btn_renwudengji).performClick();
		// The level dialog's 重要 option is stored as taskLvl 2, as checked below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_zhongyao).performClick();
		assertEquals("重要", ((TextView) form.findViewById(R.id.tv_renwudengji)).getText().toString());// the chosen option's words
		form.findViewById(R.id.btn_renwudengji).performClick();// opened again, the chosen option is ticked
		assertTrue(((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.btn_zhongyao).findViewById(R.id.checkBox)).isChecked());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_quxiao).performClick();
		// pick opens the executor picker and chooses by name, and the form then shows that name.
		pick(click(form, R.id.re_renwu_zhixingren), "小博");
		assertEquals("小博", ((TextView) form.findViewById(R.id.tv_renwu_zhixingren)).getText().toString());
		((EditText) form.findViewById(R.id.tv_renwu_neirong)).setText("三月底前交");
		form.findViewById(R.id.btn_title_right).performClick();

		// The wait's result is not checked; the assertions below fail if the save never happened.
		waitFor(() -> form.isFinishing());
		Map<String, Object> t = server.store.find("task", "taskName", "季度总结");
		assertEquals(2, t.get("taskLvl"));
		assertEquals("三月底前交", t.get("remark"));
		assertEquals(me().get("userId"), t.get("admin"));
		// member holds each executor with a dealResult of 0.
		assertEquals("[{userId=" + bo.get("userId") + ", dealResult=0}]", t.get("member").toString());
		assertEquals(Arrays.asList("20:" + t.get("taskId")), told(bo));// TaskNew to the executor, none to me, the person in charge
		// The notification text is a fixed prefix followed by the task name.
		assertEquals("给你分配了任务: 季度总结", server.store.find("message", "msgType", 20).get("content"));
		assertEquals(Arrays.asList(), told(me()));
	}

	@Test
	public void thePlusCreatesAnExternalTaskWithAnOuterPersonInChargeOfACertifiedCompany() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		// The task screen's right button opens a chooser. btn_waiburenwu there opens the
		// external-task form and closes the chooser.
		Activity chooser = click(click(main, R.id.tile_renwu), R.id.btn_title_right);
		Activity form = click(chooser, R.id.btn_waiburenwu);
		assertTrue(chooser.isFinishing());
		assertEquals(View.VISIBLE, form.findViewById(R.id.waibu_fuze_layout).getVisibility());
		((EditText) form.findViewById(R.id.et_renwu_title)).setText("联合投标");
		form.findViewById(R.id.btn_title_right).performClick();
		// Without an outer person in charge, the save is refused with a toast and nothing reaches
		// the store.
		assertEquals("外部负责人不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.list("task").isEmpty());

		// 星河传媒 is certified by my company; its 商圈管理员 老何 can be the outer person in charge
		Map<String, Object> he = server.store.addUser("he@vgo.cn", "", "老何", 0);
		Map<String, Object> star = server.store.addCompany("星河传媒", he);
		// My company certifies the new company with status 1. The manager row below names the new
		// user as that company's manager.
		server.store.insert("attest", "id", map("comId", myCompany.get("comId"), "requestComId", star.get("comId"),
				"requestComName", "星河传媒", "attestStatus", 1));
		server.store.insert("manager", "id", map("comId", star.get("comId"), "userId", he.get("userId"), "managerId", 7, "managerName", ""));
		Activity outer = click(form, R.id.waibu_fuze_layout);
		// The picker's list is the refreshable view inside the PullToRefresh wrapper.
		ExpandableListView lv = ((PullToRefreshExpandableListView) outer.findViewById(R.id.expandlist)).getRefreshableView();
		waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 1);
		// Laid out so the group header exists as a child. Clicking it expands the group and loads
		// its people.
		layout(lv);
		lv.getChildAt(lv.getHeaderViewsCount()).performClick();
		waitFor(() -> lv.getExpandableListAdapter().getChildrenCount(0) == 1);
		layout(lv);
		// After the header rows, child 0 is the group and child 1 is its only person.
		View child = lv.getChildAt(lv.getHeaderViewsCount() + 1);
		assertEquals("老何", ((TextView) child.findViewById(R.id.tv_name)).getText().toString());
		lv.performItemClick(child, lv.getHeaderViewsCount() + 1, 0);
		outer.findViewById(R.id.btn_title_right).performClick();
		assertTrue(outer.isFinishing());
		assertEquals("老何", ((TextView) form.findViewById(R.id.tv_waibu_fuzeren)).getText().toString());
		form.findViewById(R.id.btn_title_right).performClick();
		waitFor(() -> form.isFinishing());
		// outers holds only the picked user's id.
		assertEquals("[" + he.get("userId") + "]", server.store.find("task", "taskName", "联合投标").get("outers").toString());
	}

	static void layout(View v) {
		// Uses exact 480 by 4000 specs. Children exist only after a layout pass, and the tall
		// height lets a short list lay out every row.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
	}

	@Test
	public void thePeoplePickerSearchesColleaguesAndChoosesThePersonInCharge() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Map<String, Object> chen = colleague("chen@vgo.cn", "小晨");
		colleague("bo@vgo.cn", "小博");
		Activity form = click(main, R.id.btn_xinjianrenwu);
		Activity picker = click(form, R.id.re_renwu_fuzeren);
		// Waits for the full colleague list before searching.
		waitFor(() -> row(picker, R.id.tv_name, "小博") != null);
		((EditText) picker.findViewById(R.id.et_search)).setText("小晨");
		// Typing filters at once, with no wait: the other colleague disappears and the searched
		// one is shown.
		assertTrue(row(picker, R.id.tv_name, "小博") == null && row(picker, R.id.tv_name, "小晨") != null);
		tick(picker, "小晨");// in place of me, whom the form had chosen
		((EditText) picker.findViewById(R.id.et_search)).setText("");// everyone again: I stay unticked
		// pick(picker) confirms without naming anyone new.
		pick(picker);
		((EditText) form.findViewById(R.id.et_renwu_title)).setText("招聘");
		form.findViewById(R.id.btn_title_right).performClick();

		waitFor(() -> form.isFinishing());
		// The ticked colleague becomes admin in place of the form's default, me.
		assertEquals(chen.get("userId"), server.store.find("task", "taskName", "招聘").get("admin"));
	}

	@Test
	public void aTaskOpensFromTheListWithItsPeopleContentAndDiscussionCount() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		colleague("bo@vgo.cn", "小博");
		colleague("chen@vgo.cn", "小晨");
		// The 执行人 row below must show the executor named by members= by name. taskLvl 3 reads 紧急,
		// and remark shows under 说明.
		post("bo@vgo.cn", "task/createTask.go", "taskName=写方案&taskLvl=3&remark=先列提纲&admin=" + me().get("userId") + "&members=3");
		// One reply makes the 讨论 count 1.
		post("bo@vgo.cn", "task/replyTask.go", "taskId=1&repContent=明天开会");

		Activity detail = openTask(main, R.id.btn_xinrenwu, "写方案");
		assertTrue(fragment(detail) instanceof RenWu_XiangQingFragment);
		assertEquals("小博", detailRow(detail, "发起人"));
		// The person in charge is shown with the company in parentheses; the initiator and the
		// executor are shown without it.
		assertEquals("小安(V购科技)", detailRow(detail, "负责人"));
		assertEquals("小晨", detailRow(detail, "执行人"));
		assertEquals("紧急", detailRow(detail, "任务等级"));
		assertEquals("先列提纲", detailRow(detail, "说明"));
		assertEquals("1", ((TextView) row(detail, R.id.tv_title, "讨论").findViewById(R.id.tv_count_taskTaoLun)).getText().toString());
		assertEquals("新任务", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
		// For a new task, 处理 opens the answer dialog.
		assertEquals("处理", ((TextView) detail.findViewById(R.id.tv_title_right)).getText().toString());
	}

	@Test
	public void aNewTaskIsAcceptedThenCompletedWithItsSubTasks() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		colleague("bo@vgo.cn", "小博");
		post("bo@vgo.cn", "task/createTask.go", "taskName=写方案&admin=" + me().get("userId"));
		// upTask=1 makes this task a sub-task of task 1.
		post("bo@vgo.cn", "task/createTask.go", "taskName=列提纲&upTask=1&admin=" + me().get("userId"));

		Activity detail = openTask(main, R.id.btn_xinrenwu, "写方案");
		waitFor(() -> "处理".equals(((TextView) detail.findViewById(R.id.tv_title_right)).getText().toString()));
		detail.findViewById(R.id.btn_title_right).performClick();
		// In this dialog the negative button accepts, which sets adminDeal to 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();// 接受
		waitFor(() -> detail.isFinishing());
		assertEquals(1, server.store.find("task", "taskId", 1).get("adminDeal"));

		// Once accepted, the task moves to the 处理中 tab.
		Activity doing = openTask(main, R.id.btn_chulizhong, "写方案");
		waitFor(() -> "完成".equals(((TextView) doing.findViewById(R.id.tv_title_right)).getText().toString()));
		doing.findViewById(R.id.btn_title_right).performClick();
		// Completing also completes the sub-task (task 2 is done) and returns to the task list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();// 确定
		Activity list = next(doing, 5000);
		assertTrue(fragment(list) instanceof RenWu_Fragment);
		assertEquals(true, server.store.find("task", "taskId", 2).get("done"));
		assertEquals(Arrays.asList("21:1"), told(server.store.userByAccount("bo@vgo.cn")));// TaskComplete to the creator
		assertEquals(Arrays.asList("20:1", "20:2"), told(me()));// the new tasks, not my completion
		list.findViewById(R.id.btn_wancheng).performClick();
		// The completed tab lists the sub-task first.
		assertList(list, "列提纲", "写方案");
	}

	@Test
	public void aTaskHandedOverToMeIsListedAsNewAndAcceptingMakesMeItsPersonInCharge() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		colleague("bo@vgo.cn", "小博");
		post("bo@vgo.cn", "task/createTask.go", "taskName=写方案");
		post("bo@vgo.cn", "task/changeAdmin.go", "taskId=1&userId=" + me().get("userId"));

		Activity renwu = click(main, R.id.tile_renwu);
		renwu.findViewById(R.id.btn_xinrenwu).performClick();
		waitFor(() -> row(renwu, R.id.tv_renwumingcheng, "写方案") != null);
		assertEquals("移交", ((TextView) row(renwu, R.id.tv_renwumingcheng, "写方案").findViewById(R.id.tv_state)).getText().toString());
		TextView name = (TextView) row(renwu, R.id.tv_renwumingcheng, "写方案").findViewById(R.id.tv_renwumingcheng);
		assertEquals(0xff, android.graphics.Color.alpha(name.getCurrentTextColor()));// the name is drawn, not transparent
		Activity detail = openTask(main, R.id.btn_xinrenwu, "写方案");
		waitFor(() -> "小博(V购科技)(移交中)".equals(detailRow(detail, "负责人")));
		detail.findViewById(R.id.btn_title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();// 接受
		waitFor(() -> detail.isFinishing());
		Map<String, Object> t = server.store.find("task", "taskId", 1);
		assertEquals(me().get("userId"), t.get("admin"));
		// Accepting makes me admin and clears transUser to 0.
		assertEquals(0, t.get("transUser"));
	}

	@Test
	public void refusingATaskNeedsANote() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		colleague("bo@vgo.cn", "小博");
		// members= makes me an executor. The answer dialog then puts 拒绝 on its positive button,
		// unlike the accept test, where the negative button accepts.
		post("bo@vgo.cn", "task/createTask.go", "taskName=写方案&members=" + me().get("userId"));

		Activity detail = openTask(main, R.id.btn_xinrenwu, "写方案");
		waitFor(() -> "处理".equals(((TextView) detail.findViewById(R.id.tv_title_right)).getText().toString()));
		detail.findViewById(R.id.btn_title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();// 拒绝
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_jujue) != null);
		Dialog note = ShadowDialog.getLatestDialog();
		// An empty note is refused with a toast, and the note dialog stays open.
		note.findViewById(R.id.btn_jujue).performClick();
		assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) note.findViewById(R.id.et_jujue)).setText("这周排满了");
		note.findViewById(R.id.btn_jujue).performClick();
		waitFor(() -> detail.isFinishing());
		// The refusal is stored as a taskDeal row with dealType 2.
		assertEquals("这周排满了", server.store.find("taskDeal", "dealType", 2).get("dealContent"));
	}

	@Test
	public void thePersonInChargeEditsLevelProgressAndContentAndTheTaskStaysOpenToPartners() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		// isOpen=true makes the list prefix the name with [对外协作], which openTask must match.
		post("a@vgo.cn", "task/createTask.go", "taskName=联合投标&taskLvl=1&isOpen=true&remark=初稿");

		Activity detail = openTask(main, R.id.btn_chulizhong, "[对外协作]联合投标");
		waitFor(() -> row(detail, R.id.tv_title, "任务等级") != null);
		row(detail, R.id.tv_title, "任务等级").performClick();
		// btn_jinji maps to taskLvl 3, 紧急.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_jinji).performClick();
		waitFor(() -> "紧急".equals(detailRow(detail, "任务等级")));
		detail.findViewById(R.id.btn_progress).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		((EditText) progress.findViewById(R.id.et_progress)).setText("50");
		// Typing 50 in the dialog shows as 50% and is stored as the fraction "0.5".
		progress.findViewById(R.id.btn_baocun).performClick();
		waitFor(() -> "50%".equals(((TextView) detail.findViewById(R.id.tv_progress)).getText().toString()));
		row(detail, R.id.tv_title, "说明").performClick();
		Activity content = next(detail, 5000);
		waitFor(() -> "修改".equals(((TextView) content.findViewById(R.id.tv_title_right)).getText().toString()));
		((EditText) content.findViewById(R.id.et_neirong)).setText("终稿");
		content.findViewById(R.id.btn_title_right).performClick();
		Map<String, Object> t = server.store.find("task", "taskId", 1);
		waitFor(() -> "终稿".equals(t.get("remark")));
		assertEquals(3, t.get("taskLvl"));
		assertEquals("0.5", t.get("progress"));
		assertEquals("终稿", t.get("remark"));
		assertEquals(true, t.get("isOpen"));
	}

	@Test
	public void aSubTaskIsCreatedFromTheDetailAndOpensFromItsList() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		// Times are in seconds since the epoch: the start is one day (86400 s) back and the end
		// seven days ahead, so the current time falls inside the task's span.
		long now = System.currentTimeMillis() / 1000;
		post("a@vgo.cn", "task/createTask.go", "taskName=写方案&startTime=" + (now - 86400) + "&endTime=" + (now + 7 * 86400));

		Activity detail = openTask(main, R.id.btn_chulizhong, "写方案");
		// 0个 is the count of sub-tasks.
		assertEquals("0个", detailRow(detail, "子任务"));
		row(detail, R.id.tv_title, "子任务").performClick();
		Activity subs = next(detail, 5000);
		waitFor(() -> "创建".equals(((TextView) subs.findViewById(R.id.tv_title_right)).getText().toString()));
		Activity form = click(subs, R.id.btn_title_right);
		// The sub-task form shows its parent's name.
		assertEquals("写方案", ((TextView) form.findViewById(R.id.tv_up_title)).getText().toString());
		((EditText) form.findViewById(R.id.et_renwu_title)).setText("列提纲");
		form.findViewById(R.id.btn_title_right).performClick();
		waitFor(() -> form.isFinishing());
		// upTask 1 links the new task to 写方案, which is task 1.
		assertEquals(1, server.store.find("task", "taskName", "列提纲").get("upTask"));

		row(detail, R.id.tv_title, "子任务").performClick();
		Activity list = next(detail, 5000);
		waitFor(() -> row(list, R.id.tv_renwumingcheng, "列提纲") != null);
		ListView l = (ListView) list.findViewById(R.id.listView);
		l.performItemClick(row(list, R.id.tv_renwumingcheng, "列提纲"), 0, 0);
		Activity sub = next(list, 5000);
		waitFor(() -> "列提纲".equals(((TextView) sub.findViewById(R.id.tv_renwumingcheng)).getText().toString()));
		// A sub-task made by me has me as the person in charge.
		assertEquals("小安", ((TextView) sub.findViewById(R.id.tv_renwu_fuzeren)).getText().toString());
	}

	@Test
	public void anExecutorAddsANodeAndSeesItInTheNodeList() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		colleague("bo@vgo.cn", "小博");
		post("bo@vgo.cn", "task/createTask.go", "taskName=写方案&members=" + me().get("userId"));
		// accpetTask.go, spelt as in the action's path, puts the task under 处理中 for me.
		post("a@vgo.cn", "task/accpetTask.go", "taskId=1");

		Activity detail = openTask(main, R.id.btn_chulizhong, "写方案");
		waitFor(() -> row(detail, R.id.tv_title, "任务节点") != null);
		row(detail, R.id.tv_title, "任务节点").performClick();
		Activity nodes = recreated(detail); // as after a rotation
		Activity add = click(nodes, R.id.btn_title_right);
		((EditText) add.findViewById(R.id.et_content)).setText("提纲完成");
		add.findViewById(R.id.btn_title_right).performClick();
		waitFor(() -> add.isFinishing());
		// Pausing and resuming make the node list reload and include the new node.
		resume(nodes);
		waitFor(() -> row(nodes, R.id.tv_nodename, "提纲完成") != null);
		// The node's executor column shows the user who added it.
		assertEquals("小安", ((TextView) row(nodes, R.id.tv_nodename, "提纲完成").findViewById(R.id.tv_zhixingren)).getText().toString());
	}

	@Test
	public void executorsAreAddedAndASubTaskIsHandedOverAndTakenBack() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		Map<String, Object> chen = colleague("chen@vgo.cn", "小晨");
		post("a@vgo.cn", "task/createTask.go", "taskName=写方案&members=" + bo.get("userId"));
		post("a@vgo.cn", "task/createTask.go", "taskName=列提纲&upTask=1");

		Activity detail = openTask(main, R.id.btn_chulizhong, "写方案");
		waitFor(() -> row(detail, R.id.tv_title, "执行人") != null);
		row(detail, R.id.tv_title, "执行人").performClick();
		Activity people = next(detail, 5000);
		// 添加 opens the picker. The picked colleague joins the executors, and the earlier executor
		// stays.
		pick(click(people, R.id.btn_title_right), "小晨");// 添加
		Map<String, Object> t = server.store.find("task", "taskId", 1);
		waitFor(() -> t.get("member").toString().contains("userId=" + chen.get("userId")));
		assertTrue(t.get("member").toString().contains("userId=" + bo.get("userId")));

		row(detail, R.id.tv_title, "子任务").performClick();
		Activity subs = next(detail, 5000);
		waitFor(() -> row(subs, R.id.tv_renwumingcheng, "列提纲") != null);
		((ListView) subs.findViewById(R.id.listView)).performItemClick(row(subs, R.id.tv_renwumingcheng, "列提纲"), 0, 0);
		Activity sub = next(subs, 5000);
		TextView fuzeren = (TextView) sub.findViewById(R.id.tv_renwu_fuzeren);
		waitFor(() -> "小安".equals(fuzeren.getText().toString()));
		pick(click(sub, R.id.btn_fuzeren), "小博");// 移交负责人
		Map<String, Object> st = server.store.find("task", "taskId", 2);
		// transUser holds the new person's id while the hand-over is pending.
		waitFor(() -> bo.get("userId").equals(st.get("transUser")));
		// Brought to the front again so the sub-task page reloads and shows 移交中.
		resume(sub);
		waitFor(() -> "小安(移交中)".equals(fuzeren.getText().toString()));
		sub.findViewById(R.id.btn_fuzeren).performClick();
		assertEquals("该任务负责人已移交给他人\n\n是否取消移交?", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Cancelling the hand-over sets transUser back to 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();// 确定: 取消移交
		waitFor(() -> Integer.valueOf(0).equals(st.get("transUser")));
		// Asserts what the unchecked wait only polled.
		assertEquals(0, st.get("transUser"));
	}

	@Test
	public void theDiscussionShowsRepliesAndSendsMine() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		colleague("bo@vgo.cn", "小博");
		post("bo@vgo.cn", "task/createTask.go", "taskName=写方案&admin=" + me().get("userId"));
		post("bo@vgo.cn", "task/replyTask.go", "taskId=1&repContent=明天开会");
		post("a@vgo.cn", "task/accpetTask.go", "taskId=1");

		Activity detail = openTask(main, R.id.btn_chulizhong, "写方案");
		waitFor(() -> row(detail, R.id.tv_title, "讨论") != null);
		row(detail, R.id.tv_title, "讨论").performClick();
		Activity talk = next(detail, 5000);
		// chat joins the messages with commas, and the colleague's reply comes first.
		waitFor(() -> "明天开会".equals(chat(talk)));
		((EditText) talk.findViewById(R.id.et_input)).setText("收到");
		talk.findViewById(R.id.btn_fasong).performClick();
		waitFor(() -> "明天开会,收到".equals(chat(talk)));
		assertEquals("明天开会,收到", chat(talk));
		// The sent reply's repUser is the session user.
		assertEquals(me().get("userId"), server.store.find("taskChat", "repContent", "收到").get("repUser"));
		assertEquals(Arrays.asList("22:1"), told(server.store.userByAccount("bo@vgo.cn")));// TaskTalk to the creator
		assertEquals(Arrays.asList("20:1", "22:1"), told(me()));// the new task and 小博's entry, not mine
	}

	@Test
	public void theMoreTabCountsReceiptsAndListsThem() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		post("a@vgo.cn", "task/createTask.go", "taskName=写方案&members=" + bo.get("userId"));
		post("bo@vgo.cn", "task/refuseTask.go", "taskId=1&content=没时间");

		Activity renwu = click(main, R.id.tile_renwu);
		renwu.findViewById(R.id.btn_gengduo).performClick();
		// tv_huizhi_num exists only once the 更多 tab is built, hence the null check.
		waitFor(() -> renwu.findViewById(R.id.tv_huizhi_num) != null && renwu.findViewById(R.id.tv_huizhi_num).getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) renwu.findViewById(R.id.tv_huizhi_num)).getText().toString());
		Activity receipts = click(renwu, R.id.re_huizhi);
		// The receipt's title and note line repeat the refusal's words.
		waitFor(() -> row(receipts, R.id.tv_title, "【小博】 拒绝了 【写方案】 任务") != null);
		assertEquals("备注:没时间", ((TextView) row(receipts, R.id.tv_title, "【小博】 拒绝了 【写方案】 任务").findViewById(R.id.tv_beizhu)).getText().toString());
	}

	@Test
	public void theMoreTabSearchesTasksByName() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		post("a@vgo.cn", "task/createTask.go", "taskName=改合同");
		post("a@vgo.cn", "task/createTask.go", "taskName=写周报");

		Activity renwu = click(main, R.id.tile_renwu);
		renwu.findViewById(R.id.btn_gengduo).performClick();
		waitFor(() -> renwu.findViewById(R.id.re_sousuo) != null);
		Activity search = click(renwu, R.id.re_sousuo);
		// The search screen starts with all tasks, newest first. Typing 合同 filters the list
		// without pressing anything.
		assertList(search, "写周报", "改合同");
		((EditText) search.findViewById(R.id.et_search)).setText("合同");
		assertList(search, "改合同");
	}

	// ---- helpers

	/** The screen comes back to the front, as when the screen it opened closes. */
	static void resume(Activity act) {
		// A bare Instrumentation runs the pause and then the resume callbacks on the activity
		// directly, without involving other screens.
		Instrumentation i = new Instrumentation();
		i.callActivityOnPause(act);
		i.callActivityOnResume(act);
	}

	Map<String, Object> me() {
		return server.store.userByAccount("a@vgo.cn");
	}

	/** A call to the stand-in as that user, logged in on a session of its own; it must succeed. */
	void post(String account, String action, String body) {
		// Logs in afresh for every call, with the md5 of 123456 (the password the posting accounts
		// have) and Common.UUID as the device id. The cookie it returns carries the session into
		// the action call.
		String cookie = call(null, "user/login.go", "account=" + account + "&pwd=" + Common.md5("123456") + "&deviceUuid=" + Common.UUID);
		String reply = call(cookie, action, body);
		// Status 0 means success; on failure, the reply is the assertion message.
		assertTrue(reply, reply.startsWith("{\"status\":0,"));
	}

	/** The row of the screen's list (R.id.listView) whose view textId reads text, or null. */
	static View row(Activity act, int textId, String text) {
		ListView l = (ListView) act.findViewById(R.id.listView);
		// Returns null when the screen has no listView yet, so callers can poll.
		if (l == null) return null;
		// Laid out as in layout() so that getChildAt sees the rows. Only rows that fit within 4000
		// px are searched.
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 4000);
		for (int i = 0; i < l.getChildCount(); i++) {
			View tv = l.getChildAt(i).findViewById(textId);
			// Returns the row view rather than the text view, so callers can click it or read its
			// other views.
			if (tv instanceof TextView && text.equals(((TextView) tv).getText().toString())) return l.getChildAt(i);
		}
		return null;
	}

	/** The text of the detail's row (Ada_renwu_xiangqing_xinxi) with that title. */
	static String detailRow(Activity detail, String title) {
		// Waits, then reads; a row that never shows up still fails on the next line.
		waitFor(() -> row(detail, R.id.tv_title, title) != null);
		return ((TextView) row(detail, R.id.tv_title, title).findViewById(R.id.tv_title_neirong)).getText().toString();
	}

	/** From the main screen: the task tile, the bottom tab, then the task's row: its detail. */
	static Activity openTask(Activity main, int tabId, String name) {
		Activity renwu = click(main, R.id.tile_renwu);
		renwu.findViewById(tabId).performClick();
		waitFor(() -> row(renwu, R.id.tv_renwumingcheng, name) != null);
		View row = row(renwu, R.id.tv_renwumingcheng, name);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)); // a tap (a lone UP on a row laid out again is cancelled)
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// next() returns the screen the tap started.
		return next(renwu, 5000);
	}

	/** Waits for the task list on the screen to show just these task names, in this order. */
	static void assertList(Activity act, String... names) {
		String want = String.join(",", names);
		// If the names never match, the assertEquals after the wait reports the names actually
		// shown.
		waitFor(() -> want.equals(names(act)), 5000);
		assertEquals(want, names(act));
	}

	/** The messages the discussion screen shows, in order. */
	static String chat(Activity act) {
		ListView l = (ListView) act.findViewById(R.id.listView);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; l != null && l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			Object o = l.getAdapter().getItem(i);
			// Only message items count; other adapter entries are skipped.
			if (o instanceof QueryMsgInfo.InnerData) sb.append(sb.length() > 0 ? "," : "").append(((QueryMsgInfo.InnerData) o).getContent());
		}
		return sb.toString();
	}

	static String names(Activity act) {
		ListAdapter a = ((ListView) act.findViewById(R.id.listView)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Only task items count, so header or footer entries in the adapter do not affect the
			// result.
			if (o instanceof Data_RenWu_list_Info.InnerData)
				sb.append(sb.length() > 0 ? "," : "").append(((Data_RenWu_list_Info.InnerData) o).getTaskName());
		}
		return sb.toString();
	}
}
