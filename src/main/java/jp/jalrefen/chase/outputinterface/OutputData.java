package jp.jalrefen.chase.outputinterface;

/*
 * OutputData : one table of parsed output (name, description, column identifiers, header text and
 * the rows as data[row][column])
 */
public class OutputData {

	private String name;

	private String description;

	private String[] identifier;

	private String header;

	private String[][] data;

	public OutputData(String name, String description, String[] identifier, String header,
			String[][] data) {
		this.name = name;
		this.description = description;
		this.identifier = identifier;
		this.header = header;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String[] getIdentifier() {
		return identifier;
	}

	public String getHeader() {
		return header;
	}

	public String[][] getData2D() {
		return data;
	}
}
