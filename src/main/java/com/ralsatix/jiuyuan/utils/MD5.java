/*
 * Computes an MD5 digest of a stream as hex text, and strips leading zeros from such text. The hex
 * comes from BigInteger, so it carries no leading zeros and can be shorter than 32 characters.
 */
package com.ralsatix.jiuyuan.utils;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

    //the buff size for read file
    public static final int BUFF_SIZE = 1024;

    /**
     * get MD5 code by input stream
     */
    public static String getMD5(InputStream in) {

        if (null == in) {
            return null;
        }

        MessageDigest messageDigest = null;

        byte[] buffer = new byte[BUFF_SIZE];
        int len;

        try {

            messageDigest = MessageDigest.getInstance("MD5");
            // Reads in chunks of BUFF_SIZE bytes until the end of the stream; any read or
            // algorithm failure returns null.
            while ((len = in.read(buffer, 0, BUFF_SIZE)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BigInteger bigInt = new BigInteger(1, messageDigest.digest());
        return bigInt.toString(16);
    }

    /**
     * 获取去掉0的MD5
     * @param rawMd5
     * @return
     */
    public static String getTrimed0Md5(String rawMd5){
        String finalMd5 = null;
        if(!StringUtils.isBlank(rawMd5)){
            // For example "00ab1" gives index 2 and so "ab1"; an all-zero string gives -1, which
            // leaves the result null.
            int startIx = getFirstNon0Index(rawMd5);
            if(startIx >=0 && startIx <= rawMd5.length())
                finalMd5 = rawMd5.substring(startIx);
        }
        return finalMd5;
    }

    private static int getFirstNon0Index(String raw){
        if(!StringUtils.isBlank(raw)){
            for(int i=0;i<raw.length();i++){
                if(raw.charAt(i) != '0'){
                    return i;
                }
            }
        }
        return -1;
    }

}
