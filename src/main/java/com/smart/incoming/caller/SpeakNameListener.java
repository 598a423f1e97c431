package com.smart.incoming.caller;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.View.OnClickListener;

import com.smart.incoming.caller.CallerNameTalker.PlaceholderFragment;

class SpeakNameListener implements OnClickListener {
	final PlaceholderFragment fragment;

	SpeakNameListener( PlaceholderFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onClick( View v )
	{
		// The spoken text is the before-message, a name, then the after-message.
		String name = new StringBuilder().append( fragment.getBeforeMessage() ).append( " Alex Morgan " ).append( fragment.getAfterMessage() ).toString();
		// QUEUE_ADD waits for any speech in progress instead of cutting it off.
		fragment.tts.speak( name, TextToSpeech.QUEUE_ADD, null );
	}
}
