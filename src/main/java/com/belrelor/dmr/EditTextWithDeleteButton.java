/*
 * Builds a horizontal row in code: a single-line EditText that takes all spare width, then an
 * ImageButton that clears it, both configured from the styleable attributes. An internal
 * TextWatcher shows the button only while the field has text and is enabled. setEnabled applies
 * the same rule, so the two stay in step. Screens add their own watchers through
 * addTextChangedListener.
 */
package com.belrelor.dmr;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * A search field with a button that clears it; the button shows while the field has text.
 * Attributes: hintText, textSize, deleteButtonRes (the button's picture).
 */
public class EditTextWithDeleteButton extends LinearLayout {

	/**
	 * Public so screens can read or set the text directly; setting text also runs the visibility
	 * watcher.
	 */
	public EditText editText;
	ImageButton deleteButton;

	/** What a screen listens to on the field: the TextWatcher calls. */
	public interface TextChangedListener extends TextWatcher {
	}

	public EditTextWithDeleteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithDeleteButton);
		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.setHint(a.getString(R.styleable.EditTextWithDeleteButton_hintText));
		// Without the attribute the field keeps its theme size; getDimension returns pixels, hence
		// COMPLEX_UNIT_PX.
		if (a.hasValue(R.styleable.EditTextWithDeleteButton_textSize)) {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					a.getDimension(R.styleable.EditTextWithDeleteButton_textSize, editText.getTextSize()));
		}
		deleteButton = new ImageButton(context);
		// Falls back to text_field_clear_btn when deleteButtonRes is not set.
		deleteButton.setImageResource(a.getResourceId(R.styleable.EditTextWithDeleteButton_deleteButtonRes,
				R.drawable.text_field_clear_btn));
		// Hidden at first because the field starts empty.
		deleteButton.setVisibility(GONE);
		// Recycled only after every attribute is read; the TypedArray must not be used after this.
		a.recycle();
		// Width 0 with weight 1 lets the field fill whatever the button's own width leaves.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, which hides the button again.
				editText.setText("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A disabled field keeps the button hidden even while it has text.
				deleteButton.setVisibility(s.length() > 0 && editText.isEnabled() ? VISIBLE : GONE);
			}
		});
	}

	/**
	 * The listener goes on the inner EditText and runs after the built-in watcher, which was added
	 * first.
	 */
	public void addTextChangedListener(TextChangedListener listener) {
		editText.addTextChangedListener(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		editText.setEnabled(enabled);
		// Recomputed here because enabling changes no text and so fires no watcher.
		deleteButton.setVisibility(enabled && editText.length() > 0 ? VISIBLE : GONE);
	}
}
