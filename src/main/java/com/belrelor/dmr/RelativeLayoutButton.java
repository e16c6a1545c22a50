/*
 * Turns an existing RelativeLayout in the activity's layout into one clickable, button-like view.
 * The constructor moves every child of that layout into this view, applies a default Button's
 * background and text colors, and puts this view in the old layout's place with the same id. The
 * setters then look up children by id within this view to change text, images, backgrounds or text
 * color.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RelativeLayoutButton extends RelativeLayout {
    /**
     * Id of the replaced layout, also given to this view with setId.
     */
    int id;
    /**
     * Id of the child TextView that setText and setTextColor update.
     */
    int idTextView;

    public RelativeLayoutButton(Context context, int mainLayoutId, int textId) {
        super(context);

        this.idTextView = textId;
        this.id = mainLayoutId;

        // Only an Activity context whose view at mainLayoutId is a RelativeLayout gets converted.
        // Otherwise this view stays empty and is never attached.
        if (context instanceof Activity) {
            View v = ((Activity) context).findViewById(mainLayoutId);
            if (v instanceof RelativeLayout) {
                RelativeLayout rlpadrao = (RelativeLayout) v;
                android.view.ViewGroup.LayoutParams lpadrao = rlpadrao
                        .getLayoutParams();
                setLayoutParams(lpadrao);

                // A Button that is never shown, used only as a source for the platform's default
                // button background and text colors.
                Button bt = new Button(context);
                setBackgroundDrawable(bt.getBackground());

                // Always takes index 0 because each removal shifts the rest down. A child must
                // leave its old parent before addView accepts it, or addView throws.
                while (rlpadrao.getChildCount() > 0) {
                    View vchild = rlpadrao.getChildAt(0);
                    rlpadrao.removeViewAt(0);
                    this.addView(vchild);
                    if (vchild instanceof TextView) {
                        TextView txviewChild = (TextView) vchild;
                        txviewChild.setTextColor(bt.getTextColors());
                    }
                    // Children lose click and focus so that touches go to this view as a single
                    // button.
                    vchild.setClickable(false);
                    vchild.setFocusable(false);
                    vchild.setFocusableInTouchMode(false);
                }
                rlpadrao.removeAllViews();

                setClickable(true);
                setFocusable(true);
                setFocusableInTouchMode(false);

                // This goes into the parent so the layout is properlly created
                ViewGroup vp = (ViewGroup) rlpadrao.getParent();
                // Reinserting at the old index keeps sibling order, and the copied LayoutParams
                // keep the original size and rules.
                int index = vp.indexOfChild(rlpadrao);
                vp.removeView(rlpadrao);
                vp.addView(this, index);
                // Reusing the id makes findViewById(mainLayoutId) return this view from now on.
                this.setId(mainLayoutId);
            }
        }

    }

    public void setText(CharSequence text) {
        // Searches only this view and its children. A missing id or a view that is not a TextView
        // is silently ignored.
        View v = findViewById(this.idTextView);
        if (v != null && (v instanceof TextView)) {
            ((TextView) v).setText(text);
        }
    }

    public void setImageDrawable(int id, Drawable drawable) {
        View v = findViewById(id);
        if (v != null && (v instanceof ImageView)) {
            ((ImageView) v).setImageDrawable(drawable);
        }
    }

    public void setImageResource(int id, int image_resource_id) {
        View v = findViewById(id);
        if (v != null && (v instanceof ImageView)) {
            ((ImageView) v).setImageResource(image_resource_id);
        }
    }

    public void setBackgroundResource(int id, int drawable) {
        View v = findViewById(id);
        // Can match this view itself when id equals its own id, since findViewById checks the view
        // it is called on.
        if (v != null && (v instanceof RelativeLayout)) {
            ((RelativeLayout) v).setBackgroundResource(drawable);
        }
    }

    public void setTextColor(int color) {
        View v = findViewById(this.idTextView);
        if (v != null && (v instanceof TextView)) {
            ((TextView) v).setTextColor(color);
        }
    }

}
