/*
 * Lets the user pick a voice speed from the fragment's arr_speed list in a single-choice dialog. A
 * pick is shown in a toast, saved by its index under "voice_speed" and mapped by its label to one
 * of the fragment's rate constants on the text-to-speech engine. Detection is then switched off
 * and on if it was running, and Cancel closes without changes.
 */
package com.smart.incoming.caller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

class VoiceSpeedListener implements OnClickListener {

	final PlaceholderFragment fragment;

	VoiceSpeedListener( PlaceholderFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onClick( View v )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( fragment.getActivity() );
		builder.setTitle( "Set Voice Speed" );
		int selected;
		// Nothing stored (-1) preselects item 2. Any other value is used as the index directly, so it
		// must fall within arr_speed.
		if( fragment.getVoiceSpeed() == -1 )
		{
			selected = 2;
		} else
		{
			selected = fragment.getVoiceSpeed();
		}
		// The value of which is the position tapped in arr_speed, so tapping the third item saves
		// 2, the same index preselected when nothing is stored.
		builder.setSingleChoiceItems( fragment.arr_speed, selected, new DialogInterface.OnClickListener() {

			public void onClick( final DialogInterface dialog, int which )
			{
				Toast.makeText( fragment.getActivity(), "Voice speed set to : " + fragment.arr_speed[which], Toast.LENGTH_SHORT ).show();
				fragment.saveInt( "voice_speed", which );
				String speed = fragment.arr_speed[which];
				// Labels must match exactly, so any other label still has its index saved but
				// leaves the speech rate unchanged.
				if( speed.equals( "Very Slow" ) )
				{
					fragment.tts.setSpeechRate( PlaceholderFragment.RATE_VERY_SLOW );
				}
				else if( speed.equals( "Slow" ) )
				{
					fragment.tts.setSpeechRate( PlaceholderFragment.RATE_SLOW );
				}
				else if( speed.equals( "Normal" ) )
				{
					fragment.tts.setSpeechRate( PlaceholderFragment.RATE_NORMAL );
				}
				else if( speed.equals( "Fast" ) )
				{
					fragment.tts.setSpeechRate( PlaceholderFragment.RATE_FAST );
				}
				// Toggle detection off and on again while it is active
				if( fragment.btnDetectOnOff.isChecked() )
				{
					fragment.btnDetectOnOff.setChecked(false);
					fragment.btnDetectOnOff.setChecked(true);
				}
				dialog.dismiss();
			}
		} );
		builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int which )
			{
				dialog.dismiss();
			}
		} );
		builder.create().show();
	}
}
