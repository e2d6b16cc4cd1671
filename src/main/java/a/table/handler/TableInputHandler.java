package a.table.handler;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;

/**
 * Reads the table of a table node: the program has no table model yet, so a table node reads as its
 * box alone.
 */
public class TableInputHandler implements InputHandler {
    public void parse(ParseEvent event) {
    }
}
