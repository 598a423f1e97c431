/*
 * Announces callers and SMS senders by voice through one fragment, which the activity adds only on
 * first creation. The fragment builds the text-to-speech engine and hands itself to a listener
 * object for each control. It then restores the saved toggles through setChecked so those
 * listeners run. Listeners and receivers share state only through the fragment: its views, its
 * TextToSpeech and settings(), which holds fixed string keys. sayName is the common exit, turning
 * a number into a contact name spoken between the stored before and after messages.
 */
package com.smart.incoming.caller;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsMessage;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

public class CallerNameTalker extends Activity {

	static int SELECTED_THEME;
	static final int WHITE_THEME = 1;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// On recreation the fragment manager restores the existing fragment, so adding another
		// here would stack a second copy over android.R.id.content.
		if( savedInstanceState == null )
		{
			getFragmentManager().beginTransaction().add( android.R.id.content, new PlaceholderFragment() ).commit();
		}
	}

	public static class PlaceholderFragment extends Fragment {

		static final String ON = "ON";
		static final String OFF = "OFF";
		/**
		 * Rates in voice speed index order 0 to 3, matching arr_speed and the array built in
		 * onCreateView.
		 */
		static final float RATE_VERY_SLOW = 0.5f;
		static final float RATE_SLOW = 0.75f;
		static final float RATE_NORMAL = 1.0f;
		static final float RATE_FAST = 1.5f;

		final String[] arr_speed = { "Very Slow", "Slow", "Normal", "Fast" };
		final IntentFilter smsIntentFilter = new IntentFilter( "android.provider.Telephony.SMS_RECEIVED" );
		String msgBefore;
		String msgAfter;
		TextToSpeech tts;
		ToggleButton btnDetectOnOff;
		ToggleButton btnSmsOnOff;
		ToggleButton btnSMSContOnOff;
		View layReadSmsStatus;
		TextView readSMSStatus;
		TextView senderNameStatus;

		final BroadcastReceiver saySmsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive( Context context, Intent intent )
			{
				SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent( intent );
				// All parts of one message share a sender, so only the first part's address is
				// announced, queued ahead of any body text.
				sayName( messages[0].getOriginatingAddress() );
				if( settings().getBoolean( "read_sms_status", false ) )
				{
					// A long SMS comes in several parts, read one after the other.
					for( SmsMessage message : messages )
					{
						tts.speak( message.getMessageBody(), TextToSpeech.QUEUE_ADD, null );
					}
				}
			}
		};

		@Override
		public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
		{
			View rootView = inflater.inflate( R.layout.fragment_caller_name_talker, container, false );
			tts = new TextToSpeech( getActivity(), null );
			btnDetectOnOff = rootView.findViewById( R.id.btnDetectOnOff );
			btnSmsOnOff = rootView.findViewById( R.id.btnSmsOnOff );
			btnSMSContOnOff = rootView.findViewById( R.id.btnSMSContOnOff );
			layReadSmsStatus = rootView.findViewById( R.id.layReadSmsStatus );
			readSMSStatus = rootView.findViewById( R.id.readSMSStatus );
			senderNameStatus = rootView.findViewById( R.id.senderNameStatus );
			rootView.findViewById( R.id.layDetectStatus ).setOnClickListener( new DetectToggleListener( this ) );
			rootView.findViewById( R.id.laySenderNameStatus ).setOnClickListener( new SmsToggleListener( this ) );
			layReadSmsStatus.setOnClickListener( new SmsContToggleListener( this ) );
			btnDetectOnOff.setOnCheckedChangeListener( new DetectCheckListener( this ) );
			btnSmsOnOff.setOnCheckedChangeListener( new SmsNameCheckListener( this ) );
			btnSMSContOnOff.setOnCheckedChangeListener( new ReadSmsCheckListener( this ) );
			rootView.findViewById( R.id.btnBeforeMessage ).setOnClickListener( new BeforeMessageListener( this ) );
			rootView.findViewById( R.id.btnAfterMessage ).setOnClickListener( new AfterMessageListener( this ) );
			rootView.findViewById( R.id.btnVoiceSpeed ).setOnClickListener( new VoiceSpeedListener( this ) );
			rootView.findViewById( R.id.btnSpeakName ).setOnClickListener( new SpeakNameListener( this ) );
			rootView.findViewById( R.id.btnAbout ).setOnClickListener( new AboutDialogListener( this ) );

			// Restored through setChecked, so the check listeners set the labels and the receivers.
			msgBefore = getBeforeMessage();
			msgAfter = getAfterMessage();
			// CompoundButton calls its listener only when the state actually changes, so a stored
			// false on an unchecked button runs no listener.
			btnDetectOnOff.setChecked( settings().getBoolean( "detect_status", false ) );
			btnSmsOnOff.setChecked( settings().getBoolean( "sms_name_status", false ) );
			btnSMSContOnOff.setChecked( settings().getBoolean( "read_sms_status", false ) );
			// The read-SMS row is usable only while sender names are on; this comes after the SMS
			// name toggle is restored so it sees the saved state.
			layReadSmsStatus.setEnabled( btnSmsOnOff.isChecked() );
			// As in the voice speed dialog, nothing stored stands for Normal.
			int speed = getVoiceSpeed() == -1 ? 2 : getVoiceSpeed();
			// Stored index 3 gives RATE_FAST, 1.5; no stored value gives index 2, RATE_NORMAL.
			tts.setSpeechRate( new float[] { RATE_VERY_SLOW, RATE_SLOW, RATE_NORMAL, RATE_FAST }[speed] );
			return rootView;
		}

		// Says the contact's name for the number, or the number when no contact has it.
		void sayName( String number )
		{
			String name = number;
			// Uri.encode escapes characters such as + or # so the number stays one path segment;
			// try-with-resources closes the cursor even when reading fails.
			try( Cursor cursor = getActivity().getContentResolver().query( Uri.withAppendedPath( PhoneLookup.CONTENT_FILTER_URI, Uri.encode( number ) ), new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null ) )
			{
				// A null cursor or no matching row leaves name as the raw number.
				if( cursor != null && cursor.moveToFirst() )
				{
					name = cursor.getString( 0 );
				}
			}
			// Empty messages still add their spaces: with before empty, after "calls" and contact
			// Dana Lee the text is " Dana Lee calls". QUEUE_ADD waits behind anything already
			// speaking.
			tts.speak( getBeforeMessage() + " " + name + " " + getAfterMessage(), TextToSpeech.QUEUE_ADD, null );
		}

		SharedPreferences settings()
		{
			// Needs the fragment attached, since getActivity is null otherwise; getPreferences
			// uses one file per activity class, shared by every listener.
			return getActivity().getPreferences( Context.MODE_PRIVATE );
		}

		void saveString( String key, String value )
		{
			settings().edit().putString( key, value ).apply();
		}

		void saveStatus( String key, boolean value )
		{
			settings().edit().putBoolean( key, value ).apply();
		}

		void saveInt( String key, int value )
		{
			settings().edit().putInt( key, value ).apply();
		}

		String getBeforeMessage()
		{
			return settings().getString( "Before Message", "" );
		}

		String getAfterMessage()
		{
			return settings().getString( "AfterMessage", "" );
		}

		int getVoiceSpeed()
		{
			// -1 means nothing stored; callers map it to Normal.
			return settings().getInt( "voice_speed", -1 );
		}
	}
}
