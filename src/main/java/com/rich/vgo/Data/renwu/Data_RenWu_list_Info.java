/*
 * Holds a page of tasks parsed from a server JsonResult: the outer class turns the result's maps
 * into InnerData rows, reading either the data list or, for log entries, the result array list.
 * Each InnerData keeps numeric fields as doubles and hands most of them out as truncated ints. Its
 * raw map lists for admins, members, shares and attachments become typed objects only on the first
 * getter call that finds the typed list empty. The role checks compare the logged-in user's id
 * from Datas.getUserinfo() with the creator, admin and member ids. Rows match by task id, except
 * log activities, which only match themselves.
 */
package com.rich.vgo.Data.renwu;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.ShareInfo;
import com.rich.vgo.Data.Type;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Data_RenWu_list_Info extends ParentData
{
	public ArrayList<InnerData> innerDatas = new ArrayList<InnerData>();
	public ArrayList<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();
	int recordCount;
	int pageCount;

	public void initWithJsonResult(JsonResult jsonResult)
	{
		// The parent init runs first, and clearing the list keeps rows from an earlier call out of
		// this result.
		super.initWithJsonResult(jsonResult);
		innerDatas.clear();
		maps = jsonResult.getDataList();
		Common.initFieldByHashMaps(innerDatas, InnerData.class, maps);
	}
	/**
	 * Same as initWithJsonResult, but reads rows from getResultArraylist() instead of
	 * getDataList(); log screens use this form.
	 */
	public void initWithJsonResult_log(JsonResult jsonResult)
	{
		super.initWithJsonResult(jsonResult);
		innerDatas.clear();
		maps = jsonResult.getResultArraylist();
		Common.initFieldByHashMaps(innerDatas, InnerData.class, maps);
	}
	public static class InnerData extends ParentListAdapter.ParentListData implements Serializable
	{
		public boolean isLogAct;//这是否是日志里的活动，来做好与ID 比较，日志里不要出现
		double repTime;
		String adminHead;
		String createName;
		ArrayList<HashMap<String, Object>> share;
		ArrayList<HashMap<String, Object>> taskAdmins;
		double createUser;
		double endTime;
		String progress;
		double pubTime;
		double startTime;
		String adminName;
		boolean isOpen;
		String adminDepart;
		String adminTitle;
		double completeTime;
		public double getRepTime()
		{
			return repTime;
		}
		public void setRepTime(double repTime)
		{
			this.repTime = repTime;
		}
		public boolean isOpen()
		{
			return isOpen;
		}
		public void setOpen(boolean isOpen)
		{
			this.isOpen = isOpen;
		}
		int count_taolun = 0;//计算如果是评论里的内容，这办记录评论内容
		public int getCount_taolun()
		{
			return count_taolun;
		}
		public void setCount_taolun(int count_taolun)
		{
			this.count_taolun = count_taolun;
		}
		public double getType()
		{
			return type;
		}
		/**
		 * Any type other than 1 or 2, including 0, falls back to the in-progress label.
		 */
		public String getType_str()
		{
			String str= "处理中的任务";
			if(getType()==1)
				str="今日新增任务";
			else if(getType()==2)
				str="今日完成任务";
			return str;
		}
		public void setType(double type)
		{
			// The value is cast to int before it is stored, so 1.9 is kept as 1.0.
			this.type = (int)type;
		}
		ArrayList<Attach> attachs = new ArrayList<InnerData.Attach>();
		public int getCompleteTime()
		{
			return (int) completeTime;
		}
		public void setCompleteTime(double completeTime)
		{
			this.completeTime = (int) completeTime;
		}
		/**
		 * Reads progress as either a fraction or a saturated value: "0.5" gives 50, while "1" and
		 * "50" both give 100. A null or non-numeric string makes parseDouble throw, and the catch
		 * leaves the result at 0.
		 */
		public int getProgress()
		{
			int result = 0;
			try
			{
				double tem = Double.parseDouble(progress);
				if (tem < 1)
					tem *= 100;
				else
					tem = 100;
				result = (int) tem;
			}catch (Exception e)
			{
			}

			return result;
		}
		public String getAdminDepart()
		{
			return adminDepart;
		}
		public void setAdminDepart(String adminDepart)
		{
			this.adminDepart = adminDepart;
		}
		String remark;
		double subTaskCount;
		String taskName;
		String _taskLvl;
		double taskLvl;
		private double state;
		double taskId;
		String _state;
		double taskAdmin;
		ArrayList<Member> members = new ArrayList<Member>();
		ArrayList<HashMap<String, Object>> attach;
		ArrayList<HashMap<String, Object>> member;
		ArrayList<Admin> taskAds = new ArrayList<Admin>();
		ArrayList<ShareInfo> shares = new ArrayList<ShareInfo>();
		double upTask;
		double transUser;
		double type;
		long showDate = 0;// 缓存的显示日期，首次读取时由结束时间算出

		/**
		 * Log activities are keyed by object identity so that several log rows for the same task
		 * stay separate in the adapter; other rows are keyed by task id.
		 */
		@Override
		public Object getKey()
		{
			if(isLogAct)
				return System.identityHashCode(this);
			
			return getTaskId();
		}
		@Override
		public boolean equals(Object o)
		{
			if(isLogAct)
				return super.equals(o);
			
			return o instanceof InnerData&&((InnerData) o).taskId==taskId;
		}
		@Override
		public int hashCode()
		{
			if(isLogAct)
				return System.identityHashCode(this);
			return (int) taskId;
		}
		/**
		 * Does nothing when jsonResult is null; otherwise copies the single result map onto this
		 * row's fields.
		 */
		public void initWithJsonResult(JsonResult jsonResult)
		{
			if (jsonResult != null)
				Common.initFieldByHashMap(this, jsonResult.getResult());
		}
		public boolean isWoFaBu()
		{
			return Datas.getUserinfo().getUserId() == getCreateUser();
		}
		/**
		 * True if the user is the main taskAdmin, or if the user's id matches any entry in the
		 * admin list built by getAdims().
		 */
		public boolean isWoFuZe()
		{
			boolean flag = false;
			if (Datas.getUserinfo().getUserId() == getTaskAdmin())
				flag = true;
			else
			{
				// 遍历下负者人
				for (int i = 0; i < getAdims().size(); i++)
				{
					Admin admin = getAdims().get(i);
					if ((int) admin.userId == Datas.getUserinfo().getUserId())
					{
						flag = true;
						break;
					}
				}

			}
			return flag;
		}
		/**
		 * Only checked when the user is neither creator nor admin, so the three roles never
		 * overlap. The lookup builds a probe Member with the user's id and relies on Member.equals
		 * comparing int user ids; getMembers() fills the members field before indexOf runs.
		 */
		public boolean isWoCanYu()
		{
			boolean result = false;
			if (!isWoFaBu() && !isWoFuZe())
			{
				if (getMembers() != null)
				{
					Member tem_member = new Member();
					tem_member.userId = Datas.getUserinfo().getUserId();
					int index = members.indexOf(tem_member);
					if (index > -1)
					{
						tem_member = (Member) members.get(index);
						result = true;
					}
				}
			}
			return result;
		}
		/**
		 * Builds typed attachments from the raw attach maps only while the typed list is empty. If
		 * the raw list yields no entries, the conversion runs again on every call.
		 */
		public ArrayList<Attach> getAttachs()
		{
			if (attachs == null)
				attachs = new ArrayList<>();
			if(attachs.size()<1&&attach != null)
				Common.initFieldByHashMaps(attachs, Attach.class, attach);
			return attachs;
		}
		/**
		 * Looks only at the admin list from getAdims(), not at the single taskAdmin field, unlike
		 * isWoFuZe.
		 */
		public boolean isAdmin(int id)
		{
			boolean ret = false;
			for(Admin admin :getAdims())
			{
				if ((int)admin.userId==id)
					{
					ret=true;
					break;
					}
			}
			return ret;
		}
		/**
		 * Lazily converts taskAdmins into Admin objects the first time the list is found empty.
		 * getMembers and getShares follow the same pattern with their own raw lists.
		 */
		public ArrayList<Admin> getAdims()
		{
			if (taskAds == null)
			{
				taskAds = new ArrayList<Admin>();
			}

			if (taskAds.size() < 1)
			{
				if (taskAds != null)
				{
					Common.initFieldByHashMaps(taskAds, Admin.class, taskAdmins);
				}
			}
			return taskAds;
		}
		public ArrayList<Member> getMembers()
		{
			if (members == null)
			{
				members = new ArrayList<Member>();
			}

			if (members.size() < 1)
			{
				if (members != null)
				{
					Common.initFieldByHashMaps(members, Member.class, member);
				}
			}
			return members;
		}
		/**
		 * The ids come from getMembers(), so this also triggers the lazy member conversion.
		 */
		public ArrayList<Integer> getMembersIds()
		{
			ArrayList<Integer> integers = new ArrayList<>();

			ArrayList<Member> members = getMembers();
			if (members != null)
			{
				for (Member member : members)
				{
					integers.add(member.getUserId());
				}
			}
			return integers;
		}
		public ArrayList<ShareInfo> getShares()
		{
			if (shares == null)
			{
				shares = new ArrayList<ShareInfo>();
			}

			if (shares.size() < 1)
			{
				if (shares != null)
				{
					Common.initFieldByHashMaps(shares, ShareInfo.class, share);
				}
			}
			return shares;
		}

		public String getAdminTitle()
		{
			return adminTitle;
		}
		public int getCreateUser()
		{
			return (int) createUser;
		}
		public int getSubTaskCount()
		{
			return (int) subTaskCount;
		}
		/**
		 * A null name is stored as "", so getTaskName never returns null.
		 */
		public void setTaskName(String taskName)
		{
			if (taskName == null)
				this.taskName = "";
			else
				this.taskName = taskName;
		}
		public String getRemark()
		{
			return remark;
		}
		public String getCreateName()
		{
			return createName;
		}
		public String getAdminHead()
		{
			return adminHead;
		}
		public String getAdminHead_m()
		{
			return UserInfo.getHead_Type(adminHead, Type.touxiang_zhong);
		}
		public double getPubTime()
		{
			return pubTime;
		}
		public int getStartTime()
		{
			return (int) startTime;
		}
		/**
		 * The value is computed from getEndTime() and kept in showDate. A result below 1 is not
		 * treated as cached, so it is recomputed on the next call.
		 */
		public long getShowDate()
		{
			if (showDate < 1)
			{
				showDate=Common.getTimeToCurrFromRenwu(getEndTime());
			}
			return showDate;
		}
		public int getTaskId()
		{
			return (int) taskId;
		}
		/**
		 * A subtask uses its parent's id, and a top-level task (upTask 0) uses its own. For
		 * example, taskId 30 with upTask 12 gives 12.
		 */
		public int getTaoLunId()
		{
			return getUpTask()==0?getTaskId():getUpTask();
		}
		public void setTaskId(double taskId)
		{
			this.taskId = taskId;
		}
		public int getUpTask()
		{
			return (int) upTask;
		}
		public void setUpTask(double upTask)
		{
			this.upTask = upTask;
		}
		public int getTaskLvl()
		{
			return (int) taskLvl;
		}
		public void setState(int st)
		{
			state = st;
		}
		public int getState()
		{
			return (int) state;
		}
		/**
		 * Maps state 1 to 4 onto server query states; any other value, including 0, falls back to
		 * state_jinxingzhong, the same as state 2.
		 */
		public WebTool.QueryTypeAndState getState_bySerachServer()
		{
			WebTool.QueryTypeAndState sendType = WebTool.QueryTypeAndState.state_jinxingzhong;
			switch ((int) state)
			{
			case 1:
				sendType = WebTool.QueryTypeAndState.state_weichuli;
				break;
			case 2:
				sendType = WebTool.QueryTypeAndState.state_jinxingzhong;
				break;
			case 3:
				sendType = WebTool.QueryTypeAndState.state_wancheng;
				break;
			case 4:
				sendType = WebTool.QueryTypeAndState.state_quanbu;
				break;
			default:
				sendType = WebTool.QueryTypeAndState.state_jinxingzhong;
				break;
			}
			return sendType;
		}
		public boolean isXinRenWu()
		{
			return (this.getState() == 1);
		}
		public int getTaskAdmin()
		{
			return (int) taskAdmin;
		}
		public int getEndTime()
		{
			return (int) endTime;
		}
		public String get_state()
		{
			return _state;
		}
		public String get_taskLvl()
		{
			return _taskLvl;
		}

		public String getAdminName()
		{
			return adminName;
		}
		public String getTaskName()
		{
			if (taskName == null)
				taskName = "";
			return taskName;
		}
		public int getTransUser()
		{
			return (int) transUser;
		}
		public void setTransUser(double transUser)
		{
			this.transUser = transUser;
		}

		/**
		 * Admin entries are filled from the taskAdmins maps, and toString shows them as
		 * "userName(comName)".
		 */
		public static class Admin
		{
			public double comId;
			public String head;
			public String getHead()
			{
				return head;
			}
			public void setHead(String head)
			{
				this.head = head;
			}
			public String getComName()
			{
				return comName;
			}
			public void setComName(String comName)
			{
				this.comName = comName;
			}
			public String comName;
			public double userId;
			public String userName;
			public double taskId;
			public double getTaskId()
			{
				return taskId;
			}
			public void setTaskId(double taskId)
			{
				this.taskId = taskId;
			}
			public String getUserName()
			{
				return userName;
			}
			public void setUserName(String userName)
			{
				this.userName = userName;
			}
			public double getUserId()
			{
				return userId;
			}
			public void setUserId(double userId)
			{
				this.userId = userId;
			}
			public double getComId()
			{
				return comId;
			}
			public void setComId(double comId)
			{
				this.comId = comId;
			}
			@Override
			public String toString()
			{
				return userName + "(" + comName + ")";
			}
		}
				
		public static class Attach
		{
			double size;
			String url;
			public String getUrl()
			{
				return url;
			}
			/**
			 * Returns the text after the last slash of url, so "a/b/c.png" gives "c.png". A url
			 * with no slash makes lastIndexOf return -1, which yields the whole string. A null url
			 * gives "".
			 */
			public String getName()
			{
				String s = "";
				if (url != null)
					s = url.substring(url.lastIndexOf("/") + 1, url.length());
				return s;
			}

		}
		public static class Member extends ParentListAdapter.ParentListData
		{
			public void setHead(String head)
			{
				this.head = head;
			}

			public String getDepart()
			{
				return depart;
			}

			public void setDepart(String depart)
			{
				this.depart = depart;
			}

			public String head;
			public double comId;
			public String comName;
			public String depart;
			public double getComId()
			{
				return comId;
			}
			public void setComId(double comId)
			{
				this.comId = comId;
			}
			public String getComName()
			{
				return comName;
			}
			public void setComName(String comName)
			{
				this.comName = comName;
			}

			public String getHead_m()
			{
				return UserInfo.getHead_Type(head, Type.touxiang_zhong);
			}

			double dealResult;
			public double userId;
			public String username;
			public String title;
			/**
			 * Two members with the same int userId are equal whatever their other fields;
			 * otherwise it falls back to the parent's equals. isWoCanYu depends on this for its
			 * indexOf lookup.
			 */
			@Override
			public boolean equals(Object arg0)
			{
				boolean result = false;
				if (arg0 instanceof Member)
				{
					Member temMember = (Member) arg0;
					if ((int) temMember.userId == (int) userId)
					{
						result = true;
					} else
					{
						result = super.equals(arg0);
					}
				} else
				{
					result = super.equals(arg0);
				}
				return result;
			}

			@Override
			public Object getKey()
			{
				return getUserId();
			}

			/**
			 * dealResult 1, 0 and 2 drive isJieShou, isWeiChuLi and isJuJue respectively; any
			 * other value makes all three false.
			 */
			public boolean isJieShou()
			{
				return dealResult == 1;
			}

			public boolean isWeiChuLi()
			{
				return dealResult==0;
			}
			public boolean isJuJue()
			{
				return dealResult == 2;
			}
			public int getUserId()
			{
				return (int) userId;
			}
			public void setUserId(double userId)
			{
				this.userId = userId;
			}
			public String getUsername()
			{
				return username;
			}
			public void setUsername(String username)
			{
				this.username = username;
			}
			public String getTitle()
			{
				return title;
			}
			/**
			 * Both null and the literal text "null" become "", so an absent title never shows as
			 * the word null.
			 */
			public void setTitle(String title)
			{
				if (title == null || "null".equals(title))
					title = "";
				this.title = title;
			}
			public double getDealResult()
			{
				return dealResult;
			}
			public void setDealResult(double dealResult)
			{
				this.dealResult = dealResult;
			}

			@Override
			public String toString()
			{
				return username;
			}
		}
	}
}
