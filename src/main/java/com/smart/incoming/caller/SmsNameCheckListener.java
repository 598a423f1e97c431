/*
 * Follows the sender-name switch by updating its label and saving the state under
 * "sms_name_status". It then registers the fragment's saySmsReceiver with smsIntentFilter when
 * checked and unregisters it when unchecked.
 */
package com.smart.incoming.caller;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

class SmsNameCheckListener implements OnCheckedChangeListener {

	final PlaceholderFragment fragment;

	SmsNameCheckListener( PlaceholderFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{

		fragment.senderNameStatus.setText( "SMS sender name is " + ( isChecked ? PlaceholderFragment.ON : PlaceholderFragment.OFF ) );
		fragment.saveStatus( "sms_name_status", isChecked );
		if( isChecked )
		{
			fragment.getActivity().registerReceiver( fragment.saySmsReceiver, fragment.smsIntentFilter );
		} else
		{
			// This relies on the receiver having been registered earlier, because Android throws
			// IllegalArgumentException when unregistering one that is not registered.
			fragment.getActivity().unregisterReceiver( fragment.saySmsReceiver );
		}
	}
}
