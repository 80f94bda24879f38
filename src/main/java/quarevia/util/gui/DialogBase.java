package quarevia.util.gui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * <p>A two-pane GUI dialog template with OK/Cancel buttons and error reporting. The two panes are
 * a north pane reserved for subclasses and a south pane for providing the necessary components.</p>
 *<p>Subclasses should add their content to the 'root' panel. The 'check()' method must be implemented
 * and must return <i>null</i> if everything is ok. Otherwise a <i>String</i> containing the error message
 * must be returned, which will be displayed next to the OK/Cancel buttons.<p>
 *<p>The dialog is modal; closing it by the 'X' box is handled like pressing OK.</p>
 */

public abstract class DialogBase extends Dialog
implements ActionListener, WindowListener {
    /**
     * actionPerformed tells the buttons apart by identity.
     */
    protected Button bOK, bCancel;
    protected Panel root;
    private Label lError;

    /**
     * Just an alias to the root panel.
     */
    public void add(Component c, Object constraints) {
	// Because add is redirected, the constructor must use super.add to attach the frame panel
	// before root exists.
	root.add(c, constraints);
    }

    /**
     * again, just an alias to the root panel.
     */
    public Component add(Component c) {
	return root.add(c);
    }

    /**
     * must be implemented by subclasses. Return <i>null</i> if everything is ok, or the error message
     * otherwise (not an empty String...)
     */
    protected abstract String check();

    // called when the OK button is pressed or when the user closes the dialog
    private final void onOK() {
	// Any non-null result keeps the dialog open, even an empty string, which shows a blank error
	// line.
	String errmsg = check();
	if (errmsg == null) {
	    // The dialog is modal, so hide() releases the caller blocked in show().
	    canceled = false;
	    hide();
	    dispose();
	}
	else {
	    lError.setText(errmsg);
	}
    }

    // called when the cancel button is pressed
    private final void onCancel() {
	canceled = true;
	hide();
	dispose();
    }

    // button listener
    public void actionPerformed(ActionEvent ev) {
	Object obj = ev.getSource();
	if (obj == bOK)
	    onOK();
	else if (obj == bCancel)
	    onCancel();
    }

    /* --- Window handler: the 'X' window close button acts like OK --- */

    /** ignored */
    public void windowActivated(WindowEvent e) {
    }
    /** ignored*/
    public void windowClosed(WindowEvent e) {
    }
    /** calls <i>onOK()</i> */
    public void windowClosing(WindowEvent e) {
	// The window cannot be closed while check() reports an error.
	onOK();
    }
    /** ignored*/
    public void windowDeactivated(WindowEvent e) {
    }
    /** ignored */
    public void windowDeiconified(WindowEvent e) {
    }
    /** ignored */
    public void windowIconified(WindowEvent e) {
    }
    /** ignored */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Once the dialog has been closed, this flag indicates whether the user had clicked 'Cancel'.
     */
    public boolean canceled;

    public DialogBase(Frame owner, String title) {
	super(owner, title);

	// prepare the main layout
	GapPanel p1 = new GapPanel(20);
	super.add(p1);
	root = p1.getPanel();

	// prepare the OK & Cancel button panel
	Panel p2 = new Panel(new GridLayout(2, 1));
	p2.setSize(new Dimension(400, 50));
	// root has a BorderLayout, so subclasses must not also use "South".
	root.add(p2, "South");
	// GridLayout ignores the constraint; add order puts the error label above the buttons.
	p2.add(lError = new Label(), "Center");
	lError.setForeground(Color.red);
	Panel p3 = new Panel(new FlowLayout(FlowLayout.RIGHT));
	p2.add(p3);
	// Cancel is added first so OK ends up rightmost in the right-aligned row.
	p3.add(bCancel = new Button("Cancel"));
	p3.add(bOK = new Button("OK"));

	// prepare and set the button handlers and modality
	bOK.addActionListener(this);
	bCancel.addActionListener(this);
	setModal(true);
	addWindowListener(this);
    }
}
