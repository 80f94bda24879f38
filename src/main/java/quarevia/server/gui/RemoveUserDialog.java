/*
 * Removes a chosen account from the shared UserDatabase. The constructor fills a Choice with every
 * name the database iterates at that moment. check deletes the selected name, returning null on
 * success or an error text otherwise. The user's documents are left in place.
 */
package quarevia.server.gui;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Iterator;

import quarevia.server.UserDatabase;
import quarevia.util.gui.DialogBase;

public class RemoveUserDialog extends DialogBase
{
  private     TextField          tfUsername;
  private     TextField          tfPassword;
  private     Choice             chUsers;

  private     UserDatabase       ud = UserDatabase.instance();
  
  
  protected String check()
  {
    String u = chUsers.getSelectedItem();
    // Choice.getSelectedItem returns null when the list is empty, so an empty database produces
    // this message instead of a removal attempt.
    if (u==null) return "No users to remove";
    if (!ud.removeUser(u))
      return "Unknown error when removing user "+u;
    return null;
  }
  
  public RemoveUserDialog(Frame owner)
  {
    super(owner, "Remove existing user");

    Panel p = new Panel(new GridLayout(2, 1));
    add(p, BorderLayout.NORTH);

    {
      Panel p1 = new Panel(new FlowLayout());
      p.add(p1);
      p1.add(new Label("username", Label.RIGHT));
      p1.add(chUsers = new Choice());
      // The list is filled once; users added elsewhere while the dialog is open do not appear in
      // it.
      for (Iterator i=ud.elements();i.hasNext();)
      {
        chUsers.add((String)i.next());
      }
    }
    p.add(new Label("Note: You must remove users documents manually"));
    pack();
    show();
  }
}
