/*
 * Static checks for login input that reject null and test only length and, for phones, the leading
 * digit.
 */
package com.cyvirix.login;

@SuppressWarnings({"MemberVisibilityCanBePrivate", "WeakerAccess"})
public class InputValidator {


    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.length() == 11 && phone.startsWith("1");
    }


    public static boolean isValidPassword(String password) {

        // Both bounds are inclusive, so lengths 8 and 20 pass while 7 and 21 fail.
        return password != null && password.length() >= 8 && password.length() <= 20;
    }


}
