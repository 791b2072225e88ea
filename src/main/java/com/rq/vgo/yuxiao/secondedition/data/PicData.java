/*
 * Builds lists of path and url pairs in four ways: a new one-entry list, an entry appended to a
 * caller's list, a list converted from Photo objects, or a copy with one index left out.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.tool.Common;

import java.util.List;

public class PicData {
	public String path;
	public String url;

	public PicData() {
	}

	public static List<PicData> newInstance(String path, String url) {
		List<PicData> dataList = Common.newList();
		PicData data = new PicData();
		data.path = path;
		data.url = url;
		dataList.add(data);
		return dataList;
	}

	/**
	 * Adds to and returns the same list it was given, so the caller's list is changed.
	 */
	public static List<PicData> newInstance(List<PicData> dataList,
			String path, String url) {
		PicData data = new PicData();
		data.path = path;
		data.url = url;
		dataList.add(data);
		return dataList;
	}

	public static List<PicData> newInstance(List<Photo> dataList) {
		List<PicData> result = Common.newList();
		for (Photo photo : dataList) {
			// Each Photo's folder path gets a trailing slash, and its fullPath becomes the url.
			newInstance(result, photo.path + "/", photo.fullPath);
		}
		return result;
	}

	/**
	 * The result shares the same PicData objects with the source. Size 3 with ignoreIndex 1 keeps
	 * entries 0 and 2; an index outside 0..size-1 drops nothing.
	 */
	public static List<PicData> newInstance(List<PicData> dataList,
			int ignoreIndex) {
		List<PicData> result = Common.newList();
		for (int i = 0; i < dataList.size(); i++) {
			if (i != ignoreIndex) {
				result.add(dataList.get(i));
			}
		}

		return result;
	}
}
