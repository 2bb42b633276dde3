/*
 * Binds SocialUser items to friends_dialog_item rows. getView reuses or inflates a row, sets the
 * name and, when there is a picture URL, passes it to this adapter's ImageLoader, which fills in
 * the image asynchronously.
 */
package com.zaldaren.social;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the friends list: the user's picture and name.
 */
public class FriendsAdapter extends ArrayAdapter<SocialUser> {
	private ImageLoader imageLoader;

	public FriendsAdapter(Context context, AbstaractSocial social, List<SocialUser> users) {
		super(context, R.layout.friends_dialog_item, users);
		// The cast requires the context to be an Activity, which the loader uses to post pictures
		// back.
		imageLoader = new ImageLoader(context, (Activity) context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.friends_dialog_item, parent, false);
		}
		SocialUser user = getItem(position);
		((TextView) convertView.findViewById(R.id.text)).setText(user.getName());
		if (user.getPictureUrl() != null) {
			imageLoader.displayImage(user.getPictureUrl(), (ImageView) convertView.findViewById(R.id.image));
		}
		return convertView;
	}
}
