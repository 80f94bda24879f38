/*
 * Drives the administration program's dialogs as its menu items open them, each test starting the
 * program anew. Bad input must leave a dialog open with a red error, good input must close it and
 * reach users.xml, which is read back through a fresh Database. Server options are checked for
 * port validation and for Cancel keeping the last accepted values, and Exit and the close box must
 * both end with status 0.
 */
package quarevia.server.gui;

import static org.junit.Assert.*;
import static quarevia.Gui.*;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import quarevia.server.UserDatabase;
import quarevia.util.Database;

/** The administration program's jobs, through the dialogs as its menus open them. */
public class AdminJobsTest
{
  // user names of this run, a-z and 0-9 only
  private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

  /** The users file as a restarted program reads it. */
  private static Database usersFile() throws Exception
  {
    // A fresh Database reads the file, so the checks see what was written rather than the
    // UserDatabase singleton's memory.
    return new Database("users.xml", new String[] {"password"});
  }

  @After public void close() { closeAll(); }

  @Test public void addUserRejectsBadInputThenKeepsTheUser() throws Exception
  {
    Frame f = startAdmin();
    menu(f, "Add user...");
    Window d = window("Add new user");
    String name = "bob"+RUN;
    // Each row holds name, password and the expected error: both empty, a five-character password,
    // and a name with an uppercase letter and a '!'.
    String[][] rejected = {
      {"", "", "Username/password needed"},
      {name, "short", "Password too short"},
      {"Bob!", "secret12", "Bad charactersin username"}};
    for (String[] r : rejected)
    {
      fill(d, r[0], r[1]);
      press(d, "OK");
      assertEquals(r[2], error(d));
      assertTrue(d.isShowing());
    }
    fill(d, name, "secret12");
    press(d, "OK");
    assertFalse(d.isShowing());
    assertEquals("secret12", usersFile().get(name, "password"));

    menu(f, "Add user...");
    d = window("Add new user");
    fill(d, name, "other123");
    press(d, "OK");
    assertEquals("User already exists", error(d));
  }

  @Test public void addMultipleUsersListsAndKeepsThem() throws Exception
  {
    Frame f = startAdmin();
    menu(f, "Add multiple users...");
    Window d = window("Add multiple user");
    // Fields are count then prefix; a prefix with an uppercase letter is refused.
    fill(d, "3", "Team");
    press(d, "OK");
    assertEquals("This prefix is not allowed (only a-z,0-9)!", error(d));
    for (String count : new String[] {"0", "abc"})
    {
      fill(d, count, "team");
      press(d, "OK");
      assertEquals("Wrong number of users", error(d));
    }
    String prefix = "team"+RUN;
    fill(d, "3", prefix);
    press(d, "OK");
    assertFalse(d.isShowing());

    // The list holds two lines before one line per new user, each a name and password joined by
    // three tabs.
    String[] lines = all(window("Newu sers"), TextArea.class).get(0).getText().split("\n");
    assertEquals(5, lines.length);
    Database file = usersFile();
    for (int i=2;i<5;i++)
    {
      String[] np = lines[i].split("\t\t\t");
      // Generated names are the prefix plus eight lowercase letters or digits.
      assertTrue(np[0], np[0].matches(prefix+"[a-z0-9]{8}"));
      assertEquals(np[1], file.get(np[0], "password"));
    }
  }

  @Test public void removeUserListsAndRemovesUsers() throws Exception
  {
    // The user is created directly, so only the removal goes through the dialog.
    UserDatabase ud = UserDatabase.instance();
    String name = "gone"+RUN;
    assertNotNull(ud.createUser(name, "secret12"));
    Frame f = startAdmin();
    menu(f, "Remove user...");
    Window d = window("Remove existing user");
    Choice ch = all(d, Choice.class).get(0);
    ch.select(name);
    press(d, "OK");
    assertFalse(d.isShowing());
    assertNull(ud.get(name));
    assertNull(usersFile().get(name));

    // Names are collected before any is removed, so ud does not change while its iterator is in
    // use.
    List names = new ArrayList();
    for (Iterator i=ud.elements();i.hasNext();) names.add(i.next());
    for (Object n : names) ud.removeUser((String)n);
    menu(f, "Remove user...");
    d = window("Remove existing user");
    press(d, "OK");
    assertEquals("No users to remove", error(d));
  }

  @Test public void serverOptionsCheckThePortAndCancelKeepsOldValues()
  {
    Frame f = startAdmin();
    menu(f, "Server options...");
    Window d = window("Server configuration");
    for (String port : new String[] {"abc", "0"})
    {
      fill(d, port, "127.0.0.1");
      press(d, "OK");
      assertEquals("Wrong port number", error(d));
    }
    fill(d, "9123", "127.0.0.*");
    press(d, "OK");
    assertFalse(d.isShowing());

    menu(f, "Server options...");
    d = window("Server configuration");
    fill(d, "9999", "10.0.0.1");
    press(d, "Cancel");
    menu(f, "Server options...");
    d = window("Server configuration");
    List<TextField> tfs = all(d, TextField.class);
    assertEquals("9123", tfs.get(0).getText());
    assertEquals("127.0.0.*", tfs.get(1).getText());
  }

  @Test public void exitAndCloseBoxEndTheProgram() throws Exception
  {
    Frame f = startAdmin();
    assertEquals(0, exitOf(() -> fire(item(f, "Exit"))));
    assertEquals(0, exitOf(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING))));
  }
}
