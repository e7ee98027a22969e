package com.studio.eKYC.AdharUtility.model.global;

/** The Verhoeff check digit scheme that Aadhaar numbers carry in their last digit. */
public class Verhoeff {
    private static final int[][] d = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
    private static final int[][] p = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

    /** True when the number, check digit included, passes the Verhoeff check; false for non-digits. */
    public static boolean validateVerhoeff(String num) {
        if (num == null || num.isEmpty()) return false;
        int c = 0;
        for (int i = 0; i < num.length(); i++) {
            char ch = num.charAt(num.length() - 1 - i);
            if (ch < '0' || ch > '9') return false;
            c = d[c][p[i % 8][ch - '0']];
        }
        return c == 0;
    }
}
