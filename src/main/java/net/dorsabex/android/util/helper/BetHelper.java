/*
 * Turns a bet type code and value into one label on a RobotoTextView and picks a rounded
 * background drawable for that code.
 */
package net.dorsabex.android.util.helper;

import net.dorsabex.android.R;
import net.dorsabex.android.widget.RobotoTextView;

public class BetHelper {

    /**
     * The text is always code + " - " + value. For example, code "TG" with value "2" shows "TG -
     * 2" on the tg drawable.
     */
    public static void fillBetAndColor(RobotoTextView betTV, String code, String value) {

        int drawableId;

        // A String switch matches exactly and is case-sensitive, and a null code throws
        // NullPointerException before any case runs.
        switch (code) {
            case "MS": {
                drawableId = R.drawable.ms_bg_rounded;
                break;
            }
            case "\u0130Y": {
                drawableId = R.drawable.iy_bg_rounded;
                break;
            }
            // These four escaped codes all share the au drawable.
            case "\u0130Y 1,5 A/\u00dc":
            case "2,5 A/\u00dc":
            case "1,5 A/\u00dc":
            case "3,5 A/\u00dc": {
                drawableId = R.drawable.au_bg_rounded;
                break;
            }
            case "\u00c7\u015e": {
                drawableId = R.drawable.cs_bg_rounded;
                break;
            }
            case "TG": {
                drawableId = R.drawable.tg_bg_rounded;
                break;
            }
            case "KG": {
                drawableId = R.drawable.kg_bg_rounded;
                break;
            }
            case "HMS": {
                drawableId = R.drawable.hms_bg_rounded;
                break;
            }
            case "\u0130Y/MS": {
                drawableId = R.drawable.iyms_bg_rounded;
                break;
            }
            // Any unlisted code falls back to the same drawable as "MS", so a new code still gets
            // a background, just not its own.
            default: {
                drawableId = R.drawable.ms_bg_rounded;
                break;
            }
        }

        betTV.setText(code + " - " + value);
        betTV.setBackgroundResource(drawableId);
    }
}
