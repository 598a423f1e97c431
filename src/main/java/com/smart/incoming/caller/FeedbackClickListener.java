/*
 * Opens this app's own store listing when clicked, using the activity of the fragment that the
 * about dialog listener holds.
 */
package com.smart.incoming.caller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class FeedbackClickListener implements OnClickListener {
	final AboutDialogListener aboutDialog;

	FeedbackClickListener( AboutDialogListener aboutDialog )
	{
		this.aboutDialog = aboutDialog;
	}

	@Override
	public void onClick( View v )
	{
		Activity activity = aboutDialog.fragment.getActivity();
		// The package name is read at click time, so the store URI always points at whatever
		// package this app is installed under.
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + activity.getPackageName() ) ) );
	}
}
