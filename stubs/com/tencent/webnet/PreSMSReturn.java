// A stand-in for the SMS billing SDK's pre-billing answer, not the real one.
package com.tencent.webnet;

public class PreSMSReturn {
	public boolean m_bSuccess;
	public String m_contents;
}
