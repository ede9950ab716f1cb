/*
 * Looks up string resource ids by name at runtime in the context's package and stores them in
 * StringIds.
 */
package com.nd.paysdk.resource;

import android.content.Context;
import android.content.res.Resources;

public class SdkR {
	public SdkR(){}

	private static boolean inited = false;
	
	public static void init(Context context) {
		// Only the first call does any work, so the ids come from the package of the first context
		// passed in.
		if (inited) {
			return;
		}
		Resources res = context.getResources();
		String packageName = context.getPackageName();

		// getIdentifier returns 0 when no resource has that name.
		StringIds.chargeDataInvalid = res.getIdentifier("nd_pay_charge_data_invalid", "string", packageName);
		StringIds.sdkInitFailed = res.getIdentifier("nd_error_sdk_init_failed", "string", packageName);
		inited = true;
	}
}
