/*
 * Clamps an int or float into low..high, so constrain(15, 0, 10) returns 10 and constrain(-3, 0,
 * 10) returns 0.
 */
package com.melsatro.insurance.widget.tablayout;

class MathUtils {

    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

}
