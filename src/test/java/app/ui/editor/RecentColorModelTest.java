/*
 * Checks RecentColorModel as a bounded list of recent colours, oldest first. A repeated colour
 * moves to the newest end instead of appearing twice. Adding past the limit, or lowering the
 * limit, drops the oldest colours.
 */
package app.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

class RecentColorModelTest {
    @Test
    void keepsTheNewestWithoutDuplicatesWithinTheLimit() {
        // There are four colours with red twice and a limit of 3. The second red moves red to the
        // end, giving green, blue, red.
        RecentColorModel model = new RecentColorModel(3, List.of(Color.red, Color.green, Color.blue, Color.red));
        assertEquals(List.of(Color.green, Color.blue, Color.red), colors(model));
        model.addColor(Color.black);
        assertEquals(List.of(Color.blue, Color.red, Color.black), colors(model));
        // Lowering the limit to 2 drops blue, the oldest colour.
        model.setLimit(2);
        assertEquals(List.of(Color.red, Color.black), colors(model));
        model.addColor(Color.white);
        assertEquals(List.of(Color.black, Color.white), colors(model));
    }

    /**
     * Reads the model by index into an immutable list for comparison.
     */
    private static List<Color> colors(RecentColorModel model) {
        Color[] colors = new Color[model.getSize()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = model.getColorAt(i);
        }
        return List.of(colors);
    }
}
