/*
 * Collects server host, port, username, password and document name in a modal dialog owned by a
 * hidden frame of its own. The caller fills defaults through the setters, then calls doModal,
 * which blocks until OK or Cancel hides the dialog, and then reads the getters. The text fields
 * keep their contents after the dialog and its owner are disposed. OK and Enter in any field share
 * one validation, and the canceled flag carries the outcome from the button handlers back to
 * doModal.
 */
package quarevia.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import quarevia.util.gui.GapPanel;

public class ClientConnectionDialog extends Dialog implements ActionListener
{
  private     Button             bOK;
  private     Button             bCancel;
  private     TextField          tfHost;
  private     TextField          tfPort;
  private     TextField          tfUser;
  private     TextField          tfPasswd;
  private     TextField          tfDoc;

  /**
   * Set by onOK or onCancel just before hiding; read by doModal once show returns.
   */
  private     boolean            canceled;
  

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
    // Registering the dialog on each field makes Enter in any field act like the OK button.
    tf.addActionListener(this);
    p.add(tf);
    return tf;
  }


  public void actionPerformed(ActionEvent evt)
  {
    Object obj = evt.getSource();
    if (obj instanceof TextField) onOK();
    else
      if (obj==bCancel) onCancel();
      else
        if (obj==bOK) onOK();
  } 


  /** Cancel Button pressed.*/
  private final void onCancel()
  {
    canceled = true;
    hide();
  } 



  /** OK Button pressed.*/
  private final void onOK()
  {
    // The password is the only field allowed to be empty; if any other field is blank, the dialog
    // simply stays open and shows no message.
    if (tfHost.getText().length()==0 ||
        tfPort.getText().length()==0 ||
        tfUser.getText().length()==0 ||
        tfDoc.getText().length()==0) return;
    canceled = false;
    hide();
  } 
  
  public boolean doModal()
  {
    // Because the constructor calls setModal(true), show blocks here until onOK or onCancel hides
    // the dialog.
    show();
    dispose();
    // the hidden owner got a peer when the dialog was shown
    getOwner().dispose();
    return (!canceled);
  }
  
  /** Get host. Only valid after modal dialog executed.*/
  public String getHost() { return tfHost.getText(); }

  /** Get port. Only valid after modal dialog executed.*/
  public int getPort() { return Integer.parseInt(tfPort.getText()); }
  
  /** Get username. Only valid after modal dialog executed.*/
  public String getUsername() {return tfUser.getText();}

  /** Get password. Only valid after modal dialog executed.*/
  public String getPassword() {return tfPasswd.getText();}
  
  /** Get document. Only valid after modal dialog executed.*/
  public String getDocument() {return tfDoc.getText();}

  /**
   * The setters overwrite field text and should run before doModal so the user sees them as
   * defaults. getPort parses the field with Integer.parseInt, which throws NumberFormatException
   * for non-integer text, because onOK only checks that the port is non-empty.
   */
  public void setHost(String h) { tfHost.setText(h); }
  public void setPort(int p) { tfPort.setText(p+""); }
  public void setUsername(String s) { tfUser.setText(s); }
  public void setPassword(String s) { tfPasswd.setText(s); }
  public void setDocument(String s) { tfDoc.setText(s); }

  
  public ClientConnectionDialog()
  {
    // A fresh Frame that is never shown serves as owner, so the caller needs no window of its own;
    // doModal disposes it afterwards.
    super(new Frame(), "Connect...");
    GapPanel gp = new GapPanel(15);
    add(gp);
    Panel panel = gp.getPanel();
    panel.setLayout(new BorderLayout(20, 20));
    {
      Label l=new Label("Please enter the location of your RPC-documentDB server");
      l.setForeground(Color.blue);
      panel.add(l, BorderLayout.NORTH);
    }
    {
      Panel p = new Panel(new FlowLayout(FlowLayout.RIGHT));
      panel.add(p, BorderLayout.SOUTH);
      p.add(bCancel = new Button("Cancel"));
      p.add(bOK = new Button("  OK  "));
      bCancel.addActionListener(this);
      bOK.addActionListener(this);
    }
    
    {
      Panel p = new Panel(new GridLayout(5, 2, 10, 0));
      panel.add(p, BorderLayout.CENTER);

      tfHost = add(p, "Sever IP: ", null);
      tfPort = add(p, "Sever Port: ", "8080");
      tfUser = add(p, "Username: ", null);
      tfPasswd = add(p, "Passsword", null);
      tfDoc = add(p, "Document", null);
    }
    // Masks the typed password on screen.
    tfPasswd.setEchoChar('*');
    pack();
    setModal(true);
  }
}
