// Stand-in for the ColorPicker library (not served by any registry): told when a colour on the wheel is tapped.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
