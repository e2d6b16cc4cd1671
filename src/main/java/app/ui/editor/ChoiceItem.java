package app.ui.editor;

import java.util.Arrays;

/**
 * An option whose value is one of a fixed list of strings.
 */
public class ChoiceItem extends OptionItem {
    private final String[] values;

    public ChoiceItem(String name, String[] values, int index) {
        super(name, values[index]);
        this.values = values.clone();
    }

    public int indexOf(String value) {
        return Arrays.asList(values).indexOf(value);
    }
}
