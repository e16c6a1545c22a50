/*
 * LinearLayout subclass that adds nothing beyond a three-argument constructor passing its
 * arguments straight to the parent.
 */
package com.belrelor.dmr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomVIew extends LinearLayout {

	public CustomVIew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
