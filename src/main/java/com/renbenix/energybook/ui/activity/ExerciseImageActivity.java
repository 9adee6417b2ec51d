/*
 * Shows one exercise image full screen in a zoomable view, under a toolbar with a tinted back
 * arrow. The image is chosen at run time by building a drawable name from the exercise id in the
 * intent and looking that name up in resources. ButterKnife.bind must run before the bound views
 * and color are used.
 */
package com.renbenix.energybook.ui.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbenix.energybook.R;
import com.renbenix.energybook.util.Utils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ExerciseImageActivity extends AppCompatActivity {

    public static final String KEY_EXERCISE_ID = "exercise.id";

    @BindView(R.id.activity_exercise_image_touch)
    ImageViewTouch ivTouch;

    @BindView(R.id.activity_exercise_image_toolbar)
    Toolbar toolbar;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    private Drawable backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exercise_image);
        ButterKnife.bind(this);

        // wrap returns a drawable that DrawableCompat.setTint can tint on older platform versions
        // as well.
        backIcon = DrawableCompat.wrap(Utils.getNavigationIcon(this));
        DrawableCompat.setTint(backIcon, colorPrimary);
        toolbar.setNavigationIcon(backIcon);
        // supportFinishAfterTransition plays a shared-element entry transition in reverse when one
        // was used.
        toolbar.setNavigationOnClickListener(v -> supportFinishAfterTransition());
        ivTouch.setImageBitmap(BitmapFactory.decodeResource(getResources(), getImageResource()));
        // RESULT_OK is set up front, so the caller gets it however the screen is left.
        setResult(Activity.RESULT_OK);

    }

    private int getImageResource() {
        // Example: id 7 looks up the drawable named exercise_image_7. getIdentifier returns 0 when
        // no such drawable exists.
        return getResources()
                .getIdentifier("exercise_image_" + getIntent().getIntExtra(KEY_EXERCISE_ID, 15),
                        "drawable", getPackageName());
    }
}
