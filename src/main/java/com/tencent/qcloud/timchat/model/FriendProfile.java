/*
 * Wraps a TIMUserProfile so it can be used through the ProfileSummary interface. The display name
 * falls back from remark to nickname to identifier, and the avatar is a fixed drawable. A click
 * opens either a one-to-one chat or an add-friend screen, depending on the shared friendship list.
 * A selection flag is stored for callers, but none of the methods here read it.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.content.Intent;

import com.synelor.android.SyneLorApplication;
import com.synelor.android.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.timchat.ui.AddFriendActivity;
import com.tencent.qcloud.timchat.ui.ChatActivity;

/**
 * 好友的信息
 */
public class FriendProfile implements  ProfileSummary{

	/**
	 * Every getter reads from this wrapped profile, so it must not be null.
	 */
	private TIMUserProfile profile;  // 好友信息
	private boolean isSelected;

	public FriendProfile(TIMUserProfile profile){
		this.profile = profile;
	}

	@Override
	public int getAvatarRes() {
		return R.drawable.head_other;
	}

	@Override
	public String getAvatarUrl() {
		return null;
	}

	@Override
	public String getName() {
		// An empty remark falls back to the nickname, and an empty nickname falls back to the
		// identifier; a null remark or nickname throws instead of falling back.
		return profile.getRemark().equals("") ? (profile.getNickName().equals("") ? profile.getIdentifier() : profile.getNickName()) : profile.getRemark();
	}

	@Override
	public String getDescription() {
		return null;
	}

	/**
	 * 如果该对象是我的好友，则跳转到聊天页面，否则跳转到添加好友页面
	 * @param context
	 */
	@Override
	public void onClick(Context context) {
		// Friendship is checked against the FriendshipInfo singleton when the click happens, not
		// when this object is built. The chat screen gets the identifier under "identify" along
		// with the C2C type, while the add-friend screen gets it under "id" together with the
		// display name.
		if (FriendshipInfo.getInstance().isFriend(profile.getIdentifier())){
			// 跳转到聊天页面
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("identify", profile.getIdentifier());
			intent.putExtra("type", TIMConversationType.C2C);
			context.startActivity(intent);
		}else{
			// 跳转到非好友
			Intent person = new Intent(context, AddFriendActivity.class);
			person.putExtra("id", profile.getIdentifier());
			person.putExtra("name", getName());
			context.startActivity(person);
		}
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * 获取好友的id
	 * @return
	 */
	@Override
	public String getIdentify(){
		return profile.getIdentifier();
	}

	/**
	 * 获取好友的备注
	 * @return
	 */
	public String getRemark(){
		return profile.getRemark();
	}
	/**
	 * 获取好友所在的分组名
	 * @return
	 */
	public String getGroupName(){
		//没有分组时返回默认分组名
		return profile.getFriendGroups().size() == 0 ? SyneLorApplication.getContext().getString(R.string.default_group_name) : profile.getFriendGroups().get(0);
	}

}
