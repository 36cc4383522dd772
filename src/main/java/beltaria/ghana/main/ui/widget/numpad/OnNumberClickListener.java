/*
 * Called by NumberPad with a pressed digit as a one-character string, or when the delete key is
 * released.
 */
package beltaria.ghana.main.ui.widget.numpad;

public interface OnNumberClickListener {
    void onDigit(String numberStr);

    void onDelete();
}
