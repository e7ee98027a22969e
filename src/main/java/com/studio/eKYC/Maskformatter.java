package com.studio.eKYC;

/**
 * Masks a number for display: in the mask 'A' shows the number's digit, 'X' hides it as 'X', and the
 * separator stands as it is ("AAXX-XXXX-AAAA" turns 234123412346 into "23XX-XXXX-2346").
 */
public class Maskformatter {
    private final String mask;
    private final char separator;

    public Maskformatter(String mask, char separator) {
        this.mask = mask;
        this.separator = separator;
    }

    public String format(String number) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < number.length(); i++) {
            char m = mask.charAt(i);
            if (m == separator) {
                out.append(separator);
            } else {
                out.append(m == 'X' ? 'X' : number.charAt(next));
                next++;
            }
        }
        return out.toString();
    }
}
