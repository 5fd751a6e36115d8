/*
 * Looks up the F_POT(.+) entry of a FileInfoParser once, at construction, and copies its names and
 * directories into two parallel vectors, so index i of getPPs and getPPPaths describes the same
 * file.
 */
package jp.jalrefen.chase.phase;

import java.io.File;
import java.util.Vector;

import jp.jalrefen.chase.projectbrowser.fileinfo.FileInfo;
import jp.jalrefen.chase.projectbrowser.fileinfo.FileInfoParser;

import org.apache.log4j.Logger;

public class PPParser{

  private Logger logger = Logger.getLogger(PPParser.class.getName());

  private FileInfoParser fileinfoparser;

  private FileInfo pps;
  private Vector ppvec = new Vector();
  private Vector pppathvec = new Vector();

  public PPParser(FileInfoParser fileinfoparser) {
    this.fileinfoparser = fileinfoparser;

    init();
  }

  public Vector getPPs() {
    return ppvec;
  }

  public Vector getPPPaths() {
    return pppathvec;
  }

  /**
   * Empties both vectors together; nothing in this class refills them afterwards.
   */
  public void clearPPInfos() {
    ppvec.clear();
    pppathvec.clear();
  }

  /**
   * True only when no stored directory is absolute, which includes an empty path array.
   */
  public boolean getPPWriteMode() {
    File[] paths = pps.getPaths();

    for (int i=0; i<paths.length; i++) {
      if (paths[i].isAbsolute()) {
        return false;
      }
    }

    return true;
  }

  private void init() {

    //pp
    pps = fileinfoparser.getFileInfo("F_POT(.+)");

    parse();
  }

  private void parse() {

    if (pps != null) {

      String[] names = pps.getNames();
      File[] paths = pps.getPaths();

      if (names != null) {
        // Assumes paths has at least as many elements as names; both vectors grow in the same step
        // so their indices stay matched.
        for (int i = 0; i < names.length; i++) {
          ppvec.addElement(names[i]);
          pppathvec.addElement(paths[i]);

          logger.debug("name: " + names[i]);
          logger.debug("path: " + paths[i].getPath());
        }
      }

    } else {
      logger.debug("pp-info is null...");
    }

  }

}
