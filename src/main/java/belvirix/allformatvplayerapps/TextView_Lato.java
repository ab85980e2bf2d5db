/*
 * A TextView that applies the Lato-Medium font from the app's assets in each of its three
 * constructors. In the layout editor it skips the font so previews still render.
 */
package belvirix.allformatvplayerapps;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextView_Lato extends TextView {

    public TextView_Lato(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLatoFont();
    }

    public TextView_Lato(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLatoFont();
    }


    public TextView_Lato(Context context) {
        super(context);
        applyLatoFont();
    }

    private void applyLatoFont() {
        if (!isInEditMode()) {
            // Every instance loads its own Typeface from assets, and createFromAsset throws if
            // fonts/Lato-Medium.ttf is missing from assets.
            Typeface tf = Typeface.createFromAsset(
                    getContext().getAssets(),
                    "fonts/Lato-Medium.ttf");
            setTypeface(tf);

        }
    }

}
