/*
 * Serializable holder for one picked image: bucket id and name, folder path, file name, two
 * further paths and a checked flag.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import java.io.Serializable;

public class Photo implements Serializable {
	public String bucket_id; // 文件夹的id
	public String bucket_name;
	public String path; // 文件夹路径
	public String name;
	public String originPath;
	public String fullPath;
	public boolean isChecked;

	public Photo() {
	}
}
