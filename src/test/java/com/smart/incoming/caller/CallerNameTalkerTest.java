package com.smart.incoming.caller;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts CallerNameTalker in Robolectric, the app's host here, and drives its jobs.
 */
@RunWith( RobolectricTestRunner.class )
public class CallerNameTalkerTest {

	CallerNameTalker activity;
	PlaceholderFragment fragment;

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity( CallerNameTalker.class ).setup().get();
		fragment = (PlaceholderFragment)activity.getFragmentManager().findFragmentById( android.R.id.content );
	}

	void click( int id )
	{
		activity.findViewById( id ).performClick();
		shadowOf( getMainLooper() ).idle();
	}

	String spoken()
	{
		return shadowOf( fragment.tts ).getLastSpokenText();
	}

	int rate()
	{
		return ReflectionHelpers.<Bundle>getField( fragment.tts, "mParams" ).getInt( "rate" );
	}

	void enterMessage( int button, String text, int close )
	{
		click( button );
		Dialog dialog = ShadowDialog.getLatestDialog();
		( (EditText)dialog.findViewById( R.id.txtMessage ) ).setText( text );
		dialog.findViewById( close ).performClick();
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
		assertEquals( "SMS sender name is ON", fragment.senderNameStatus.getText().toString() );
		assertEquals( "SMS read is ON", fragment.readSMSStatus.getText().toString() );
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
	public void sampleSpeaksBeforeNameAfterQueued()
	{
		fragment.saveString( "Before Message", "Call from" );
		fragment.saveString( "AfterMessage", "now" );
		click( R.id.btnSpeakName );
		assertEquals( "Call from Alex Morgan now", spoken() );
		assertEquals( TextToSpeech.QUEUE_ADD, shadowOf( fragment.tts ).getQueueMode() );
	}

	@Test
	public void smsRowTogglesLabelFlagAndReadRow()
	{
		click( R.id.laySenderNameStatus );
		assertEquals( "SMS sender name is ON", fragment.senderNameStatus.getText().toString() );
		assertTrue( fragment.settings().getBoolean( "sms_name_status", false ) );
		assertTrue( fragment.layReadSmsStatus.isEnabled() );
		click( R.id.laySenderNameStatus );
		assertEquals( "SMS sender name is OFF", fragment.senderNameStatus.getText().toString() );
		assertFalse( fragment.layReadSmsStatus.isEnabled() );
	}

	@Test
	public void readSmsRowTogglesLabelAndFlag()
	{
		click( R.id.laySenderNameStatus );
		click( R.id.layReadSmsStatus );
		assertEquals( "SMS read is ON", fragment.readSMSStatus.getText().toString() );
		assertTrue( fragment.settings().getBoolean( "read_sms_status", false ) );
	}
}
