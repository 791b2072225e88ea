/*
 * Binds task members into rows that show avatar, name, title, company and department, plus an
 * action button whose label and effect depend on the mode set by setCaozuo. A company header
 * appears on the first row and wherever comId differs from the row before it, so the list is
 * expected to be grouped by company; reporter mode hides every header. The button shows only after
 * setCanControl(true), and in executor or responsible mode only for members of the logged-in
 * user's company. A touch-up on the button goes to onClickListener, which calls the remove or
 * handover listener.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info.InnerData.Member;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_RenYuanCaoZuoFragment.BackData.Type_Caozuo;

import java.util.ArrayList;

public class Ada_renwu_zirenwu_renyuancaozuo extends ParentListAdapter {

	public Ada_renwu_zirenwu_renyuancaozuo(Activity activity) {
		super(activity);
	}

	DisplayImageOptions options = Common.getDisplayImageOptionsWithRoundCorner(
			R.drawable.icon_new_user_header, 1000);

	public void setData(ArrayList<Member> list) {
		// Keeps the caller's list by reference and refreshes the rows.
		this.list = list;
		notifyDataSetChanged();
	}

	ArrayList<Member> list = new ArrayList<Data_RenWu_list_Info.InnerData.Member>();

	@Override
	public View initView(int position) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.item_renwu_renyuancaozuo, null);
		Holder holder = new Holder();
		Common.initViews(view, holder, null);
		// initViewData reads this holder back from the tag.
		view.setTag(holder);
		return view;
	}

	@Override
	public ParentListData getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void initViewData(int position, View convertView) {
		Holder holder = (Holder) convertView.getTag();
		Member member = (Member) getItem(position);
		Member preMember = null;
		// The first row has no predecessor, so its company header is always shown outside reporter
		// mode.
		if (position > 0) {
			preMember = (Member) getItem(position - 1);
		}
		holder.tv_mingcheng.setText(member.username);
		holder.tv_zhiwu.setText(member.title);
		if (type_Caozuo == RenWu_RenYuanCaoZuoFragment.BackData.Type_Caozuo.zhixingren) {
			holder.btn_caozuo.setText("移除");
		} else if (type_Caozuo == Type_Caozuo.fuzheren) {
			holder.btn_caozuo.setText("移交");
		}
		if (type_Caozuo == Type_Caozuo.rizhiReporter) {
			holder.group_layout.setVisibility(View.GONE);
		} else {
			if (preMember == null) {
				holder.group_layout.setVisibility(View.VISIBLE);
			} else {
				// The header shows only where the company changes; comIds 3, 3, 5 give headers on
				// rows 0 and 2.
				holder.group_layout
						.setVisibility((int) preMember.comId == (int) member
								.comId ? View.GONE : View.VISIBLE);
			}
		}
		holder.tv_company_name.setText(member.comName);
		holder.tv_bumen.setText(member.getDepart());
		if (!control) {
			holder.btn_caozuo.setVisibility(View.GONE);
		} else {
			holder.btn_caozuo.setVisibility(View.VISIBLE);
			// Members of other companies get no button in this mode, since comId differs from the
			// logged-in user's company.
			if (type_Caozuo == Type_Caozuo.zhixingren
					&& ((int) member.comId) != Datas.getUserinfo()
							.getComId()) {
				holder.btn_caozuo.setVisibility(View.GONE);
			}
			if (type_Caozuo == Type_Caozuo.fuzheren
					&& ((int) member.comId) != Datas.getUserinfo()
							.getComId()) {
				holder.btn_caozuo.setVisibility(View.GONE);
			}
			// A new touch listener is set on every bind; it acts only on ACTION_UP and returns
			// false, so the button still handles the touch itself.
			holder.btn_caozuo.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LogTool.s("action" + event.getAction());
					if (event.getAction() == MotionEvent.ACTION_UP) {
						onClickListener.onClick(v);
					}
					return false;
				}
			});
			// onClickListener reads the member from this tag.
			holder.btn_caozuo.setTag(member);
		}
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(member.getHead_m(), holder.img, options);
	}

	RenWu_RenYuanCaoZuoFragment.BackData.Type_Caozuo type_Caozuo;

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (type_Caozuo == Type_Caozuo.zhixingren
					|| type_Caozuo == Type_Caozuo.rizhiReporter) {
				Member member = (Member) v.getTag();
				if (reMoveMemberListener != null) {
					try {
						// The user id is held as a double and truncated to int; any failure is
						// logged.
						double userid = member.getUserId();
						reMoveMemberListener.removeMember((int) userid);
					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
			} else if (type_Caozuo == Type_Caozuo.fuzheren) {
				// 移交
				if (yiJiaoListener != null) {
					// Responsible mode passes 0, not the member's id.
					yiJiaoListener.removeMember(0);
				}
			}

		}
	};
	/**
	 * Defaults to false, which hides every action button until setCanControl(true).
	 */
	boolean control = false;
	ReMoveMemberListener reMoveMemberListener;

	ReMoveMemberListener yiJiaoListener;

	class Holder {
		ImageView img;
		View group_layout;
		TextView tv_company_name;
		TextView tv_bumen;
		TextView tv_zhiwu;
		TextView tv_mingcheng;
		Button btn_caozuo;
	}

	public void setReMoveMemberListener(
			ReMoveMemberListener reMoveMemberListener) {
		this.reMoveMemberListener = reMoveMemberListener;
	}

	/**
	 * The same callback type serves both the remove listener and the handover listener.
	 */
	public interface ReMoveMemberListener {
		public void removeMember(int id);
	}

	public void setYiJiaoListener(ReMoveMemberListener yiJiaoListener) {
		this.yiJiaoListener = yiJiaoListener;
	}

	public void setCanControl(boolean b) {
		control = b;
	}

	public void setCaozuo(Type_Caozuo type) {
		this.type_Caozuo = type;
	}
}
