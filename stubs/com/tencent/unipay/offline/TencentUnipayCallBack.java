// A stand-in for the carrier billing SDK's result callback, not the real one.
package com.tencent.unipay.offline;

public interface TencentUnipayCallBack {
	/**
	 * state 0 paid, 2 failed.
	 */
	void OnResult(int state, String msg);
}
