// Stand-in for the ad service's request: it carries nothing, as no ad server is reached.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		/**
		 * Only NO_FILL exists here. The ad SDK's ErrorCode also has other codes, such as
		 * NETWORK_ERROR.
		 */
		NO_FILL
	}
}
