/*
 * Lets the user edit the message spoken after the name. A translucent, title-less dialog opens
 * showing the fragment's current after message. OK stores the edited text under "AfterMessage" and
 * updates the fragment's field, while Cancel only closes the dialog.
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

class AfterMessageListener implements OnClickListener {

	final PlaceholderFragment fragment;

	AfterMessageListener( PlaceholderFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onClick( View v )
	{
		final Dialog dialog = new Dialog( fragment.getActivity(), android.R.style.Theme_Translucent );
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		View view = null;
		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		// The white layout is used only when the shared theme flag equals WHITE_THEME, and every
		// other value falls back to the default layout.
		if (CallerNameTalker.SELECTED_THEME==CallerNameTalker.WHITE_THEME)
		{
			view = inflater.inflate( R.layout.dialog_enter_message_white, null );
		}
		else
		{
			view = inflater.inflate( R.layout.dialog_enter_message, null );
		}
		dialog.setContentView( view );
		final Button btnOk = view.findViewById( R.id.btnOk );
		Button btnCancel = view.findViewById( R.id.btnCancel );
		final EditText editMessage = view.findViewById( R.id.txtMessage );
		editMessage.setText( fragment.msgAfter );
		btnOk.setOnClickListener( new OnClickListener() {

			public void onClick( View v )
			{
				// Both the stored value and the field take the same text, so the next dialog opens
				// with what was just saved.
				fragment.saveString( "AfterMessage", editMessage.getText().toString() );
				fragment.msgAfter = editMessage.getText().toString();
				dialog.dismiss();

			}
		} );
		btnCancel.setOnClickListener( new OnClickListener() {

			public void onClick( View v )
			{
				dialog.dismiss();
			}
		} );
		dialog.show();
	}

}
