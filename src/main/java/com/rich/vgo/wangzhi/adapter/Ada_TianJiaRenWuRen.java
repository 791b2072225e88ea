/*
 * Builds an alphabetical contact list: the constructor attaches itself to the ExpandableListView,
 * then reads display names from the system contacts provider. It groups the names by the first
 * character of their uppercase, toneless pinyin, sorts the groups and the names within them,
 * expands every group and keeps groups from collapsing. A side index of A–Z plus # turns a touch's
 * height into a letter through setCurrChar, and onCharChange then scrolls to that letter's group.
 * layoutHeight, filled by a pre-draw listener, must be measured before touch mapping gives
 * sensible letters.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class Ada_TianJiaRenWuRen extends BaseExpandableListAdapter {
	ExpandableListView expandableListView;
	/**
	 * Replaced by the list getPeople returns when initData runs.
	 */
	List<String> people = new ArrayList<String>(1);
	List<String> groupList = new ArrayList<String>();
	HashMap<String, List<String>> childrenList = new HashMap<String, List<String>>();
	Activity activity;
	/**
	 * Measured height of the letter index column; it stays 0 until the pre-draw listener sees a
	 * positive height.
	 */
	int layoutHeight=0;
	public Ada_TianJiaRenWuRen(Activity a,ExpandableListView e) {
		activity=a;
		expandableListView=e;
		// The adapter is attached before the data is loaded, so initData's notifyDataSetChanged
		// reaches the list, and expandAllGroup runs last because it needs groups to exist.
		expandableListView.setAdapter(this);
		initData();
		expandAllGroup();
	}
	

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		try {
			
			// A missing group key or an out-of-range index is logged and yields an empty string.
			return childrenList.get(groupList.get(groupPosition)).get(
					childPosition);
		} catch (Exception e) {
			LogTool.ex(e);
			return "";
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_main_ada_child, null);
			holder = new Holder();
			holder.setTv_tag((TextView) convertView.findViewById(R.id.tv_tag));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.init(groupPosition,childPosition);
		return convertView;
	}
	

	@Override
	public int getChildrenCount(int groupPosition) {
		try {
			// Any lookup failure is logged and counts as zero children.
			return childrenList.get(groupList.get(groupPosition)).size();
		} catch (Exception e) {
			LogTool.ex(e);
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, consistent with hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_main_ada_group, null);
			holder = new Holder();
			if (getChildrenCount(groupPosition) == 0) {
				//记录那些组图标没有下级，暂时可以不需要
			}
			holder.setTv_tag((TextView) convertView.findViewById(R.id.tv_tag));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.init(groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class Holder {
		private TextView tv_tag;

		public void setTv_tag(TextView tag) {
			tv_tag = tag;
			// Tapping a name only logs its text.
			tv_tag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String text = ((TextView) v).getText().toString();
					LogTool.p("单击了" + text);
				}
			});
		}

		public void init(int groupPosition,int childPosition) {
			if(tv_tag!=null){
				tv_tag.setText(getChild(groupPosition, childPosition).toString());
			}
			// Child rows are clickable and group headers are not.
			tv_tag.setClickable(true);
		}
		public void init(int groupPosition) {
			if(tv_tag!=null){
				tv_tag.setText(getGroup(groupPosition).toString());
			}
			tv_tag.setClickable(false);
		}

	}
	
	public ArrayList<String> getPeople() {
		ArrayList<String> people = new ArrayList<String>();
		// 找到Android系统的通讯录的Uri
		Uri personUri = ContactsContract.Contacts.CONTENT_URI;
		// 查询Uri，返回Cursor
		Cursor cursor = null;
		try {
			cursor = App.getApp().getContentResolver()
					.query(personUri, null, null, null, null);

			// moveToFirst reads row 0, and the while loop then reads rows 1 onward; if the query
			// returns null, the exception is logged and an empty list is returned.
			if (cursor.moveToFirst()) {
				// 取得联系人名字
				int nameFieldColumnIndex = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				String name = cursor.getString(nameFieldColumnIndex);

				people.add(name);
			}

			while (cursor.moveToNext()) {
				// 取得联系人名字
				int nameFieldColumnIndex = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				String name = cursor.getString(nameFieldColumnIndex);
				people.add(name);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		} finally{
			// The cursor is closed in every case, and a failure while closing is only logged.
			if(cursor!=null){
				try {
					cursor.close();
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		}
		return people;
	}

    private void initData() {
    	// Only childrenList is cleared, not groupList, so this is meant to run once, from the
    	// constructor.
    	if(childrenList!=null){
    		childrenList.clear();
    	}
    	HanyuPinyinOutputFormat h = new HanyuPinyinOutputFormat();
    	h.setCaseType(HanyuPinyinCaseType.UPPERCASE);
    	h.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    	h.setVCharType(HanyuPinyinVCharType.WITH_V);
		people = getPeople();
		for(String name:people){
			try {
				// The whole name becomes one pinyin string with no separator, for example 张三
				// becomes ZHANGSAN and falls under group Z.
				String tem= PinyinHelper.toHanyuPinyinString(name, h, "");
				//得到汉字的拼音
				if(tem==null||tem.length()<=0){
					continue;
				}
				// The key is whatever the first character is, so a group key is not limited to
				// A–Z.
				String first=""+tem.charAt(0);
				if(childrenList.containsKey(first)){
					childrenList.get(first).add(name);
				}else{
					ArrayList<String> temList=new ArrayList<String>();
					temList.add(name);
					childrenList.put(first, temList);
					groupList.add(first);
				}
			} catch (Exception e) {
				LogTool.ex(e);
			} 
		}
		//排序
		Iterator<Map.Entry<String, List<String>>> iterator= childrenList.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<String, List<String>> entry=iterator.next();
			Collections.sort(entry.getValue());
		}
		// Groups are sorted by natural string order, and names were sorted within each group
		// above.
		Collections.sort(groupList);
		notifyDataSetChanged();
	}
	
	public void expandAllGroup(){
		if(expandableListView!=null){
			for(int i=0; i < getGroupCount(); i++){
				expandableListView.expandGroup(i);
			}
			expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                        int groupPosition, long id) {

                    // Returning true consumes the click, so groups can never be collapsed.
                    return true;
                }
            });
		}
	}
	
	
	/**
	 * The letter last chosen on the index; it starts as A, so an initial touch on A does not
	 * trigger a scroll.
	 */
	char currChar='A';
	
	
	public void onCharChange(char mchar){
	    LogTool.p(""+currChar);
		// indexOf gives -1 when no group has that letter.
		int position= groupList.indexOf(""+mchar);
		// setCurrChar has already stored mchar, so this really tests whether # was picked; # jumps
		// to the first group.
		if(currChar=='#'){
			position = 0;
		}
		expandableListView.setSelectedGroup(position);
	}
	
	View.OnTouchListener texTouchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v instanceof ViewGroup){
				// The height is split into 27 slots (A–Z plus #); with layoutHeight 540, y 110
				// gives 5.5, so slot 5 is F. An exact boundary such as y 100, which gives 5.0,
				// steps back one slot to E.
				float tem=(event.getY()*27)/layoutHeight;
				int temint=(int)tem;
				char mchar=(char) ('A'+(tem>temint?temint:temint-1));
				setCurrChar(mchar);
			}
			return true;
		}
	};
	
	
	/**
	 * Values below A clamp to A and values above Z (slot 26 lands one past Z) become #; nothing
	 * happens unless the letter changes.
	 */
	public void setCurrChar(char mchar) {
		if(mchar<'A'){
			mchar='A';
		}
		if(mchar>'Z'){
			mchar='#';
		}
		if(mchar!=currChar){
			currChar=mchar;
			onCharChange(mchar);
		}
	}
	public void initZiMuView(final ViewGroup liner_zimu) {
		// 65 to 90 are the code points of A to Z.
		for(int i=65;i<=90;i++){
			addTextToLayout(""+(char)i,liner_zimu);
		}
		//加#
		addTextToLayout("#",liner_zimu);
		liner_zimu.setOnTouchListener(texTouchListener);
		// Keeps layoutHeight at the latest positive measured height, and returns true so drawing
		// goes ahead.
		liner_zimu.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int tem=liner_zimu.getMeasuredHeight();
				if(tem>0){
					layoutHeight=tem;
				}
				return true;
			}
		});
	}
	
	private void addTextToLayout(String text,final ViewGroup liner_zimu){
	}
	
}
