/*
 * Base for internal frames that build a command line and run an external program. Subclasses
 * supply the main panel and createExeString. The OK button calls createExeString, then
 * bootExecuter, then bootPostProcess, and it disposes the frame when either of the first two
 * returns false; cancel disposes at once. bootExecuter echoes the first reader returned by
 * ExternalProgramExecuter to standard output until end of stream.
 */
package jp.jalrefen.chase.common;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

/**
 * 
 * abstract class for panels to call external programs in GUI.
 * 
 */
public abstract class ExternalProgramPanel extends InternalFrameChase {

    private Logger logger = Logger.getLogger(ExternalProgramPanel.class
            .getName());

    private Container cont;

    private JButton btnok;

    private JButton btncancel;

    /**
     * Filled by createExeString or setExeString; bootExecuter runs exactly this string.
     */
    protected String exeString = new String(); // command line

    protected final String FS = System.getProperty("file.separator");
    
    private JPanel pbutton;
    private MyMessageBox mbox = new MyMessageBox();

    /**
     * createMainPanel runs inside this constructor, before the subclass's own field initializers,
     * so it must not rely on subclass fields being set.
     */
    public ExternalProgramPanel(String title) {
        super(title, true, true, true, true);
        cont = getContentPane();
        cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
        cont.add(createMainPanel());
        cont.add(createButtonPanel());
    }

    public ExternalProgramPanel(String title, Dimension size) {
        super(title, true, true, true, true, size);
        cont = getContentPane();
        cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
        cont.add(createMainPanel());
        cont.add(createButtonPanel());
    }

    public String getExeString() {
        return exeString;
    }

    public void setExeString(String exeString) {
        this.exeString = exeString;
    }

    public abstract JPanel createMainPanel();

    public abstract boolean createExeString();

    private JPanel createButtonPanel() {
        pbutton = new JPanel();
        pbutton.setLayout(new FlowLayout());
        btnok = new JButton("OK");
        btncancel = new JButton("cancel");
        pbutton.add(btnok);
        pbutton.add(btncancel);
        btnok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A false from either step closes the frame. After a successful run the frame
                // stays open and bootPostProcess runs.
                if (!createExeString()) {
                    dispose();
                } else if (!bootExecuter()) {
                    dispose();
                } else {
                    bootPostProcess();
                }
            }
        });
        btncancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        return pbutton;
    }

    public boolean bootExecuter() {
        logger.info("executing: " + exeString);
        try {
          BufferedReader[] br = ExternalProgramExecuter.executeGetBR(exeString);
            String str;
            // This runs from the OK button listener, so the loop holds the Swing event thread
            // until the reader reaches end of stream; only reader 0 is read.
            while ((str = br[0].readLine()) != null) {
                System.out.println(str);
              
            }
            return true;
        } catch (Exception e) {
            // The failure text goes to mbox, and the false return makes the OK handler dispose the
            // frame.
            mbox.setText("failed execution of " + exeString);
            return false;
        }
    }

    /**
     * Does nothing by default; a subclass overrides it to act after a successful run.
     */
    public void bootPostProcess() {
        ;
    }
}
