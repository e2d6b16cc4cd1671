/*
 * Callback for a link change, given the link, an added flag and both endpoints.
 */
package app.layout2;

import a.graph.Endpoint;
import a.graph.Link;

public interface LinkListener {    
    void onLinkChanged(Link l, boolean added, Endpoint ep1, Endpoint ep2);
}
