/*
 * Holds a server reply: a message, a status code, and a Result with the launch image entries.
 */
package com.rich.vgo.lc.adapter;

public class PicLoginBg {
	public String message;
	public int status;
	public Result result;
}
