/*
 * Computes an HMAC-SHA256 of the UTF-8 content under the UTF-8 secret, then turns the digest into
 * text by mapping each byte to two characters through a 16-entry table; any checked failure is
 * rethrown as a RuntimeException.
 */
package com.melnetix.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA256 {
    /**
     * HMAC SHA256 加密
     *
     * @param secret  密钥
     * @param content 加密内容
     * @return 加密结果
     */
    public static String hmacSha256(String secret, String content) {
        return hmacSha(secret, content, "HmacSHA256");
    }

    private static String hmacSha(String secret, String content, String algorithm) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes("UTF-8"),
                    algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(secretKey);
            // SHA-256 gives 32 bytes, so the returned text has 64 characters.
            byte[] digestBytes = mac.doFinal(content.getBytes("UTF-8"));
            byte[] hexDigits = {
                    0x30,0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38,0x39, //各數字的字元
                    0x61,0x62,0x63,0x64,0x65,0x66};

            //將加密過的byte乘二
            byte[] hexBytes = new byte[digestBytes.length * 2];
            //每個byte擷取為2個byte 逐byte查表轉換成字串
            for (int i = 0; i < digestBytes.length; i++) {
                // Masking with 0xff keeps a negative byte such as -1 at 255, so the shift gives
                // index 15 instead of a value far outside the table.
                byte b = digestBytes[i];
                // 把byte拆成高低4bits，分別查表轉為數字字元
                hexBytes[i * 2] = hexDigits[(b & 0xff) >>> 4];
                hexBytes[i * 2 + 1] = hexDigits[b & 0x0f];
            }
            return new String(hexBytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
