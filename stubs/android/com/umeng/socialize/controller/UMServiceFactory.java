/*
 * Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.controller.UMServiceFactory).
 * The real SDK can't be had here. Hands out one UMSocialService per descriptor.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;

public class UMServiceFactory {
	private static final HashMap<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}
}
