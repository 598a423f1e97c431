/*
 * Each test starts from launch, which seeds the contacts provider with one contact and builds the
 * activity. The test then drives it through clicks, dialogs and broadcasts. It checks the outcome
 * in preferences, fragment fields, the speech rate and the text recorded by the Robolectric
 * TextToSpeech shadow. Spoken text is compared as a whole list, so an extra or missing
 * announcement fails a test.
 */
package com.smart.incoming.caller;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

import contacts.ContactsStub;

import java.util.HexFormat;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

// Starts the app in Robolectric with the contacts stand-in.
@RunWith( RobolectricTestRunner.class )
public class CallerNameTalkerTest {

	CallerNameTalker activity;
	PlaceholderFragment fragment;

	@Before
	public void launch()
	{
		ContentValues contact = new ContentValues();
		contact.put( PhoneLookup.DISPLAY_NAME, "Dana Lee" );
		contact.put( PhoneLookup.NUMBER, "5551234" );
		// Registering under ContactsContract.AUTHORITY routes the fragment's PhoneLookup queries
		// to ContactsStub; the row is kept whatever the uri.
		Robolectric.setupContentProvider( ContactsStub.class, ContactsContract.AUTHORITY ).insert( null, contact );
		activity = Robolectric.buildActivity( CallerNameTalker.class ).setup().get();
		// The activity added the fragment to android.R.id.content, so it is found by that
		// container id.
		fragment = (PlaceholderFragment)activity.getFragmentManager().findFragmentById( android.R.id.content );
	}

	void click( int id )
	{
		activity.findViewById( id ).performClick();
	}

	List<String> spoken()
	{
		return shadowOf( fragment.tts ).getSpokenTextList();
	}

	int rate()
	{
		// TextToSpeech keeps the rate in its private params bundle as rate times 100, so 0.75
		// reads back as 75 and 1.5 as 150.
		return ReflectionHelpers.<Bundle>getField( fragment.tts, "mParams" ).getInt( "rate" );
	}

	void enterMessage( int button, String message, int close )
	{
		click( button );
		Dialog dialog = ShadowDialog.getLatestDialog();
		( (EditText)dialog.findViewById( R.id.txtMessage ) ).setText( message );
		dialog.findViewById( close ).performClick();
	}

	void receive( Intent intent )
	{
		activity.sendBroadcast( intent );
		// The broadcast is delivered on the main looper; idling it runs the receivers before the
		// test asserts.
		shadowOf( getMainLooper() ).idle();
	}

	// An SMS-DELIVER PDU as the phone gets it: the sender's number in semi-octets, the text "Hi" in UCS-2.
	Intent sms( String number )
	{
		byte[] pdu = HexFormat.of().parseHex( "00040781" + number + "0008622151010000000400480069" );
		// The format extra tells getMessagesFromIntent to parse the PDU as 3GPP.
		return new Intent( "android.provider.Telephony.SMS_RECEIVED" ).putExtra( "pdus", new Object[] { pdu } ).putExtra( "format", "3gpp" );
	}

	Intent call( String state )
	{
		return new Intent( TelephonyManager.ACTION_PHONE_STATE_CHANGED ).putExtra( TelephonyManager.EXTRA_STATE, state ).putExtra( TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234" );
	}

	@Test
	public void startRestoresSavedSettings()
	{
		// commit writes synchronously, so the second launch reads these values.
		fragment.settings().edit().putString( "Before Message", "Call from" ).putString( "AfterMessage", "now" ).putInt( "voice_speed", 3 )
				.putBoolean( "detect_status", true ).putBoolean( "sms_name_status", true ).putBoolean( "read_sms_status", true ).commit();
		// A second activity reads the same preference file, since getPreferences is keyed by
		// activity class.
		launch();
		assertEquals( "Call from", fragment.msgBefore );
		assertEquals( "now", fragment.msgAfter );
		// Stored index 3 maps to RATE_FAST, 1.5, read back as 150.
		assertEquals( 150, rate() );
		assertEquals( "SMS sender name is ON", fragment.senderNameStatus.getText().toString() );
		assertEquals( "SMS read is ON", fragment.readSMSStatus.getText().toString() );
		assertTrue( fragment.layReadSmsStatus.isEnabled() );
		assertTrue( fragment.btnDetectOnOff.isChecked() );
	}

	@Test
	public void aboutFeedbackOpensStorePage()
	{
		click( R.id.btnAbout );
		ShadowDialog.getLatestDialog().findViewById( R.id.txtFeedback ).performClick();
		Intent intent = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, intent.getAction() );
		assertEquals( "market://details?id=com.smart.incoming.caller", intent.getDataString() );
	}

