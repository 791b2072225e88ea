/*
 * Offers four choices for the item whose id the host activity's intent carries. Each button stores
 * a status code in User.temp, opens a follow-up fragment with an intent holding that id, then
 * finishes the host activity. The two _up buttons map to statuses 1 and 3 and open
 * Agree_Refuse_Fragment. The plain agree and refuse buttons map to 0 and 2 and open
 * RefuseReasonFragment.
 */
package com.rich.vgo.luocheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.R;
import com.rich.vgo.luocheng.User;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;

public class CaoZuoFragment extends ParentFragment {
	View fragment_caozuo_agree;
	View fragment_caozuo_refuse;
	View fragment_caozuo_agree_up;
	View fragment_caozuo_refuse_up;
	Intent intent;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.caozuofragment, container,false);
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setLeftBtnContent("操作", R.drawable.icon_top_back);
		intent = new Intent();
		// Built once in initViews so every branch forwards the same id; 0 is used when the host
		// intent carries none.
		intent.putExtra("id", getActivity().getIntent().getIntExtra("id", 0));
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.fragment_caozuo_agree_up:
			User.temp.setStatus(1);
			new ActSkip().goFragment(getActivity(), intent, new Agree_Refuse_Fragment());
			getActivity().finish();
			break;
			
		case R.id.fragment_caozuo_refuse_up:
			User.temp.setStatus(3);
			new ActSkip().goFragment(getActivity(), intent, new Agree_Refuse_Fragment());
			getActivity().finish();
			break;

		case R.id.fragment_caozuo_agree:
			User.temp.setStatus(0);
			new ActSkip().goFragment(getActivity(), intent, new RefuseReasonFragment());
			getActivity().finish();
			
			break;

		case R.id.fragment_caozuo_refuse:
			User.temp.setStatus(2);
			new ActSkip().goFragment(getActivity(), intent, new RefuseReasonFragment());
			getActivity().finish();
			break;
		}
	}
}
