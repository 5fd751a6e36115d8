/*
 * Collects tabular results from several calculation output files into the data lists kept by
 * OutputParserInterface. A caller sets the on/off flags and file paths through the setters, then
 * calls parseOutput, which reads each selected file with its own parser and hands that parser to
 * addDataFromParser. The three bparsing flags are state shared by these two methods: parseOutput
 * raises one while a single mode of the output file is read, so addDataFromParser can tag the
 * stored file name with that mode.
 */
package jp.jalrefen.chase.phase;

import java.io.File;

import jp.jalrefen.chase.common.DosParser;
import jp.jalrefen.chase.common.NfdynmParser;
import jp.jalrefen.chase.common.NfenergyParser;
import jp.jalrefen.chase.common.NfenfParser;
import jp.jalrefen.chase.common.Output000Parser;
import jp.jalrefen.chase.common.OutputParser;
import jp.jalrefen.chase.common.OutputParserInterface;

class OutputParserInterfacePhase extends OutputParserInterface {

  /**
   * Each of these selects one of the four separate files; its path must be set through the
   * matching F setter.
   */
  private boolean bdos = false;
  private boolean bnfdynm = false;
  private boolean bnfenf = false;
  private boolean bnfenerg = false;
  private boolean boutput = false;

  /**
   * Items of the output file read in mode 0; any one of these set makes parseOutput read that file
   * in that mode.
   */
  private boolean btotal = false;
  private boolean bki = false;
  private boolean bha = false;
  private boolean bxc = false;
  private boolean blo = false;
  private boolean bnl = false;
  private boolean bew = false;
  private boolean bpc = false;
  private boolean bdeltb = false;

  /**
   * Each of these two starts its own extra read of the output file, in mode 1 and mode 2.
   */
  private boolean bcpustat = false;
  private boolean bcharge = false;

  private String filedos;
  private String filenfdynm;
  private String filenfenf;
  private String filenfenerg;
  private String fileoutput;

  /**
   * True only around one mode read of the output file and never more than one at a time; all are
   * false while the other four files are read, so those keep their plain names.
   */
  private boolean bparsingenergy = false;
  private boolean bparsingcpu = false;
  private boolean bparsingcharge = false;

  public OutputParserInterfacePhase() {
    super();
  }

  public void setBdos(boolean bdos) {
    this.bdos = bdos;
  }

  public boolean getBdos() {
    return bdos;
  }

  public void setBnfdynm(boolean bnfdynm) {
    this.bnfdynm = bnfdynm;
  }

  public boolean getBnfdynm() {
    return bnfdynm;
  }

  public void setBnfenf(boolean bnfenf) {
    this.bnfenf = bnfenf;
  }

  public boolean getBnfenf() {
    return bnfenf;
  }

  public void setBnfenerg(boolean bnfenerg) {
    this.bnfenerg = bnfenerg;
  }

  public boolean getBnfenerg() {
    return bnfenerg;
  }

  public void setBoutput(boolean boutput) {
    this.boutput = boutput;
  }

  public boolean getBoutput() {
    return boutput;
  }

  public void setBtotal(boolean btotal) {
    this.btotal = btotal;
  }

  public boolean getBtotal() {
    return btotal;
  }

  public void setBki(boolean bki) {
    this.bki = bki;
  }

  public boolean getBki() {
    return bki;
  }

  public void setBha(boolean bha) {
    this.bha = bha;
  }

  public boolean getBha() {
    return bha;
  }

  public void setBxc(boolean bxc) {
    this.bxc = bxc;
  }

  public boolean getBxc() {
    return bxc;
  }

  public void setBlo(boolean blo) {
    this.blo = blo;
  }

  public boolean getBlo() {
    return blo;
  }

  public void setBnl(boolean bnl) {
    this.bnl = bnl;
  }

  public boolean getBnl() {
    return bnl;
  }

  public void setBew(boolean bew) {
    this.bew = bew;
  }

  public boolean getBew() {
    return bew;
  }

  public void setBpc(boolean bpc) {
    this.bpc = bpc;
  }

  public boolean getBpc() {
    return bpc;
  }

  public void setBdeltb(boolean bdeltb) {
    this.bdeltb = bdeltb;
  }

  public boolean getBdeltb() {
    return bdeltb;
  }

  public void setBcpustat(boolean bcpustat) {
    this.bcpustat = bcpustat;
  }

  public boolean getBcpustat() {
    return bcpustat;
  }

  public void setBcharge(boolean bcharge) {
    this.bcharge = bcharge;
  }

  public boolean getBcharge() {
    return bcharge;
  }

  public void setFdos(String filedos) {
    this.filedos = filedos;
  }

  public String getFdos() {
    return filedos;
  }

  public void setFnfdynm(String filenfdynm) {
    this.filenfdynm = filenfdynm;
  }

  public String getFnfdynm() {
    return filenfdynm;
  }

  public void setFnfenf(String filenfenf) {
    this.filenfenf = filenfenf;
  }

