/*
 * Runs Output000Parser in energy mode (type 0) on the file named by the first argument, with the
 * total-energy and edeltb columns on. It prints the header, then the column names after "#! ",
 * then each row space-separated.
 */
package jp.jalrefen.chase.common;

import java.util.Vector;

public class OutputParserTest {

	public static void main(String[] args) {
		
		Output000Parser outputParser = new Output000Parser(args[0], 0);
		outputParser.setTotalEnergy(true);
		outputParser.setEdeltb(true);
		// Must come before readFile and the print loops: it adds the two chosen column names and
		// sets the column count to 4.
		outputParser.calculateNumColumns();
		outputParser.readFile();
		
		int numColumns = outputParser.getNumColumns();
		int numRows = outputParser.getNumRows();
		Vector col = outputParser.getColumnName();

		System.out.print(outputParser.getHeader());
		System.out.print("#! ");
		for (int i = 0; i < numColumns; i++)
			System.out.print(col.get(i) + " ");
		System.out.print(OutputParser.CR);

		for (int i = 0; i < numRows; i++) {
			Vector vector = (Vector)outputParser.getDataRow().get(i);
			for (int j = 0; j < numColumns; j++) {
				System.out.print(vector.get(j) + " ");
			}
			System.out.print(OutputParser.CR);
		}
		
	}

}
