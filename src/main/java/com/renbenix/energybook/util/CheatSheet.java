package com.renbenix.energybook.util;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a view's label when it is long pressed, for icons that have no text.
 */
public class CheatSheet {

    public static void setup(View view, CharSequence text) {
        view.setContentDescription(text);
        view.setOnLongClickListener(v -> {
            Toast.makeText(v.getContext(), text, Toast.LENGTH_SHORT).show();
            return true;
        });
    }
}
