package quarevia.server;

import java.util.Vector;

import org.apache.xmlrpc.AuthenticatedXmlRpcHandler;
import org.apache.xmlrpc.WebServer;

import quarevia.util.Database;

/**
 The XML-RPC document server: a user of the UserDatabase loads and saves his documents by name
 ("docdb.load" and "docdb.save"), with his password. Each user's documents are kept in a file of
 their own, docs-USER.xml in the working directory.
 */
public class RPCDocServer implements AuthenticatedXmlRpcHandler
{
  private     WebServer          web;


  /** Lets only clients whose address matches the filter (e.g. 127.0.0.1 or 192.168.*.*) in. */
  public void setFilter(String filter)
  {
    try {
      web.acceptClient(filter);
    } catch (IllegalArgumentException e)
    {
      // Frees the port, so that a start with a corrected filter can bind it again.
      web.shutdown();
      throw e;
    }
  }

  public synchronized Object execute(String method, Vector params, String user, String password)
    throws Exception
  {
    if (!UserDatabase.instance().check(user, password))
      throw new Exception("Unknown user or wrong password");
    Database docs = new Database("docs-"+user+".xml", new String[] {"text"});
    String name = (String)params.get(0);
    if (method.equals("docdb.load"))
    {
      // A document that was never saved is empty.
      String text = docs.get(name, "text");
      return text==null ? "" : text;
    }
    if (method.equals("docdb.save"))
    {
      docs.add(name, "text", (String)params.get(1));
      docs.saveXML();
      return Boolean.TRUE;
    }
    throw new Exception("Unknown method "+method);
  }

  /** Serves at once on the port; throws when the port can't be bound. */
  public RPCDocServer(int port)
  {
    web = new WebServer(port);
    web.addHandler("docdb", this);
    // No client gets in before setFilter names the ones that may.
    web.setParanoid(true);
    web.start();
  }
}
