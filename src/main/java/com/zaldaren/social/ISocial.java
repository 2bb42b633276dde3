package com.zaldaren.social;

import java.util.HashMap;

/**
 * A social network as the share dialogs use it: post a text to the user's own wall or to a friend's,
 * and log out.
 */
public interface ISocial {
	public void postText(String message);

	public void postToFriends(String message);

	public void logout();

	public void setParams(HashMap<String, String> params);
}
