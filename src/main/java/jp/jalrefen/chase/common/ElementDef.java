/*
 * Holds an element's symbol and mass as strings; both read as empty strings until set.
 */
package jp.jalrefen.chase.common;

/*
 * ElementDef : symbol and mass of an element
 */
public class ElementDef {

	private String symbol = "";

	private String mass = "";

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setMass(String mass) {
		this.mass = mass;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getMass() {
		return mass;
	}
}
