package app.ui.editor;

import java.util.Arrays;

/**
 * An option whose value is one of a fixed list of strings.
 */
public class ChoiceItem extends OptionItem {
    private final String[] values;

    ChoiceItem(String name, String[] values, int index) {
        super(name, values[index]);
        this.values = values.clone();
    }

    String[] getValues() {
        return values;
    }

    /**
     * The position of the chosen value in the list.
     */
    int getIndex() {
        return Arrays.asList(values).indexOf(getValue());
    }

    @Override
    Object check(Object value) {
        if (!Arrays.asList(values).contains(value)) {
            throw new IllegalArgumentException(getName() + ": not one of " + Arrays.toString(values) + ": " + value);
        }
        return value;
    }
}
