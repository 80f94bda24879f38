package quarevia;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** Drives the programs' AWT windows the way a user's clicks do, on the event thread. */
public class Gui
{
  /** Thrown in place of System.exit while an exit is trapped. */
  public static class Exit extends SecurityException
  {
    public final int status;
    Exit(int status) { super("exit "+status); this.status = status; }
  }

  public interface Action { void run() throws Exception; }

  /** Runs r and returns the status it passed to System.exit, or -1 when it did not exit. */
  public static int exitOf(Action r) throws Exception
  {
    SecurityManager old = System.getSecurityManager();
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {}
      public void checkExit(int status) { throw new Exit(status); }
    });
    try {
      r.run();
      return -1;
    } catch (Exit e) {
      return e.status;
    } finally {
      System.setSecurityManager(old);
    }
  }

  /** Starts the administration program and returns its window. */
  public static Frame startAdmin()
  {
    quarevia.server.gui.Main.main(new String[0]);
    return (Frame)window("DocDb, server administration");
  }

  public static MenuItem item(Frame f, String label)
  {
    MenuBar mb = f.getMenuBar();
    for (int m=0;m<mb.getMenuCount();m++)
      for (int i=0;i<mb.getMenu(m).getItemCount();i++)
        if (mb.getMenu(m).getItem(i).getLabel().equals(label)) return mb.getMenu(m).getItem(i);
    throw new AssertionError("no menu item "+label);
  }

  /** Chooses a menu item; it runs later on the event thread, since a modal dialog blocks it. */
  public static void menu(Frame f, String label)
  {
    MenuItem mi = item(f, label);
    EventQueue.invokeLater(() -> fire(mi));
  }

  /** Sends a button's or menu item's action on this thread, as its click does. */
  public static void fire(Object source)
  {
    ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "");
    if (source instanceof MenuItem) ((MenuItem)source).dispatchEvent(e);
    else ((Component)source).dispatchEvent(e);
  }

  /** Waits for the newest showing window with the title. */
  public static Window window(String title)
  {
    for (int n=0;n<100;n++)
    {
      sync();
      Window[] ws = Window.getWindows();
      for (int i=ws.length-1;i>=0;i--)
      {
        String t = ws[i] instanceof Frame ? ((Frame)ws[i]).getTitle()
          : ws[i] instanceof Dialog ? ((Dialog)ws[i]).getTitle() : null;
        if (ws[i].isShowing() && title.equals(t)) return ws[i];
      }
      try { Thread.sleep(100); } catch (InterruptedException e) {}
    }
    throw new AssertionError("no window "+title);
  }

  /** Lets the event thread handle what is queued. */
  public static void sync()
  {
    try {
      EventQueue.invokeAndWait(() -> {});
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** All components of a kind below c, in the order they were added. */
  public static <T> List<T> all(Container c, Class<T> kind)
  {
    List<T> found = new ArrayList<T>();
    for (Component k : c.getComponents())
    {
      if (kind.isInstance(k)) found.add(kind.cast(k));
      if (k instanceof Container) found.addAll(all((Container)k, kind));
    }
    return found;
  }

  /** Types the texts into the window's text fields, in order. */
  public static void fill(Container c, String... texts)
  {
    List<TextField> tfs = all(c, TextField.class);
    for (int i=0;i<texts.length;i++) tfs.get(i).setText(texts[i]);
  }

  public static Button button(Container c, String label)
  {
    for (Button b : all(c, Button.class))
      if (b.getLabel().trim().equals(label)) return b;
    throw new AssertionError("no button "+label);
  }

  /** Presses the button with the label and lets the event thread handle what follows. */
  public static void press(Container c, String label)
  {
    fire(button(c, label));
    sync();
  }

  /** The error text a DialogBase shows in red. */
  public static String error(Container c)
  {
    for (Label l : all(c, Label.class))
      if (Color.red.equals(l.getForeground())) return l.getText();
    return null;
  }

  /** Closes every window the test left open. */
  public static void closeAll()
  {
    for (Window w : Window.getWindows()) w.dispose();
  }
}
