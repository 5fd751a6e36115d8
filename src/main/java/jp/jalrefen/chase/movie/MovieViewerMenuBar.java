/*
 * Builds a menu bar with one File menu: "open" asks the user for a movie file and, if that path
 * exists, passes it to the owning viewer as a "file:"-prefixed string, while "exit" disposes the
 * viewer. getFileName returns the chosen absolute path, or null when the dialog is not approved,
 * and the open handler treats null and a missing file alike by logging a warning.
 */
package jp.jalrefen.chase.movie;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenuBar;

import jp.jalrefen.chase.common.ChaseFileChooser;
import jp.jalrefen.chase.common.MyJMenu;
import jp.jalrefen.chase.common.MyJMenuItem;

import org.apache.log4j.Logger;

class MovieViewerMenuBar extends JMenuBar {

    private static Logger logger = Logger.getLogger(MovieViewerMenuBar.class.getName());

    private MovieViewer parent;

    protected MovieViewerMenuBar(MovieViewer parent) {
        this.parent = parent;
        createMenu();
    }

    private void createMenu() {
        add(fileMenu());
    }

    private MyJMenu fileMenu() {
        MyJMenu file = new MyJMenu("File", 'F', false);
        MyJMenuItem open = new MyJMenuItem("open", 'O');
        file.add(open);
        MyJMenuItem exit = new MyJMenuItem("exit", 'X');
        file.add(exit);

        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String movieFile = getFileName();
                // A null name means the dialog was cancelled or closed; the exists check also
                // rejects a path typed in the chooser that names no file.
                if (movieFile != null && (new File(movieFile)).exists()) {
                    logger.debug("setting movie file: " + movieFile);
                    // The "file:" prefix makes a URL-style string from the plain path, e.g.
                    // "/tmp/a.mpg" becomes "file:/tmp/a.mpg".
                    parent.setMovieFile("file:" + movieFile);
                } else {
                    logger.warn("couldn't open movie file: " + movieFile);
                }
            }
        });
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parent.dispose();
            }
        });
        return file;
    }

    private String getFileName() {
        ChaseFileChooser fdlg = new ChaseFileChooser("media");
        fdlg.setDialogType(JFileChooser.CUSTOM_DIALOG);
        fdlg.setDialogTitle("movie file");
        fdlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // showDialog blocks until the user closes the dialog, so the result is known before this
        // method returns.
        int ret = fdlg.showDialog(this.parent, "Select");
        if (ret == JFileChooser.APPROVE_OPTION) {
            return fdlg.getSelectedFile().getAbsolutePath();
        } else {
            return null;
        }
    }
}
