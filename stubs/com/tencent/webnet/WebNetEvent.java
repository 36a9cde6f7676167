// A stand-in for the SMS billing SDK's result callback, not the real one.
package com.tencent.webnet;

public interface WebNetEvent {
	/**
	 * Gets a billing result: 1000 paid, 1002 failed. payId is the one the request was made with.
	 */
	boolean SendSMSCB(int result, String payId);
}
