package jp.jalrefen.chase.common;

import java.util.ArrayList;
import java.util.List;

/*
 * LineEditor : a text as a list of lines to find, replace and insert
 */
public class LineEditor {

	private List<String> lines = new ArrayList<String>();

	public LineEditor(String wholeText) {
		for (String line : wholeText.split("\r?\n", -1)) {
			lines.add(line);
		}
		// the text ends with a line separator: no line after it
		if (lines.size() > 0 && lines.get(lines.size() - 1).length() == 0) {
			lines.remove(lines.size() - 1);
		}
	}

	public int getNumLines() {
		return lines.size();
	}

	public String getLine(int index) {
		return lines.get(index);
	}

	public void replaceLine(int index, String line) {
		lines.set(index, line);
	}

	/** inserts the line before index; index = getNumLines() appends */
	public void addLine(int index, String line) {
		lines.add(index, line);
	}

	public int findIgnoreCase(String key) {
		return findIgnoreCase(0, key);
	}

	/** the first line from fromLine on that contains the key, case ignored; -1 if none */
	public int findIgnoreCase(int fromLine, String key) {
		String k = key.toLowerCase();
		for (int i = Math.max(0, fromLine); i < lines.size(); i++) {
			if (lines.get(i).toLowerCase().contains(k)) {
				return i;
			}
		}
		return -1;
	}

	public String getFullString() {
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			sb.append(line).append(ConstParameters.CR);
		}
		return sb.toString();
	}
}
