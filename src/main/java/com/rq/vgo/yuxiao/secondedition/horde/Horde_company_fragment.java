/*
 * Shows the companies of a horde, taken from the HordeDetailInfo obtained through
 * App.getIntentData, with creator companies moved to the top, and filters them by name on the
 * device. setupCompany rebuilds allList from detailInfo.companies. CompanyAdapter shows either its
 * full data or a search list chosen by startSearch, and closeSearch switches back to the full
 * data. Tapping a row opens Horde_member_management_fragment for that company. The right title
 * button opens Horde_company_update_fragment for a result, and a RESULT_OK reply rebuilds allList
 * and leaves search mode.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.HordeDetailInfo;
import com.rq.vgo.yuxiao.secondedition.data.HordeDetailInfo.HordeCompanyInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落企业列表界面，可按名称搜索
 */
public class Horde_company_fragment extends ParentFragment
{

	ListView listview;
	CompanyAdapter adapter;

	TextView empty_tv;
	EditText et_search;
	View iv_et_clear;

	/**
	 * Latest text of the search box; it is updated on every edit and read by startSearch.
	 */
	String search;
	boolean isSearch;
	/**
	 * Full company list in display order, creator companies first; searches filter this list.
	 */
	List allList = new ArrayList();

	boolean isCircleCreate;
	boolean roleJoinApplyer;
	boolean roleCreatorManager;
	boolean roleHordeCreateManger;
	boolean roleHordeCreator;
	
	CircleInfo circleInfo;
	HordeDetailInfo detailInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_horde_company, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		if (v == iv_et_clear)
		{
			et_search.setText("");
			closeSearch();
		}
		else if (v == btn_title_right)
		{
			// The detail object itself goes into the intent for the update screen, together with
			// the creation flag and the circle; the request code is 0.
			Intent intent = App.getIntent(detailInfo);
			intent.putExtra("isCreate", isCircleCreate);
			intent.putExtra("circleInfo", circleInfo);
			
			new ActSkip().goFragmentForResult(getActivity(), intent, new Horde_company_update_fragment(),0);
			
		}
	}

	@Override
	public void initViews()
	{
		super.initViews();

		setTitle("部落企业");
		et_search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				search = s.toString();
				// Clearing the box returns to the full list at once. Non-empty text filters the
				// list only when the search key is pressed.
				if (search.length() == 0)
				{
					closeSearch();
				}
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the IME search action with non-empty text hides the keyboard and filters
				// the list. Returning false leaves the action unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					String content = et_search.getText().toString();
					if (!TextUtils.isEmpty(content))
					{
						InputMethodManager inputManager = (InputMethodManager)et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(Horde_company_fragment.this.getActivity().getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						startSearch();
					}
				}
				return false;
			}
		});
	}

	public void closeSearch()
	{
		isSearch = false;
		if (adapter != null)
			adapter.closeSearch();
	}

	public void startSearch()
	{
		isSearch = true;
		// 根据名字来过滤
		List temp = new ArrayList();

		// Keeps each company whose name contains the text as a case-sensitive substring; a null
		// name never matches. Example: the search "Tech" keeps "BigTech Ltd" but not "tech co".
		for (Object obg : allList)
		{
			HordeCompanyInfo info = (HordeCompanyInfo)obg;
			if ((info.comName != null && info.comName.contains(search)))
				temp.add(obg);
		}

		if (adapter != null)
			adapter.setSearchList(temp);
	}

	/**
	 * Each company with isCreate 1 is inserted at index 0; the rest are appended in order.
	 * Example: [A, B(create), C] gives [B, A, C]. With two creator companies, the later one ends
	 * up first.
	 */
	public void setupCompany()
	{
		allList.clear();
		for (int i = 0; i < detailInfo.companies.size(); i++)
		{
			HordeCompanyInfo company = detailInfo.companies.get(i);
			if ((int)company.isCreate == 1)
			{
				allList.add(0, company);
			}
			else
				allList.add(company);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK rebuilds the list. closeSearch then drops any search result and redraws
		// through notifyDataSetChanged.
		if(resultCode == Activity.RESULT_OK)
		{
			setupCompany();
			closeSearch();
		}
	}
	
	@Override
	public void initUiData()
	{
		super.initUiData();
		isCircleCreate = getArguments().getBoolean("isCreate");
		roleJoinApplyer = getArguments().getBoolean("joinAppler");
		roleCreatorManager = getArguments().getBoolean("creatorManager");
		roleHordeCreateManger = getArguments().getBoolean("hordeManger");
		roleHordeCreator = getArguments().getBoolean("hordeCreator");
		
		circleInfo =(CircleInfo) getArguments().getSerializable("circleInfo");
		detailInfo = (HordeDetailInfo)App.getIntentData(getActivity());
		
		if(detailInfo == null)
		{
			showToast("参数错误");
			getActivity().finish();
			return;
		}
		
		setupCompany();
		
		
		// The right button text is set only for horde creators and horde managers.
		if(roleHordeCreateManger || roleHordeCreator)
			setRigthBtnText("成员管理");
		
		adapter = new CompanyAdapter();
		adapter.setDatas(allList);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				try
				{
					// getCompany reads from the search list while searching, so the position maps
					// to the row actually shown.
					HordeCompanyInfo info = (HordeCompanyInfo)adapter.getCompany(position);

					Intent intent = App.getIntent(info);
					intent.putExtra("hordeId", (int)detailInfo.id);
					intent.putExtra("joinAppler", roleJoinApplyer);
					new ActSkip().goFragment(Horde_company_fragment.this.getActivity(), intent, new Horde_member_management_fragment());

				}
				catch (Exception e)
				{
					LogTool.ex(e);
				}

			}
		});
	}

	static class Holder
	{
		TextView tv_com_name;
		TextView tv_com_type;

		/**
		 * Visibility is set on every bind because a recycled row keeps the state it had before.
		 */
		public void set(HordeCompanyInfo info, int pos)
		{
			// 第一项为管理企业，第二项起为成员企业，只在分组开头显示标签
			if(pos == 0)
			{
				tv_com_type.setVisibility(View.VISIBLE);
				tv_com_type.setText("管理企业");
			}
			else
			{
				tv_com_type.setVisibility(pos == 1?View.VISIBLE: View.GONE);
				tv_com_type.setText("成员企业");
			}
			
			tv_com_name.setText(info.comName);
		}
	}

	/**
	 * Switches between the base data and searchList according to isSearch. getCount, getCompany
	 * and getView must all read the same source, or a position would index the wrong list.
	 */
	static class CompanyAdapter extends PTRAdapter
	{
		boolean isSearch;
		List searchList;

		public void setSearchList(List l)
		{
			searchList = l;
			isSearch = true;
			notifyDataSetChanged();
		}

		public Object getCompany(int position)
		{
			return isSearch ? searchList.get(position) : getItem(position);
		}

		@Override
		public int getCount()
		{
			return isSearch ? searchList.size() : super.getCount();
		}

		public void closeSearch()
		{
			isSearch = false;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
			Holder holder;

			if (convertView == null)
			{
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horde_company_list, null);
				holder = new Holder();
				Common.initViews(view, holder, null);
				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = (Holder)view.getTag();
			}

			HordeCompanyInfo info = (HordeCompanyInfo)(isSearch ? searchList.get(position) : getItem(position));
			holder.set(info, position);

			// Search results are not grouped, so the labels that Holder.set just showed are hidden
			// again.
			if (isSearch)
			{
				holder.tv_com_type.setVisibility(View.GONE);
			}

			return view;
		}
	}
}
