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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.CRMTuisongHelper;
import com.rich.vgo.tool.tuisong.TuiSongDatatore;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;

import java.util.ArrayList;
import java.util.List;

/**
 * CRM home grid. The first three tiles show a new-item dot fed by CRMTuisongHelper counter types
 * 1, 2 and 3. A "新建客户" tile is appended for admins and for users the server reports as in a team.
 */
public class Kehu_main_6_6_Fragment extends ParentFragment {
	GridView grid;
	MyAdapter sAdapter;
	List<Item> list;
	TuiSongDatatore.DataChagedListener dataChagedListener=new TuiSongDatatore.DataChagedListener() {
		@Override
		public void update(TuiSongMsgType tuiSongMsgType) {
			try {
				if(list!=null){
					// Indices 0..2 must stay in the same order as initList, where tile 0 clears
					// type 1, tile 1 type 2 and tile 2 type 3. Reordering initList would move the
					// dots to the wrong tiles. Any failure here is swallowed and the dots stay as
					// they were.
					list.get(0).count=CRMTuisongHelper.getInstance().getCount(1);
					list.get(1).count=CRMTuisongHelper.getInstance().getCount(2);
					list.get(2).count=CRMTuisongHelper.getInstance().getCount(3);
					if(sAdapter!=null){
						sAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu6_6, container, false);
		initViews();
		initUiData();
		return parent;
	}
	
	@Override
	public void onResume() {
		// The counts are re-read on every resume, so a counter cleared by a tile before it
		// navigated away shows up as no dot on return.
		if(list!=null){
			list.get(0).count=CRMTuisongHelper.getInstance().getCount(1);
			list.get(1).count=CRMTuisongHelper.getInstance().getCount(2);
			list.get(2).count=CRMTuisongHelper.getInstance().getCount(3);
			if(sAdapter!=null){
				sAdapter.notifyDataSetChanged();
			}
		}
		
		TuiSongDatatore.getIntentce().addListener(dataChagedListener);
		
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// The listener stays registered from onResume until here, so updates keep arriving while
		// the fragment is paused.
		TuiSongDatatore.getIntentce().removeListener(dataChagedListener);
		super.onDestroy();
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("CRM");
	}

	@Override
	public void initUiData() {
		initList();
		sAdapter = new MyAdapter();
		grid.setAdapter(sAdapter);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position indexes list directly, so the adapter and list must share one
				// order.
				list.get(position).action.run();
			}
		});
		isInTeam();
	}

	private void initList() {
		list = new ArrayList<>();
		Item item = new Item();
		item.name = "企业客户";
		item.resId = R.drawable.icon_qiye;
		item.action = new Runnable() {
			
			@Override
			public void run() {
				// The counter is cleared before leaving, so the dot is gone when onResume re-reads
				// it.
				CRMTuisongHelper.getInstance().removeAll(1);
				Intent intent = new Intent();
				// Tiles 0, 1 and 2 open the same fragment. Only the userId extra differs: 0 here,
				// 1 for tile 1, and no intent at all for tile 2.
				intent.putExtra("userId", 0);
				new ActSkip().goFragment(getActivity(), intent, new Kehu_Company_6_6_Fragmnet());
			}
		};
		list.add(item);
		
		
		Item item1 = new Item();
		item1.name = "个单客户";
		item1.resId = R.drawable.icon_gedan;
		item1.action = new Runnable() {
			
			@Override
			public void run() {
				CRMTuisongHelper.getInstance().removeAll(2);

				Intent intent = new Intent();
				intent.putExtra("userId", 1);
				new ActSkip().goFragment(getActivity(), intent, new Kehu_Company_6_6_Fragmnet());
			}
		};
		list.add(item1);
		
		Item item2 = new Item();
		item2.name = "服务商";
		item2.resId = R.drawable.icon_fuwu;
		item2.action = new Runnable() {
			
			@Override
			public void run() {
				CRMTuisongHelper.getInstance().removeAll(3);

				new ActSkip().goFragment(getActivity(), null, new Kehu_Company_6_6_Fragmnet());
			}
		};
		list.add(item2);
		
		Item item3 = new Item();
		item3.name = "统计";
		item3.resId = R.drawable.icon_tongji;
		item3.action = new Runnable() {
			
			@Override
			public void run() {
				new ActSkip().go_KeHu_Search_Fragment(getActivity(), null);
			}
		};
		list.add(item3);
		
		
		Item item4 = new Item();
		item4.resId = R.drawable.icon_shezhi;
		item4.name = "公开范围设置";
		item4.action = new Runnable() {
			
			@Override
			public void run() {
				new ActSkip().goFragment(getActivity(), null, new Kehu_report_fragment());
			}
		};
		list.add(item4);
		
		
	}
	
	static class Item{
		String name; int resId;
		int count;
		Runnable action;
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kehu6_6_main_item, null,false);
				holder=new Holder();
				holder.newprompt=(ImageView) convertView.findViewById(R.id.new_prompt);
				holder.textView=(TextView) convertView.findViewById(R.id.item_name);
				holder.button=(ImageView) convertView.findViewById(R.id.item_btn);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			Item item=(Item) getItem(position);
			holder.item=item;
			
			// Only presence is shown. Any count above zero gives a dot, and the number itself is
			// never displayed.
			holder.newprompt.setVisibility(item.count>0?View.VISIBLE:View.GONE);
			holder.button.setImageResource(item.resId);
			// The shared click listener finds the item through this tag. holder.item is reassigned
			// on every bind, so a recycled view runs its current item's action.
			holder.button.setTag(holder);
			holder.button.setOnClickListener(oClickListener);
			holder.textView.setText(item.name);
			
			return convertView;
		}
		
		View.OnClickListener oClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Holder holder=(Holder) v.getTag();
					holder.item.action.run();
				} catch (Exception e) {
				}
			}
		};
		
	}
	
	static class Holder{
		ImageView newprompt;
		ImageView button;
		TextView textView;
		Item item;
	}
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		int id=v.getId();
		switch (id) {
	
		default:
			break;
		}
	}
	
	int isInTeam;
	
	/**
	 * Admins and super admins get the tile at once. Everyone else waits for the server reply in
	 * handler.
	 */
	private void isInTeam() {
		int userId=Datas.getUserinfo().getUserId();
		if(Datas.getAdmins().isAdamin(userId) || Datas.getAdmins().isSuperAdmin(userId)){
			addItem();
		}else{
			
			isInTeam=WebTool.getIntance().KeHu_isInTeam(handler);
		}
	}

	private void addItem() {
		// initList builds 5 tiles, so the first call passes (5 <= 5) and makes 6. A second call,
		// from a repeated reply or a re-run, fails (6 > 5), so the tile is added at most once.
		if(list.size()<=5){
			Item item = new Item();
			item.name = "新建客户";
			item.resId = R.drawable.icon_xinjian;
			item.action = new Runnable() {
				
				@Override
				public void run() {
					new ActSkip().go_KeHu_Add_Cus_ChooseType(getActivity(), null);
				}
			};
			
			list.add(item);
			sAdapter.notifyDataSetChanged();
		}
	}
	
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj!=null){
				JsonResult jsonResult=(JsonResult) msg.obj;
				// Only the reply whose what equals the request id from KeHu_isInTeam is handled.
				// Status 0 with result true adds the tile.
				if(isInTeam==msg.what){
					if(jsonResult.getStatus()==0){
						Boolean bool=(Boolean) jsonResult.get("result");
						if(bool){
							addItem();
						}
					}
				}
			}
		};
	};
}
