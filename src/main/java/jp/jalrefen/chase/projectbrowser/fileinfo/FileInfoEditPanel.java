/*
 * An abstract internal frame that lets the user edit the names of the FileInfo entries supplied by
 * a FileInfoParser. init builds a scrollable column holding one FileInfoEditor for each entry
 * whose edit level is ALWAYS, with a row of four buttons under it. Each editor is registered as a
 * listener on its entry, so changes made elsewhere appear in its field. The save buttons delegate
 * to the parser's save.
 */
package jp.jalrefen.chase.projectbrowser.fileinfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

public abstract class FileInfoEditPanel extends InternalFrameChase {
    
    private Logger logger = Logger.getLogger(FileInfoEditPanel.class.getName());
    
    private FileInfoParser fileinfo;
    
    private Vector editors;
    
    /**
     * Uses a default size of 400 by 600.
     */
    public FileInfoEditPanel(FileInfoParser fileinfo) {
        super("edit fileinfo for "+fileinfo.getFileInfoName(),
        true, // resizable
        true, // closable
        true, // maximizable
        true, // iconifiable
        new Dimension(400, 600)
        );
        editors = new Vector();
        this.fileinfo = fileinfo;
        // Runs after editors and fileinfo are set, because building the editor column reads both.
        init();
    }
    
    /**
     * constructor with size.
     */
    public FileInfoEditPanel(FileInfoParser fileinfo, Dimension size) {
        super("edit fileinfo for "+fileinfo.getFileInfoName(),
        true, // resizable
        true, // closable
        true, // maximizable
        true, // iconifiable
        size
        );
        editors = new Vector();
        this.fileinfo = fileinfo;
        init();
    }
    
    private void init() {
        
        // create content panel
        Container cont = super.getContentPane();
        cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
        
        // create scrollpane
        JScrollPane scrollpane = new JScrollPane();
        scrollpane.getViewport().setView(createFileEditFrame());
        
        cont.add(scrollpane);
        cont.add(createButtons());
        
    }
    
    // create file edit frame
    private JPanel createFileEditFrame() {
        
        JPanel p = new JPanel();
        
        FileInfo[] infos = fileinfo.getFileInfos();
        // With no entries, the scroll pane shows an empty panel and no editors are created.
        if (infos == null || infos.length == 0) {
            logger.error("invalid file info.");
            return p;
        }
        
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        
        for (int i=0; i<infos.length; i++) {
            // Entries at NEVER or ON_DEMAND get no editor, so setDefaultName does not touch them
            // either.
            if (infos[i].getFileNameEditLevel() == FileInfo.ALWAYS) {
                FileInfoEditor editor = new FileInfoEditor(infos[i],
                        fileinfo.getDefaultParent());
                infos[i].addFileInfoChangeListener(editor);
                p.add(editor);
                editors.addElement(editor);
            }
        }
        
        return p;
    }
    
    // create buttons
    private JPanel createButtons() {
        
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        // create buttons
        JButton def = new JButton("set default name");
        JButton save = new JButton("save");
        JButton saveclose = new JButton("save and close");
        JButton close = new JButton("close");
        // add buttons to panel
        p.add(def);
        p.add(save);
        p.add(saveclose);
        p.add(close);
        // add action listener
        def.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) { setDefaultName(); }
        }
        );
        save.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) { save(); }
        }
        );
        saveclose.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Saves first so the edits are written before the frame goes away; a failed save
                // keeps the frame and its edits.
                if (save()) dispose();
            }
        }
        );
        close.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) { dispose(); }
        }
        );
        
        // fix the button panel height to 50
        Dimension size = new Dimension(getSize().width, 50);
        p.setPreferredSize(size);
        // Setting both preferred and minimum height keeps the vertical BoxLayout from squeezing
        // the button row below 50 pixels.
        p.setMinimumSize(size);
        
        return p;
    }
    
    /**
     * Uses the default name's plain value, or its replace string when it has a regular expression.
     * setName appends and notifies, so each editor's field shows the new name through
     * fileInfoChanged.
     */
    private void setDefaultName() {
        for (int i=0; i<editors.size(); i++) {
            FileInfo info = ((FileInfoEditor)editors.elementAt(i)).getFileInfo();
            if (!info.getDefaultName().hasRegExp())
                info.setName(info.getDefaultName().getValue());
            else
                info.setName(info.getDefaultName().getReplaceString());
        }
    }
    
    /**
     * Returns the parser's result, which decides whether "save and close" disposes the frame.
     */
    private boolean save() {
        return fileinfo.save();
    }
}
