/*
 * Loads a location hierarchy from the LocList.xml asset into a tree of Address nodes and answers
 * lookups on it. MyXMlParser pulls start tags one at a time and uses each tag's depth to hang it
 * under the right ancestor, starting from an empty root. Address.getAddress builds that tree once,
 * keeps it in a static field and gives the same root to every caller. getWeiZhi walks from country
 * to state to city by matching Code attributes, while getGuo, getSheng and getShi climb parent
 * links by tag name.
 */
package com.rich.vgo.wangzhi.adapter;

import com.rich.vgo.App;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.LogTool;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LocList
{
	public static void main(String[] args)
	{
	}
	public static void p(Object p)
	{
		System.out.println(p.toString());
	}

	public static class MyXMlParser
	{
		XmlPullParser parser;
		public Address address;

		/**
		 * Any parse or I/O failure is only printed, so address may stay null or hold a partly
		 * built tree.
		 */
		public MyXMlParser(InputStream istr, String utf82)
		{

			try
			{
				XmlPullParserFactory factory = null;
				factory = XmlPullParserFactory.newInstance();

				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				parser = xpp;
				parser.setInput(istr, utf82);
				address = new Address();
				read(address);
			}
			catch (Exception e)
			{

				e.printStackTrace();
			}
		}
		/**
		 * Each new node is placed relative to pre, the last node added, by comparing their depths;
		 * root keeps depth 0, so the document element at depth 1 becomes its child.
		 */
		public void read(Address root)
		{

			try
			{
				// Move past the start of the document
				parser.next();
				String name = parser.getName();
				int eventType = parser.getEventType();
				Address pre = root;
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					if (eventType == XmlPullParser.START_TAG)
					{
						String names = parser.getName();
						if (names == null)
						{
						}
						else
						{
							Address address = new Address();
							address.setBiaoqian(names);
							int dept = parser.getDepth();
							address.setDepth(dept);
							int count = parser.getAttributeCount();
							for (int i = 0; i < count; i++)
							{
								address.addAttr(parser.getAttributeName(i), parser.getAttributeValue(i));
							}
							// Same depth means a sibling of pre, so the node goes under pre's
							// parent.
							if (pre.getDepth() == dept)
							{
								pre.parent.addChild(address);
							}
							else if(pre.getDepth() < address.getDepth())
							{
								pre.addChild(address);
							}
							else
							{
								// Climb up to the ancestor on the same level as the new tag
								int cha=pre.getDepth()-address.getDepth();
								// Example: pre at depth 3 and a new tag at depth 2 give cha 1, so
								// tem becomes pre's depth-2 parent and the tag is added under that
								// node's depth-1 parent.
								Address tem=pre;
								for(int i=0;i<cha;i++)
								{
									tem=tem.parent;
								}
								tem.parent.addChild(address);
							}
							
							pre = address;
						}
					}

					eventType = parser.next();
				}

			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}

		public static class Address extends ParentListAdapter.ParentListData implements Serializable
		{
			/**
			 * Shared cache of the parsed root, filled on the first call to getAddress.
			 */
			private static Address address;

			public void addAttr(String n, String name1)
			{
				attrs.put(n, name1);
			}

			String biaoqian = "";

			public String getBiaoqian()
			{
				return biaoqian;
			}

			public void setBiaoqian(String biaoqian)
			{
				this.biaoqian = biaoqian;
			}

			public int getDepth()
			{
				return depth;
			}

			public void setDepth(int depth)
			{
				this.depth = depth;
			}

			Address parent;
			ArrayList<Address> children = new ArrayList<MyXMlParser.Address>();
			HashMap<String, String> attrs = new HashMap<String, String>();
			int depth = 0;
			String name = "";
			String code = "";

			public void addChild(Address childe)
			{
				children.add(childe);
				childe.parent = this;
			}

			@Override
			public String toString()
			{

				return getName();
			}

			/**
			 * Falls back to the Name attribute, then to the parent's name, then to an empty
			 * string, and stores the result in name so later calls skip the lookup.
			 */
			public String getName()
			{
				if (name == null || name.length() < 1)
				{
					name = attrs.get("Name");
				}
				if (name == null)
				{
					if (parent != null)
					{
						name = parent.getName();
					}
				}
				if (name == null)
				{
					name = "";
				}
				return name;
			}

			public String getCode()
			{
				if (code == null || code.length() < 1)
				{
					code = attrs.get("Code");
				}
				if (code == null)
				{
					code = "";
				}
				return code;
			}

			/**
			 * Climbs parent links by tag: from a Region three steps reach the CountryRegion; tags
			 * outside these four return a fresh empty Address.
			 */
			public Address getGuo()
			{
				if ("CountryRegion".equals(getBiaoqian()))
				{
					return this;
				}
				else if ("State".equals(getBiaoqian()))
				{
					return parent;
				}
				else if ("City".equals(getBiaoqian()))
				{
					return parent.parent;
				}
				else if ("Region".equals(getBiaoqian()))
				{
					return parent.parent.parent;
				}
				return new Address();
			}

			public Address getSheng()
			{
				if ("State".equals(getBiaoqian()))
				{
					return this;
				}
				if ("City".equals(getBiaoqian()))
				{
					return parent;
				}
				if ("Region".equals(getBiaoqian()))
				{
					return parent.parent;
				}
				return new Address();
			}

			public Address getShi()
			{
				if ("City".equals(getBiaoqian()))
				{
					return this;
				}
				if ("Region".equals(getBiaoqian()))
				{
					return parent;
				}
				return new Address();
			}

			/**
			 * Searches the shared tree from getAddress rather than this node; names are joined
			 * with trailing spaces, so matching country and state codes with no city give the
			 * country name, a space, the state name and a space.
			 */
			public String getWeiZhi(String guocode, String shengcode, String shicode)
			{
				if (guocode == null)
				{
					guocode = "";
				}
				if (shengcode == null)
				{
					shengcode = "";
				}
				if (shicode == null)
				{
					shicode = "";
				}
				StringBuffer sb = new StringBuffer();
				try
				{
					Address address = Address.getAddress();

					if ("".equals(guocode))
					{
						return "";
					}
					for (Address guo : address.getChildren())
					{
						if (guocode.equals(guo.getCode()))
						{
							sb.append(guo.getName() + " ");

							if ("".equals(shengcode))
							{
								if ("".equals(shicode))
									break;
								// With no state code, cities are looked up under the country's
								// first child.
								for (Address shi : guo.getChildren().get(0).getChildren())
								{
									if (shicode.equals(shi.getCode()))
									{
										sb.append(shi.getName());
										break;
									}
								}
							}
							else
							{
								for (Address sheng : guo.getChildren())
								{
									if (shengcode.equals(sheng.getCode()))
									{
										sb.append(sheng.getName() + " ");
										if ("".equals(shicode))
											break;
										for (Address shi : sheng.getChildren())
										{
											if (shicode.equals(shi.getCode()))
											{
												sb.append(shi.getName());
												break;
											}
										}
									}
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					LogTool.ex(e);
				}
				return sb.toString();
			}

			/**
			 * 获取子集
			 */
			public ArrayList<Address> getChildren()
			{
				// The root has no parent and its first child is the document element, so for the
				// root this returns that element's children, the countries; the root needs at
				// least one child or get(0) throws.
				if (parent == null)
				{
					return children.get(0).children;
				}
				return children;
			}
		

			/**
			 * 获取地址
			 */
			public synchronized static Address getAddress()
			{
				if (address == null)
				{
					try
					{
						String loc = "LocList.xml";
						if (address == null)
						{
							MyXMlParser xMlParser = new MyXMlParser(App.getApp().getAssets().open(loc), "utf8");
							address = xMlParser.address;
						}
					}
					catch (Exception e)
					{
						LogTool.ex(e);
					}
				}
				// If loading failed, an empty Address is cached, so later calls return it without
				// reading the asset again.
				if (address == null)
				{
					address = new Address();
				}
				return address;
			}

			@Override
			public Object getKey()
			{
				return key;
			}

			/**
			 * A distinct object per instance, so each node's key is unique.
			 */
			Object key = new Object();

		}
	}
}
