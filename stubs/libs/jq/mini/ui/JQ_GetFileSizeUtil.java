// Stand-in for jq.mini.ui.JQ_GetFileSizeUtil (an unnamed utility library no registry serves). Only the member the
// app calls: formats a byte count with two decimals and a unit (B, K, M, G), in the "#.00" form the settings screen
// expects (so 0 bytes reads ".00B" and 1.5 MB reads "1.50M").
package jq.mini.ui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class JQ_GetFileSizeUtil {

    private static final JQ_GetFileSizeUtil INSTANCE = new JQ_GetFileSizeUtil();

    public static JQ_GetFileSizeUtil getInstance() {
        return INSTANCE;
    }

    public String FormetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (size < 1024L) {
            return format.format((double) size) + "B";
        } else if (size < 1024L * 1024L) {
            return format.format((double) size / 1024L) + "K";
        } else if (size < 1024L * 1024L * 1024L) {
            return format.format((double) size / (1024L * 1024L)) + "M";
        }
        return format.format((double) size / (1024L * 1024L * 1024L)) + "G";
    }
}
