/*
 * Backs an expandable list where departments are groups and their people are children, for picking
 * one person or several. Building the adapter starts BackData loading, which fetches departments,
 * appends an "未分组" group with id 0, then fetches contacts. Contacts are bucketed by department id
 * into a cache map, with ignored user ids dropped and earlier choices ticked again. The visible
 * groups are the departments that end up with at least one person. In single-select mode
 * (isDanXuan) group checkboxes are hidden and a new pick unticks the previous one; otherwise a
 * group checkbox ticks all its children. Search narrows the cached people by name prefix.
 */
package com.rich.vgo.wangzhi.adapter.Renwu;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.DepartMentInfo;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.DepartMent_renInfo.InnerData;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * description : 任务选择人 <br>
 */
@Deprecated
public class Ada_RenWu_XuanZeRen extends BaseExpandableListAdapter
{
	/**
	 * 需求：记住最后一次选中的好友的勾！如果不为null，那么前面有选择的勾！ <br>
	 */
	CheckBox oldCheakedChild;
	/**
	 * 
	 * 需求：点击了某个好友后，查看 最后选中的 好友！ <br>
	 */
	InnerData oldCheckedinnerData;
	/**
	 * 需求：记住原先已经被选择了的好友！ <br>
	 */
	ArrayList<InnerData> oldChooseDatas = new ArrayList<>();
	/**
	 * 
	 * 上下文 <br>
	 */
	Activity activity;

	/**
	 * The list this adapter expands and collapses groups on; BackData installs the adapter into it
	 * once people have loaded.
	 */
	ExpandableListView listView;

	/**
	 * Replaced by the constructor argument when that is non-null; its isDanXuan, hulue,
	 * choosedDatas and title set selection mode, ignored users, pre-ticked people and the screen
	 * title.
	 */
	RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();

	/**
	 * @param data
	 *            已经被选择了的数据！ <br>
	 */
	public Ada_RenWu_XuanZeRen(Activity activity, ExpandableListView listView, RenWu_XuanZeRenFragment.Data data)
	{
		this.activity = activity;
		this.listView = listView;

		if (data != null)
		{
			this.data = data;
			activity.setTitle(data.title);
		}
		if (data != null && data.choosedDatas != null)
		{
			// Copies the earlier choices so initPersonByLocalData can re-tick matching people by
			// equals once contacts arrive.
			for (InnerData innerData : data.choosedDatas)
			{
				oldChooseDatas.add(innerData);
			}
		}
		// BackData starts its web requests as it is built, so group and child counts stay zero
		// until the responses arrive.
		mBackData = new BackData();
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition)
	{
		return true;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		// Re-expanding after every refresh keeps all departments open after loading, searching or
		// ticking a group.
		expandAll();
	}

	/**
	 * 
	 * listView展开所有！ <br>
	 */
	public void expandAll()
	{
		try
		{
			int size = getGroupCount();
			for (int i = 0; i < size; i++)
			{
				listView.expandGroup(i);
			}
		} catch (Exception e)
		{
			LogTool.ex(e);
		}

	}

	/**
	 * Flips one group between expanded and collapsed.
	 */
	public void togleGroup(final int groupPosition)
	{
		if (!listView.isGroupExpanded(groupPosition))
		{
			listView.expandGroup(groupPosition);
		} else
		{
			listView.collapseGroup(groupPosition);
		}
	}

	@Override
	public int getGroupCount()
	{
		// Counts only the departments that currently have at least one person, after ignored users
		// and search are applied.
		return mBackData.getDepartmentCount();
	}

	@Override
	public int getChildrenCount(final int groupPosition)
	{
		int result = 0;

		try
		{
			// Any failure, such as a position past the department list, gives zero children
			// instead of an exception.
			result = mBackData.getPersonCount(groupPosition);

		} catch (Exception e)
		{
			LogTool.ex(e);
		}

		return result;
	}

	@Override
	public Object getGroup(final int groupPosition)
	{
		return mBackData.getDepartment(groupPosition);
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition)
	{
		Object result = "";

		try
		{

			// Maps the group position to a department id, then indexes into that department's
			// cached person list.
			int gid = mBackData.getDepartment(groupPosition).getDepartId();
			result = mBackData.getDepartMent_Person(gid, childPosition);
		} catch (Exception e)
		{
			LogTool.ex(e);
		}
		return result;
	}

