package quarevia.util.gui;

import java.awt.Component;
import java.awt.Dimension;

/**
 * a class to be used in a layout for 'filling' some empty space
 * without applying any visual components.
 */
public class PlaceHolder extends Component {
    private Dimension dm;

    /**
     * All three sizes return the same Dimension, so layouts cannot stretch or shrink it.
     */
    public Dimension getMinimumSize() {
	return dm;
    }

    public Dimension getMaximumSize() {
	return dm;
    }

    public Dimension getPreferredSize() {
	return dm;
    }

    public PlaceHolder(int x, int y) {
	this.dm = new Dimension(x, y);
    }
}
