package quarevia.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * a generic {@link java.util.HashMap}-based database system with
 * extra methods for handling the problems with the database elements
 * and built-in capabilities for XML loading and XML storage.
 * Note: The XML handler here is case-sensitive.
 */
public class Database {
    /**
     * Path read by loadXML and overwritten by saveXML.
     */
    private String filename;
    private String[] template;
    /**
     * Maps each primary key to its member array, which always has template.length slots.
     */
    private HashMap db;
    /**
     * Built from template in the constructor; if a name repeats, the later index wins.
     */
    private HashMap map; // maps from name to template index

    /* --- PUBLIC INTERFACE --- */

    /**
     * direct access to the database HashMap keys' iterator.
     */
    public Iterator elements() {
	// Iterates the live key set in HashMap order, with no sorting.
	return db.keySet().iterator();
    }

    // return a brand new empty template instance
    public String[] newTemplate() {
	String[] s = new String[template.length];
	for (int i = 0; i < s.length; i++)
	    s[i]  = null;
	return s;
    }

    // return an existing or new template instance with the given primary-key
    public String[] getOrCreate(String str) {
	// Returns the stored array itself, so writes to it change the database directly.
	String[] s = (String[])db.get(str);
	if (s != null) return s;
	s = newTemplate();
	db.put(str, s);
	return s;
    }

    // retrieve and return the template member index. If the member is not found
    // or if it is a null value, -1 is returned, otherwise the index is returned.
    private final int getMemberIndex(String s) {
	if (s == null) return -1;
	Integer i = (Integer)map.get(s);
	return (i == null ? -1 : i.intValue());
    }

    // remove an element
    public boolean remove(String key) {
	// True only if the key existed; stored values are never null, so the result is exact.
	return db.remove(key) != null;
    }

    // add a complete item to the database
    public void add(String key, String[] data) {
	// A null key or null array stores nothing. Otherwise data must have at least template.length
	// entries.
	if (key == null || data == null)
	    return;
	String[] s = getOrCreate(key);
	// Copies every slot, nulls included, so an existing item is fully replaced and the caller may
	// reuse its array.
	for (int i = 0; i < s.length; i++)
	    if (data[i] == null) s[i] = null;
	    else s[i] = new String(data[i]);
    }

    // add by member-name
    public boolean add(String key, String member, String data) {
	if (key == null || member == null || data == null)
	    return false;
	int index = getMemberIndex(member);
	if (index == -1) return false;
	// Writes through the live array returned by getOrCreate.
	getOrCreate(key)[index] = data;
	return true;
    }

    // return an existing item
    public String[] get(String key) {
	// Returns the stored array, not a copy.
	return (key == null ? null : (String[])db.get(key));
    }

    // find and return a particular member's item
    public String get(String key, String member) {
	if (key == null || member == null)
	    return null;
	int index = getMemberIndex(member);
	if (index == -1) return null;
	String[] s = (String[])db.get(key);
	return (s == null ? null : s[index]);
    }

    /* --- XML handling --- */

    static class DatabaseXMLHandler extends DefaultHandler {
	private String[] data;
	private String name;
	private Database database;
	private int index;
	private StringBuffer buffer;

	private final void clear() {
	    name = null;
	    for (int i = 0; i < data.length; i++)
		data[i] = null;
	}

	public DatabaseXMLHandler(Database db) {
	    this.database = db;
	    data = new String[database.template.length];
	    buffer = new StringBuffer();
	    clear();
	}

	public void startElement(String uri, String lName, String qName, Attributes attributes) {
	    // Every start tag resets index, so text is kept only when the innermost open tag is a
	    // known member.
	    index = -1;
	    if (qName.equals("Element")) {
		name = attributes.getValue("name");
	    }
	    else if (name != null) {
		index = database.getMemberIndex(qName);
		// Text seen outside a known member keeps piling up in buffer and is dropped on the next
		// reset.
		if (index != -1)
		    buffer.setLength(0);
	    }
	}

	public void endElement(String uri, String localName, String qName) {
	    if (qName.equals("Element")) {
		// An Element without a name attribute has a null name, so add stores nothing.
		database.add(name, data);
		// start the next element with empty members
		clear();
	    }
	    else if (index != -1) {
		// Tag names are matched exactly against the template, so case must agree.
		data[index] = buffer.toString();
		index = -1;
	    }
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
	    buffer.append(ch, start, length);
	}
    }

    /* --- Database file loading --- */

    public void loadXML() throws IOException {
	InputStream in = null;
	try {
	    in = new FileInputStream(filename);
	    // Loading merges into the current contents. Keys found in the file replace that whole
	    // item; other keys stay.
	    SAXParserFactory spf = SAXParserFactory.newInstance();
	    // do not resolve external entities
	    spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    SAXParser parser = spf.newSAXParser();
	    parser.parse(in, new DatabaseXMLHandler(this));
	}
	catch (SAXException e) {
	    // Parse errors surface as IOException carrying only the message.
	    throw new IOException(e.getMessage());
	}
	catch (ParserConfigurationException e) {
	    throw new IOException(e.getMessage());
	}
	finally {
	    if (in != null) in.close();
	}
    }

    /* --- Database file output --- */

    public void saveXMLSafe() {
	try {
	    saveXML();
	}
	catch (IOException e) {
	    System.err.println("Unable to save database: " + e.getMessage());
	}
    }

    // replace the XML special characters of a text by their entities
    private static String escape(String s) {
	if (s == null) return null;
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch (c) {
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    // Keys are written inside a double-quoted attribute, so '"' must be escaped.
	    case '"': sb.append("&quot;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }

    public void saveXML() throws IOException {
	PrintStream ps = new PrintStream(new FileOutputStream(filename), false, "UTF-8");
	// Each Element goes on its own line, with all its members on that line. The template names
	// must be valid XML tag names.
	ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	ps.println("<Elements>");
	String key;
	for (Iterator it = elements(); it.hasNext();) {
	    key = (String)it.next();
	    String[] s = (String[])db.get(key);
	    ps.println("<Element name = \"" + escape(key) + "\">");
	    for (int i = 0; i < s.length; i++)
		if (s[i] == null) continue;
		else ps.print("<" + template[i] + '>' + escape(s[i]) + "</" + template[i] + '>');
	    ps.println("</Element>");
        }
	ps.println("</Elements>");
        ps.flush();
	ps.close();
	// PrintStream keeps write errors to itself, so ask for them
	if (ps.checkError()) throw new IOException("Unable to write " + filename);
    }

    /* --- Shows the entire databse on the STDOUT --- */

    public void show() {
	System.out.println("\n--------------------------------------");
	String key;

	for (Iterator it = elements(); it.hasNext();) {
	    key = (String)it.next();
	    String[] s = (String[])db.get(key);
	    System.out.println("KEY = " + key);
	    for (int i = 0; i < s.length; i++)
		if (s[i] == null) continue;
		else System.out.println(template[i] + " = " + s[i]);
	    System.out.println();
        }
    }

    /* --- Main constructor --- */

    public Database(String filename, String[] template) throws IOException {
	this.template = template;
	this.filename = filename;
	this.db = new HashMap();
	this.map = new HashMap();
	// This must be built before loadXML, because the handler looks up member indices through it.
	for (int i = 0; i < template.length; i++)
	    map.put(template[i], new Integer(i));
	try {
	    loadXML();
	}
	catch (FileNotFoundException e) {
	    // do not die if the file does not exist
	}
    }
}