	@Override
	public long getGroupId(final int groupPosition)
	{
		return groupPosition;

	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition)
	{
		// Every child reports id 0; hasStableIds returns false, so the list does not rely on these
		// ids.
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent)
	{
		Holder_group holder;
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.item_main_ada_group, null);
			holder = new Holder_group();
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else
		{
			// Recycled rows carry their holder in the tag set when they were first inflated.
			holder = (Holder_group) convertView.getTag();
		}
		holder.init(groupPosition, convertView);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
			final ViewGroup parent)
	{
		Holder_child holder;
		if (convertView == null)
		{

			convertView = activity.getLayoutInflater().inflate(R.layout.item_main_ada_child, null);
			// The child holder sets itself as the view's tag in its constructor.
			holder = new Holder_child(convertView);
		} else
		{
			holder = (Holder_child) convertView.getTag();
		}
		holder.init(groupPosition, childPosition);
		return convertView;
	}

	class Holder_group
	{
		CheckBox cb_xuanze;
		private TextView tv_bumen_name;

		public void init(final int groupPosition, View clickView)
		{
			clickView.setClickable(false);
			if (tv_bumen_name != null)
			{
				final DepartMentInfo.InnerData innerData = (DepartMentInfo.InnerData) getGroup(groupPosition);
				if (innerData != null)
				{
					tv_bumen_name.setText(innerData.getDepartName());
				} else
				{
					return;
				}

				// Group checkboxes are hidden in single-select mode, since ticking a whole
				// department would select many people.
				if (data.isDanXuan)
				{
					cb_xuanze.setVisibility(View.GONE);
				} else
				{
					cb_xuanze.setVisibility(View.VISIBLE);
					// The listener is cleared before setChecked so binding a recycled row does not
					// fire the previous department's listener and re-tick its children.
					cb_xuanze.setOnCheckedChangeListener(null);
					cb_xuanze.setChecked(innerData.isChecked());
					cb_xuanze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{
						@Override
						public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
						{
							innerData.setChecked(isChecked);
							// The model flag is stored first, then every child of this group is
							// set to the same state.
							checkedGroup(groupPosition, isChecked);
						}
					});
				}
				tv_bumen_name.setClickable(false);
			}

		}

	}

	public void checkedGroup(final int groupPosition, final boolean checked)
	{

		// Uses the current child count, so after a search only the people still shown in this
		// department are ticked or unticked.
		int size = this.getChildrenCount(groupPosition);
		for (int i = 0; i < size; i++)
		{
			InnerData innerData = (InnerData) this.getChild(groupPosition, i);
			innerData.setChecked(checked);
		}
		// Redraws the child checkboxes and, through the override, re-expands all groups.
		this.notifyDataSetChanged();

	}

	class Holder_child
	{
		View convertView;
		TextView tv_name;
		TextView tv_title;
		/**
		 * 头像 <br>
		 */
		ImageView iv_header;
		CheckBox cb_xuanze;

		public Holder_child(View convertView2)
		{
			Common.initViews(convertView2, this, null);
			convertView2.setTag(this);
			convertView = convertView2;
		}

		public void init(final int groupPosition, final int childPosition)
		{
			if (tv_name != null)
			{
				final InnerData innerData = (InnerData) getChild(groupPosition, childPosition);

				tv_name.setText(innerData.getName());
				tv_title.setText(innerData.getTitle());
				tv_name.setClickable(false);
				tv_title.setClickable(false);

				iv_header.setImageResource(R.drawable.ic_head);
				// The default head image shows until the URL image loads; the adapter's toString
				// is passed along with the URL and view.
				ImageHelper.a0_getInstance().a1_loadImageFromUrl(innerData.getHead_h(), Ada_RenWu_XuanZeRen.this.toString(), iv_header);

				// The checkbox ignores direct taps; the whole row handles clicks so that the model
				// and the box change together.
				cb_xuanze.setClickable(false);
				cb_xuanze.setChecked(innerData.isChecked());
				// While binding, the last ticked row drawn becomes the remembered pick that
				// single-select mode unticks on the next choice.
				if (innerData.isChecked())
				{
					oldCheakedChild = cb_xuanze;
					oldCheckedinnerData = innerData;
				}

				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(final View v)
					{
						boolean oldChecked = innerData.isChecked();

						// The click toggles: a ticked person becomes unticked and an unticked one
						// becomes ticked.
						boolean willChecked = oldChecked == false;

						// 需求当为了单选时，那么点击一个，其他的就取消之前的选择！
						if (data.isDanXuan)
						{
							// When no pick has been recorded yet, the first ticked person from
							// getChooseDatas is used as the previous pick.
							if (oldCheckedinnerData == null)
							{
								ArrayList<InnerData> datas = getChooseDatas();
								if (datas.size() > 0)
								{
									oldCheckedinnerData = datas.get(0);
								}
							}
							// Only ticking a different person clears the old one. Example: A is
							// ticked and B is clicked, so A's model and A's remembered box go
							// false, B goes true, and B becomes the remembered pick. Clicking
							// ticked A only unticks A.
							if (data.isDanXuan && willChecked && oldCheckedinnerData != null)
							{
								if (innerData != oldCheckedinnerData)
								{
									if (oldCheakedChild != null)
									{
										oldCheakedChild.setChecked(false);
									}
									oldCheckedinnerData.setChecked(false);
								}
							}
						}
						innerData.setChecked(willChecked);
						cb_xuanze.setChecked(willChecked);
						// Recorded even when unticking, so the next single-select pick compares
						// against this row.
						oldCheakedChild = cb_xuanze;
						oldCheckedinnerData = innerData;
					}
				});
			}

		}

	}

	class BackData
	{
		/**
		 * Department and person models, filled from the two web responses.
		 */
		DepartMent_renInfo departMent_renInfo;
		DepartMentInfo departMentInfo;
		{
			departMent_renInfo = new DepartMent_renInfo();
			departMentInfo = new DepartMentInfo();
		}

		// 这是部门-人员 的缓存 HashMap
		HashMap<Integer, ArrayList<InnerData>> persons;
		{
			persons = new HashMap<>();
		}

		/**
		 * 列表中的部门！ <br>
		 */
		ArrayList<DepartMentInfo.InnerData> deparents;
		{
			deparents = new ArrayList<>();
		}

		/**
		 * Indexes the visible department list, not the full department data.
		 */
		public DepartMentInfo.InnerData getDepartment(final int position)
		{
			return deparents.get(position);
		}

		public InnerData getDepartMent_Person(final int departId, final int persionPosition)
		{
			return getPersonList(departId).get(persionPosition);
		}

		/**
		 * @param departId
		 *            根据部门id 返回当前部门下的所有人集合数据！ <br>
		 * @return
		 */
		private ArrayList<InnerData> getPersonList(final int departId)
		{
			// Creates and stores an empty list on first lookup, so callers never get null, though
			// each lookup adds a key.
			ArrayList<InnerData> result = persons.get(departId);
			if (result == null)
			{
				result = new ArrayList<>();
				persons.put(departId, result);
			}
			return result;
		}

		public int getPersonCount(final int groupPosition)
		{
			int departId = getDepartment(groupPosition).getDepartId();
			int size = getPersonList(departId).size();
			return size;
		}

		public int getDepartmentCount()
		{
			return deparents.size();
		}

		public ArrayList<InnerData> getChooseList()
		{
			ArrayList<DepartMent_renInfo.InnerData> collector = new ArrayList<DepartMent_renInfo.InnerData>();

			// Walks every department in order and, for each, every loaded person, so results are
			// grouped by department. Ticked people hidden by a search are still returned; people
			// whose department id matches no department are never collected.
			for (DepartMentInfo.InnerData depart : departMentInfo.innerDatas)
			{
				if (departMent_renInfo.Datas == null) break;
				for (InnerData person : departMent_renInfo.Datas)
				{
					if ((int) person.getDepartId() != depart.getDepartId()) continue;
					if (person.isChecked())
					{
						collector.add(person);
					}
				}

			}

			return collector;
		}

		public BackData()
		{
			// Departments are requested first; their handler then requests people.
			initAllDepartment();
		}

		/**
		 * 
		 * 将数据“部门信息”向本地“部门-人员”进行填充数据！ <br>
		 */
		private void initDepartMentByLocalData(ArrayList<Integer> crossDep)
		{
			// 清空部门列表以至于更新满员！
			deparents.clear();

			// 得到所有的部门信息！
			ArrayList<DepartMentInfo.InnerData> list = departMentInfo.innerDatas;
			// 将没有人员的部门去掉！使部门列表刷新！中没有人的部门就不显示了！
			for (DepartMentInfo.InnerData departMentInfo : list)
			{
				// Departments whose cached person list is empty are left out of the visible list.
				int departId = departMentInfo.getDepartId();
				// 当部门底下有人员时，代表要显示出来！
				int size = getPersonList(departId).size();
				if (size > 0)
				{
					deparents.add(departMentInfo);
					// 当传入的未被选中的部门为null时，说明是“其他地方”触发的！向前清空部门选中
					if (crossDep == null)
					{
						departMentInfo.setChecked(false);
					}
					// 当未被选中的部门不为null 且 当前部门id 为 crossId的一个成员时，那么当前部门也要自己的子人员不是全部选中的！
					else if (crossDep != null && crossDep.contains(departId))
					{
						departMentInfo.setChecked(false);
					}
					else if (crossDep != null && crossDep.contains(departId) == false)
					{
						departMentInfo.setChecked(true);
					}
				}
			}

		}

		/**
		 * 
		 * 将数据“人员信息中的人员”装入本地 “部门-人员”！ <br>
		 */
		private void initPersonByLocalData()
		{

			// 循环清除上次的人员数据！
			Iterator<Map.Entry<Integer, ArrayList<InnerData>>> iterator = persons.entrySet().iterator();
			// Lists are emptied in place rather than removed, so map keys persist between
			// rebuilds.
			while (iterator.hasNext())
			{
				try
				{
					Map.Entry<Integer, ArrayList<InnerData>> next = iterator.next();
					ArrayList<InnerData> value = next.getValue();
					if (value != null)
					{
						value.clear();
					}
				} catch (Exception e)
				{
					LogTool.ex(e);
				}
			}
			// 得到当前人员数据集合！
			ArrayList<InnerData> personList = departMent_renInfo.Datas;

			// 用一个集合保存没选中的勾的部门ID！让下面的方法直接通过缓存判断部门是否被全选了！
			ArrayList<Integer> crossDep = new ArrayList<Integer>();
			// When no people are loaded, crossDep stays empty and the earlier choices are kept for
			// a later pass.
			if (personList != null)
			{
				for (InnerData innerData : personList)
				{
					int departId = (int) innerData.getDepartId();
					boolean isJiaoyan = false;
					// 如果需要忽略指定人员时！那么当前循环到的人员如果是忽略人员，那么就要continue继续循环！
					if (data != null && data.hulue != null)
					{
						// Users in hulue are skipped entirely: they join no department list and do
						// not count toward crossDep.
						for (int userId : data.hulue)
						{
							if (innerData.getUserId() == userId)
							{
								isJiaoyan = true;
								break;
							}
						}
					}
					// 如果是需要忽略的人员，那么接下面的人员添加代码需要continue！
					if (isJiaoyan) continue;

					ArrayList<InnerData> arrayList = getPersonList(departId);
					arrayList.add(innerData);

					/**
					 * 需求：每打开一次那么这个方法就会将旧有数据移除且装入新数据！此时就需要在新数据进入部门缓存HashMap时看看当前人员于不于上次选定好的人员！ <br>
					 * 如果是则继续将新的List人员集合的InnerData对象！ <br>
					 * 的Hook钩子打在上面！ <br>
					 */
					if (oldChooseDatas != null)
					{
						for (InnerData old_innerData : oldChooseDatas)
						{
							// Re-ticking happens before the check below, so a pre-chosen person
							// does not mark their department as incompletely ticked.
							if (innerData.equals(old_innerData))
							{
								innerData.setChecked(true);
							}
						}
					}

					// 检查这个人是否有钩，如果没有，就代表该部门不需要选中勾！
					boolean check = innerData.isChecked();
					if (check == false)
					{
						if (crossDep.contains(departId) == false)
						{
							crossDep.add(departId);
						}
					}
				}

				// Cleared after the first pass with data, so later rebuilds and searches do not
				// tick again people the user has since unticked.
				oldChooseDatas.clear();
			}
			// 将部门信息继续填充！
			initDepartMentByLocalData(crossDep);

			// The adapter is installed into the list only once.
			if (listView.getAdapter() != Ada_RenWu_XuanZeRen.this)
			{
				listView.setAdapter(Ada_RenWu_XuanZeRen.this);
			}
		}

		private void initAllDepartment()
		{
			// The wait dialog is hidden in the response handler.
			ParentActivity.showWaitDialog(0);
			WebTool.getIntance().department_queryDepart(new Handler()
			{
				@Override
				public void handleMessage(final Message msg)
				{
					super.handleMessage(msg);

					ParentActivity.hideWaitIngDialog();
					JsonResult json = (JsonResult) msg.obj;
					try
					{
						// A parse failure is logged and loading continues, so the 未分组 group and
						// the people request still happen.
						departMentInfo.initWithJsonResult(json);
					} catch (Exception e)
					{
						LogTool.ex(e);
					}

					/**
					 * 需求：给该界面中的群组添加一个未分组！ <br>
					 * 等于加入到所有部门数据的底端！ <br>
					 */
					DepartMentInfo.InnerData personalDepart = new DepartMentInfo.InnerData();
					// Department id 0 gathers the people whose department id is 0.
					personalDepart.setDepartId(0);
					personalDepart.setDepartName("未分组");
					// Appended after parsing, so this group is always the last department.
					departMentInfo.innerDatas.add(personalDepart);
					// People are requested only once departments are known, since grouping needs
					// department ids.
					initAllPerson();
				}
			});
		}

		public void initAllPerson()
		{
			ParentActivity.showWaitDialog(0);
			WebTool.getIntance().department_getContact(1, 9999, -1, new Handler()
			{

				@Override
				public void handleMessage(final Message msg)
				{
					super.handleMessage(msg);
					ParentActivity.hideWaitIngDialog();
					JsonResult jsonResult = (JsonResult) msg.obj;
					departMent_renInfo.initWithJsonResult(jsonResult);
					// Rebuilds the department-person cache from the response, then redraws and
					// re-expands.
					BackData.this.initPersonByLocalData();
					notifyDataSetChanged();
				}
			});
		}

		/**
		 * 
		 * @param text
		 *            根据搜索框进行搜索！ <br>
		 * 
		 */
		public void search(final String text)
		{

			// Blank or whitespace-only text rebuilds the full, unfiltered lists.
			if (text == null || text.trim().equals(""))
			{
				mBackData.initPersonByLocalData();
			}
			else
			{
				// Every search starts from a full rebuild, so narrowing from "Zh" to "Z" brings
				// back people that the earlier filter had removed.
				mBackData.initPersonByLocalData();
				Iterator<Map.Entry<Integer, ArrayList<InnerData>>> iterator2 = persons.entrySet().iterator();
				while (iterator2.hasNext())
				{
					try
					{
						Map.Entry<Integer, ArrayList<InnerData>> next = iterator2.next();
						ArrayList<InnerData> arrayList = next.getValue();
						if (arrayList != null)
						{
							for (Iterator<InnerData> iterator3 = arrayList.iterator(); iterator3.hasNext();)
							{
								InnerData interData = iterator3.next();
								String userName = interData.getName();
								// A case-sensitive prefix match on the whole name; non-matching
								// people are removed from the cached list, not from the loaded
								// data.
								if (userName.startsWith(text) == false)
								{
									iterator3.remove();
								}
							}
						}
					} catch (Exception e)
					{
						LogTool.ex(e);
					}
				}

				// 最终，并整理部门信息！这样的话，如果部门底下没有员工数据那么此部门虽然有缓存！但是不会显示其部门名称！
				initDepartMentByLocalData(null);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Created in the constructor; every count, lookup and search goes through it.
	 */
	BackData mBackData;

	/**
	 * 
	 * 返回当前分组-子项 内部 所有已经被勾选的对象集合！ <br>
	 */
	public ArrayList<InnerData> getChooseDatas()
	{
		ArrayList<DepartMent_renInfo.InnerData> result = new ArrayList<DepartMent_renInfo.InnerData>();
		// Returns the ticked people of all departments, including any currently hidden by a
		// search.
		return mBackData.getChooseList();
	}

	/**
	 * @param text
	 *            = 搜索框实时的内容 ！ <br>
	 */
	public void search(final String text)
	{
		// Searching rebuilds the groups and notifies the list itself, so callers need no further
		// refresh.
		mBackData.search(text);

	}

}
