package quarevia.server;

import java.io.IOException;

import quarevia.util.Database;

/**
 The users known to the server: key is the user name, member "password" the password. Kept in
 users.xml in the working directory and saved at once on each change.
 */
public class UserDatabase extends Database
{
  private static UserDatabase instance;


  /** Loads the users file at the first call, when it exists. */
  public static synchronized UserDatabase instance()
  {
    if (instance==null)
    {
      try {
        instance = new UserDatabase();
      } catch (IOException e)
      {
        throw new RuntimeException("Unable to load users: "+e.getMessage());
      }
    }
    return instance;
  }

  /** Returns the new user's entry, or null when the name exists or the file can't be written. */
  public synchronized String[] createUser(String name, String password)
  {
    if (get(name)!=null || !add(name, "password", password)) return null;
    if (!save())
    {
      remove(name);
      return null;
    }
    return get(name);
  }

  /** Returns false when there is no such user or the file can't be written. */
  public synchronized boolean removeUser(String name)
  {
    return remove(name) && save();
  }

  /** True when the user exists and the password is his. */
  public synchronized boolean check(String name, String password)
  {
    return password!=null && password.equals(get(name, "password"));
  }

  private final boolean save()
  {
    try {
      saveXML();
      return true;
    } catch (IOException e)
    {
      return false;
    }
  }

  private UserDatabase() throws IOException
  {
    super("users.xml", new String[] {"password"});
  }
}
