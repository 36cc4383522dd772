/*
 * A RatingBar that adds getStarStep; both constructors only pass through to RatingBar.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating bar whose step is the chosen rating.
 */
public class MyRatingBar extends RatingBar {

    public MyRatingBar(Context context) {
        super(context);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the same value as getRating(), e.g. 3.5 when three and a half stars are filled.
     */
    public float getStarStep() {
        return getRating();
    }
}
