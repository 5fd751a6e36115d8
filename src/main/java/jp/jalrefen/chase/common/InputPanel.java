package jp.jalrefen.chase.common;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Panel with a titled border around a text field and, unless the unit kind is NONE, a combo box of
 * unit names. Values stay Strings even when numeric.
 */
public class InputPanel extends JPanel {
	/**
	 *  panel for value and energy unit
	 *  This class executes following steps.
	 *  process 1: make panel for value and unit with t as title 
	 *  process 2: get value or energy by getValue() or getUnit()
	 *  Note if second argument is 0 no combox box for unit appears.
	 *  
	 *  Input value is defined as String even for DOUBLE value.
	 *  And when you use this, it may be a good idea to re-define output as JTextField.
	 */
	JLabel m_tag;
	public  JTextField m_value;
	public       JComboBox m_unit;

	/**
	 * Unit kinds for the second constructor argument. Callers must pass one of these six, since
	 * any other value leaves m_unit unset before it is sized.
	 */
	public static final int NONE=0;  // defined for no combobox for unit
	public static final int LONGTIME=1;
	public static final int TIME=2;
	public static final int LENGTH=3;
	public static final int ENERGY=4;
	public static final int FORCE=5;
	
	private String[] units_longtime = {"day","hour","min","sec"};
	private String[] units_time = {"au_time","ns","fs"};
	private String[] units_length = {"Bohr","Angstrom","nm"};
	private String[] units_energy = {"Hartree","Rydberg","eV"};
	private String[] units_force = {"Hartree/Bohr","eV/Angstrom"};
	
	public InputPanel(String tag, int unit, int textlen){
		//process 1
		int pwidth=0;
		if (unit==NONE) {
			pwidth = textlen;
		} else {
			// The extra 80 pixels leave room for the unit box, which is sized 60 wide; for example
			// textlen 100 gives a panel width of 180.
			pwidth = textlen+80;
		}
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setSize(pwidth,20);
	
		m_value= new JTextField(textlen);
		m_value.setSize(textlen,20);
		this.add(m_value);
		
		// Combo items are the arrays above, so getUnit returns one of those exact strings, such as
		// "eV" for ENERGY.
		if (unit==LONGTIME)      m_unit = new JComboBox(units_longtime);
		else if (unit==TIME)     m_unit = new JComboBox(units_time);
		else if (unit==LENGTH)   m_unit = new JComboBox(units_length);
		else if (unit==ENERGY)   m_unit = new JComboBox(units_energy);
		else if (unit==FORCE)    m_unit = new JComboBox(units_force);
		// With NONE, m_unit stays null, so getUnit and setUnit must not be called on such a panel.
		if  (unit != NONE ) {
			m_unit.setSize(60,20);
			this.add(m_unit);
		}

		this.setBorder(new TitledBorder(tag));

	}
	/**
	 * Same as the first constructor but shows a caller-supplied text field, so the caller keeps a
	 * reference to the field displayed here.
	 */
	public InputPanel(String tag, int unit, int textlen,JTextField textfield){
		//process 1
		int pwidth=0;
		if (unit==NONE) {
			pwidth = textlen;
		} else {
			pwidth = textlen+80;
		}
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setSize(pwidth,20);
	
		m_value= textfield;
		m_value.setSize(textlen,20);
		this.add(m_value);
		
		if (unit==LONGTIME)      m_unit = new JComboBox(units_longtime);
		else if (unit==TIME)     m_unit = new JComboBox(units_time);
		else if (unit==LENGTH)   m_unit = new JComboBox(units_length);
		else if (unit==ENERGY)   m_unit = new JComboBox(units_energy);
		else if (unit==FORCE)    m_unit = new JComboBox(units_force);
		if  (unit != NONE ) {
			m_unit.setSize(60,20);
			this.add(m_unit);
		}

		this.setBorder(new TitledBorder(tag));

	}
	
	/**
	 * When flowLayout is true, the field and unit box are centered in a FlowLayout instead of a
	 * horizontal BoxLayout.
	 */
	public InputPanel(String tag, int unit, int textlen,boolean flowLayout){
		//process 1
		int pwidth=0;
		if (unit==NONE) {
			pwidth = textlen;
		} else {
			pwidth = textlen+80;
		}
		if (flowLayout){			
			this.setLayout(new FlowLayout(FlowLayout.CENTER));
		}else{
			this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		}
		this.setSize(pwidth,20);
	
		m_value= new JTextField(textlen);
		m_value.setSize(textlen,20);
		this.add(m_value);
		
		if (unit==LONGTIME)      m_unit = new JComboBox(units_longtime);
		else if (unit==TIME)     m_unit = new JComboBox(units_time);
		else if (unit==LENGTH)   m_unit = new JComboBox(units_length);
		else if (unit==ENERGY)   m_unit = new JComboBox(units_energy);
		else if (unit==FORCE)    m_unit = new JComboBox(units_force);
		if  (unit != NONE ) {
			m_unit.setSize(60,20);
			this.add(m_unit);
		}

		this.setBorder(new TitledBorder(tag));

	}
	
	public String getValue(){//process 2  
		return m_value.getText();
	}
	
	public String getUnit(){//process 2  
		return (String)m_unit.getSelectedItem();
	}
	
	public void setValue(String value){
		m_value.setText(value);
	}
	
	/**
	 * A string not in the list leaves the current selection unchanged.
	 */
	public void setUnit(String unit){
		m_unit.setSelectedItem(unit);
	}

	/**
	 * @return the m_value
	 */
	public JTextField getTextField() {
		return m_value;
	}

	/**
	 * @param m_value the m_value to set
	 */
	public void setTextField(JTextField m_value) {
		// Only the reference changes; the field already added to the panel stays on screen.
		this.m_value = m_value;
	}
}
