package jp.jalrefen.chase.phase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A class that represent a file which the ekcal uses
 */
abstract class FileParserEkCal {

  /**
   * Text file held in memory as one string, to be checked and rewritten by subclasses.
   */
  protected String fileName;
  /**
   * Starts empty, because read appends to it.
   */
  private String string = new String();

  /**
   * Constructor
   *
   * @param fileName name of the file
   */
  public FileParserEkCal(String fileName) {
    this.fileName = fileName;
  }

  /**
   * Read file and store its contents
   *
   * @return false if failed to read
   */
  public boolean read() {
    // Appends to the stored contents rather than replacing them, so a second read doubles the
    // text. Every line, the last included, ends with the platform line separator. On an
    // IOException it returns false, and lines read before the failure stay appended.
    String str;
    try (FileReader freader = new FileReader(fileName)) {
      BufferedReader breader = new BufferedReader(freader);
      while ( (str=breader.readLine())!=null ) {
        string += str + System.getProperty("line.separator");
      }
      freader.close();
    } catch(IOException e) {
      System.out.println("failed read from " + fileName);
      return false;
    }
    return true;
  }

  /**
   * Write stored contents to the file
   *
   * @return false if failed to write
   */
  public boolean write() {
    try (FileWriter fwriter = new FileWriter(fileName)) {
      // Overwrites the whole file with the stored string.
      BufferedWriter bwriter = new BufferedWriter(fwriter);
      bwriter.write(string, 0, string.length());
      bwriter.flush();
      fwriter.close();
    } catch(IOException e) {
      System.out.println("failed write to " + fileName);
      return false;
    }
    return true;
  }

  /**
   * Return String contents of the file
   *
   * @return stored contents
   */
  public String getString() {
    return string;
  }

  /**
   * Set modified version of String contents
   *
   * @param string new contents
   */
  public void setString(String string) {
    this.string = string;
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * Check and modify String contents which this instance have
   *
   * @return false if failed to modify
   */
  abstract protected boolean checkAndModify();
}
