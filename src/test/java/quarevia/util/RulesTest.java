/*
 * Checks Security.safe's character rule and that a saved Database reads back keys and values with
 * XML special characters, newlines, empty text and removals intact.
 */
package quarevia.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class RulesTest
{
  @Test public void safeAllowsOnlyLowercaseLettersAndDigits()
  {
    assertTrue(Security.safe("team42"));
    assertTrue(Security.safe(""));
    assertFalse(Security.safe("Team"));
    assertFalse(Security.safe("bob!"));
    assertFalse(Security.safe("a b"));
  }

  @Test public void databaseReloadsWhatItSaved() throws Exception
  {
    // Deleting first keeps a previous run's entries out of the loaded database.
    new File("rules.xml").delete();
    String[] template = {"a", "b"};
    Database db = new Database("rules.xml", template);
    String text = "two\nlines <&> \"quoted\" café";
    db.add("k \"1\" & <2>", "a", text);
    db.add("k2", "b", "");
    db.add("gone", "a", "x");
    db.remove("gone");
    db.saveXML();

    Database back = new Database("rules.xml", template);
    assertEquals(text, back.get("k \"1\" & <2>", "a"));
    // A member never set reads as null, while the empty text at k2 stays empty.
    assertNull(back.get("k \"1\" & <2>", "b"));
    assertEquals("", back.get("k2", "b"));
    assertNull(back.get("gone"));
  }
}
