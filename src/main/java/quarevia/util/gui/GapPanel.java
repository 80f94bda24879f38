package quarevia.util.gui;

import java.awt.BorderLayout;
import java.awt.Panel;

// provide a border layout with fake padding panels around the center
// to give a clearly visible 'hole'
public class GapPanel extends Panel {
    private Panel center;

    public Panel getPanel() {
	return center;
    }

    public GapPanel(int space) {
	super(new BorderLayout());
	// The center also uses BorderLayout, so callers can add with border constraints.
	center = new Panel(new BorderLayout());
	add(center, "Center");
	// BorderLayout honours the fixed height at North and South and the fixed width at East and
	// West, giving a margin of space on all four sides.
	add(new PlaceHolder(space, space), "North");
	add(new PlaceHolder(space, space), "South");
	add(new PlaceHolder(space, space), "East");
	add(new PlaceHolder(space, space), "West");
    }
}
