/*
 * A button that, when clicked, opens a file chooser starting at the working directory. Selection
 * is limited to files or to directories by mode, and the chosen absolute path is written into the
 * linked text component. The no-argument constructor keeps mode FILES and no text component, so
 * the path then lands only in dir.
 */
package jp.jalrefen.chase.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.text.JTextComponent;

public class ChooserButton extends JButton {

    public static final int DIRECTORY = 0;

    public static final int FILES = 1;

    private int mode = FILES;

    /**
     * The last chosen absolute path; it is set only when the dialog is approved.
     */
    private String dir;

    private JTextComponent tc;

    public ChooserButton() {
        super("choose");
        init();
    }

    public ChooserButton(int mode, JTextComponent tc) {
        super("choose");
        this.mode = mode;
        this.tc = tc;
        init();
    }

    public ChooserButton(String text, int mode, JTextComponent tc) {
        super(text);
        this.mode = mode;
        this.tc = tc;
        init();
    }

    private void init() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bootFileChooser();
            }
        });
    }

    private void bootFileChooser() {
        ChaseFileChooser fdlg = new ChaseFileChooser();
        fdlg.setDialogType(JFileChooser.CUSTOM_DIALOG);
        fdlg.setDialogTitle("choose");
        // The chooser opens at user.dir on every click, not at the previous choice.
        fdlg.setCurrentDirectory(new File(System.getProperty("user.dir")));
        if (mode == FILES) {
            fdlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
        } else if (mode == DIRECTORY) {
            fdlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else {
            // Any other mode value prints a message and opens no dialog.
            System.out.println("wrong specification of mode");
            return;
        }
        // tc also serves as the dialog's parent. Cancelling or closing the dialog returns here and
        // leaves tc and dir untouched.
        if (fdlg.showDialog(tc, "Select") != JFileChooser.APPROVE_OPTION) {
            return;
        }
        dir = fdlg.getSelectedFile().getAbsolutePath();
        if (tc != null) {
            tc.setText(dir);
        }
    }
}
