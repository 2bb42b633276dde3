package com.zaldaren.social;

/**
 * The logged-on user; a text posted to it goes to the user's own wall.
 */
public class MeUser extends SocialUser {

	public MeUser(AbstaractSocial parent, String uid, String name) {
		super(parent, uid, name);
	}

	@Override
	public void postText(String message) {
		((AbstaractSocial) getParent()).sendToWall(message);
	}
}
