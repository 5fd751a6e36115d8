/*
 * Keeps a set of file entries in step with a name = value list file. The superclass constructor
 * stores the list file, default directory and entries; init then reads the list line by line and,
 * through updateFileInfo, gives each entry whose identifier matches a line its name and directory.
 * save writes every entry back in the same list format.
 */
package jp.jalrefen.chase.phase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.jalrefen.chase.common.RegExpedString;
import jp.jalrefen.chase.projectbrowser.fileinfo.DefaultFileInfo;
import jp.jalrefen.chase.projectbrowser.fileinfo.FileInfo;
import jp.jalrefen.chase.projectbrowser.fileinfo.FileInfoParser;

import org.apache.log4j.Logger;

public class PhaseFileInfoParser extends FileInfoParser {

  private Logger logger = Logger.getLogger(PhaseFileInfoParser.class.getName());

  public PhaseFileInfoParser(File filefile,
                             File defaultParent,
                             DefaultFileInfo fileinfo) {
    super(filefile, defaultParent, fileinfo);

    init();
  }

  public String getFileInfoName() {
    return "phase";
  }

  /**
   * Overwrites file_names.data in defaultParent. Entries are written between "&fnames" and "&end".
   * Entries with edit level 1 are left out. Returns false when the file could not be written.
   */
  public boolean save() {

    FileInfo[] infos = fileinfo.getFileInfos();

    logger.debug("saving file info ...");
    for (int i=0; i<infos.length; i++) {
      logger.debug(infos[i]);
    }

    File file = new File(defaultParent.getAbsolutePath() + System.getProperty("file.separator") + "file_names.data");

    PrintWriter fout = null;
    try {
      fout = new PrintWriter(new BufferedWriter(new FileWriter(file)));

      fout.println("&fnames");

      for (int i=0; i<infos.length; i++) {

        //entries with file name edit level 1 are not written to file_names.data
        if (infos[i].getFileNameEditLevel() == 1) continue;

        RegExpedString ident = infos[i].getIdentifier();
        // Entries are written relative to the current directory unless their stored directory is
        // absolute. Example: directory data (relative) with name x.dat is written as ./x.dat,
        // while /tmp with x.dat gives /tmp/x.dat.
        String path = ".";
        File parent = infos[i].getPath();
        if (parent != null && parent.isAbsolute()) {
          path = parent.getPath();
        }

        if (ident.getValue().startsWith("F_POT(")) {

          File[] paths = infos[i].getPaths();
          String[] names = infos[i].getNames();

          if (names == null || paths == null) continue;

          // The number comes from the array index, so a skipped blank name leaves a gap: names a,
          // blank, c give F_POT(1) and F_POT(3).
          for (int j=0; j<names.length; j++) {
            if (names[j].trim().length() == 0) continue;

            String filename = paths[j].getPath() + System.getProperty("file.separator") + names[j];
            String pot = "F_POT(" + String.valueOf(j+1) + ") = '" + filename + "'";
            fout.println(pot);
          }

        } else if (infos[i].getName().trim().length() != 0) {
          // Reached only for a non-blank name; other entries with blank names produce no line.
          String filename = path + System.getProperty("file.separator") + infos[i].getName();
          fout.println(ident.getValue() + " = '" + filename + "'");
        }
      }

      fout.println("&end");
      // PrintWriter keeps write errors to itself; checkError flushes and reports them.
      if (fout.checkError()) throw new IOException("write error");

    } catch (Exception exc) {
      // Any failure, including the write error raised above, is printed to the console and makes
      // save return false; the finally block still closes the writer.
      exc.printStackTrace();
      System.out.println("failed write to: "+file);
      return false;
    } finally {
      if (fout != null) {
        fout.close();
        fout = null;
      }
    }
    return true;
  }

  /**
   * A read failure is only logged; entries keep whatever values they had when the failure hit.
   */
  public void init() {

    Vector fileinfo_vec = new Vector();
    FileInfo[] ret = null;

    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(filefile));
      String entry;

      while ((entry = br.readLine()) != null) {

        // Only lines containing an equals sign are used, and text after a second equals sign is
        // dropped. Example: F_X = './dir/a.dat' gives ident F_X and value ./dir/a.dat, because the
        // quotes become spaces that trim removes. A line such as &fnames is a single token and is
        // skipped.
        StringTokenizer st = new StringTokenizer(entry, "=");
        if (st.countTokens() >= 2) {
          String ident = st.nextToken().trim();
          String value = st.nextToken().replace('\'', ' ').trim();
          File file = new File(value);

          updateFileInfo(ident, file);
        }
      }
    } catch (Exception e) {
      logger.error("failed read from: " + filefile);
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (Exception ignore) {
        }
      }
    }

  }

  public void debug() {
    fileinfo.debug();
  }

  /**
   * Every entry whose identifier equals ident takes the new name and parent directory ("." for a
   * bare name). If none match, nothing changes.
   */
  private void updateFileInfo(String ident, File file) {

    if (fileinfo == null) return;

    logger.debug("updating file info for : " + ident + " " + file.getPath());

    FileInfo[] infos = fileinfo.getFileInfos();
    if (infos == null) return;

    // Example: a/b.dat gives name b.dat and directory a.
    String value = file.getName();

    for (int i=0; i<infos.length; i++) {
      RegExpedString id = infos[i].getIdentifier();
      if (id.equals(ident)) {
        infos[i].setName(value);
        infos[i].setPath(file.getParentFile() != null ? file.getParentFile() : new File("."));
      }
    }

  }

}
