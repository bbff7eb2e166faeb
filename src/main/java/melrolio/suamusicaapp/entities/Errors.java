/*
 * Swaps a content view for an inflated generic error layout, attaching the error view to a
 * container cast according to an integer parent type.
 */
package melrolio.suamusicaapp.entities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import melrolio.suamusicaapp.R;

public class Errors {

	
	/**
	 * Passes no alternative parent, so this overload suits parent types 1 to 3.
	 */
	public static void showGenericError(View contentView, LayoutInflater inflater, View parentView, int parentType) {
		showGenericError(contentView, inflater, parentView, parentType, null);
	}
	
	/**
	 * Hides the content and adds the error view to a parent chosen by parentType; a null contentView
	 * does nothing.
	 */
	public static void showGenericError(View contentView, LayoutInflater inflater, View parentView, int parentType, View alternativeParentView) {
		if(contentView == null)
			return;
		
		contentView.setVisibility(View.GONE);
		
		// Inflated without a root, so the layout's root parameters are not applied until addView
		// attaches it.
		View errorView = inflater.inflate(R.layout.generic_error, null);
		
		// 1, 2 and 3 cast parentView to FrameLayout, RelativeLayout and LinearLayout; 4 keeps the
		// content visible and attaches to alternativeParentView instead; any other value leaves
		// the content hidden with no error view added.
		switch (parentType) {

			case 1:
				((FrameLayout) parentView).addView(errorView);
				break;

			case 2:
			    ((RelativeLayout) parentView).addView(errorView);
				break;

			case 3:
			    ((LinearLayout) parentView).addView(errorView);
				break;
				
			case 4:
				contentView.setVisibility(View.VISIBLE);
			    ((LinearLayout) alternativeParentView).addView(errorView);
				break;
			
			default:
				break;
		}
		
	}
	
	
}
