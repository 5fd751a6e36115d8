/*
 * A row panel for one input entry: a text field with the entry's value and, when a unit kind other
 * than NONE is given, a combo box of unit names. The constructor first has extractInputFile look
 * the entry up in the InputInterface tree from the dotted specifications, then createGUI seeds the
 * widgets from that entry, so this order is required. The listener passed to the longer
 * constructor is attached to both widgets.
 */
package jp.jalrefen.chase.phase;

import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretListener;

import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.InputInterfacePrimitiveEntry;

import org.apache.log4j.Logger;

public class InputPanelPhase extends JPanel implements PhaseInputPanelInterface {

    private static Logger logger = Logger.getLogger(InputPanelPhase.class.getName());

    private InputInterfacePrimitiveEntry entry;
    private InputInterface inputinterface;
    private String[] inputSpecifications, fullName;

    private TextFieldPhase textfield;
    private ComboBoxPhase  combobox;

    private String title;
    private int unit, columns;

    /**
     * Unit kinds that choose the combo's list; NONE means no combo at all. Other values than 0 to
     * 5 leave choices null.
     */
    public static final int NONE = 0;
    public static final int LONGTIME = 1;
    public static final int TIME = 2;
    public static final int LENGTH = 3;
    public static final int ENERGY = 4;
    public static final int FORCE = 5;
    private String[] choices;

    private String[] units_longtime = {"day", "hour", "min", "sec"};
    private String[] units_time     = {"au_time", "ns", "fs"};
    private String[] units_length   = {"Bohr", "Angstrom", "nm"};
    private String[] units_energy   = {"Hartree", "Rydberg", "eV"};
    private String[] units_force    = {"Hartree/Bohr", "eV/Angstrom"};

    public InputPanelPhase(String[] inputSpecifications, InputInterface inputinterface, String title, int unit, int columns, EventListener parent) {
        this.inputSpecifications = inputSpecifications;
        this.inputinterface = inputinterface;
        this.title = title;
        this.unit = unit;
        this.columns = columns;

        extractInputFile();
        createGUI();
        addListeners(parent);
    }
    public InputPanelPhase(String[] inputSpecifications, InputInterface inputinterface, String title, int unit, int columns) {
        this.inputSpecifications = inputSpecifications;
        this.inputinterface = inputinterface;
        this.title = title;
        this.unit = unit;
        this.columns = columns;

        extractInputFile();
        createGUI();
    }


    /**
     * The listener must be a CaretListener, and also an ActionListener when a combo exists.
     */
    public void addListeners(EventListener listener) {
        if ( combobox != null )
            combobox.addActionListener( (ActionListener) listener);

        textfield.addCaretListener ( (CaretListener) listener);
    }

    /**
     * Does not call the JPanel version; the text field is made non-editable rather than disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if ( combobox  != null )
            combobox.setEnabled(enabled);
        textfield.setEditable(enabled);
    }

    // Uses the first specification whose entry exists (or the last one), named after the first specification
    private void extractInputFile() {
        for (int is = 0; is < inputSpecifications.length; ++is) {
            String inp = inputSpecifications[is];
            logger.debug("inp: " + inp);
            // "a.b.c" selects blocks a and b from the root, then reads primitive c; a block that
            // cannot be selected is only logged, and the walk continues from the current block.
            fullName = inp.split("\\.");
            inputinterface.selectRoot();
            logger.debug("length of fullName: " + fullName.length);

            String ident;
            for (int i = 0; i < fullName.length - 1; ++i) {
                ident = fullName[i];
                if (!inputinterface.selectBlock(ident)) {
                    logger.debug("couldn't select block: " + ident);
                }
            }
            entry = inputinterface.getPrimitiveEntry(fullName[fullName.length - 1]);
            // A blank name means the specification was not found, so the next one is tried; the
            // last one is always accepted. With {"a.p", "b.q"}, if only b.q exists, its entry is
            // used but renamed "p".
            if (entry.getName().trim().length() != 0 || is == inputSpecifications.length - 1) {
                logger.debug("got entry: " + entry.getName() + " value: " + entry.getValue() + " unit: " + entry.getUnit());
                String st = inputSpecifications[0];
                fullName = st.split("\\.");
                entry.setName(fullName[fullName.length - 1].trim());
                // The root is selected again so later lookups on the shared interface start from
                // the top.
                inputinterface.selectRoot();
                break;
            }
        }
    }

    private void createGUI() {
        int pwidth;
        if (unit == NONE)
            pwidth = columns;
        else
            pwidth = columns + 80;

        if (unit == LONGTIME)
            choices = units_longtime;
        else if (unit == TIME)
            choices = units_time;
        else if (unit == LENGTH)
            choices = units_length;
        else if (unit == ENERGY)
            choices = units_energy;
        else if (unit == FORCE)
            choices = units_force;

        // The text field is added first, so it sits left of the combo.
        createTextField();
        super.add(textfield);

        if (unit != NONE) {
            createComboBox();
            combobox.setSize(60, 20);
            add(combobox);
        }

        super.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        super.setSize(pwidth, 20);
        if (title != null)
            super.setBorder(new TitledBorder(title));
    }

    private void createTextField() {
        textfield = new TextFieldPhase(columns, inputSpecifications, inputinterface );
        // Depends on entry, which extractInputFile must set first.
        textfield.setText(entry.getValue() );
    }

    private void createComboBox() {
        combobox = new ComboBoxPhase(choices, inputSpecifications, inputinterface);
        combobox.setUnitOnly(true);
        String unit = entry.getUnit();
        // The match ignores case, so a stored "angstrom" selects "Angstrom"; with no match, the
        // combo keeps its initial selection.
        for (int i = 0; i < choices.length; ++i) {
            if (choices[i].equalsIgnoreCase(unit))
                combobox.setSelectedIndex(i);
        }
    }

    public String getValue() {
        return textfield.getText();
    }
    /**
     * Requires a combo box, which exists only when the unit is not NONE.
     */
    public String getUnit () {
        return (String)combobox.getSelectedItem();
    }
    public TextFieldPhase getTextField() {
        return textfield;
    }

}
