package jp.jalrefen.chase.common;

/*
 * RegExpedString : a string which may be a regular expression; it equals a
 * String that is the same text or, if it has a regular expression, that
 * matches it
 */
public class RegExpedString {

	private String value;

	private boolean hasRegExp;

	private String replaceString;

	public RegExpedString(String value, boolean hasRegExp, String replaceString) {
		this.value = value;
		this.hasRegExp = hasRegExp;
		this.replaceString = replaceString;
	}

	public String getValue() {
		return value;
	}

	public boolean hasRegExp() {
		return hasRegExp;
	}

	public String getReplaceString() {
		return replaceString;
	}

	public boolean equals(Object obj) {
		if (obj instanceof RegExpedString) {
			obj = ((RegExpedString) obj).getValue();
		}
		if (!(obj instanceof String)) {
			return false;
		}
		String s = (String) obj;
		return s.equals(value) || (hasRegExp && s.matches(value));
	}

	public int hashCode() {
		return hasRegExp ? 0 : value.hashCode();
	}

	public String toString() {
		return value;
	}
}
