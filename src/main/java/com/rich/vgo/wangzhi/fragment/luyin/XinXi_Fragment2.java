/*
 * Shows the chat list: it fetches the dialogue list from the server, shows it through an Ada_XinXi
 * adapter in a MyListView, and opens the conversation screen when a row is tapped. The list is
 * refetched on resume, on pull-to-refresh and on push-store changes of type sixing or none. Each
 * reply replaces the whole data set. The title-bar right button opens the new-dialogue screen.
 */
package com.rich.vgo.wangzhi.fragment.luyin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rich.vgo.Data.xinxi.QueryDialogueInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongDatatore;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

/**
 * 聊天
 */
public class XinXi_Fragment2 extends ParentFragment {

	/**
	 * Holds the last parsed server reply; every reply builds a fresh object rather than merging.
	 */
	QueryDialogueInfo queryDialogueInfo;
	/**
	 * Built lazily on the first reply. onCreateView resets it to null, so a re-created view gets a
	 * new adapter and click listener bound to the new list view.
	 */
	Ada_XinXi ada_xinXi;

	MyListView listView;

	@Override
	public void OnClick_my(View v) {
		if (v.equals(btn_title_right)) {
			new ActSkip().go_XinXi_xinduihuaFragment(getActivity(), null);
		}
	}

	/**
	 * Registered in onCreateView and removed in onDestroy. It reloads the list only when
	 * checkTuiSong accepts the changed type.
	 */
	TuiSongDatatore.DataChagedListener dataChagedListener = new TuiSongDatatore.DataChagedListener() {
		public void update(TuiSongMsgType changedType) {
			if (checkTuiSong(changedType))
				initUiData();
		}
	};

	public boolean checkTuiSong(TuiSongMsgType changedType) {
		// Any other type, including null, is ignored.
		return TuiSongMsgType.sixing.equals(changedType) || TuiSongMsgType.none.equals(changedType);
	}

	public void initUiData() {
		super.initUiData();
		// Pending sixing push messages are cleared before the query. Several triggers can run
		// this, so requests may overlap, and whichever reply arrives last decides the list.
		TuiSongDatatore.getIntentce().removeMsgByType(TuiSongMsgType.sixing);
		WebTool.getIntance().info_queryDialogue(new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					JsonResult result = (JsonResult) msg.obj;

					queryDialogueInfo = new QueryDialogueInfo();
					queryDialogueInfo.initWithJsonResult(result);

					// The first reply creates the adapter and attaches the click listener once;
					// later replies only swap the adapter's data.
					if (ada_xinXi == null) {
						ada_xinXi = new Ada_XinXi(getActivity());
						ada_xinXi.setData(queryDialogueInfo);
						listView.setAdapter(ada_xinXi);

						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								try {
									// The row's dialogue entry is read from the row view's tag
									// under this key. If the tag is missing or of another type,
									// the cast or BackData use fails, the error is logged and
									// nothing opens.
									QueryDialogueInfo.InnerData talkUser = (QueryDialogueInfo.InnerData) view.getTag(167772160);
									XinXi_wodeduihuaFragment.BackData reciveData = new XinXi_wodeduihuaFragment.BackData();
									reciveData.talkUser = talkUser;

									// getIntent_ packs the BackData into the intent, so the
									// conversation screen can read talkUser from it.
									new ActSkip().go_XinXi_wodeduihuaFragment(getActivity(), XinXi_wodeduihuaFragment.getIntent_(reciveData));
								} catch (Exception e) {
									LogTool.ex(e);
								}

							}
						});

					} else {
						ada_xinXi.setData(queryDialogueInfo);
					}

					ada_xinXi.notifyDataSetChanged();

				} catch (Exception e) {
					// A reply whose obj is not a JsonResult, or one that fails to parse, is logged
					// and leaves the current list shown.
					LogTool.ex(e);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TuiSongDatatore.getIntentce().removeListener(dataChagedListener);
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("聊天");

		
		setRightBtnResouse(R.drawable.new_icon);
		setRigthBtnText("新建");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_xinxi, container, false);
		ada_xinXi = null;
		initViews();

		// Pull-to-refresh reruns initUiData, the same path as resume and push updates.
		MyListViewDefaultContro.init(true, false, 0, getActivity(), listView, new MyListViewDefaultContro.Listener_Refresh() {

			@Override
			public void refresh(MyListView listView) {
				initUiData();
			}
		}, null);

		TuiSongDatatore.getIntentce().addListener(dataChagedListener);
		return parent;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches every time the fragment comes to the front, not only on first creation.
		initUiData();
	}
}
