/*
 * Computes MD5 digests of a file, read in 1024-byte chunks, or of a string, and renders them as
 * lowercase hex. Both hex routines pad each byte to two digits, so a 16-byte digest always becomes
 * 32 characters.
 */
package com.brimelor.community.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件Hash工具类
 */
public class FileHashUtils {
    /**
     * 获取一个文件的md5值(可处理大文件)
     *
     * @param filename 文件名
     * @return md5 字节数组
     */
    private static byte[] computeFileMd5(String filename) throws Exception {
        InputStream inputStream = new FileInputStream(filename);
        byte[] buffer = new byte[1024];
        MessageDigest MD5 = MessageDigest.getInstance("MD5");
        int numRead;
        // A read may return fewer than 1024 bytes. Only the bytes actually read are hashed, and
        // the loop ends when read reports -1 at end of file.
        do {
            numRead = inputStream.read(buffer);
            if (numRead > 0){//总有读不完的时候，比如第二次读时，可能就没有1024了
                MD5.update(buffer, 0, numRead);
            }
        } while (numRead != -1);//循环读，直到读完了
        inputStream.close();
        return MD5.digest();
    }

    public static String getFileMd5(String filename) throws Exception {
        byte[] md5 = computeFileMd5(filename);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < md5.length; i++) {
            // Adding 0x100 forces three hex digits, and substring drops the leading 1. For
            // example, byte 0x0a gives 266, then "10a", then "0a".
            buf.append(Integer.toString((md5[i] & 0xff) + 0x100, 16).substring(1));
        }
        return buf.toString();
    }


    /**
     * 字节数组转为十六进制字符串
     */
    public static String toHexString(byte[] b) throws Exception {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            buf.append(Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1));
        }
        return buf.toString();
    }

    public static String getStringMd5(String st) throws Exception{
        MessageDigest messageDigest = MessageDigest.getInstance("md5");
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        messageDigest.update(st.getBytes());
        return bytes2Hex(messageDigest.digest());
    }

    private static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }
}
