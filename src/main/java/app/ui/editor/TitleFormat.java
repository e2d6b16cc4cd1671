package app.ui.editor;

/**
 * Turns option keys such as IGNORE_NODE_LABELS into titles such as "Ignore node labels"; text
 * that already has lower-case letters is kept.
 */
class TitleFormat {
    String format(String key) {
        if (key.isEmpty() || !key.equals(key.toUpperCase())) {
            return key;
        }
        String text = key.replace('_', ' ').toLowerCase();
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
