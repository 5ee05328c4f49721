/*
 * ArrayAdapter that applies one Typeface to every row it hands out, after the base class has built
 * or reused the row and set its text.
 */
package uk.co.cyvafen.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomizedArrayAdapter<T> extends ArrayAdapter<T> {

	private Typeface face;

	public CustomizedArrayAdapter(Context context, int textViewResourceId,
			List<T> objects, Typeface face) {
		super(context, textViewResourceId, objects);
		this.face = face;
	}

	public CustomizedArrayAdapter(Context context, int textViewResourceId,
			T[] objects, Typeface face) {
		super(context, textViewResourceId, objects);
		this.face = face;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Only a row whose root view is a TextView gets the font; other layouts are returned
		// untouched. A recycled convertView has the font set again each time.
		if (view instanceof TextView) {
			((TextView)view).setTypeface(this.face);
		}
		return view;		
	}
}
