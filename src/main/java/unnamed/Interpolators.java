/*
 * Holds shared interpolator instances and a linear interpolation helper for moving a value between
 * two endpoints.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {

    public static final Interpolator linearInterpolator = new LinearInterpolator();
    public static final Interpolator linearOutSlowIn = new LinearOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }

    /**
     * Returns start at factor 0 and end at factor 1, so lerp(10, 20, 0.5) is 15; factors outside
     * 0..1 extrapolate.
     */
    public static float lerp(float startValue,float endValue,float factor){

        return startValue + factor * (endValue - startValue);
    }
}
