/*
 * Shows a paged list of one customer's contacts, where the customer arrives through the hosting
 * activity's intent as a BackData. initUiData sets up the list's refresh and load-more callbacks
 * once, and then loadData asks WebTool for a page. The reply goes to one of two handlers:
 * handler_list replaces the adapter's data, and handler_list_loadMore appends to it. The right
 * title button opens the contact editor, and a save there reloads the list.
 */
package com.rich.vgo.kehu_new;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.Data_KeHu_cus_queryLinkman;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

public class kehu_lianxiren_list_Fragment extends ParentFragment {

	MyListView listView;
	BackData backData;
	Ada_kehu_lianxiren_list adapter;
	MyListViewDefaultContro.PageNumControl pageNumControl;

	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this, onClickListener);
		setTitle("联系人列表");
		setRigthBtnText("添加");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_lianxiren_list,
				container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// If the intent holds no BackData, nothing is set up and no request is sent, so
		// pageNumControl stays null.
		final Object obj = App.getData(getActivity().getIntent());
		if (obj != null && obj instanceof BackData) {
			backData = (BackData) obj;
			// Keeps list and adapter setup to the first call, so later calls, such as the one
			// after a save in the editor, only send a fresh init load.
			if (adapter == null) {
				MyListViewDefaultContro.init(true, true, 8, getActivity(),
						listView,
						new MyListViewDefaultContro.Listener_Refresh() {
							@Override
							public void refresh(MyListView myListView) {
								loadData(MyListViewDefaultContro.PageNumControl.DataControl.refresh);
							}
						},
						new MyListViewDefaultContro.Listener_Refresh() {
							@Override
							public void refresh(MyListView myListView) {
								loadData(MyListViewDefaultContro.PageNumControl.DataControl.add);
							}
						});
				adapter = new Ada_kehu_lianxiren_list(getActivity(), listView);
				adapter.backData = backData;
				// The page size of 8 matches the 8 given to MyListViewDefaultContro.init above.
				pageNumControl = new MyListViewDefaultContro.PageNumControl(8, adapter);
			}
			loadData(MyListViewDefaultContro.PageNumControl.DataControl.init);
		}

	}

	public void loadData(MyListViewDefaultContro.PageNumControl.DataControl dataControl) {
		// computeAdd updates the paging state for this kind of load, so it must run before the
		// page number and size are read.
		pageNumControl.computeAdd(dataControl);
		final int pageNum = pageNumControl.getPageNum();
		final int pageSize = pageNumControl.getPageSize();
		// loading more pages appends to the list, anything else replaces it
		final Handler handler;
		if (dataControl == MyListViewDefaultContro.PageNumControl.DataControl.add) {
			handler = handler_list_loadMore;
		} else {
			handler = handler_list;
		}

		WebTool.getIntance().KeHu_cus_queryLinkman(backData.cusList_info.getCid(),
				pageNum, pageSize, handler);
	}

	Handler handler_list = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				final Data_KeHu_cus_queryLinkman data = Common
						.initObjWithJsonStr(msg.obj.toString(),
								Data_KeHu_cus_queryLinkman.class);
				// Only a status of 0 changes the adapter; any other status leaves the list as it
				// was, and parse errors are only logged.
				if (data.getStatus() == 0) {
					adapter.setData(data);
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
	};

	Handler handler_list_loadMore = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				final Data_KeHu_cus_queryLinkman data = Common
						.initObjWithJsonStr(msg.obj.toString(),
								Data_KeHu_cus_queryLinkman.class);
				if (data.getStatus() == 0) {
					// Unlike handler_list, this adds the new page to the rows already shown.
					adapter.addData(data);
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
	};

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			kehu_lianxiren_edit_Fragment.BackData backData = new kehu_lianxiren_edit_Fragment.BackData();
			// The editor gets the same customer, so the new contact is saved under the customer
			// whose list is shown here.
			backData.cusList_info = this.backData.cusList_info;
			backData.title = "添加联系人";
			backData.onSaveEndListener = new kehu_lianxiren_edit_Fragment.OnSaveEndListener() {

				@Override
				public void onSaveEnd(String cusName) {
					// Runs initUiData again, which keeps the existing adapter and sends an init
					// load for this customer.
					initUiData();
				}
			};
			new ActSkip().go_kehu_lianxiren_edit_Fragment(getActivity(),
					App.getIntent(backData));
		}
	}

	/**
	 * Carries the customer whose contacts are listed, and is passed in through App.getIntent and
	 * read back with App.getData.
	 */
	public static class BackData {
		CusList_Info cusList_info;
	}
}
