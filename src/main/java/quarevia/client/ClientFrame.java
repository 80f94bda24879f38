/*
 * Base window for a connected client session that shows the server URL, the user and the document,
 * and routes Load, Save and Close to handlers. Subclasses supply onLoad and onSave and work
 * through the protected client and document fields. The constructor builds, packs and shows the
 * window before any subclass constructor body runs, so the window is already visible when a
 * subclass constructor continues. Closing by button or by the window frame both end in onClose.
 */
package quarevia.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import quarevia.util.gui.GapPanel;

public abstract class ClientFrame extends Frame implements ActionListener, WindowListener
{
  private     Button             bLoad;
  private     Button             bSave;
  private     Button             bClose;

  protected   RPCDocClient       client;
  protected   String             document;


  
  public void actionPerformed(ActionEvent evt)
  {
    Object obj = evt.getSource();
    if (obj==bLoad) onLoad();
    else
      if (obj==bSave) onSave();
      else
        if (obj==bClose) onClose();
  } 

  public void windowActivated (WindowEvent evt) {}
  public void windowClosed (WindowEvent evt) {}
  /**
   * Routing the frame's close box through onClose means an override of onClose covers both ways of
   * closing.
   */
  public void windowClosing (WindowEvent evt)
  {
    onClose();
  }
  public void windowDeactivated (WindowEvent evt) {}
  public void windowDeiconified (WindowEvent evt) {}
  public void windowIconified (WindowEvent evt) {}
  public void windowOpened (WindowEvent evt) {}

  protected abstract void onSave();
  protected abstract void onLoad();
  protected void onClose()
  {
    // Once onClose has run, client is null, so subclass handlers must not rely on it afterwards;
    // the frame is hidden, not disposed.
    client = null;
    setVisible(false);
  }
    
  

  /**
   * client must be non-null, because its host, URL and user are read here for the title and
   * labels.
   */
  public ClientFrame(RPCDocClient client, String document)
  {
    GapPanel gp = new GapPanel(15);
    add(gp);
    Panel panel = gp.getPanel();

    panel.setLayout(new BorderLayout(20, 20));
    setBackground(Color.lightGray);
    setForeground(Color.blue);
    this.client = client;
    this.document = document;
    setTitle("Connected to "+client.getHost());
    {
      Panel p = new Panel(new FlowLayout(FlowLayout.LEFT));
      panel.add(p, BorderLayout.NORTH);
      p.add(bLoad = new Button("Load"));
      p.add(bSave = new Button("Save"));
      p.add(bClose = new Button("Close"));
      bLoad.addActionListener(this);
      bSave.addActionListener(this);
      bClose.addActionListener(this);
    }
    
    {
      Panel p = new Panel(new GridLayout(4, 1));
      panel.add(p, BorderLayout.CENTER);

      p.add(new Label("Server: "+client.getURL().toString()));
      p.add(new Label("Connected as: "+client.getUser()));
      p.add(new Label("Working with: "+document));
    }

    addWindowListener(this);
    pack();
    setVisible(true);
    setResizable(false);    
  }
}
