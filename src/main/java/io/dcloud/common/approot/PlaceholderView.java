package io.dcloud.common.approot;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Plain view whose onDraw only defers to View, so it draws exactly like a default View.
 */
class PlaceholderView extends View {
    public PlaceholderView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
