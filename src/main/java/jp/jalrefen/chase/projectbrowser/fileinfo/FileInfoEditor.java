/*
 * A panel showing one text field for each name reported by a FileInfo. Its border is titled with
 * the identifier's value, or with its replace string when the identifier has a regular expression.
 * Any caret movement in a field writes that field's text back to the FileInfo through update. When
 * the FileInfo changes elsewhere, fileInfoChanged copies the current name into the last-used
 * field.
 */
package jp.jalrefen.chase.projectbrowser.fileinfo;

import java.io.File;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import jp.jalrefen.chase.common.RegExpedString;

class FileInfoEditor extends JPanel implements FileInfoListener {
    
    private FileInfo info;
    
    private JTextField textfield;
    
    private File defaultParent;
    
    protected FileInfoEditor(FileInfo info, File defaultParent) {
        this.info = info;
        this.defaultParent = defaultParent;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        RegExpedString res = info.getIdentifier();
        if (!res.hasRegExp()) {
            setBorder(new TitledBorder(res.getValue()));
        }
        else {
            setBorder(new TitledBorder(res.getReplaceString()));
        }
        init();
    }
    
    private void init() {
        
        // Without multiple, getNames gives one name (or ""), so a single field is built.
        String[] names = info.getNames();
        for (int i=0; i<names.length; i++) {
            
            // The textfield field holds the field the user last worked in (the last field
            // created until then), and update() and fileInfoChanged() act on that field only.
            textfield = new JTextField(names[i]);
            textfield.addCaretListener(
            new CaretListener() {
                public void caretUpdate(CaretEvent ce) {
                    // Fires on every caret move, including typing. Each call appends another name,
                    // since setName appends.
                    textfield = (JTextField) ce.getSource();
                    update();
                }
            }
            );
            
            // Every field gets the same tool tip, built from the FileInfo's last path. A relative
            // path is resolved against defaultParent and made canonical; for example,
            // defaultParent /work and path data/a.txt give /work/data/a.txt. If that fails, the
            // raw path is shown.
            File path = info.getPath();
            if (path != null) {
                if (path.isAbsolute())
                    textfield.setToolTipText(path.getPath());
                else {
                    try {
                        textfield.setToolTipText(new File(
                                defaultParent.getAbsolutePath() +
                                System.getProperty("file.separator") + path).
                                getCanonicalPath());
                    } catch (IOException ioe) {
                        textfield.setToolTipText(path.getPath());
                    }
                }
            }
            add(textfield);
        }
    }
    
    
    private void update() {
        // shall remove myself from listeners before setting name
        // so that textfield does not change.
        info.removeFileInfoChangeListener(this);
        info.setName(textfield.getText());
        info.addFileInfoChangeListener(this);
    }
    
    protected FileInfo getFileInfo() {
        return info;
    }
    
    /**
     * when file name is changed from outside your FileInfoEditorPanel...
     */
    public void fileInfoChanged(FileInfoEvent fie) {
        // Shows only the current (last) name, and only in the field held in textfield.
        textfield.setText(fie.getFileInfo().getName());
    }
    
}
