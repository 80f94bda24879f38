/*
 * Runs the example client end to end: a server is started through the administration program, the
 * connection dialog is filled in and OK pressed while main waits on its own thread, and the
 * resulting frame's buttons are pressed. It checks that saved text comes back on a later
 * connection, that Close and Cancel exit with status 0, and that a wrong password shows as a
 * failed load.
 */
package quarevia.client.example;

import static org.junit.Assert.*;
import static quarevia.Gui.*;

import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.Window;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import quarevia.server.DocServerTest;
import quarevia.server.UserDatabase;

/** The example as a user runs it, against a server started from the administration program. */
public class TextClientTest
{
  /**
   * Base 36 gives lowercase letters and digits, so user names stay valid and differ from earlier
   * runs' users in users.xml.
   */
  private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

  @After public void close() { closeAll(); }

  /** Starts the example and returns its connection dialog. */
  static Window start()
  {
    // main blocks in the modal dialog, so it runs on a thread of its own while the test fills the
    // dialog.
    new Thread(() -> {
      try {
        TextClient.main(new String[0]);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }).start();
    return window("Connect...");
  }

  static Frame connect(int port, String user, String password)
  {
    Window d = start();
    fill(d, "127.0.0.1", ""+port, user, password, "notes");
    press(d, "OK");
    return (Frame)window("Connected to 127.0.0.1");
  }

  static String message(Frame f)
  {
    List<Label> ls = all(f, Label.class);
    // The status label is the frame's last label.
    return ls.get(ls.size()-1).getText();
  }

  @Test public void savesAndLoadsADocumentThenCloseEnds() throws Exception
  {
    int port = DocServerTest.freePort();
    DocServerTest.startServer(port, "127.0.0.1");
    UserDatabase.instance().createUser("kim"+RUN, "secret12");
    Frame f = connect(port, "kim"+RUN, "secret12");
    TextArea ta = all(f, TextArea.class).get(0);
    ta.setText("one\ncafé");
    press(f, "Save");
    assertEquals("Saved notes", message(f));
    f.dispose();

    f = connect(port, "kim"+RUN, "secret12");
    press(f, "Load");
    assertEquals("one\ncafé", all(f, TextArea.class).get(0).getText());
    Frame shown = f;
    assertEquals(0, exitOf(() -> fire(button(shown, "Close"))));

    f = connect(port, "kim"+RUN, "wrong12");
    press(f, "Load");
    assertTrue(message(f), message(f).startsWith("failed: "));
  }

  @Test public void connectionDialogNeedsItsFieldsAndCancelEnds() throws Exception
  {
    Window d = start();
    fill(d, "", "8080", "kim", "", "notes");
    press(d, "OK");
    assertTrue(d.isShowing());
    fill(d, "localhost", "8080", "kim", "", "");
    press(d, "OK");
    assertTrue(d.isShowing());
    closeAll();

    // Cancel is pressed from another thread because this one blocks in main until the dialog
    // closes.
    new Thread(() -> press(window("Connect..."), "Cancel")).start();
    assertEquals(0, exitOf(() -> TextClient.main(new String[0])));
  }
}
