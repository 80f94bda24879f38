package quarevia.client;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 A connection as one user to an RPCDocServer, which loads and saves that user's documents.
 */
public class RPCDocClient extends XmlRpcClient
{
  private     String             user;


  public String getHost() { return getURL().getHost(); }

  public String getUser() { return user; }

  /** Returns the document's text; a document that was never saved is empty. */
  public String load(String document) throws XmlRpcException, IOException
  {
    Vector params = new Vector();
    params.add(document);
    return (String)execute("docdb.load", params);
  }

  public void save(String document, String text) throws XmlRpcException, IOException
  {
    Vector params = new Vector();
    params.add(document);
    params.add(text);
    execute("docdb.save", params);
  }

  public RPCDocClient(String host, int port, String user, String password)
    throws MalformedURLException
  {
    super(host, port);
    this.user = user;
    setBasicAuthentication(user, password);
  }
}