  public String getFnfenf() {
    return filenfenf;
  }

  public void setFnfenerg(String filenfenerg) {
    this.filenfenerg = filenfenerg;
  }

  public String getFnfenerg() {
    return filenfenerg;
  }

  public void setFoutput(String fileoutput) {
    this.fileoutput = fileoutput;
  }

  public String getFoutput() {
    return fileoutput;
  }

  /**
   * Reads in fixed order: DOS, dynm, enf and energy files, then the output file once per requested
   * mode, so the stored lists grow in that order. Example: with bdos, bki and bcharge set, three
   * entries are added: the DOS file, the output file in mode 0, and the output file again in mode
   * 2.
   */
  public void parseOutput() {

    //DOS parsing
    if (bdos) {
      DosParser dosparser = new DosParser(filedos);
      dosparser.readFile();
      OutputParser parser = (OutputParser)dosparser;
      addDataFromParser(parser, filedos);
    }

    //DYNM parsing
    if (bnfdynm) {
      NfdynmParser dynmparser = new NfdynmParser(filenfdynm);
      dynmparser.readFile();
      OutputParser parser  = (OutputParser)dynmparser;
      addDataFromParser(parser, filenfdynm);
    }

    //F_ENF parsing
    if (bnfenf) {
      NfenfParser nfenfparser = new NfenfParser(filenfenf);
      nfenfparser.readFile();
      OutputParser parser = (OutputParser)nfenfparser;
      addDataFromParser(parser, filenfenf);
    }

    //F_ENERGY parsing
    if (bnfenerg) {
      NfenergyParser nfenergparser = new NfenergyParser(filenfenerg);
      nfenergparser.readFile();
      OutputParser parser = (OutputParser)nfenergparser;
      addDataFromParser(parser, filenfenerg);
    }

    //OUTPUT log parsing
    boolean boutput = btotal || bki || bha || bxc || blo || bnl || bew || bpc || bdeltb || bcpustat || bcharge;
    boolean benergy = btotal || bki || bha || bxc || blo || bnl || bew || bpc || bdeltb;

    if (boutput) {

      if (benergy) {
        bparsingenergy = true;

        //mode 0: energy
        Output000Parser outputparser = new Output000Parser(fileoutput, 0);

        // Every item flag is passed on, false ones included, so the parser holds all nine
        // selections before its column count is computed and the file is read.
        outputparser.setTotalEnergy(btotal);
        outputparser.setKI(bki);
        outputparser.setHA(bha);
        outputparser.setXC(bxc);
        outputparser.setLO(blo);
        outputparser.setNL(bnl);
        outputparser.setEW(bew);
        outputparser.setPC(bpc);
        outputparser.setEdeltb(bdeltb);

        outputparser.calculateNumColumns();
        outputparser.readFile();

        OutputParser parser = (OutputParser)outputparser;

        addDataFromParser(parser, fileoutput);

        // Cleared right after the add so the next mode or file is not tagged with the energy
        // suffix.
        bparsingenergy = false;

      }

      if (bcpustat) {
        bparsingcpu = true;

        //mode 1: cpu statistics
        Output000Parser outputparser = new Output000Parser(fileoutput, 1);

        outputparser.calculateNumColumns();
        outputparser.readFile();

        OutputParser parser = (OutputParser)outputparser;

        addDataFromParser(parser, fileoutput);

        bparsingcpu = false;
      }

      if (bcharge) {
        bparsingcharge = true;

        //mode 2: charge
        Output000Parser outputparser = new Output000Parser(fileoutput, 2);

        outputparser.calculateNumColumns();
        outputparser.readFile();

        OutputParser parser = (OutputParser)outputparser;

        addDataFromParser(parser, fileoutput);
        bparsingcharge = false;
      }

    }

  }

  /**
   * Hands the parser's rows, column names, header and counts to the superclass add methods, then
   * the file's directory and name. Example: /work/run/out.log read in mode 1 stores directory
   * /work/run and name out.log_cpu-stats. A bare path such as out.log has no parent, so
   * File.getParent gives null and null is stored as the directory.
   */
  private void addDataFromParser(OutputParser parser, String filename) {
    addvData(parser.getDataRow());
    addvColName(parser.getColumnName());
    addvHeader(parser.getHeader());
    addvNumRows(new Integer(parser.getNumRows()));
    addvNumCols(new Integer(parser.getNumColumns()));
    addvNumIdent(new Integer(parser.getNumIdent()));

    File file = new File(filename);
    String directory = file.getParent();
    addvDirectory(directory);

    // Checked in the order energy, cpu, charge; with none set the file name is stored unchanged.
    if (bparsingenergy) {
      addvFileName(file.getName()+"_energy");
    } else if (bparsingcpu) {
      addvFileName(file.getName()+"_cpu-stats");
    } else if (bparsingcharge) {
      addvFileName(file.getName()+"_charge");
    } else {
      addvFileName(file.getName());
    }
  }

}
