/*
 * Stand-in for ColorPicker of the colour picker dialog library
 * (com.pes.androidmaterialcolorpickerdialog), which no registry serves. Only the members the app
 * calls: a dialog with a slider per channel (alpha only when the caller gives one), a swatch of the
 * colour they make and a select button that hands that colour to the callback, closing the dialog
 * when auto close is on.
 */
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPicker extends Dialog {

    private final boolean withAlpha;
    private final int[] channels;
    private View swatch;
    private ColorPickerCallback callback;
    private boolean autoClose;

    public ColorPicker(Activity activity, int alpha, int red, int green, int blue) {
        this(activity, true, new int[]{alpha, red, green, blue});
    }

    public ColorPicker(Activity activity, int red, int green, int blue) {
        this(activity, false, new int[]{255, red, green, blue});
    }

    private ColorPicker(Activity activity, boolean withAlpha, int[] channels) {
        super(activity);
        this.withAlpha = withAlpha;
        this.channels = channels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub builds only a swatch, one slider per channel and an OK button; unlike the
        // library's dialog, it has no field for typing the colour as a hex code.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        swatch = new View(getContext());
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));

        for (int i = withAlpha ? 0 : 1; i < 4; i++) {
            final int channel = i;
            SeekBar slider = new SeekBar(getContext());
            slider.setMax(255);
            slider.setProgress(channels[i]);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    channels[channel] = progress;
                    swatch.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(slider);
        }
        swatch.setBackgroundColor(getColor());

        Button select = new Button(getContext());
        select.setText(android.R.string.ok);
        select.setOnClickListener(v -> {
            if (callback != null) {
                callback.onColorChosen(getColor());
            }
            if (autoClose) {
                dismiss();
            }
        });
        layout.addView(select);
        setContentView(layout);
    }

    private int getColor() {
        return Color.argb(channels[0], channels[1], channels[2], channels[3]);
    }

    public void enableAutoClose() {
        autoClose = true;
    }

    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }
}
