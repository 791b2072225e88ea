/*
 * Drives the invite screen from the main menu and WeChat's entry activity. An invite text edited
 * in the WeChat Moments dialog is checked twice: first in the share controller's private field,
 * read by reflection, then as the body of the SMS intent the screen starts. The second test builds
 * WeChat's entry activity with an empty intent and expects it to finish by itself.
 */
package com.rich.vgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.rich.vgo.share.ShareFt;
import com.rich.vgo.tool.UmengShare;
import com.rich.vgo.wxapi.WXEntryActivity;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The invite screen (邀请) from the main screen's menu, and WeChat's entry activity. */
public class ShareTest extends VgoTestBase {

	@Test
	public void theInviteTextTheUserEditsIsTheOneShared() throws Exception {
		Activity share = click(loginToMain("wang@vgo.cn", "小王"), R.id.btn_share);
		assertTrue(fragment(share) instanceof ShareFt);
		share.findViewById(R.id.weixin_quan).performClick();
		// The WeChat Moments button opens the edit dialog, and the latest shown dialog is taken to
		// be that one, so no other dialog may appear between the click and this line.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_share)).setText("来V购一起办公吧");
		dialog.findViewById(R.id.btn_sure).performClick();
		// shareContent is private to UMSocialService, so reflection with setAccessible is how the
		// test reads what the confirm button stored.
		Field content = UMSocialService.class.getDeclaredField("shareContent");
		content.setAccessible(true);
		assertEquals("来V购一起办公吧", content.get(UmengShare.getInstance().getShareController()));

		// The SMS button is pressed after the dialog, so the body checked here shows that the
		// edited text carries over to the second channel.
		share.findViewById(R.id.sms).performClick();
		Intent sms = Shadows.shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("来V购一起办公吧", sms.getStringExtra("sms_body"));
	}

	@Test
	public void weChatsEntryActivityStartsAndFinishes() {
		// setup runs the activity through create, start and resume; with an empty Intent it is
		// expected to call finish on its own.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
	}
}
