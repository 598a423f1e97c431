/*
 * Flips the fragment's detection switch on each click by setting it to the inverse of its current
 * checked state, and saves nothing itself.
 */
package com.smart.incoming.caller;

import android.view.View;
import android.view.View.OnClickListener;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

class DetectToggleListener implements OnClickListener {

	final PlaceholderFragment fragment;

	DetectToggleListener( PlaceholderFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onClick( View v )
	{
		fragment.btnDetectOnOff.setChecked( !fragment.btnDetectOnOff.isChecked() );
	}
}
