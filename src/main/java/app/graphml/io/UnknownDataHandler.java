package app.graphml.io;

import a.h.b.input.DataEvent;
import a.h.b.input.DataHandler;

import org.w3c.dom.Element;

/**
 * Lets a new {@link DataReader} read the element of an event that is not yet handled
 * and stores the reader as the event's data.
 */
class UnknownDataHandler implements DataHandler
{
    UnknownDataHandler( GraphMLHandler graphMLHandler )
    {
        this.graphMLHandler = graphMLHandler;
    }

    /**
     * Events that are already handled are left alone. Data is set only when the reader reports
     * that it read the element.
     */
    public void handleData( DataEvent event )
    {
        Element dataElement = event.getElement();
        DataReader reader = new DataReader();
        if( !event.isHandled() && reader.read( dataElement ) )
        {
            event.setData( reader );
        }
    }

    private final GraphMLHandler graphMLHandler;
}
