/*
 * Exercises memos and documents through the UI, with the server's store as both seed and witness.
 * The memo tests write through the add screen and then read the saved record, including an
 * uploaded voice file. They also seed rows directly to check the list and its search filter. The
 * document test seeds a department, a document and one version, then walks department list → file
 * list → version list → view intent.
 */
package com.rich.vgo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.document.Doc_Item_Detail;
import com.rich.vgo.document.Doc_Main_Fragment;
import com.rich.vgo.memorandum.MeMo_Main_Fragment;
import com.rich.vgo.memorandum.Memo_AddNew_Fragment;
import com.rich.vgo.memorandum.Memo_Detail_Fragment;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;

import org.junit.Test;
import org.robolectric.Shadows;

import vgo.server.StandInServer;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Memos (随手记) and documents (文档), from the main screen's menu. */
public class MemoDocTest extends VgoTestBase {

	@Test
	public void aMemoWrittenFromTheMemoListIsSavedListedAndOpens() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Activity list = click(main, R.id.btn_beiwanglu);
		assertTrue(fragment(list) instanceof MeMo_Main_Fragment);

		Activity add = click(list, R.id.btn_title_right);
		assertTrue(fragment(add) instanceof Memo_AddNew_Fragment);
		((EditText) add.findViewById(R.id.tv_content)).setText("下午三点开会");
		add.findViewById(R.id.btn_title_right).performClick();
		// The add screen finishes once the save is done, which is the signal that the memo has
		// reached the store.
		assertTrue(waitFor(add::isFinishing));
		// The store had no memos before, so the new one is at index 0.
		assertEquals("下午三点开会", server.store.list("memo").get(0).get("content"));

		list = click(main, R.id.btn_beiwanglu);
		ListView lv = list.findViewById(R.id.normalist).findViewById(android.R.id.list);
		// Position 0 is the list's header, so a count above 1 means at least one memo row is
		// present, and the first memo sits at position 1.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() > 1));
		Activity shown = list;
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Activity detail = next(shown, 5000);
		assertTrue(fragment(detail) instanceof Memo_Detail_Fragment);
		assertEquals("下午三点开会", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void aMemoWithAVoiceNoteKeepsItsRecording() throws Exception {
		Activity add = click(click(loginToMain("wang@vgo.cn", "小王"), R.id.btn_beiwanglu), R.id.btn_title_right);
		// Records a voice note by holding the record button, given the add fragment's mediaHelper
		// field, which is read by reflection.
		holdToTalk(add.findViewById(R.id.btn_luyin), (MediaHelper) field(fragment(add), "mediaHelper"));
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(add::isFinishing));
		String audio = (String) server.store.list("memo").get(0).get("audio");
		assertTrue(audio, audio.endsWith(".amr"));
		// The stored file is looked up by the part of the URL starting at /file/, and must hold
		// the 7 bytes of the recording.
		assertEquals(7, server.store.file(audio.substring(audio.indexOf("/file/"))).length);
	}

	@Test
	public void theMemoSearchFiltersAllMemosAsTheWordChanges() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Object userId = server.store.userByAccount("wang@vgo.cn").get("userId");
		// Inserts two memos straight into the store for this user, so the list shows them without
		// going through the UI.
		server.store.insert("memo", "memoId", StandInServer.map("userId", userId, "content", "下午开会", "createTime", 1400000000));
		server.store.insert("memo", "memoId", StandInServer.map("userId", userId, "content", "开车去客户那里", "createTime", 1400000100));
		Activity list = click(main, R.id.btn_beiwanglu);
		ListView lv = list.findViewById(R.id.normalist).findViewById(android.R.id.list);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 4)); // the two memos between the list's header and footer
		EditText search = (EditText) list.findViewById(R.id.et_search);
		search.setText("开会");
		// Only the first memo contains 开会, so one row plus header and footer gives 3. This is
		// checked without waiting, so filtering must happen synchronously as the text changes.
		assertEquals(3, lv.getAdapter().getCount());
		search.setText("开");
		// 开 appears in both memos, so both rows return: 2 + 2 = 4.
		assertEquals(4, lv.getAdapter().getCount());
	}

	@Test
	public void documentsAreListedByDepartmentWithTheirVersions() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		server.store.insert("depart", "departId", StandInServer.map("comId", me.get("comId"), "departName", "销售部"));
		Map<String, Object> doc = server.store.insert("doc", "docId", StandInServer.map("comId", me.get("comId"), "departId", 1,
				"docName", "报价单", "path", "file/1.xls", "username", "小王", "userId", me.get("userId"), "upTime", 1400000000));
		server.store.insert("docVersion", "vid", StandInServer.map("docId", doc.get("docId"), "hisVer", 2, "path", "file/1.xls",
				"username", "小王", "upTime", 1400000000, "downCount", 3));

		Activity docs = click(main, R.id.btn_wendang);
		assertTrue(fragment(docs) instanceof Doc_Main_Fragment);
		ListView departs = (ListView) docs.findViewById(R.id.lv_doc);
		assertTrue(waitFor(() -> departs.getAdapter().getCount() == 2)); // 销售部, 其他文档
		// Department row 0 is the seeded department, since the seeded document belongs to it and
		// its list holds one file.
		Activity depart = clickRow(docs, departs, 0);
		ListView files = (ListView) depart.findViewById(R.id.lv_doc);
		assertTrue(waitFor(() -> files.getAdapter().getCount() == 1));
		Activity versions = clickRow(depart, files, 0);
		assertTrue(fragment(versions) instanceof Doc_Item_Detail);
		ListView lv = (ListView) versions.findViewById(R.id.lv_docment_detail);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
		// Version rows take their clicks on the row view itself, so a freshly built row is clicked
		// instead of the ListView.
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent open = Shadows.shadowOf(versions).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// Opening a version hands its path to another app as an ACTION_VIEW intent rather than
		// opening a screen of this app.
		assertTrue(open.getDataString().endsWith("file/1.xls"));
	}

	/** Clicks a row of a list whose adapter sets the row's own click listener. */
	static Activity clickRow(Activity act, ListView lv, int position) {
		// The row built here is not attached to the list; clicking it relies only on the listener
		// the adapter sets, and the next activity is awaited for up to 5000.
		lv.getAdapter().getView(position, null, lv).performClick();
		return next(act, 5000);
	}
}
