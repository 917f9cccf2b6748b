package com.belrenex.myfileexplorer.helper;

/**
 * Checks the names typed for new or renamed files and folders.
 */
public class SpecialCharacters {

    private static final String FORBIDDEN = "/\\:*?\"<>|";

    /**
     * Returns true when text can be used in a file or folder name, that is when it holds none of
     * / \ : * ? " < > |. False means the caller must refuse the name.
     */
    public static boolean findSpecialChar(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (FORBIDDEN.indexOf(text.charAt(i)) != -1) {
                return false;
            }
        }
        return true;
    }
}
