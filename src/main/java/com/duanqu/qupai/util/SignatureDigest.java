/*
 * Computes an MD5 digest of the app's own signing certificate as 32 lowercase hex characters.
 * getSingInfo reads the first signature from the package manager and hands its bytes to hexdigest,
 * which hashes them and converts each digest byte into two characters from hexDigits.
 */
package com.duanqu.qupai.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

public class SignatureDigest {
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    public static String getSingInfo(Context context){
        Signature sing;
        String md5 = null ;
        try {
            // Only the first signature is used; any failure, such as no package info or an empty
            // signature array, leaves md5 null, and null is returned.
            sing = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            Log.e("MD5",hexdigest(sing.toByteArray()));
            md5 = hexdigest(sing.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5 ;
    }
    public static String hexdigest(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] digestBytes = messageDigest.digest();

            char[] chars = new char[32];
            int i = 0;
            for (int j = 0; j < 16; j++) {
                int value = digestBytes[j];
                int next = i + 1;
                // Shift binds tighter than the mask, so this takes the high nibble; masking also
                // removes sign extension. Example: byte -1 becomes int -1, and both (value >>> 4)
                // & 0xF and value & 0xF are 15, giving "ff".
                chars[i] = hexDigits[(0xF & value >>> 4)];
                i = next + 1;
                chars[next] = hexDigits[(value & 0xF)];
            }
            return new String(chars);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
