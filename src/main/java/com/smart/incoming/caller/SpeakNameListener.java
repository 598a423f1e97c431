/*
 * Previews the announcement by joining the fragment's before message, a fixed sample name and its
 * after message, then passing the result to the fragment's text-to-speech engine.
 */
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
		String text = fragment.getBeforeMessage() + " Alex Morgan " + fragment.getAfterMessage();
		// QUEUE_ADD puts the preview after any speech already queued instead of interrupting it.
		fragment.tts.speak( text, TextToSpeech.QUEUE_ADD, null );
	}
}
