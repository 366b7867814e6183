// Stand-in for the Tencent IM demo's LoginBusiness (no registry serves it): the IM sign-out that
// SettingAct calls on log out. Only the members the app calls.
package com.tencent.qcloud.presentation.business;

import com.tencent.TIMCallBack;

public class LoginBusiness {

	/** How many times logout was called in this process (for tests). */
	public static int logoutCalls;

	private LoginBusiness() {
	}

	/** Signs out of IM: there is no IM service here, so the sign-out always succeeds at once. */
	public static void logout(TIMCallBack callBack) {
		logoutCalls++;
		if (callBack != null) {
			callBack.onSuccess();
		}
	}
}
