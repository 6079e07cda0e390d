/*
 * Numeric helpers that clamp a value to a range and format a double to a fixed number of decimal
 * places.
 */
package unnamed;

import java.math.BigDecimal;

public class NumberUtils {

    public static String formatDecimal(double number,int decimalPlaces, int roundingMode){

        return new BigDecimal(number).setScale(decimalPlaces, roundingMode).toString();
    }

    /**
     * Returns the minimum for values below it and the maximum for values above it, so clamp(1.3,
     * 0, 1) is 1.
     */
    public static float clamp(float currentValue,float minValue,float maxValue){

        if(currentValue < minValue){
            currentValue = minValue;
        }
        else if(currentValue > maxValue){

            currentValue = maxValue;
        }
        return currentValue;
    }

}
