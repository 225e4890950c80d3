/*
 * Models one friend record, filled by setters or rebuilt from an Android Parcel, and derives
 * display data from it. The show name picks the remark, then the nickname, then the name. The
 * remark, nickname and name setters recompute a cached first letter from that name, and compareTo
 * orders records by the pinyin of the same name. The relationship is kept both as a state letter
 * plus inviteType and as a FriendType: setFriendType writes the letter and inviteType, while
 * getFriendType derives and caches the enum from them when none is set. Parceling carries the
 * sixteen annotated fields but neither cached value, so both are rebuilt on first use.
 */
package com.videogo.restful.bean.resp.friend;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.util.PinyinUtil;

import unnamed.LocalInfoManager;
import unnamed.ReportKey;

/**
 * Friend information
 */
@ReportKey
public class FriendInfo implements Parcelable, Comparable<FriendInfo> {
	@ReportKey(value = "shareFriendId")
	private int shareFriendId;
	@ReportKey(value = "friendMobile")
	private String friendMobile;
	@ReportKey(value = "friendRemark")
	private String friendRemark;
	@ReportKey(value = "friendId")
	private String friendId;
	@ReportKey(value = "friendName")
	private String friendName;
	@ReportKey(value = "friendAvatar")
	private String friendAvatar;
	@ReportKey(value = "requestDesc")
	private String requestDesc;
	@ReportKey(value = "inviteTime")
	private String inviteTime;
	@ReportKey(value = "isFriend")
	private int isFriend;
	@ReportKey(value = "state")
	private String state;
	@ReportKey(value = "shareInfo")
	private String shareInfo;
	@ReportKey(value = "userId")
	private String userId;
	@ReportKey(value = "acceptTime")
	private String acceptTime;
	@ReportKey(value = "isRegisted")
	private int isRegisted;
	@ReportKey(value = "inviteType")
	private int inviteType;
	@ReportKey(value = "friendNickname")
	private String friendNickname;

	public static final int PEOPLE_REGISTED = 1;
	public static final int PEOPLE_UNREGISTED = 0;

	/**
	 * Cached upper-cased initial of getShowName(); an empty or null value means not yet computed,
	 * and getFirstLetter then recomputes it.
	 */
	private String firstLetter;//full pinyin first letter

	public enum FriendType {
		/**
		 * Stranger
		 */
		FRIEND_STRANGE,
		/**
		 * Successfully added friend
		 */
		FRIEND_ACCEPT,
		/**
		 * Declined adding friends
		 */
		FRIEND_REJECT,
		/**
		 * Send invitation
		 */
		FRIEND_INVITE,
		/**
		 * Add friend invitation
		 */
		FRIEND_BE_INVITED,
		/**
		 * Delete friends
		 */
		FRIEND_DELETE,
		;
	}

	/**
	 * Cached relationship enum; it stays null until setFriendType or the first getFriendType call,
	 * and it is not parceled.
	 */
	private FriendType friendType;

	public FriendInfo() {}

	public int getShareFriendId() {
		return shareFriendId;
	}

	public void setShareFriendId(int shareFriendId) {
		this.shareFriendId = shareFriendId;
	}
	
	public String getFriendMobile() {
		return friendMobile;
	}

	public void setFriendMobile(String friendMobile) {
		this.friendMobile = friendMobile;
	}

	public String getFriendRemark() {
		return friendRemark;
	}

	public void setFriendRemark(String friendRemark) {
		this.friendRemark = friendRemark;
		// The remark outranks the nickname and name in getShowName, so the cached letter must be
		// refreshed after a change to any of the three.
		updateFirstLetter();
	}

	public void setFriendNickname(String friendNickname) {
		this.friendNickname = friendNickname;
		updateFirstLetter();
	}

