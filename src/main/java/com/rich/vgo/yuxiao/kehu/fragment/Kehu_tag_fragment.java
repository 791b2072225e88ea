/*
 * Lets the user pick customer tags: the tag tree is loaded from the server and pre-marked from the
 * tags passed in Data.list. Tapping a parent tag opens Kehu_tag_kid_fragment with a BackData whose
 * Runnable marks the parent chosen when any of its kids is chosen. The right button hands all
 * chosen parent tags, with their kids, to onBackListner and closes. With a non-zero targetId, the
 * left button and system back call onBackListner with null instead.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;

import java.util.ArrayList;
import java.util.List;

public class Kehu_tag_fragment extends ParentFragment 
{
	MyListView lv;
	/**
	 * Request id of the tag query, matched against msg.what in the handler.
	 */
	int query;
	Adapter adapter;
	
	/**
	 * Replaced before each query and handed by reference to the adapter, so the adapter and the
	 * confirm button see the same objects.
	 */
	ArrayList<KeHuTag> tags;
	Data data;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		parent=inflater.inflate(R.layout.fragment_tag_list, container, false);
		// Exceptions are swallowed here; a null Data shows an error and finishes without building
		// the views.
		try
		{
			data=(Data) App.getData(getActivity().getIntent());
		}catch (Exception e)
		{

		}
		if (data==null)
		{
			showToastShort("参数错误");
			getActivity().finish();
		}else
		{
			initViews();
			initUiData();
		} 
		return parent;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void initUiData()
	{
		super.initUiData();
		refreshData();
	}
	
	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		switch (v.getId()) 
		{
		// With targetId 0 nothing is reported; otherwise the listener gets null, and any exception
		// from it, including a null listener, is swallowed.
		case R.id.btn_title_left:
			if (data!=null)
			{
				if (data.targetId==0)
				{
					break;
				}
				try
				{
					data.onBackListner.onback(null);
				}catch (Exception e)
				{
				}
			}
			break;
		// Only parent tags flagged isChoosed are returned; their kids lists travel with them.
		// Unlike the left button, onBackListner is not null-checked here.
		case R.id.btn_title_right:
			if (data!=null)
			{
				ArrayList<KeHuTag> results=new ArrayList<>();
				for (KeHuTag tag : tags)
				{
					if (tag.isChoosed)
					{
						results.add(tag);
					}
				}
				data.onBackListner.onback(results);
			}
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initViews()
	{
		super.initViews();
		setTitle("客户标签");
		setLeftBtn_fanhui();
		setRigthBtnText("确定");
		addOnBackPressedListener(new OnBackPressedListener()
		{
			@Override
			public boolean backPressed()
			{
				if (data!=null)
				{
					if (data.targetId==0)
					{
						return false;
					}
					try
					{
						data.onBackListner.onback(null);
					}catch (Exception e)
					{
					}
				}
				return false;
			}
		});
		adapter=new Adapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				try
				{
					// The local BackData named data shadows the field, hence the explicit
					// Kehu_tag_fragment.this.data for the target id and type.
					final KeHuTag tag=(KeHuTag) adapter.getItem(position);
					
					Kehu_tag_kid_fragment.BackData data=new Kehu_tag_kid_fragment.BackData();
					data.tagetId=Kehu_tag_fragment.this.data.targetId;
					data.targetType=Kehu_tag_fragment.this.data.targetType;
					data.parentTag=tag;
					// Once the child screen returns, the parent tag counts as chosen if any kid is chosen
					data.r=new Runnable() 
					{
						@Override
						public void run()
						{
							boolean b=false;
							for (KeHuTag tt: tag.kids)
							{
								if (tt.isChoosed)
								{
									b=true;
									break;
								}
							}
							tag.isChoosed=b;
							adapter.notifyDataSetChanged();
						}
					};
					
					Intent intent=new Intent();
					// The child screen reads this object back with App.getData from its own
					// intent.
					App.putData(intent, data);
					
					new ActSkip().goFragment(getActivity(), intent, new Kehu_tag_kid_fragment());
				}catch (Exception e)
				{

				}
			}
		});
	}
	
	/**
	 * Restores earlier choices: a parent tag is chosen only if a tag with the same id exists in
	 * data.list, and each kid copies isChoosed from the matching input kid. Example: if the input
	 * holds tag 5 with kid 7 chosen, server tag 5 becomes chosen and its kid 7 chosen, even when
	 * no kid matched.
	 */
	public void InitListDatas(JsonResult jsonResult,ArrayList<KeHuTag> datas)
	{
		Common.initFieldByHashMaps(datas, KeHuTag.class, jsonResult.getResultArraylist());
		for (final KeHuTag tag:datas)
		{
			Common.initFieldByHashMaps(tag.kids, KeHuTag.class, tag.values);
			
			boolean b=false;
			if (data!=null)
			{
				if (data.list!=null)
				{
					for (KeHuTag inputTag:data.list)
					{
						if (tag.id==inputTag.id)
						{
							b=true;
							for (KeHuTag tagKid:tag.kids)
							{
								for (KeHuTag inputTagKid:inputTag.kids)
								{
									if (tagKid.id==inputTagKid.id)
									{
										tagKid.isChoosed=inputTagKid.isChoosed;
									}
								}
							}
						}
					}
				}
			}
			// Overwrites any parsed value, so a parent absent from data.list always shows
			// unchecked.
			tag.isChoosed=b;
			
		}
		adapter.setListDatas(datas);
	}
	
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if (msg.obj!=null)
			{
				JsonResult jsonResult=(JsonResult)msg.obj;
				if (query==msg.what)
				{
					if (jsonResult.getStatus()==0)
					{
						InitListDatas(jsonResult, tags);
					}
				}
			}
		};
	};
	
	@Override
	public void refreshData()
	{
		// A fresh list ensures a late reply never appends to rows already displayed.
		tags=new ArrayList<>();
		query=WebTool.getIntance().KeHu_queryKehuTag(handler);
	}
	class Adapter extends BaseAdapter
	{
		List<KeHuTag> datas=new ArrayList<>();
		public void setListDatas(ArrayList<KeHuTag> datas)
		{
			// Keeps the caller's list itself, not a copy, so later changes to tag objects appear
			// after notifyDataSetChanged.
			this.datas=datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return datas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return datas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Holder holder=null;
			// Each row inflates once and keeps its Holder in the view tag for reuse.
			if (convertView==null)
			{
				holder=new Holder();
				convertView=getActivity().getLayoutInflater().inflate(R.layout.item_kehu_tag, null);
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			}else
			{
				holder=(Holder) convertView.getTag();
			}
			
			holder.InitData((KeHuTag) getItem(position),convertView);

			return convertView;
		}
		
	}
	
	/**
	 * Shows the tag name, with the check icon visible only while the tag is chosen.
	 */
	static class Holder
	{
		TextView tv_tag_name;
		
		ImageView iv_isChoosed;
		public void InitData(KeHuTag tag,View v)
		{
			tv_tag_name.setText(tag.tagName);
			iv_isChoosed.setVisibility(tag.isChoosed?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * Input from the caller; a targetId of 0 makes back navigation skip the listener.
	 */
	public static class Data
	{
		public int targetId;
		public String targetType;
		public ArrayList<KeHuTag> list;
		public OnBackListner onBackListner;
	}

	public interface OnBackListner
	{
		void onback(ArrayList<KeHuTag> list);
	}
}
