package app.ui.editor;

import java.awt.Color;

/**
 * The colours of an item editor; a null colour falls back to the look and feel's.
 */
class ColorStyle {
    public Color infoBackground;
    public Color infoForeground;
    public Color infoSelectionBackground;
    public Color infoSelectionForeground;
    public Color tableBackground;
    public Color tableForeground;
    public Color tableSelectionBackground;
    public Color tableSelectionForeground;
    public Color gridColor;
    public Color viewportBackground;
}
