package quarevia.util.gui;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * a window that lists the lines added to it; its close box closes it.
 */
public class ViewPad extends Frame {
    private TextArea text;

    public void add(String line) {
	text.append(line + "\n");
    }

    public ViewPad(String title) {
	super(title);
	add(text = new TextArea(15, 60));
	text.setEditable(false);
	pack();
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    dispose();
		}
	    });
    }
}
