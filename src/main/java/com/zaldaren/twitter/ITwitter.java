package com.zaldaren.twitter;

import com.zaldaren.social.ISocial;

/**
 * A Twitter handler: through the Twitter app's post intent, or through OAuth and the Twitter API.
 */
public interface ITwitter extends ISocial {
	public boolean isIntent();
}
