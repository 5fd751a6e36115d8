/*
 * Turns whitespace-separated table lines into column names and data rows. A line whose trimmed
 * text begins with "iter_ion" gives one column name per token, and any other line becomes one data
 * row of all its tokens.
 */
package jp.jalrefen.chase.common;

import java.util.StringTokenizer;

public class NfenfParser extends OutputParser {

	public NfenfParser(final String filename) {
		super(filename);

		String cr = OutputParser.CR;
		addHeader("#nfefn");
	}

	/**
	 * file format
	 * iter_ion  EW_e EW_efn nelec
	 * 1         ... ...    ...
	 * 2         ... ...    ...      
	 */
	public void parseString(String str) {

		final StringTokenizer st = new StringTokenizer(str);
		String strdata = new String();
		boolean bloopisData = false;

		setNumColumns(st.countTokens());

		for (int i = 0; i < getNumColumns(); i++) {

			strdata = st.nextToken();

			if (str.trim().startsWith("iter_ion")) {
				addColumnName(strdata);
				bloopisData = false;
			} else {
				addDataColumn(strdata);
				bloopisData = true;
			}

		}

		// A blank line has no tokens, so the loop never runs and no empty row is added.
		if (bloopisData)
			addDataRow();

	}

}
