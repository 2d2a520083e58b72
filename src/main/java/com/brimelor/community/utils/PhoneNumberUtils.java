/*
 * Formats phone input into at most 11 digits grouped 3-4-4 with spaces, and strips the spaces
 * again to get the raw digits. formatPhoneInput rewrites an EditText only when the formatted text
 * differs from its input, and formatPhone returns the same formatting as a string.
 */
package com.brimelor.community.utils;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对电话号码做处理的工具类
 */
public class PhoneNumberUtils {

	public static void formatPhoneInput(EditText phoneText, String countryName) {
		if (phoneText == null || countryName == null || countryName.length() == 0) {
			return;
		}

		StringBuilder sb = new StringBuilder();
		// Only ASCII digits are kept, and collection stops at 11 of them. For example, "+86
		// 134-5090-8902" yields "86134509089".
		for (int i = 0; i < countryName.length() && sb.length() < 11; i++) {

			Pattern pattern = Pattern.compile("^[0-9]*$");
			Matcher matcher = pattern.matcher(String.valueOf(countryName.charAt(i)));
			if ((countryName.charAt(i) != ' ') && matcher.matches()) {
				sb.append(countryName.charAt(i));
			}
		}

		// group as 3-4-4 digits
		if (sb.length() > 3) {
			// The insert at 3 happens first, so the insert at 8 counts that space: "13450908902"
			// becomes "134 5090 8902".
			sb.insert(3, ' ');
		}
		if (sb.length() > 8) {
			sb.insert(8, ' ');
		}

		// setText is only called when the text would change, so input that is already formatted
		// keeps its text and cursor.
		if (!sb.toString().equals(countryName)) {
			
			phoneText.setText(sb.toString());

			phoneText.setSelection(sb.length());
		}
	}

	public static String getDigitsText(EditText mAccountText) {
		String rt = "";
		if (mAccountText != null && mAccountText.getText() != null) {
			String strTmp = mAccountText.getText().toString();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < strTmp.length(); i++) {
				if (strTmp.charAt(i) != ' ') {
					sb.append(strTmp.charAt(i));
				}
			}
			rt = sb.toString();
		}
		return rt;
	}
	
	/**
	 * some format 134 5090 8902
	 */
	public static String formatPhone(String countryName) {
		if (countryName == null || countryName.length() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < countryName.length() && sb.length() < 11; i++) {

			Pattern pattern = Pattern.compile("^[0-9]*$");
			Matcher matcher = pattern.matcher(String.valueOf(countryName.charAt(i)));
			if ((countryName.charAt(i) != ' ') && matcher.matches()) {
				sb.append(countryName.charAt(i));
			}
		}

		if (sb.length() > 3) {
			sb.insert(3, ' ');
		}
		if (sb.length() > 8) {
			sb.insert(8, ' ');
		}

		return sb.toString();
	}
}
