/*
 * Runs the server administration window, with a File menu to start the server or exit and a
 * Configure menu for server options and user management. Port and filter are held in fields set by
 * initFields and changed only through ServerConfigDialog, and onStart builds an RPCDocServer from
 * their current values. Each user menu entry opens a dialog that shows itself from its
 * constructor. A status label at the bottom reports start failures, and closing the window exits
 * the JVM.
 */
package quarevia.server.gui;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import quarevia.server.RPCDocServer;

/**
 Simple GUI for server-side (port, filter, start) as well as user-management
 @see quarevia.server.RPCDocServer
 */

public class Main extends Frame implements ActionListener, WindowListener
{
  private     MenuItem           miExit;
  private     MenuItem           miStart;
  private     MenuItem           miServer;
  private     MenuItem           miRemoveUser;
  private     MenuItem           miAddUser;
  private     MenuItem           miAddUsers;

  private     Menu               menu;
  private     MenuBar            menubar;

  private     Label              lMsg;

  private     RPCDocServer       server;
  private     int                port;
  private     String             filter;
  
  
  /**
   * Makes the new menu current; addMenuItem always appends to the current menu, so items must be
   * added right after their menu.
   */
  private final void addMenu(String label)
  {
    menu = new Menu(label);
    menubar.add(menu);
  }
  
  private final MenuItem addMenuItem(String label)
  {
    MenuItem mi = new MenuItem(label);
    menu.add(mi);
    mi.addActionListener(this);
    return mi;
  }

  private final void message(String s)
  {
    lMsg.setText(s);
  }
  
  private final void onClose()
  {
    System.exit(0);
  }

  
  private final void onRemoveUser()
  {
    new RemoveUserDialog(this);
  }

  private final void onAddUser()
  {
    new AddUserDialog(this);
  }

  private final void onAddUsers()
  {
    new AddUsersDialog(this);
  }

  public void onStart()
  {
    try {
      // Uses port and filter as they are now; a later change in the options dialog only updates
      // the fields and does not reach a running server.
      server = new RPCDocServer(port);
      server.setFilter(filter);
      // The item is disabled only after construction and setFilter both succeed, so a failed start
      // leaves it enabled for another try.
      miStart.setEnabled(false);
    } catch (Exception e)
    {
      message("failed: "+e.getMessage());
    }
  }

  public void onServerConfig()
  {
    ServerConfigDialog dlg = new ServerConfigDialog(this, port, filter);
    // The result is read directly after construction; on cancel the previous port and filter stay
    // in place.
    if (!dlg.canceled)
    {
      port = dlg.port;
      filter = dlg.filter;
    }
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    Object obj = evt.getSource();
    if (obj==miExit) onClose();
    else
      if (obj==miRemoveUser) onRemoveUser();
      else
        if (obj==miAddUser) onAddUser();
        else
          if (obj==miAddUsers) onAddUsers();
          else
            if (obj==miServer) onServerConfig();
            else
              if (obj==miStart) onStart();
  } 

  public void windowActivated (WindowEvent evt) {}
  public void windowClosed (WindowEvent evt) {}
  public void windowClosing (WindowEvent evt) { onClose(); }
  public void windowDeactivated (WindowEvent evt) {}
  public void windowDeiconified (WindowEvent evt) {}
  public void windowIconified (WindowEvent evt) {}
  public void windowOpened (WindowEvent evt) {}


  public static void main(String[] args)
  {
    new Main();
  }

  private final void initFields()
  {
    port=8080;
    filter = "127.0.0.1";
  }
  
  private Main()
  {
    super("DocDb, server administration");
    initFields();
    
    menubar = new MenuBar(); setMenuBar(menubar);
    addMenu("File");
    miStart = addMenuItem("Start server");
    miExit = addMenuItem("Exit");
    addMenu("Configure");
    miServer = addMenuItem("Server options...");
    miAddUser = addMenuItem("Add user...");
    miAddUsers = addMenuItem("Add multiple users...");
    miRemoveUser = addMenuItem("Remove user...");
    // The run of spaces sets the status label's preferred width when pack runs, leaving room for
    // later messages.
    add(lMsg=new Label("                                          "), "South");
    addWindowListener(this);
    pack(); setVisible(true);
  }
}
