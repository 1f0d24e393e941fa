package app.commands;

import mapper.Link;
import mapper.MapFrame;

/** Records a link that has already been added to the data set and the viewers. */
public class AddLink extends AddItemView {

    public AddLink(MapFrame frame, Link link) {
        super(frame, link);
    }
}
