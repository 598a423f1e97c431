/*
 * Flips the btnSmsOnOff switch on each click and enables or disables the layReadSmsStatus row to
 * match its new state.
 */
package com.smart.incoming.caller;

import android.view.View;
import android.view.View.OnClickListener;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

class SmsToggleListener implements OnClickListener {
	final PlaceholderFragment fragment;

	SmsToggleListener( PlaceholderFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onClick( View v )
	{
		// The new state is computed once and used for both calls, so the switch and the row always
		// agree.
		boolean isChecked = !fragment.btnSmsOnOff.isChecked();
		fragment.btnSmsOnOff.setChecked( isChecked );
		fragment.layReadSmsStatus.setEnabled( isChecked );
	}
}
