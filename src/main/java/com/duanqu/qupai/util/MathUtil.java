package com.duanqu.qupai.util;

public class MathUtil {

    /**
     * Returns the signum function of the specified long value. defined as
     * <p/>
     * sign(x) = -1 if x < 0
     * = 0 if x = 0
     * = 1 if x > 0
     */
    public static int signum(long val) {
        // Example: signum(-7) is -1, signum(0) is 0 and signum(42) is 1.
        return val == 0 ? 0 : val < 0 ? -1 : 1;
    }

    /***
     * Clamp val to the inclusive range of lowerlimit to upperlimit.
     *
     * @param val The value to be clamped
     * @param lowerlimit The lower limit
     * @param upperlimit The upper limit
     * @return val if lowerlimit <= val <= upperlimit; lowerlimit if val < lowerlimit; upperlimit if val > upperlimit
     */
    public static float clamp(float val, float lowerlimit, float upperlimit){
        // If lowerlimit exceeds upperlimit, the result is always upperlimit.
        return Math.min(Math.max(val, lowerlimit), upperlimit);
    }

    public static double gaussian(double sigma, double x) {
        // Normal density with mean 0 and deviation sigma, evaluated at x.
        return 1 / (sigma * Math.sqrt(2 * Math.PI)) * Math.exp(-x * x / (2 * sigma * sigma));
    }

    public static int align2(int x, int n){
        // Rounds x up to a multiple of n, and n must be a power of two. Example: align2(13, 8) is
        // 16, and align2(16, 8) stays 16.
        return (x + n - 1) & ~(n - 1);
    }
}
