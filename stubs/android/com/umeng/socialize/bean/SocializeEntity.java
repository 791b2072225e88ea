/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SocializeEntity).
 * The real SDK can't be had here. It is the record of one share that the
 * controller hands to SnsPostListener.onComplete: who shared and what text.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String descriptor;
	public final String shareContent;

	public SocializeEntity(String descriptor, String shareContent) {
		this.descriptor = descriptor;
		this.shareContent = shareContent;
	}
}