	@Test
	public void beforeMessageOkSavesAndCancelKeeps()
	{
		enterMessage( R.id.btnBeforeMessage, "Call from", R.id.btnOk );
		// Cancel must leave both the stored value and the cached field unchanged.
		enterMessage( R.id.btnBeforeMessage, "Other", R.id.btnCancel );
		assertEquals( "Call from", fragment.getBeforeMessage() );
		assertEquals( "Call from", fragment.msgBefore );
	}

	@Test
	public void afterMessageOkSavesAndCancelKeepsInWhiteTheme()
	{
		CallerNameTalker.SELECTED_THEME = CallerNameTalker.WHITE_THEME;
		enterMessage( R.id.btnAfterMessage, "is calling", R.id.btnOk );
		enterMessage( R.id.btnAfterMessage, "Other", R.id.btnCancel );
		// Put back before asserting so later tests start in the default theme.
		CallerNameTalker.SELECTED_THEME = 0;
		assertEquals( "is calling", fragment.getAfterMessage() );
		assertEquals( "is calling", fragment.msgAfter );
	}

	@Test
	public void voiceSpeedStoresIndexAndSetsRate()
	{
		assertEquals( 100, rate() );
		click( R.id.btnVoiceSpeed );
		// Item 1 is Slow: the index is stored and 0.75 is read back as 75.
		shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).clickOnItem( 1 );
		assertEquals( 1, fragment.getVoiceSpeed() );
		assertEquals( 75, rate() );
	}

	@Test
	public void sampleSpeaksBeforeNameAfter()
	{
		fragment.saveString( "Before Message", "Call from" );
		fragment.saveString( "AfterMessage", "now" );
		click( R.id.btnSpeakName );
		assertEquals( List.of( "Call from Alex Morgan now" ), spoken() );
	}

	@Test
	public void smsFromContactIsAnnounced()
	{
		fragment.saveString( "Before Message", "SMS from" );
		click( R.id.laySenderNameStatus );
		assertEquals( "SMS sender name is ON", fragment.senderNameStatus.getText().toString() );
		assertTrue( fragment.settings().getBoolean( "sms_name_status", false ) );
		receive( sms( "551532F4" ) );
		// The after message is empty, so the text ends in a space.
		assertEquals( List.of( "SMS from Dana Lee " ), spoken() );
	}

	@Test
	public void smsTextReadWhenOnUnknownNumberSpokenAndNothingWhenOff()
	{
		click( R.id.laySenderNameStatus );
		assertTrue( fragment.layReadSmsStatus.isEnabled() );
		click( R.id.layReadSmsStatus );
		assertEquals( "SMS read is ON", fragment.readSMSStatus.getText().toString() );
		receive( sms( "559578F6" ) );
		click( R.id.laySenderNameStatus );
		assertFalse( fragment.layReadSmsStatus.isEnabled() );
		receive( sms( "551532F4" ) );
		// Only the first SMS is heard: its unknown number between empty messages, then its body;
		// once sender names are off the second one adds nothing.
		assertEquals( List.of( " 5559876 ", "Hi" ), spoken() );
	}

	@Test
	public void ringingCallFromContactIsAnnounced()
	{
		fragment.saveString( "AfterMessage", "calls" );
		click( R.id.layDetectStatus );
		receive( call( TelephonyManager.EXTRA_STATE_RINGING ) );
		// The empty before message leaves a leading space.
		assertEquals( List.of( " Dana Lee calls" ), spoken() );
	}

	@Test
	public void callAnnouncedOnlyWhenRingingWhileOnAndOnceAfterSpeedChange()
	{
		click( R.id.layDetectStatus );
		// Offhook and idle states are ignored while detection is on.
		receive( call( TelephonyManager.EXTRA_STATE_OFFHOOK ) );
		receive( call( TelephonyManager.EXTRA_STATE_IDLE ) );
		click( R.id.btnVoiceSpeed );
		shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).clickOnItem( 3 );
		// Changing speed leaves one registration, so ringing is spoken once; after detection is
		// turned off, the last ringing adds nothing.
		receive( call( TelephonyManager.EXTRA_STATE_RINGING ) );
		click( R.id.layDetectStatus );
		receive( call( TelephonyManager.EXTRA_STATE_RINGING ) );
		assertEquals( List.of( " Dana Lee " ), spoken() );
	}
}
