/*
 * Holds, per integer type, the I2Authentication to use, along with a base URL and an app id
 * gathered by its Builder. The fields are final and visible only within the package.
 */
package com.nd.uc.auth2;

import android.text.TextUtils;
import android.util.SparseArray;

public final class Auth2Configuration {

	final SparseArray<I2Authentication> authenticationMap;
	final String mBaseUrl;
	final String mAppId;

	private Auth2Configuration(Builder builder) {
		// The builder's SparseArray is taken by reference and not copied, so addAuthentication
		// calls made after build also change this configuration.
		authenticationMap = builder.authenticationMap;
		mBaseUrl = builder.mBaseUrl;
		mAppId = builder.mAppId;
	}
	
	public static Auth2Configuration createDefault() {
		// With no builder calls, the map is empty and the base URL and app id stay null.
		return new Builder().build();
	}

	/** Builder for {@link Auth2Configuration} */
	public static class Builder {

		final SparseArray<I2Authentication> authenticationMap = new SparseArray<I2Authentication>();
		private String mBaseUrl;
		private String mAppId;
		
		public Builder addAuthentication(int auth2Type, I2Authentication i2Authentication) {
			if (i2Authentication != null) {
				// Null authenticators are ignored. A second one for the same type replaces the
				// first, because SparseArray.put overwrites.
				authenticationMap.put(auth2Type, i2Authentication);
			}
			return this;
		}
		
		/** Set base url */
		public Builder baseUrl(String baseUrl) {
			// Null or empty values are ignored, so an earlier non-empty base URL is kept; appId
			// below follows the same rule.
			if (!TextUtils.isEmpty(baseUrl)) {
				this.mBaseUrl = baseUrl;
			}
			return this;
		}
		
		/** Set application id */
		public Builder appId(String appId) {
			if (!TextUtils.isEmpty(appId)) {
				this.mAppId = appId;
			}
			return this;
		}

		/** Initialize fields with default values */
		private void initEmptyFieldsWithDefaultValues() {
		}

		/** Builds configured {@link Auth2Configuration} object */
		public Auth2Configuration build() {
			initEmptyFieldsWithDefaultValues();
			return new Auth2Configuration(this);
		}
	}
}
