package app.graphml.io;

/**
 * A part of a realizer to write or as read: the element name it goes by and its value (a colour, a
 * shape name, arrow names or a label).
 */
record Styled(String name, Object value) {
}
