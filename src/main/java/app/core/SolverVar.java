package app.core;

import app.base.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable of a ModuleState graph with the links at it.
 */
public class SolverVar {
    final List<Link> links = new ArrayList<>();
    final List<Link> incoming = new ArrayList<>();

    /**
     * The links that end here.
     */
    public Cursor cursor() {
        return new Cursor(incoming);
    }

    /**
     * All links at this variable.
     */
    public Cursor edges() {
        return new Cursor(links);
    }
}