	public String getFriendNickname() {
		return friendNickname;
	}
	
	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
		updateFirstLetter();
	}
	
	/**
	 * Returns null when no avatar is stored; otherwise it appends the stored value to the server
	 * address that LocalInfoManager supplies, so the full address is built anew on each call and
	 * never stored.
	 */
	public String getFriendAvatar() {
		if(null == friendAvatar){
			return null;
		}else{
			LocalInfoManager localInfoManager = LocalInfoManager.getInstance();
			return localInfoManager.getServerAddress(false, true) + friendAvatar;
		}
		
		
	}

	public void setFriendAvatar(String friendAvatar) {
		this.friendAvatar = friendAvatar;
	}
	
	public String getRequestDesc() {
		return requestDesc;
	}

	public void setRequestDesc(String requestDesc) {
		this.requestDesc = requestDesc;
	}

	public String getInviteTime() {
		return inviteTime;
	}

	public void setInviteTime(String inviteTime) {
		this.inviteTime = inviteTime;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	/**
	 * set friend relationship,
	 * @param state	 I	 one-way relationship exists between the two
	 * 			 A	 the two has accepted the invitation request
	 * 			 R	 the two reject each other's request
	 * 			 D	 the two removes each other
	 */
	public void setState(String state){
		this.state = state;
	}
	
	/**
	 * get friend relationship,
	 * @return I     one-way relationship exists between the two
	 * A	 the two has accepted the friend request
	 * R	 the two reject each other's request
	 * D	 the two removes each other
	 * */
	
	public String getState(){
		return this.state;
	}

	public String getShareInfo() {
		return shareInfo;
	}
	
	public void setShareInfo(String shareInfo) {
		this.shareInfo = shareInfo;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getAcceptTime() {
		return acceptTime;
	}
	
	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}
	
	public int getIsRegisted() {
		return isRegisted;
	}
	
	public void setIsRegisted(int isRegisted) {
		this.isRegisted = isRegisted;
	}

	public int getInviteType() {
		return inviteType;
	}

	public void setInviteType(final int inviteType) {
		this.inviteType = inviteType;
	}
	
	/**
	 * Falls back from remark to nickname to name. Remark and nickname are skipped when null or
	 * empty, but name is returned even when it is empty. The result is never null, ending in the
	 * empty string.
	 */
	public String getShowName(){
		if(!TextUtils.isEmpty(friendRemark)){
			return friendRemark;
		}else if(!TextUtils.isEmpty(friendNickname)){
			return friendNickname;
		}else if(friendName != null){
			return friendName;
		}else{
			return "";
		}
		
	}

	private void updateFirstLetter() {
		String name = getShowName();
		// String.valueOf turns whatever getInitial returns into text before upper-casing, so
		// firstLetter is non-null after this runs.
		firstLetter = String.valueOf(PinyinUtil.getInitial(name)).toUpperCase();
	}

	public String getFirstLetter() {
		// A record rebuilt from a Parcel, or one whose name setters were never called, reaches
		// here with no letter and computes it lazily.
		if (TextUtils.isEmpty(firstLetter)){
			updateFirstLetter();
		}
		return firstLetter;
	}

	/**
	 * Switching on a null friendType throws NullPointerException, so callers must pass a value.
	 * inviteType is reset to 0 first, so only the two invite cases leave it non-zero: 2 for
	 * FRIEND_INVITE and 1 for FRIEND_BE_INVITED. FRIEND_STRANGE keeps the old state letter.
	 */
	public void setFriendType(FriendType friendType) {
		this.friendType = friendType;
		inviteType = 0;
		switch (friendType) {
			case FRIEND_DELETE:
				state = "D";
				break;
			case FRIEND_INVITE:
				state = "I";
				inviteType = 2;
				break;
			case FRIEND_ACCEPT:
				state = "A";
				break;
			case FRIEND_REJECT:
				state = "R";
				break;
			case FRIEND_BE_INVITED:
				state = "I";
				inviteType = 1;
				break;
			default:
				break;
		}
	}

	/**
	 * Derives the enum only when none is cached, and the result stays cached, so a later setState
	 * does not change it. Example: state "I" with inviteType 1 gives FRIEND_BE_INVITED, and with 0
	 * or 2 gives FRIEND_INVITE; a null or unknown letter gives FRIEND_STRANGE.
	 */
	public FriendType getFriendType() {
		if (friendType == null) {
			if ("A".equals(state)) {
				friendType = FriendType.FRIEND_ACCEPT;
			} else if ("R".equals(state)) {
				friendType = FriendType.FRIEND_REJECT;
			} else if ("D".equals(state)) {
				friendType = FriendType.FRIEND_DELETE;
			} else if ("I".equals(state)) {
				if (inviteType == 1) {
					friendType = FriendType.FRIEND_BE_INVITED;
				} else {
					friendType = FriendType.FRIEND_INVITE;
				}
			} else {
				friendType = FriendType.FRIEND_STRANGE;
			}
		}
		return friendType;
	}

	@Override
	public int compareTo(FriendInfo another) {
		// Empty show names sort first and tie with each other; pinyin is compared only when both
		// names are non-empty.
		if(TextUtils.isEmpty(this.getShowName())){
			return TextUtils.isEmpty(another.getShowName()) ? 0 : -1;
		}
		if(TextUtils.isEmpty(another.getShowName())){
			return 1;
		}

		String selfPinyin = PinyinUtil.toPinyin(this.getShowName());
		String otherPinyin = PinyinUtil.toPinyin(another.getShowName());
		String selfLowPinyin = selfPinyin.toLowerCase();
		String otherLowPinyin = otherPinyin.toLowerCase();
		char[] selfchars = selfLowPinyin.toCharArray();
		char[] otherchars = otherLowPinyin.toCharArray();
		// names not starting with a latin letter sort last
		if(selfchars.length > 0){
			if(selfchars[0] >='a' && selfchars[0] <= 'z'){
				//do nothing
			}else {
				// 127 is above 'z' (122), so only the first char is replaced and such names sort
				// after every latin-initial name; comparing "abc" with "1x" gives 97 - 127 = -30.
				selfchars[0] = 127;
			}
		}
		if(otherchars.length > 0){
			if(otherchars[0] >='a' && otherchars[0] <= 'z'){
				//do nothing
			}else {
				otherchars[0] = 127;
			}
		}
		// Walks the common prefix and returns the difference of the first differing chars. If one
		// string is a prefix of the other, the shorter sorts first, so "li" against "lin" gives 2
		// - 3 = -1.
		for (int i = 0; i < Math.min(selfchars.length, otherchars.length); i++) {
			if (selfchars[i] != otherchars[i]) {
				return (selfchars[i] - otherchars[i]);
			}
		}
		return (selfchars.length - otherchars.length);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel values are positional, so this write order must match the read order in the
		// Parcel constructor field for field; firstLetter and friendType are not written.
		dest.writeInt(this.shareFriendId);
		dest.writeString(this.friendMobile);
		dest.writeString(this.friendRemark);
		dest.writeString(this.friendId);
		dest.writeString(this.friendName);
		dest.writeString(this.friendAvatar);
		dest.writeString(this.requestDesc);
		dest.writeString(this.inviteTime);
		dest.writeInt(this.isFriend);
		dest.writeString(this.state);
		dest.writeString(this.shareInfo);
		dest.writeString(this.userId);
		dest.writeString(this.acceptTime);
		dest.writeInt(this.isRegisted);
		dest.writeInt(this.inviteType);
		dest.writeString(this.friendNickname);
	}

	/**
	 * Reads the sixteen values back in the order writeToParcel wrote them; a new field needs the
	 * same position in both methods.
	 */
	protected FriendInfo(Parcel in) {
		this.shareFriendId = in.readInt();
		this.friendMobile = in.readString();
		this.friendRemark = in.readString();
		this.friendId = in.readString();
		this.friendName = in.readString();
		this.friendAvatar = in.readString();
		this.requestDesc = in.readString();
		this.inviteTime = in.readString();
		this.isFriend = in.readInt();
		this.state = in.readString();
		this.shareInfo = in.readString();
		this.userId = in.readString();
		this.acceptTime = in.readString();
		this.isRegisted = in.readInt();
		this.inviteType = in.readInt();
		this.friendNickname = in.readString();
	}

	/**
	 * The Parcelable contract requires this creator so Android can rebuild instances and arrays
	 * from a Parcel.
	 */
	public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
		@Override
		public FriendInfo createFromParcel(Parcel source) {
			return new FriendInfo(source);
		}

		@Override
		public FriendInfo[] newArray(int size) {
			return new FriendInfo[size];
		}
	};
}
