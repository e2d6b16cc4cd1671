package app.ui.editor;

/**
 * Items shown together under a title (the attribute "OptionGroup.title") inside their section.
 * The items stay in the section they were added to; the group only gathers them.
 */
public class OptionGroup extends Row {
    private static final String TITLE = "OptionGroup.title";

    public OptionGroup() {
        super("");
    }

    public void setAttribute(String key, Object value) {
        setProperty(key, value);
    }

    /**
     * Adds the item to the group and returns it.
     */
    public OptionItem addItem(OptionItem item) {
        add(item);
        item.group = this;
        item.setAttribute(OptionItem.GROUP_KEY, getName());
        return item;
    }

    @Override
    String getName() {
        Object title = getProperty(TITLE);
        return title == null ? "" : title.toString();
    }
}
