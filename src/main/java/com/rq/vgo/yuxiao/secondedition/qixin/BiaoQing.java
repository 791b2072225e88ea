/*
 * Builds one emoji table by reflection over the drawable resources. Each drawable named with the
 * prefix "a" followed by digits becomes an entry keyed by that number. biaoqings keeps the entries
 * in order for a paged picker, with delete buttons inserted among them. num_value maps numbers to
 * resource ids, which getSpanString uses to replace [em_N] tokens in text with image spans.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BiaoQing {

	final static BiaoQing biaoQing = new BiaoQing();
	static final String s_res_key = "s_res_key";
	static final String s_res_value = "s_res_value";

    public static int scaleBiaoqingSize;

	ArrayList<HashMap<Integer, Integer>> biaoqings = new ArrayList<HashMap<Integer, Integer>>();
	HashMap<Integer, Integer> num_value = new HashMap<Integer, Integer>();

	String pre;

	private BiaoQing() {
		this.pre = "a";
		try {
			Field[] fields = R.drawable.class.getDeclaredFields();
			for (Field field : fields) {
				try {

					String fname = field.getName();
					// The pattern is rebuilt for each field; group 1 captures the digits after the
					// prefix.
					Pattern pattern = Pattern.compile("^" + pre
							+ "([0-9]*)$");
					Matcher matcher = pattern.matcher(fname);
					if (matcher.find()) {
						int key = Integer.valueOf(matcher.group(1));
						int value = field.getInt(null);
						if(value>0){
							HashMap talkImage = new HashMap();
							talkImage.put(s_res_key, key);
							talkImage.put(s_res_value, value);
							biaoqings.add(talkImage);							
							num_value.put(key, value);
							// Adds a delete entry whenever the list is one short of a page
							// boundary. After 23 faces the size is 23, so the delete button takes
							// index 23, the last of the 24 slots on that page.
							if((biaoqings.size()+1)%pageSize==0){
								addDelButton();
							}
						}						
					}

				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
			// After the scan, a delete button is appended unless the list is one short of a page
			// boundary.
			if((biaoqings.size()+1)%pageSize!=0){
				addDelButton();
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	public void addDelButton(){
		// Key -1 also maps to the delete drawable in num_value.
		int key = -1;
		HashMap talkImage = new HashMap();
		talkImage.put(s_res_key, key);
		talkImage.put(s_res_value, R.drawable.renwu_talk_del);
		biaoqings.add(talkImage);
		num_value.put(key, R.drawable.renwu_talk_del);
	}

	public static BiaoQing getIntance() {
		return biaoQing;
	}

	public ArrayList<HashMap<Integer, Integer>> getBiaoqings() {
		return biaoqings;
	}

	public static final int pageSize = 24;
	static int pageCount = 0;

	public int getPageCount() {
		// The count is computed once and cached in a static field; for example, 50 entries give
		// ceil(50/24) = 3 pages.
		if (pageCount == 0) {
			pageCount = (int) Math.ceil(1.0 * biaoqings.size() / pageSize);
		}
		return pageCount;
	}

	public boolean hasFace(String num) {
		Pattern pattern = Pattern.compile("\\[em_([0-9]*)\\]");
		Matcher matcher = pattern.matcher(num);
		return matcher.find();
	}

	public int getResourceId(String num) {
		// An unknown number throws, because the missing map value is null when it is unboxed to
		// int.
		return num_value.get(Integer.valueOf(num));
	}

	public SpannableString getSpanString(String text,boolean scale) {
		SpannableString spannableString = new SpannableString(text);

		try {
			Pattern pattern = Pattern.compile("\\[em_([0-9]*)\\]");
			Matcher matcher = pattern.matcher(text);
			while (matcher.find()) {
				try {
					int count = matcher.groupCount();
					for (int i = 1; i < count + 1; i++) {
						String findStr = matcher.group(i);
						int rid = num_value.get(Integer
								.valueOf(findStr));
                        ImageSpan span=null;
                        if(scale){
                            // Scaled mode decodes the drawable, resizes it to a square of
                            // scaleBiaoqingSize dp, and recycles the unscaled bitmap.
                            Bitmap bitmap = BitmapFactory.decodeResource(App.getApp().getResources(),rid);
                            Bitmap zoomBitmap=Bitmap.createScaledBitmap(bitmap, Common.dip2px(scaleBiaoqingSize), Common.dip2px(scaleBiaoqingSize), true);
                            bitmap.recycle();
                            span = new ImageSpan(zoomBitmap);
                        }else{
                            span = new ImageSpan(App.getApp(), rid);
                        }

						//对象代替指定的文字进行图片显示
						String replace = "[em_"+findStr+"]";
						// Group 1 starts after the four characters "[em_", so subtracting 4 finds
						// the bracket. In "hi[em_12]" the number starts at 6, so the span covers 2
						// to 9.
						int startIndex=matcher.start(i)-4;
						int endIndex=startIndex+replace.length();
						spannableString.setSpan(span,startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
		return spannableString;
	}
}
