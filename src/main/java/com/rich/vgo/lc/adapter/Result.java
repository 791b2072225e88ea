/*
 * Plain fields for launch image strings in three sizes, plus an id and an isUse flag.
 */
package com.rich.vgo.lc.adapter;

public class Result {
	public String launchSmall;
	public String launchMiddle;
	public String launchLarge;
	public int id;
	public int isUse;
}
