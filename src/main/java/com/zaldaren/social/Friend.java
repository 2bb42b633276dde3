package com.zaldaren.social;

/**
 * A friend of the logged-on user; a text posted to it goes to the friend's wall.
 */
public class Friend extends SocialUser {

	public Friend(AbstaractSocial parent, String uid, String name) {
		super(parent, uid, name);
	}

	@Override
	public void postText(String message) {
		((AbstaractSocial) getParent()).sendToFriendWall(this, message);
	}
}
