package jp.jalrefen.chase.common;

/*
 * TaggedString : a value with a tag
 */
public class TaggedString {

	private String tag;

	private String value;

	public TaggedString(String tag, String value) {
		this.tag = tag;
		this.value = value;
	}

	public String getTag() {
		return tag;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
