package app.graphml.io;

import a.h.b.input.DataEvent;
import a.h.b.input.DataHandler;

import org.w3c.dom.Element;

/**
 * Lets a new {@link DataReader} read the element of an event that is not yet handled
 * and stores the reader as the event's data.
 */
class LayoutItemAdder implements DataHandler
{
    LayoutItemAdder( GraphMLHandler serializer )
    {
        this.graphMLHandler = serializer;
    }

    /**
     * Events that are already handled are left alone. Data is set only when the reader reports
     * that it read the element.
     */
    public void applyLayout( DataEvent ctx )
    {
        Element dataElement = ctx.getElement();
        DataReader dl = new DataReader();
        if( !ctx.isHandled() && dl.read( dataElement ) )
        {
            ctx.setData( dl );
        }
    }

    private final GraphMLHandler graphMLHandler;
}
