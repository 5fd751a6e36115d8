/*
 * Gives the inherited file-info editor the given parser and a fixed 500 by 600 size; all other
 * behavior comes from FileInfoEditPanel.
 */
package jp.jalrefen.chase.phase;

import java.awt.Dimension;

import jp.jalrefen.chase.projectbrowser.fileinfo.FileInfoEditPanel;
import jp.jalrefen.chase.projectbrowser.fileinfo.FileInfoParser;

import org.apache.log4j.Logger;

public class PhaseFileInfoEditPanel extends FileInfoEditPanel {

  private Logger logger = Logger.getLogger(PhaseFileInfoEditPanel.class.getName());

  public PhaseFileInfoEditPanel(FileInfoParser fileinfo) {
    super(fileinfo, new Dimension(500, 600));
  }

}
