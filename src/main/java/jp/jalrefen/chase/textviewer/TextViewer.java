/*
 * Shows an HTML help file in an internal frame and follows clicked hyperlinks inside the same
 * pane. The pane is read-only, and its content type names the Shift_JIS charset. The pane is
 * placed in a scroll pane with an always-visible vertical bar only if the first page loads.
 */
package jp.jalrefen.chase.textviewer;

import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

public class TextViewer extends InternalFrameChase implements HyperlinkListener {
	private static Logger logger = Logger.getLogger(TextViewer.class.getName());

	/**
	 * Field initialisers run after the superclass constructor, so the content pane already exists
	 * here.
	 */
	private Container container = getContentPane();

    private String helpPath;
   

    private JEditorPane pane;
    private JButton backButton;

    public TextViewer(String helpPath) {
        super("help", true, true, true, true);
        this.helpPath = helpPath;
        setSize(800, 600);
        createTextViewer();
    }

    private void createTextViewer() {
        pane = new JEditorPane();
        pane.setContentType("text/html; charset=Shift_JIS");
        // A non-editable pane is what makes clicks on HTML links raise hyperlink events instead of
        // editing text.
        pane.setEditable(false);
        pane.addHyperlinkListener(this);
        try {
        	pane.setPage(new File(helpPath).toURI().toURL());
            logger.info(pane.getContentType());
            JScrollPane scr = new JScrollPane(pane);
            scr.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            scr.setPreferredSize(new Dimension(800, 600));
            container.add(scr);
        } catch (IOException ioe) {
            // The scroll pane is added only after a successful load, so on failure the frame shows
            // no content.
            logger.warn("failed to load help file: " + helpPath);
        }
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Hover events (ENTERED and EXITED) are ignored, so only a click loads a new page.
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        String url = e.getURL().toString();
        try {
            pane.setPage(url);
        } catch(IOException ioe) {
            logger.warn("failed to load from: " + url);
        }
    }
}
