/*
 * Keeps the detect toggle in preferences and, while it is checked, listens for phone state
 * broadcasts as a receiver registered with the fragment's activity; a ringing call that carries a
 * number goes to the fragment's sayName.
 */
package com.smart.incoming.caller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

/**
 * Speaks the caller's name while the detect button is checked.
 */
class DetectCheckListener extends BroadcastReceiver implements OnCheckedChangeListener {

	final PlaceholderFragment fragment;

	DetectCheckListener( PlaceholderFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		fragment.saveStatus( "detect_status", isChecked );
		if( isChecked )
		{
			// Registers this same object, so unregistering it later removes exactly this
			// registration.
			fragment.getActivity().registerReceiver( this, new IntentFilter( TelephonyManager.ACTION_PHONE_STATE_CHANGED ) );
		} else
		{
			// Reached only after a change from checked, so the matching registration exists;
			// unregistering a receiver that is not registered throws.
			fragment.getActivity().unregisterReceiver( this );
		}
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		String number = intent.getStringExtra( TelephonyManager.EXTRA_INCOMING_NUMBER );
		// Android sends RINGING a second time without the number.
		if( TelephonyManager.EXTRA_STATE_RINGING.equals( intent.getStringExtra( TelephonyManager.EXTRA_STATE ) ) && number != null )
		{
			fragment.sayName( number );
		}
	}
}
