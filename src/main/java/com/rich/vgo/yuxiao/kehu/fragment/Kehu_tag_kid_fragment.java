/*
 * Edits the kids of one parent tag passed in BackData. The kids are copied into temgTag and the
 * list shows the copies. Tapping a kid either toggles it locally, or, when a target id is set,
 * sends a bind or unbind request and toggles the kid only after the server reports success, using
 * cacheMap to find the kid by request id. On confirm, and on back when a target id is set, the
 * copies replace the parent's kids and BackData.r runs so the parent screen updates.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;

import java.util.ArrayList;
import java.util.List;

public class Kehu_tag_kid_fragment extends ParentFragment 
{
	MyListView lv;
	/**
	 * Holder for the copied kids; the adapter reads its kids list directly.
	 */
	KeHuTag temgTag;
	Adapter adapter;
	BackData backData;
	/**
	 * Ids of the latest bind and unbind requests.
	 */
	int bind,unbind;
	
	/**
	 * Maps a request id to the kid to toggle once that request succeeds.
	 */
	SparseArray<KeHuTag> cacheMap=new SparseArray<>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		parent=inflater.inflate(R.layout.fragment_tag_list, container, false);
		initViews();
		return parent;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void initViews()
	{
		super.initViews();
		try
		{
			// A bad cast, a null BackData or parentTag ends in an error toast and finish before
			// the adapter exists.
			backData=(BackData) App.getData(getActivity().getIntent());

			// Work on a copy of the kids so changes can be handed back as a whole
			temgTag=new KeHuTag();
			temgTag.kids=new ArrayList<>();
			for (KeHuTag tag : backData.parentTag.kids)
			{
				// Only id, choice and name are copied, so edits stay off the caller's objects
				// until written back.
				KeHuTag tTag=new KeHuTag();
				tTag.id=tag.id;
				tTag.isChoosed=tag.isChoosed;
				tTag.tagName=tag.tagName;

				temgTag.kids.add(tTag);
			}

		}catch(Exception e)
		{
    		showToast("读取错误");
    		getActivity().finish();
    		return;
		}
		
		addOnBackPressedListener(new OnBackPressedListener() 
		{
			@Override
			public boolean backPressed() {
				if (backData!=null)
				{
					// With target id 0 changes are only local, and back discards them; only the
					// confirm button writes them back.
					if (backData.tagetId==0)
					{
						return false;
					}
					try
					{
						backData.parentTag.kids=temgTag.kids;
						backData.r.run();
					}catch (Exception e)
					{
					}
				}
				return false;
			}
		});
		setTitle(backData.parentTag.tagName);
		setRigthBtnText("确定");
		setLeftBtn_fanhui();
		adapter=new Adapter();
		lv.setAdapter(adapter);
	}
	
	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		switch (v.getId()) 
		{
			case R.id.btn_title_left:
				if (backData!=null)
				{
					if (backData.tagetId==0)
					{
						break;
					}
					try
					{
						backData.parentTag.kids=temgTag.kids;
						backData.r.run();
					}catch (Exception e)
					{
					}
				}
				break;
			case R.id.btn_title_right:
				// Confirm writes back regardless of target id and without a null check on
				// backData.
				backData.parentTag.kids=temgTag.kids;
				backData.r.run();
				getActivity().finish();
				break;
			default:
			break;
		}
	}
	
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			// The wait dialog closes for every reply, including ones that toggle nothing.
			hideWaitIngDialog();
			if (msg.obj!=null)
			{
				JsonResult jsonResult=(JsonResult)msg.obj;
				if (jsonResult.getStatus()==0)
				{
					// The kid is found through the request id, so only replies to the latest bind
					// or unbind request toggle anything.
					if (bind==msg.what)
					{
						settag(cacheMap.get(bind));
					}else if (unbind==msg.what)
					{
						settag(cacheMap.get(unbind));
					}
				}else
				{
					// On failure the kid keeps its state, so the check mark matches the server.
					showToastShort("操作失败");
				}
			}
		};
	};
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		cacheMap.clear();
	}
	
	/**
	 * The parent tag id goes as tagId and the kid id as tagValue, while unbind sends only the kid
	 * id.
	 */
	public void bindTag(int tagId,int tagValue,KeHuTag tag)
	{
		showWaitDialog(0);
		bind=WebTool.getIntance().KeHu_bindSingleKehuTag(tagId, tagValue, backData.tagetId, backData.targetType, handler);
		cacheMap.append(bind, tag);
	}
	public void unbindTag(int tagId,KeHuTag tag)
	{
		showWaitDialog(0);
		unbind=WebTool.getIntance().KeHu_unbindSingleKehuTag(tagId, backData.tagetId, backData.targetType, handler);
		cacheMap.append(unbind, tag);
	}
	
	/**
	 * Flips the kid's choice and redraws; a null tag, from an unknown request id, is ignored.
	 */
	private void settag(KeHuTag tag) 
	{
		if (tag==null)
		{
			return;
		}
		tag.isChoosed=!tag.isChoosed;
		adapter.notifyDataSetChanged();
	}

	class Adapter extends BaseAdapter
	{
		/**
		 * Reads temgTag.kids at construction, so the adapter must be created after the copy is
		 * made, as initViews does.
		 */
		List<KeHuTag> datas=temgTag.kids;
		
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

	class Holder
	{
		TextView tv_tag_name;
		ImageView iv_isChoosed;
		
		public void InitData(final KeHuTag tag, View v)
		{
			tv_tag_name.setText(tag.tagName);
			iv_isChoosed.setVisibility(tag.isChoosed?View.VISIBLE:View.GONE);
			// The listener is replaced on every bind so a reused row acts on the tag it currently
			// shows.
			v.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// With a target the change goes to the server first, otherwise it is only local
					if (backData!=null && backData.tagetId!=0)
					{
						if (tag.isChoosed)
						{
							unbindTag((int)tag.id,tag);
						}else
						{
							bindTag((int)backData.parentTag.id, (int)tag.id,tag);
						}
					}else
					{
						settag(tag);
					}
				}
			});
		}
	}

	/**
	 * Filled by Kehu_tag_fragment: parentTag receives the edited kids, r runs after write-back,
	 * and a tagetId of 0 means local-only changes.
	 */
	public static class BackData
	{
		KeHuTag parentTag;
		Runnable r;
		int tagetId;
		String targetType;
	}
}
