/*
 * Creates a requested number of accounts with generated names and passwords, and lists each pair
 * in a ViewPad window for the administrator. check validates the prefix and the count, then loops
 * creating users. Each name is the prefix plus eight random lowercase letters or digits, and each
 * password is eight characters drawn from SecureRandom.
 */
package quarevia.server.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.security.SecureRandom;

import quarevia.server.UserDatabase;
import quarevia.util.Security;
import quarevia.util.gui.DialogBase;
import quarevia.util.gui.ViewPad;

public class AddUsersDialog extends DialogBase
{
  private     TextField          tfCount;
  private     TextField          tfPrefix;

  /** Source of randomness for generated passwords */
  private static final SecureRandom RANDOM = new SecureRandom();
  
  
  protected String check()
  {
    String usernamePrefix = tfPrefix.getText();
    if (!Security.safe(usernamePrefix))
    {
      return "This prefix is not allowed (only a-z,0-9)!";
    }
    int count = 0;
    try {
      count = Integer.parseInt(tfCount.getText());
    } catch (NumberFormatException ne) {}
    // A non-numeric count leaves count at 0, so it is rejected together with zero and negative
    // values.
    if (count<1) return "Wrong number of users";
    ViewPad vp = new ViewPad("Newu sers");
    vp.show();
    vp.add("Username\t\t\tPassword");
    vp.add("===============================================");
    UserDatabase ud = UserDatabase.instance();
    while (count>0)
    {
      String username = usernamePrefix + randomString(8);
      // A name that is already taken does not decrement count, so the loop draws another name
      // until the requested number has been created.
      if (ud.get(username)!=null) continue; // username already exists
      String passwd = randomPasswordString(8);
      // If creation fails, the method returns at once; users created earlier in the loop stay in
      // the database and stay listed.
      if (ud.createUser(username, passwd)!=null)
      {
        --count;
        vp.add(username + "\t\t\t" + passwd);
      }
      else return "Unknown error when creating new user";
    }
    return null;
  }
  
  /** Returns a random string of characters (used for default passwords) */
  private final String randomPasswordString(int length)
  {
    StringBuffer buffer = new StringBuffer(length);
    for (int i=0;i<length;++i)
    {
      // nextDouble lies in [0,1), so r lies in [33,125) and the cast truncates it to a character
      // code from 33 to 124; for example, 0.5 gives 79.0 and code 79.
      double r = 33.0 + RANDOM.nextDouble() * 92.0;
      buffer.append((char)r);
    }
    return buffer.toString();
  }

  /** Returns a random string of characters
   a-z and 0-9 are allowed
   */
  private final String randomString(int length)
  {
    StringBuffer buffer = new StringBuffer(length);
    for (int i=0;i<length;++i)
    {
      // About one character in ten is a digit, '0' plus 0..9; the rest are 'a' plus 0..25. In the
      // letter branch, a draw of 0.5 gives 'a'+13, which is 'n'.
      if (Math.random()>0.90) buffer.append((char)('0'+(int)(Math.random()*10)));
      else buffer.append((char)('a'+(int)(Math.random()*26)));
    }
    return buffer.toString();
  }

  public AddUsersDialog(Frame owner)
  {
    super(owner, "Add multiple user");

    Panel p = new Panel(new GridLayout(2, 3, 10, 0));
    add(p, BorderLayout.NORTH);
    p.add(new Label("Number of users to add", Label.RIGHT));
    p.add(tfCount = new TextField("10", 10));
    
    p.add(new Label("username-prefix", Label.RIGHT));
    p.add(tfPrefix = new TextField("", 10));
    
    pack();
    show();
  }
}
