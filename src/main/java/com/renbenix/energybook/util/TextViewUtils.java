/*
 * Shows text in a TextView with the first case-insensitive match of a search query in bold, or as
 * plain text when the query is empty or not found.
 */
package com.renbenix.energybook.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class TextViewUtils {

    public static void setTextWithHighlight(TextView textView, String text, String query) {
        if (!TextUtils.isEmpty(query)) {
            // Text and query are compared lowercased. Only the first occurrence is bolded.
            int startPos = text.toLowerCase().indexOf(query.toLowerCase());
            // Example: text "Heart Breath" with query "breath" gives start 6 and end 12, bolding
            // "Breath".
            int endPos = startPos + query.length();

            // Needs a match (indexOf not -1) covering at least one character; otherwise falls
            // through to plain text.
            if (startPos >= 0 && startPos + 1 <= endPos) {
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(text);
                spanText.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanText, TextView.BufferType.SPANNABLE);
                return;
            }
        }
        textView.setText(text);
    }
}
