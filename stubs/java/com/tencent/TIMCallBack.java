// Stand-in for the Tencent IM SDK (no registry serves it): the callback of an IM call, here of
// the sign-out that SettingAct starts. Only the members the app calls.
package com.tencent;

public interface TIMCallBack {

	void onError(int code, String desc);

	void onSuccess();
}
