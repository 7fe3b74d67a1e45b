/*
 * Stand-in for Icon of the icon dialog library (com.maltaisn:icondialog 2.x), which no registry
 * serves. An icon is its id and a plain placeholder shape: a square, a circle or a ring, chosen by
 * the id, for the caller to tint.
 */
package com.maltaisn.icondialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class Icon {

    private final int id;

    public Icon(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Drawable getDrawable(Context context) {
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setSize(size, size);
        if (id % 3 == 0) {
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(Color.BLACK);
        } else if (id % 3 == 1) {
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.BLACK);
        } else {
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke(size / 5, Color.BLACK);
        }
        return shape;
    }
}
