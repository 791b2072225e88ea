/*
 * Deprecated time screen: the "完成" button copies the hour and minute of its own calendar into the
 * static outCalendar, sets the static isNew to true and closes the activity. initViews resets
 * isNew, so a caller sees true only after a completed visit. The calendar is set to the current
 * time when the fragment is created, and nothing shown changes it, and the time button does
 * nothing.
 */
package com.rich.vgo.wangzhi.fragment.rizhi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;

import java.util.Calendar;

/**
 * 发送设置时间. 
 * 
 */
@Deprecated
public class Rizhi_fasongshezhi_shijian_Fragment extends ParentFragment {

	ListView listView;
	Button btn_xuanzeshijian;
	Calendar calendar = Calendar.getInstance();

	public static Calendar outCalendar = Calendar.getInstance();
	public static boolean isNew = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_rizhi_fasongshezhi_shijian, container, false);
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();

		Common.initViews(parent, this, onClickListener);
		setRigthBtnText("完成");
		isNew = false;
	}

	@Override
	public void initUiData() {
		super.initUiData();
	}

	@Override
	public void OnClick_my(View v) {
		if (v.equals(btn_title_right)) {
			outCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			outCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));

			isNew = true;
			getActivity().finish();
		} else if (v.equals(btn_xuanzeshijian)) {
		}
	}

}
