/*
 * Handles changes of the read-SMS switch by rewriting its status label as "SMS read is " followed
 * by the fragment's ON or OFF text. It then saves the new state under "read_sms_status".
 */
package com.smart.incoming.caller;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

class ReadSmsCheckListener implements OnCheckedChangeListener {

	final PlaceholderFragment fragment;

	ReadSmsCheckListener( PlaceholderFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		fragment.readSMSStatus.setText( "SMS read is " + ( isChecked ? PlaceholderFragment.ON : PlaceholderFragment.OFF ) );
		fragment.saveStatus( "read_sms_status", isChecked );
	}
}
