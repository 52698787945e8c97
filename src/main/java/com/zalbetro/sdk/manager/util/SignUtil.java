/*
 * Signs request parameters with an MD5 hex digest. The keys are sorted and joined as key=value
 * pairs with "&", and a suffix is appended to the end. Map values are held Base64-encoded: getMap
 * and callers encode them, and createLinkString decodes them before joining. The suffix is either
 * the fixed secret used by buildMysign(map) or a caller-supplied string such as the session's pi.
 */
package com.zalbetro.sdk.manager.util;

import com.melnetix.util.SecurityUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {

    public static String getSign(String[] parm, Object[] values) {
        return buildMysign(getMap(parm, values));
    }

    public static String getSign(Map<String, String> map,String pi) {
        return buildMysign(map,pi);
    }

    private static Map<String, String> getMap(String[] parm, Object[] values) {
        Map<String, String> pmap = new HashMap<>();
        // 取相应的参数
        for (int i = 0; i < parm.length; i++) {
            // The value for name i is read from values[i + 2], so the first two elements are
            // skipped and values needs at least parm.length + 2 entries. A null element throws on
            // toString.
            pmap.put(parm[i], SecurityUtils.encodeBase64String(values[i + 2].toString()));
        }
        // 剔除为空的参数
        pmap = paraFilter(pmap);
        return pmap;
    }

    public static String buildMysign(Map<String, String> sArray) {
        String content = createLinkString(sArray);
        content += "YOUR_SIGN_SECRET_KEY";
        return getMD5(content);
    }
    public static String buildMysign(Map<String, String> sArray,String pi) {
        String content = createLinkString(sArray);
        content += pi;
        return getMD5(content);
    }

    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the string independent of map order, so {b:"2", a:"1"} (decoded) becomes
        // "a=1&b=2".
        Collections.sort(keys);//获取有效的key
        String prestr = "";//最终生成的字符串
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);//key
            String value = SecurityUtils.decodeBase64String(params.get(key));//根据key获取对应的
            //为了免去最后一个field增加一个判断条件，在没到最后一个的时候加"&"
            if (i == keys.size() - 1) {//拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        return prestr;
    }

    public static Map<String, String> paraFilter(Map<String, String> sArray) {
        Map<String, String> result = new HashMap<String, String>();
        // Null or empty input gives a new empty map rather than null.
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }
        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            // Drops null or empty values and any "sign" or "sign_type" key in any letter case, so
            // a signature is never signed into itself.
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign")
                    || key.equalsIgnoreCase("sign_type")) {
                continue;

            }
            result.put(key, value);
        }
        return result;
    }

    public static String getMD5(String str) {
        String resultStr;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] digest = md.digest(str.getBytes());
            resultStr = bytesToHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure an empty string is returned instead of throwing, so callers get "" as the
            // signature.
            resultStr = "";
        }
        return resultStr;
    }

    /**
     * 把byte转为字符串，即将byte转成16进制显示
     *
     * @return String
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                // Java bytes are signed, so -1 becomes 255 here before hex conversion.
                digital += 256;
            }
            // Pads one-digit values, so 10 becomes "0a". This keeps an MD5 digest at 32 hex
            // characters.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }
}
