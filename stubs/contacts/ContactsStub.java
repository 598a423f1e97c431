package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts database, which Robolectric lacks: keeps the name/number rows
 * inserted into it and answers a PhoneLookup filter query with the names whose number matches.
 */
public class ContactsStub extends ContentProvider {

	final List<ContentValues> rows = new ArrayList<>();

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Uri insert( Uri uri, ContentValues values )
	{
		rows.add( values );
		return uri;
	}

	@Override
	public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
	{
		MatrixCursor cursor = new MatrixCursor( new String[] { PhoneLookup.DISPLAY_NAME } );
		for( ContentValues row : rows )
		{
			// Exact string match on the last path segment, unlike the real PhoneLookup, which
			// matches numbers despite formatting differences; the projection is ignored.
			if( uri.getLastPathSegment().equals( row.get( PhoneLookup.NUMBER ) ) )
			{
				cursor.addRow( new Object[] { row.get( PhoneLookup.DISPLAY_NAME ) } );
			}
		}
		return cursor;
	}

	@Override
	public String getType( Uri uri )
	{
		return null;
	}

	@Override
	public int delete( Uri uri, String selection, String[] selectionArgs )
	{
		return 0;
	}

	@Override
	public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs )
	{
		return 0;
	}
}
