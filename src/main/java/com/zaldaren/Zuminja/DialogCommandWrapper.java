/*
 * Turns a Runnable into a dialog button listener that dismisses the dialog and then runs the
 * command, and builds a cancelable confirmation dialog whose positive button runs the given
 * command while the negative one only closes it through the shared NO_OP.
 */
package com.zaldaren.Zuminja;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogCommandWrapper implements DialogInterface.OnClickListener {
	private final Runnable command;

	public DialogCommandWrapper(final Runnable command) {
		this.command = command;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Dismissal comes first, so the dialog is already closed when the command runs.
		dialog.dismiss();

		command.run();
	}

	public static final Runnable NO_OP = new Runnable() {
		@Override
		public void run() {
			// Do nothing.
		}
	};

	public static Dialog createConfirmationDialog(final Context context, final String title, final String positiveLabel, final String negativeLabel, final Runnable yesCommand) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setCancelable(true);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(title);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(positiveLabel, new DialogCommandWrapper(yesCommand));
		builder.setNegativeButton(negativeLabel, new DialogCommandWrapper(NO_OP));

		return builder.create();
	}
}
