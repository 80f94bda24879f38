/*
 * Edits one server document in an AWT window: main asks for host, port, user, password and
 * document in a modal dialog, builds an RPCDocClient from them and opens the frame. Load and save
 * go through that client, and each outcome, or the exception's message, is shown in the label
 * under the text area.
 */
package quarevia.client.example;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

import quarevia.client.ClientConnectionDialog;
import quarevia.client.ClientFrame;
import quarevia.client.RPCDocClient;

/**
 Example client: asks where to connect, then edits one document of the server in a text area.
 */
public class TextClient extends ClientFrame
{
  private     TextArea           taText;
  private     Label              lMsg;


  private final void message(String s)
  {
    lMsg.setText(s);
  }

  protected void onLoad()
  {
    try {
      // Any failure, a wrong password included, lands in the catch and leaves the text area
      // unchanged.
      taText.setText(client.load(document));
      message("Loaded "+document);
    } catch (Exception e)
    {
      message("failed: "+e.getMessage());
    }
  }

  protected void onSave()
  {
    try {
      client.save(document, taText.getText());
      message("Saved "+document);
    } catch (Exception e)
    {
      message("failed: "+e.getMessage());
    }
  }

  /** Closing the window ends the program. */
  protected void onClose()
  {
    super.onClose();
    System.exit(0);
  }

  public TextClient(RPCDocClient client, String document)
  {
    super(client, document);
    Panel p = new Panel(new BorderLayout());
    add(p, BorderLayout.SOUTH);
    p.add(taText = new TextArea(15, 60), BorderLayout.CENTER);
    p.add(lMsg = new Label(), BorderLayout.SOUTH);
    pack();
  }

  public static void main(String[] args) throws Exception
  {
    ClientConnectionDialog dlg = new ClientConnectionDialog();
    // Cancel ends the program without connecting.
    if (!dlg.doModal()) System.exit(0);
    // The password is not checked here but on the first load or save, where a wrong one shows as a
    // failed message.
    new TextClient(new RPCDocClient(dlg.getHost(), dlg.getPort(), dlg.getUsername(),
                                    dlg.getPassword()), dlg.getDocument());
  }
}
