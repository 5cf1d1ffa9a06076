package org.vv.business;

import java.util.Locale;

public class ChineseCode {
    /** Simplified chars and their traditional forms, which line up index by index. */
    private static final String JTW = new DataLoader().read("jtw.txt");
    private static final String FTW = new DataLoader().read("ftw.txt");

    /** True when the default locale is Taiwan's. */
    public static boolean isTW() {
        return "TW".equals(Locale.getDefault().getCountry());
    }

    /** Turns each simplified char of the tables into its traditional form; other chars stay. */
    public static String toLong(String s) {
        StringBuilder result = new StringBuilder();
        for (int i = 0, len = s.length(); i < len; i++) {
            char c = s.charAt(i);
            int index = JTW.indexOf(c);
            result.append(index != -1 ? FTW.charAt(index) : c);
        }
        return result.toString();
    }
}
