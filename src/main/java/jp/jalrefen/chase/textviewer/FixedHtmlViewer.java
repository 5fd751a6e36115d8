/*
 * A JEditorPane subclass whose URL constructor performs no setup of its own.
 */
package jp.jalrefen.chase.textviewer;

import java.net.URL;

import javax.swing.JEditorPane;

public class FixedHtmlViewer extends JEditorPane {
    public FixedHtmlViewer(URL resource) {
    }
}
