package com.smart.incoming.caller;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

import contacts.ContactsStub;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts CallerNameTalker in Robolectric with the contacts stand-in, and drives its jobs.
 */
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
		Robolectric.setupContentProvider( ContactsStub.class, ContactsContract.AUTHORITY ).insert( null, contact );
		activity = Robolectric.buildActivity( CallerNameTalker.class ).setup().get();
		fragment = (PlaceholderFragment)activity.getFragmentManager().findFragmentById( android.R.id.content );
	}

	void click( int id )
	{
		activity.findViewById( id ).performClick();
		shadowOf( getMainLooper() ).idle();
	}

	String text( TextView view )
	{
		return view.getText().toString();
	}

	List<String> spoken()
	{
		return shadowOf( fragment.tts ).getSpokenTextList();
	}

	int rate()
	{
		return ReflectionHelpers.<Bundle>getField( fragment.tts, "mParams" ).getInt( "rate" );
	}

	void enterMessage( int button, String message, int close )
	{
		click( button );
		Dialog dialog = ShadowDialog.getLatestDialog();
		( (EditText)dialog.findViewById( R.id.txtMessage ) ).setText( message );
		dialog.findViewById( close ).performClick();
	}

	// Delivers an SMS as the phone does: an SMS-DELIVER PDU, here with the text in UCS-2.
	void receiveSms( String number, String message ) throws Exception
	{
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write( new byte[] { 0, 4, (byte)number.length() } );
		pdu.write( PhoneNumberUtils.numberToCalledPartyBCD( number, PhoneNumberUtils.BCD_EXTENDED_TYPE_EF_ADN ) );
		byte[] body = message.getBytes( "UTF-16BE" );
		pdu.write( new byte[] { 0, 8, 0x62, 0x21, 0x51, 0x01, 0, 0, 0, (byte)body.length } );
		pdu.write( body );
		activity.sendBroadcast( new Intent( "android.provider.Telephony.SMS_RECEIVED" ).putExtra( "pdus", new Object[] { pdu.toByteArray() } ).putExtra( "format", "3gpp" ) );
		shadowOf( getMainLooper() ).idle();
	}

	@Test
	public void startRestoresSavedSettings()
	{
		fragment.settings().edit().putString( "Before Message", "Call from" ).putString( "AfterMessage", "now" ).putInt( "voice_speed", 3 )
				.putBoolean( "sms_name_status", true ).putBoolean( "read_sms_status", true ).commit();
		launch();
		assertEquals( "Call from", fragment.msgBefore );
		assertEquals( "now", fragment.msgAfter );
		assertEquals( 150, rate() );
		assertEquals( "SMS sender name is ON", text( fragment.senderNameStatus ) );
		assertEquals( "SMS read is ON", text( fragment.readSMSStatus ) );
		assertTrue( fragment.layReadSmsStatus.isEnabled() );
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
		CallerNameTalker.SELECTED_THEME = 0;
		assertEquals( "is calling", fragment.getAfterMessage() );
		assertEquals( "is calling", fragment.msgAfter );
	}

	@Test
	public void voiceSpeedStoresIndexAndSetsRate()
	{
		assertEquals( 100, rate() );
		click( R.id.btnVoiceSpeed );
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals( 2, dialog.getListView().getCheckedItemPosition() );
		shadowOf( dialog ).clickOnItem( 1 );
		assertEquals( 1, fragment.getVoiceSpeed() );
		assertEquals( 75, rate() );
	}

	@Test
	public void sampleSpeaksBeforeNameAfter()
	{
		fragment.saveString( "Before Message", "Call from" );
		fragment.saveString( "AfterMessage", "now" );
		click( R.id.btnSpeakName );
		assertEquals( Arrays.asList( "Call from Alex Morgan now" ), spoken() );
	}

	@Test
	public void smsFromContactIsAnnounced() throws Exception
	{
		fragment.saveString( "Before Message", "SMS from" );
		click( R.id.laySenderNameStatus );
		assertEquals( "SMS sender name is ON", text( fragment.senderNameStatus ) );
		assertTrue( fragment.settings().getBoolean( "sms_name_status", false ) );
		receiveSms( "5551234", "Hi" );
		assertEquals( Arrays.asList( "SMS from Dana Lee " ), spoken() );
	}

	@Test
	public void smsTextReadWhenOnUnknownNumberSpokenAndNothingWhenOff() throws Exception
	{
		click( R.id.laySenderNameStatus );
		assertTrue( fragment.layReadSmsStatus.isEnabled() );
		click( R.id.layReadSmsStatus );
		assertEquals( "SMS read is ON", text( fragment.readSMSStatus ) );
		receiveSms( "5559876", "Hi" );
		click( R.id.laySenderNameStatus );
		assertFalse( fragment.layReadSmsStatus.isEnabled() );
		receiveSms( "5551234", "Hi" );
		assertEquals( Arrays.asList( " 5559876 ", "Hi" ), spoken() );
	}
}
