/*
 * Stand-in for ColorPickerCallback of the colour picker dialog library
 * (com.pes.androidmaterialcolorpickerdialog), which no registry serves: hears the colour chosen in
 * ColorPicker.
 */
package com.pes.androidmaterialcolorpickerdialog;

public interface ColorPickerCallback {
    void onColorChosen(int color);
}
