/*
 * Runs one user's 房产管理 flow, opened from the main screen's btn_fangguang, and checks each step
 * against the records in server.store. Order matters here. Pressing btn3 and btn2 before btn has
 * loaded the projects stores no client. After the load, btn3 adds one client and btn2 shows it.
 * btn4 then posts a visit carrying the photos taken on iv1 and iv2.
 */
package com.rich.vgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.rq.vgo.yuxiao.fangguang.fragment.Fang_main_fragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 房产管理 (Fang_main_fragment) against the stand-in of its backend, from the main screen's menu. */
public class FangTest extends VgoTestBase {

	@Test
	public void theUsersProjectsAClientAddedToTheFirstAndAVisitWithTwoPhotos() throws Exception {
		Activity fang = click(loginToMain("wang@vgo.cn", "小王"), R.id.btn_fangguang);
		assertTrue(fragment(fang) instanceof Fang_main_fragment);
		TextView text = (TextView) fang.findViewById(R.id.text);
		fang.findViewById(R.id.btn3).performClick();// before the user's projects are there: nothing yet
		fang.findViewById(R.id.btn2).performClick();
		assertTrue(server.store.list("fangClient").isEmpty());

		fang.findViewById(R.id.btn).performClick();
		assertTrue(waitFor(() -> text.getText().toString().contains("阳光花园")));
		fang.findViewById(R.id.btn3).performClick();
		// With the projects loaded, btn3 now adds exactly one fangClient record, the 新增测试客户32 that
		// btn2 then shows.
		assertTrue(waitFor(() -> server.store.list("fangClient").size() == 1));
		fang.findViewById(R.id.btn2).performClick();
		assertTrue(waitFor(() -> text.getText().toString().contains("新增测试客户32")));

		takePhoto(fang, R.id.iv1);
		takePhoto(fang, R.id.iv2);
		// takePhoto runs once for each image view, so the posted visit's attachList must hold two
		// entries.
		fang.findViewById(R.id.btn4).performClick();
		assertTrue(waitFor(() -> server.store.list("fangVisit").size() == 1));
		Map<String, Object> visit = server.store.list("fangVisit").get(0);
		assertEquals(2, ((List<?>) visit.get("attachList")).size());
		// The test never types the note 123, so this value comes from what the fragment sends by
		// itself.
		assertEquals("123", visit.get("note"));
	}
}
