/*
 * Logs a user in to reach the main screen, then clicks its tiles and menu buttons and checks which
 * fragment the started activity hosts. Every click starts from the same main activity. A second
 * test checks that a module's title-left button reopens the main screen, and that back closes only
 * the module.
 */
package com.rich.vgo;

import android.app.Activity;

import com.rich.vgo.wangzhi.fragment.renwu.RenWu_Fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_main_6_6_Fragment;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_Fragment2;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Dongtai_Fragment;
import com.rich.vgo.document.Doc_Main_Fragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Fragment;
import com.rich.vgo.qiye.QiYe_Main_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;
import com.rich.vgo.memorandum.MeMo_Main_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_RiCheng_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_guanxi_Fragment;
import com.rich.vgo.luocheng.fragment.HuoDong_main_flow_fragment;
import com.rich.vgo.luocheng.fragment.ShenPi_main_flow_fragment;
import com.rich.vgo.share.ShareFt;
import com.rich.vgo.wangzhi.fragment.shezhi.Drawer_shezhiFragment;
import com.rq.vgo.yuxiao.fangguang.fragment.Fang_main_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_list_fragment;
import com.rq.vgo.yuxiao.secondedition.FullScreenDrawerFragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_main_flow_fragment;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen: its tiles and menu entries open their modules; the modules lead back to it. */
public class MainScreenTest extends VgoTestBase {

	@Test
	public void everyTileAndMenuEntryOpensItsModule() {
		Activity main = loginToMain("li@vgo.cn", "小李");
		// Pairs each view id on the main screen with the fragment class its activity must host.
		// Several fragments are reached by two entries: RenWu_Fragment by tile_renwu and
		// btn_renwu, and Kehu_main_6_6_Fragment by tile_kehu and btn_kehu.
		Object[][] entries = {
				{ R.id.tile_dongtai, Qiye_main_flow_fragment.class }, { R.id.tile_renwu, RenWu_Fragment.class },
				{ R.id.tile_shenpi, ShenPi_main_flow_fragment.class }, { R.id.tile_huodong, HuoDong_main_flow_fragment.class },
				{ R.id.tile_quanzi, Circle_list_fragment.class }, { R.id.tile_kehu, Kehu_main_6_6_Fragment.class },
				{ R.id.btn_renwu, RenWu_Fragment.class }, { R.id.btn_xinxi, XinXi_Fragment2.class },
				{ R.id.btn_fenxiangquan, GeRen_Dongtai_Fragment.class }, { R.id.btn_wendang, Doc_Main_Fragment.class },
				{ R.id.btn_kehu, Kehu_main_6_6_Fragment.class }, { R.id.btn_rizhi, Rizhi_Fragment.class },
				{ R.id.btn_geren, GeRen_Fragment.class }, { R.id.btn_qiye, QiYe_Main_Fragment.class },
				{ R.id.btn_xinjianrenwu, RenWu_TianJia_GongZuoRenWuFragment.class }, { R.id.btn_beiwanglu, MeMo_Main_Fragment.class },
				{ R.id.btn_gerenricheng, GeRen_RiCheng_Fragment.class }, { R.id.btn_tongxunlu, GeRen_guanxi_Fragment.class },
				{ R.id.btn_share, ShareFt.class }, { R.id.btn_fangguang, Fang_main_fragment.class },
				{ R.id.btn_shezhi, Drawer_shezhiFragment.class } };
		// Every click is made on main, so each module is opened from the main screen rather than
		// from the previously opened module.
		for (Object[] e : entries) {
			Activity module = click(main, (Integer) e[0]);
			Class<?> c = (Class<?>) e[1];
			// The class's simple name is the failure message, so a failing row of the table names
			// itself.
			assertNotNull(c.getSimpleName(), module);
			// The fragment may be attached after the activity starts, hence the wait rather than a
			// direct check.
			assertTrue(c.getSimpleName(), waitFor(() -> c.isInstance(fragment(module))));
		}
	}

	@Test
	public void aModulesMenuButtonReturnsToTheMainScreenAndBackLeavesIt() {
		Activity main = loginToMain("li@vgo.cn", "小李");
		Activity renwu = click(main, R.id.btn_renwu);
		// The left title button starts a fresh activity hosting the drawer fragment, instead of
		// returning to the existing main activity.
		Activity again = click(renwu, R.id.btn_title_left);
		assertTrue(waitFor(() -> fragment(again) instanceof FullScreenDrawerFragment));
		renwu.onBackPressed();
		assertTrue(renwu.isFinishing());
		// Back finishes only the module; the original main activity stays alive beneath it.
		assertFalse(main.isFinishing());
	}
}
