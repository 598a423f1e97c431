/*
 * Lets the user edit the message spoken before the name, using the same dialog flow as the after
 * message. The dialog is prefilled from msgBefore, OK saves the text and updates the field, and
 * Cancel discards the edit.
 */
package com.smart.incoming.caller;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

class BeforeMessageListener implements OnClickListener {

	final PlaceholderFragment fragment;

	BeforeMessageListener( PlaceholderFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick( View v )
	{
		final Dialog dialog = new Dialog( fragment.getActivity(), android.R.style.Theme_Translucent );
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

		View view = null;
		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		// Only an exact match with WHITE_THEME picks the white layout, and any other theme value
		// gets the default one.
		if (CallerNameTalker.SELECTED_THEME==CallerNameTalker.WHITE_THEME)
		{
			view = inflater.inflate( R.layout.dialog_enter_message_white, null );
		}
		else
		{
			view = inflater.inflate( R.layout.dialog_enter_message, null );
		}

		dialog.setContentView( view );
		Button btnOk = view.findViewById( R.id.btnOk );
		Button btnCancel = view.findViewById( R.id.btnCancel );
		final EditText editMessage = view.findViewById( R.id.txtMessage );
		editMessage.setText( fragment.msgBefore );
		btnOk.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v )
			{
				// The key here is "Before Message", with a space, which keeps it apart from the
				// after message's key. The field is updated too, so later reads of msgBefore see
				// the new text without reloading.
				fragment.saveString( "Before Message", editMessage.getText().toString() );
				fragment.msgBefore = editMessage.getText().toString();
				dialog.dismiss();

			}
		} );
		btnCancel.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View v )
			{
				dialog.dismiss();
			}
		} );
		dialog.show();
	}

}
