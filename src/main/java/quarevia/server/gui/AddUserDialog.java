/*
 * Creates a single user account in the shared UserDatabase from the entered username and password.
 * check both validates the input and performs the creation, returning null on success or an error
 * text otherwise.
 */
package quarevia.server.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import quarevia.server.UserDatabase;
import quarevia.util.Security;
import quarevia.util.gui.DialogBase;

public class AddUserDialog extends DialogBase
{
  private     TextField           tfUsername;
  private     TextField           tfPassword;

  
  protected String check()
  {
    String u = tfUsername.getText();
    String p = tfPassword.getText();
    // The tests run in order, so the first failure decides the message; for example, a
    // six-character password fails on length before the name is looked up. The user is created
    // only after every test passes.
    if (u.length()==0 || p.length()==0) return "Username/password needed";
    if (p.length()<7) return "Password too short";
    UserDatabase ud = UserDatabase.instance();
    if (ud.get(u)!=null) return "User already exists";
    if (!Security.safe(u)) return "Bad charactersin username";
    if (ud.createUser(u, p)==null) return "Unknown error when creating new user";
    return null;
  }
  
  public AddUserDialog(Frame owner)
  {
    super(owner, "Add new user");

    Panel p = new Panel(new GridLayout(2, 3, 10, 0));
    add(p, BorderLayout.NORTH);
    p.add(new Label("username", Label.RIGHT));
    p.add(tfUsername = new TextField(10));
    p.add(new Label("password", Label.RIGHT));
    p.add(tfPassword = new TextField(10));
    pack();
    // show is called inside the constructor, so creating the dialog is enough to display it.
    show();
  }
}
