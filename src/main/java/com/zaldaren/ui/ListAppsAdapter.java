/*
 * Turns a list of resolved activities into list rows, each a single text view showing the entry's
 * label with its icon on the left. When an entry has activity info, the label and icon come from
 * the package manager. Otherwise they come from the entry's resource ids, looked up in the given
 * context.
 */
package com.zaldaren.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAppsAdapter extends BaseAdapter {
	   private Context context;
	   private PackageManager packageManager;
	   private List<ResolveInfo> resolveInfos;

	   public ListAppsAdapter(Context context, PackageManager packageManager, List<ResolveInfo> ref){
	      this.context = context;
	      this.packageManager = packageManager;
	      resolveInfos = ref;
	   }

	   @Override
	   public int getCount() {
	      return resolveInfos.size();
	   }

	   @Override
	   public Object getItem(int position) {
	      return resolveInfos.get(position);
	   }

	   @Override
	   public long getItemId(int position) {
	      // The row id is simply the position, not anything taken from the entry.
	      return position;
	   }

	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) {
	      if (convertView == null) {
	         // A recycled view is reused as it is, because every property below is set again on
	         // each call.
	         convertView = new TextView(context,null);
	      }

	      TextView tv = (TextView)convertView;
	      tv.setTextAppearance(context,android.R.style.TextAppearance_Large_Inverse);

	      ResolveInfo resolveInfo = resolveInfos.get(position);
	      Drawable icon;

	      if (resolveInfo.activityInfo != null) {
	         tv.setText(resolveInfo.loadLabel(packageManager));
	         icon = resolveInfo.loadIcon(packageManager);
	      } else {
	         tv.setText(context.getText(resolveInfo.labelRes));
	         icon = context.getResources().getDrawable(resolveInfo.icon);
	      }

	      tv.setGravity(Gravity.CENTER_VERTICAL);

	      // Converts 9 scaled pixels to pixels, using the same value for the icon gap and all four
	      // paddings. For example, a scaledDensity of 2.0 gives 18.
	      int padding = (int)(9 * context.getResources().getDisplayMetrics().scaledDensity);
	      tv.setCompoundDrawablePadding(padding);
	      tv.setPadding(padding, padding, padding, padding);
	      tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

	      return convertView;
	   }
	}
