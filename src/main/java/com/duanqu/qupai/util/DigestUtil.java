/*
 * Hashes strings with MD5 and renders bytes as hex. md5 and toMd5 both hash the string's bytes in
 * the platform default charset and return 32 lowercase hex digits, while byteArrayToHex gives
 * uppercase digits. If MD5 is unavailable, md5 returns an empty string and toMd5 returns null.
 */
package com.duanqu.qupai.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法
 */
public class DigestUtil {

    public DigestUtil() {
    }

    public static String byteArrayToHex(byte[] b) {
        char hexDigit[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'
        };
        char[] buf = new char[b.length * 2];
        int index = 0;

        for (byte bt : b) {
            // The unsigned shift and mask take the high nibble: byte 0xA5 (-91) gives index 10,
            // 'A', and the next line takes the low nibble 5.
            buf[index++] = hexDigit[bt >>> 4 & 0xf];
            buf[index++] = hexDigit[bt & 0xf];
        }

        return new String(buf);
    }


    /**
     * 计算字符串的MD5
     */
    public static final String md5(String string) {
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());

            byte[] digestBytes = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte digestByte : digestBytes) {
                // Masking with 0xFF makes the byte unsigned, so -1 gives ff; values below 16 give
                // one digit and are padded, e.g. 0x0a becomes 0a.
                String hex = Integer.toHexString((0xFF & digestByte));
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            digest = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return digest;
    }

    public static String toMd5(String str) {
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("MD5");
            alga.update(str.getBytes());
            digesta = alga.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        StringBuffer hs = new StringBuffer("");
        String stmp = "";
        for (int n = 0; n < digesta.length; n++) {
            stmp = (Integer.toHexString(digesta[n] & 0XFF));
            // Same padding as md5: a byte of 5 gives "5", which becomes "05".
            if (stmp.length() == 1) {
                hs.append("0");
            }
            hs.append(stmp);
        }
        return hs.toString();
    }
}
