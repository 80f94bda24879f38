package quarevia.util;

public class Security {
    // true when the text holds only a-z and 0-9 (the empty text too)
    public static boolean safe(String s) {
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if ((c < 'a' || c > 'z') && (c < '0' || c > '9'))
		return false;
	}
	return true;
    }
}
