package app.layout;

import java.util.HashMap;
import java.util.Map;

/**
 * The owner of DescriptorValueMapper, a feature this program does not have: it keeps the style
 * attributes by key.
 */
class TableSource {
    final Map<Object, Object> attributes = new HashMap<>();
}
