/*
 * Shows a list of social users in a dialog. When a user is tapped, it asks that user object to
 * post the stored text, then closes the dialog. The constructor stores its arguments before
 * building the view, so the list and text must be ready when the dialog is constructed.
 */
package com.zaldaren.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldaren.social.AbstaractSocial;
import com.zaldaren.social.FriendsAdapter;
import com.zaldaren.social.R;
import com.zaldaren.social.SocialUser;

import java.util.List;

public class FriendsDialog extends Dialog {

	private static final String FRIENDS_TITLE = "Friends";
	   private List<SocialUser> items;
	   private Context context;
	   private AbstaractSocial abstractSocial;
	   private String text;

	   public FriendsDialog(Context context, AbstaractSocial abstractSocial, List<SocialUser> items, String text) {
	      super(context,android.R.style.Theme_Dialog);
	      this.context = context;
	      this.items = items;
	      this.abstractSocial = abstractSocial;
	      this.text = text;
	      init();
	      
	   }

	   private void init() {
	      setContentView(R.layout.friends_dialog);
	      ListView lv = (ListView)findViewById(R.id.friendsList);
	      // The adapter and the click handler share one list, so a tapped position indexes the
	      // user drawn at that row.
	      lv.setAdapter(new FriendsAdapter(context,abstractSocial,items));
	      lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

	         @Override
	         public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	            items.get(position).postText(text);
	            FriendsDialog.this.dismiss();
	         }
	      });    
	      setTitle(FRIENDS_TITLE);
	      lv.setBackgroundColor(Color.WHITE);
	      lv.setCacheColorHint(Color.WHITE);      
	   }
	}
