/*
 * Edits the server port and connection filter, prefilled from the caller's values. check copies
 * the entries into the public port and filter fields, which the caller reads once the dialog is
 * done.
 */
package quarevia.server.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import quarevia.util.gui.DialogBase;

public class ServerConfigDialog extends DialogBase
{
  private     TextField          tfPort;
  private     TextField          tfFilter;
  
  public      int                port;
  public      String             filter;

  
  /** Helper to add field to GridLayout */
  private final TextField add(Panel p, String label, String init)
  {
    p.add(new Label(label, Label.RIGHT));
    TextField tf;
    if (init==null)
    {
      tf = new TextField(20);
    }
    else
    {
      tf = new TextField(init, 20);
    }
    tf.addActionListener(this);
    p.add(tf);
    return tf;
  }

  protected String check() {
    filter = tfFilter.getText();
    try {
      // A non-numeric entry leaves port unchanged, which is 0 on the first check because the
      // constructor never sets this field, so the entry fails the test below.
      port = Integer.parseInt(tfPort.getText());
    } catch (NumberFormatException ne) {}
    // Zero and negative ports are rejected; the filter is accepted as typed, even when empty.
    if (port<1) return "Wrong port number";
    return null;
  }
  
  /**
   * These parameters shadow the public fields and only seed the text fields.
   */
  public ServerConfigDialog(Frame owner, int port, String filter)
  {
    super(owner, "Server configuration");

    Panel p = new Panel(new GridLayout(2, 3, 10, 0));
    add(p, BorderLayout.NORTH);
    
    tfPort = add(p, "Server port", port+"");
    tfFilter = add(p, "Connection filter", filter);
    
    pack();
    show();
  }
}
