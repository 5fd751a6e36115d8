package jp.jalrefen.chase.common;

/*
 * NfdynmParser : parses nfdynm.data; "#" lines make the header, a "cps" line starts the next step
 * and every data line "atomNo x y z [fx fy fz]" makes one row "step atom x y z fx fy fz"
 */
public class NfdynmParser extends OutputParser {

	private int step = 0;

	public NfdynmParser(final String filename) {
		super(filename);
		String[] names = {"step", "atom", "x", "y", "z", "fx", "fy", "fz"};
		for (int i = 0; i < names.length; i++) {
			addColumnName(names[i]);
		}
		setNumColumns(names.length);
	}

	public void parseString(String str) {
		String line = str.trim();
		if (line.startsWith("#")) {
			addHeader(line + OutputParser.CR);
		} else if (line.startsWith("cps")) {
			step++;
		} else if (line.length() != 0) {
			String[] data = line.split("[\\s]+");
			if (data.length < 4) {
				return;
			}
			addDataColumn(Integer.toString(step));
			// missing forces are left empty
			for (int i = 0; i < 7; i++) {
				addDataColumn(i < data.length ? data[i] : "");
			}
			addDataRow();
		}
	}
}
