/*
 * Reports whether a string contains any character of a fixed punctuation set; the set includes
 * '.', so "clip.mp4" returns true.
 */
package com.beldenix.viet.tivionline.phimmoi.com.utils;

public class FileNameValidator {
	public static boolean containsSpecialChars(String str) {
		String specialCharacters = "/*!@#$%^&*()\"{}[]|\\?/<>,.";
		boolean status = false;
		for (int i = 0; i < specialCharacters.length(); i++) {
			if (str.contains("" + specialCharacters.charAt(i))) {
				status = true;
				break;
			}
		}
		return status;
	}
}
