package com.rich.vgo.wangzhi.fragment.renwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.wangzhi.adapter.Renwu.Ada_renwu_quanbu;

/**
 * 任务搜索：按任务名称搜索我的全部任务，未输入时列出全部任务
 */
public class RenWu_sousuoFragment extends ParentFragment {

	View search;
	MyListView listView;
	Ada_renwu_quanbu adapter;

	final int normalPageSize = 8;
	int pageNum = 1;
	String taskName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_renwu_sousuo, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("搜索任务");
		new SearchContro(search, new SearchContro.OnSearchListener() {
			@Override
			public void onSearch(String text) {
				taskName = text;
				notifyData(false);
			}
		});
		MyListViewDefaultContro.init(false, true, normalPageSize, getActivity(), listView, null,
				new MyListViewDefaultContro.Listener_Refresh() {
					@Override
					public void refresh(MyListView parentListView) {
						notifyData(true);
					}
				});
	}

	@Override
	public void initUiData() {
		super.initUiData();
		adapter = new Ada_renwu_quanbu(getActivity(), listView, WebTool.QueryTypeAndState.state_weizhi);
		notifyData(false);
	}

	void notifyData(boolean add) {
		if (!add) {
			pageNum = 1;
		} else {
			pageNum += 1;
		}
		ParentActivity.showWaitDialog(0);
		WebTool.getIntance().task_queryMyTask(0, 0, 0, 0, taskName == null ? "" : taskName.trim(), pageNum, normalPageSize,
				WebTool.QueryTypeAndState.queryType_quanbu, null, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						ParentActivity.hideWaitIngDialog();
						adapter.setData(pageNum, (JsonResult) msg.obj, WebTool.QueryTypeAndState.state_weizhi);
					}
				});
	}

	/**
	 * 搜索框：输入内容变化时回调
	 */
	public static class SearchContro {
		public EditText et_search;
		OnSearchListener onSearchListener;

		public SearchContro(View search, OnSearchListener onSearchListener) {
			this.onSearchListener = onSearchListener;
			et_search = (EditText) search.findViewById(R.id.et_search);
			et_search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (SearchContro.this.onSearchListener != null) {
						SearchContro.this.onSearchListener.onSearch(s.toString());
					}
				}
			});
		}

		public interface OnSearchListener {
			void onSearch(String text);
		}
	}
}
