/*
 * Shows an about box when its view is clicked. The box is a title-less dialog inflated from the
 * about layout, and clicks on its feedback text go to a FeedbackClickListener built from this
 * listener.
 */
package com.smart.incoming.caller;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

class AboutDialogListener implements OnClickListener {
	final PlaceholderFragment fragment;

	AboutDialogListener( PlaceholderFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick( View v )
	{
		Dialog dialog = new Dialog( fragment.getActivity() );
		// This request comes before setContentView, because Android refuses window features once
		// content has been added.
		dialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		View view = fragment.getActivity().getLayoutInflater().inflate( R.layout.dialog_about_app, null );
		TextView txtFeedBack = view.findViewById( R.id.txtFeedback );
		txtFeedBack.setOnClickListener( new FeedbackClickListener( this ) );
		dialog.setContentView( view );
		// These sizes are applied after the content is set, so the dialog spans the screen width
		// but is only as tall as its content.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes( params );
		dialog.show();
	}
}
