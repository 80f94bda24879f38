/*
 * Tests the document server over real loopback connections, started the way the administration
 * program's menus do it: Server options sets port and filter, then Start server. The tests check
 * what a save writes to the user's own file, that users don't see each other's documents, and the
 * refusals of bad credentials, a taken port, a bad filter and an address the filter excludes.
 */
package quarevia.server;

import static org.junit.Assert.*;
import static quarevia.Gui.*;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;

import org.apache.xmlrpc.XmlRpcException;
import org.junit.After;
import org.junit.Test;

import quarevia.client.RPCDocClient;
import quarevia.util.Database;

/** The document server as File > Start server starts it, with the real client over loopback. */
public class DocServerTest
{
  private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

  public static int freePort() throws IOException
  {
    // Port 0 asks the system for a free port; closing the socket frees it again for the server to
    // bind.
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /** Sets the port and filter in Server options, then chooses File > Start server. */
  public static Frame startServer(int port, String filter)
  {
    Frame f = startAdmin();
    menu(f, "Server options...");
    Window d = window("Server configuration");
    fill(d, ""+port, filter);
    press(d, "OK");
    menu(f, "Start server");
    // The start is queued by menu, so sync lets it run before the frame is returned.
    sync();
    return f;
  }

  static String message(Frame f)
  {
    return all(f, Label.class).get(0).getText();
  }

  @After public void close() { closeAll(); }

  @Test public void saveKeepsTheTextAcrossAReload() throws Exception
  {
    int port = freePort();
    startServer(port, "127.0.0.1");
    String user = "sam"+RUN;
    UserDatabase.instance().createUser(user, "secret12");
    // A newline and non-ASCII characters must survive both XML-RPC and the XML file.
    String text = "first line\nun café noir € 日本";
    new RPCDocClient("127.0.0.1", port, user, "secret12").save("notes", text);

    // Reads the user's file afresh, as a restarted server would.
    Database file = new Database("docs-"+user+".xml", new String[] {"text"});
    assertEquals(text, file.get("notes", "text"));
    assertEquals(text, new RPCDocClient("localhost", port, user, "secret12").load("notes"));
  }

  @Test public void eachUserHasHisOwnDocuments() throws Exception
  {
    int port = freePort();
    startServer(port, "127.0.0.1");
    UserDatabase.instance().createUser("ann"+RUN, "secret12");
    UserDatabase.instance().createUser("tom"+RUN, "secret34");
    new RPCDocClient("127.0.0.1", port, "ann"+RUN, "secret12").save("notes", "ann's");
    RPCDocClient tom = new RPCDocClient("127.0.0.1", port, "tom"+RUN, "secret34");
    // The second user's file has no notes, and a never-saved name loads as the empty text.
    assertEquals("", tom.load("notes"));
    assertEquals("", new RPCDocClient("127.0.0.1", port, "ann"+RUN, "secret12").load("never"));
  }

  @Test public void refusesBadUsersOtherAddressesAndATakenPort() throws Exception
  {
    int port = freePort();
    Frame f = startServer(port, "127.0.0.1");
    assertFalse(item(f, "Start server").isEnabled());
    UserDatabase.instance().createUser("eve"+RUN, "secret12");
    for (String[] up : new String[][] {{"eve"+RUN, "wrong12"}, {"nobody"+RUN, "secret12"}})
    {
      try {
        new RPCDocClient("127.0.0.1", port, up[0], up[1]).load("notes");
        fail("not refused: "+up[0]);
      } catch (XmlRpcException e) {}
    }

    // A second server on the same port fails to bind, and Start server stays enabled for another
    // try.
    Frame taken = startServer(port, "127.0.0.1");
    assertTrue(message(taken).startsWith("failed: "));
    assertTrue(item(taken, "Start server").isEnabled());

    int other = freePort();
    Frame bad = startServer(other, "abc");
    assertTrue(message(bad).startsWith("failed: "));
    // a start with a corrected filter can bind the port
    menu(bad, "Server options...");
    Window d = window("Server configuration");
    fill(d, ""+other, "10.1.2.3");
    press(d, "OK");
    menu(bad, "Start server");
    sync();
    assertFalse(item(bad, "Start server").isEnabled());
    try {
      new RPCDocClient("127.0.0.1", other, "eve"+RUN, "secret12").load("notes");
      fail("not filtered");
    } catch (IOException e) {}
  }
}
