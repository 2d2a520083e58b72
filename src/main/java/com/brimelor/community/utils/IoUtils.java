/*
 * Stateless helpers for I/O and hashing: readStream drains an InputStream into a String,
 * writeToFile writes text plus a line separator to a named file, and hashMd5 returns an MD5 digest
 * as lowercase hex in a map.
 */
package com.brimelor.community.utils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class IoUtils {

	public static String readStream(InputStream is) throws IOException {
		StringBuffer sb = new StringBuffer();
		int len = -1;
		byte[] buffer = new byte[1024 * 4];
		// read returns -1 only at end of stream. Each chunk is decoded with the platform default
		// charset, using only the len bytes actually read into the 4 KB buffer.
		while ((len = is.read(buffer)) != -1) {
			String chunk = new String(buffer, 0, len);
			sb.append(chunk);
		}
		String s = sb.toString();
		return s;
	}

	public static void writeToFile(String fileName, String content) throws IOException {
		FileWriter output = new FileWriter(fileName);
		PrintWriter printWriter = new PrintWriter(output);
		try {
			printWriter.write(content);
			printWriter.println();
			output.close();
			printWriter.close();
		} catch (Exception e) {
		} finally {
			output.close();
			printWriter.close();
		}
	}
	
	/**
	 * MD5 digest as hex strings: key "32" holds the full digest,
	 * key "16" its middle 16 characters.
	 */
	public static Map hashMd5(String inStr) {
		Map map = new HashMap();
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(inStr.getBytes());
			byte[] md5Bytes = md5.digest();
			StringBuffer hexValue = new StringBuffer("");
			for (int i = 0; i < md5Bytes.length; i++) {
				// Masking with 0xff turns a signed byte such as -1 into 255. Values below 16 get a
				// leading zero, so each byte gives exactly two hex digits; for example, 10 becomes
				// "0a".
				int val = ((int) md5Bytes[i]) & 0xff;
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			hexValue.toString();
			map.put("32", hexValue.toString());
			// Characters 8 to 23 of the 32-character hex string form the 16-character value.
			map.put("16", hexValue.toString().substring(8, 24));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return map;
	}

}
