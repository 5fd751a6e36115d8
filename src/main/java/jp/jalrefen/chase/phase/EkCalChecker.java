/*
 * Checks the text read by FileParserEkCal and builds a readable report of every finding. checkMode
 * picks the check. CHECK_INFILE looks at the control condition and the ek_convergence tag; then,
 * by calMode, it checks either the DOS switch or num_bands, subspace size and k-sampling.
 * CHECK_FNAMES checks that F_CHGT, F_POT and, for band runs, F_KPOINT name existing non-empty
 * regular files. initializeLineEditor must run before checkAndModify, and getResult returns the
 * report afterwards.
 */
package jp.jalrefen.chase.phase;

import java.io.File;
import java.util.StringTokenizer;

import jp.jalrefen.chase.common.LineEditor;
import jp.jalrefen.chase.common.Utils;

class EkCalChecker extends FileParserEkCal {
  public static final int CHECK_INFILE = 0;
  public static final int CHECK_FNAMES = 1;

  /**
   * calMode values. They start at 2, after the check modes, and any other calMode skips both the
   * DOS and the band checks.
   */
  public static final int DOS = 2;
  public static final int BAND = 3;

  private final String LS  = System.getProperty("line.separator");
  private final String infile = "INFILE: " + LS;
  private final String fnames = "FNAMES: " + LS;
  private String result = "no details";
  private int checkMode = CHECK_INFILE;
  /**
   * Defaults to DOS.
   */
  private int calMode = 2;

  private LineEditor lineeditor;

  public EkCalChecker(String fileName) {
    super(fileName);
  }

  /**
   * Must be called before checkAndModify, which reads lineeditor on every path.
   */
  public void initializeLineEditor(){
    lineeditor = new LineEditor(super.getString());
  }

  public void setCheckMode(int checkMode){
    this.checkMode = checkMode;
  }

  public void setCalMode(int calMode){
    this.calMode = calMode;
  }

  /**
   * Returns true only when every check in the chosen mode passes. A failure appends a message and
   * clears a flag, but checking goes on, so the report lists every problem. Nothing here writes to
   * the file.
   */
  public boolean checkAndModify(){
    boolean bres = true;
    int intNumBands = 0;
    int intSubSpace = 0;
    if(checkMode == CHECK_INFILE){
      // Reassigning result restarts the report, so each call discards the text of the previous
      // call.
      result = infile;
      addResString("");
      addResString("checking control tag ...");
      int icontroltag = lineeditor.findIgnoreCase("control");
      boolean bcond = true;
      if(icontroltag == -1){
        addResString("could not find control tag");
        bcond = false;
      }
      else{
        int icondtag = lineeditor.findIgnoreCase(icontroltag, "condition");
        if(icondtag == -1){
          addResString("could not find control tag");
          bcond = false;
        }
        else{
          String condition = lineeditor.getLine(icondtag);
          StringTokenizer st = new StringTokenizer(condition,"=");
          // StringTokenizer skips empty tokens, so "condition =" yields one token and is rejected.
          // "condition = fixed_charge" yields two tokens, and the second is lowercased and
          // trimmed.
          if(st.countTokens() < 2){
            addResString("invalid tag syntax");
            bcond = false;
          }
          else{
            st.nextToken();
            String value = st.nextToken().toLowerCase().trim();
            // Accepts values starting with fixed_charge, which also covers
            // fixed_charge_continuation, or starting with 2 or 3.
            if ((! value.startsWith("fixed_charge"))
                && (! value.startsWith("fixed_charge_continuation"))
                && (! value.startsWith("2")) && (! value.startsWith("3"))) {
              addResString("'condition' tag must be either");
              addResString("'fixed_charge' or 'fixed_charge_continuation'");
              bcond = false;
            }
          }
        }
      }
      if(bcond){
        addResString("valid 'control' tag");
      }
      addResString("");
      bres = bcond && bres;

      addResString("checking ek_convergence tag ...");
      int iekconvtag = lineeditor.findIgnoreCase("ek_convergence");
      // A missing ek_convergence tag is only reported and never changes bres.
      if(iekconvtag == -1){
        addResString("ek_convergence tag not found ... ");
        addResString("default values will be used");
        addResString("");
      }
      else{
        addResString("found ek_convergence");
        addResString("");
      }
      if(calMode == EkCalChecker.DOS){
        addResString("checking DOS tag ...");
        int iposttag = lineeditor.findIgnoreCase("postprocessing");
        boolean bdos = true;
        if(iposttag == -1){
          addResString("could not find 'Postprocessing' tag");
          bdos = false;
        }
        else{
          int idostag = lineeditor.findIgnoreCase(iposttag,"dos");
          if(idostag == -1){
            addResString("could not find 'dos' tag");
            bdos = false;
          }
          else{
            int iswdostag = lineeditor.findIgnoreCase(idostag,"sw_dos");
            if(iswdostag == -1){
              addResString("could not find 'sw_dos' tag");
              bdos = false;
            }
            else{
              String dos = lineeditor.getLine(iswdostag);
              StringTokenizer st = new StringTokenizer(dos,"=");
              if(st.countTokens() < 2){
                addResString("tag syntax");
                bdos = false;
              }
              else{
                st.nextToken();
                String value = st.nextToken().toLowerCase().trim();
                // Accepts any value starting with on or 1; for example, "off" fails.
                if ( (! value.startsWith("on"))&& (! value.startsWith("1"))) {
                  addResString("'dos' tag must be 'on'");
                  bdos = false;
                }
              }
            }
          }
        }
        if(bdos){
          addResString("valid 'dos' tag");
        }
        bres = bdos && bres;
        addResString("");
      }
      else if(calMode == EkCalChecker.BAND){
        addResString("checking 'num_bands' tag ... ");
        int inumbandtag = lineeditor.findIgnoreCase("num_bands");
        boolean bnumbands = true;
        if(inumbandtag == -1){
          addResString("could not find 'num_bands' tag");
          bnumbands = false;
        }
        else{
          String numBands = lineeditor.getLine(inumbandtag);
          StringTokenizer st = new StringTokenizer(numBands,"=");
          if(st.countTokens() < 2){
            addResString("invalid tag syntax");
            bnumbands = false;
          }
          else{
            st.nextToken();
            String valueNumBands
                    = st.nextToken().toLowerCase().trim();
            try{
              intNumBands = Integer.parseInt(valueNumBands);
            }
            catch(NumberFormatException nfe){
              addResString("invalid value for num_band");
              bnumbands = false;
            }
          }
        }
        // subspace_matrix_size is optional, but when present it must parse and equal num_bands.
        // For example, num_bands = 20 with subspace_matrix_size = 24 fails. If num_bands is
        // missing or cannot be parsed, intNumBands stays 0, so any nonzero subspace size also
        // reports a mismatch.
        int isubspace = lineeditor.findIgnoreCase("subspace_matrix_size");
        if(isubspace != -1){
          String subSpace = lineeditor.getLine(isubspace);
          StringTokenizer st = new StringTokenizer(subSpace,"=");
          if(st.countTokens() < 2){
            addResString("invalid tag syntax");
            bnumbands = false;
          }
          else{
            st.nextToken();
            String valueSubSpace
                    = st.nextToken().toLowerCase().trim();
            try{
              intSubSpace = Integer.parseInt(valueSubSpace);
            }
            catch(NumberFormatException nfe){
              addResString("invalid value for sub_matrix_size");
              bnumbands = false;
            }
            if(intNumBands != intSubSpace){
              addResString("num_bands must be equal to subspace_matrix_size");
              addResString("in the case of band calculation");
              bnumbands = false;
            }
          }
        }
        if(bnumbands){
          addResString("valid num_bands");
        }
        bres = bres && bnumbands;
        addResString("");

        addResString("checking k-sampling method ...");
        int iksamp = lineeditor.findIgnoreCase("accuracy");
        boolean bksamp = true;
        if(iksamp == -1){
          addResString("could not find 'accuracy' tag");
          bksamp = false;
        }
        else{
          int imethod = lineeditor.findIgnoreCase(iksamp,"method");
          if(imethod == -1){
            addResString("could not find 'method' tag");
            bksamp = false;
          }
          else{
            String kSamp = lineeditor.getLine(imethod);
            StringTokenizer st = new StringTokenizer(kSamp,"=");
            if(st.countTokens() < 2){
              addResString("invalid tag syntax");
              bksamp = false;
            }
            else{
              st.nextToken();
              String value = st.nextToken().toLowerCase().trim();
              // After lowercasing and trimming, the value must be exactly "file": "FILE" passes,
              // but "file_x" fails.
              if ( ! value.equals("file")) {
                addResString("k-sampling method must be 'file' ");
                addResString("in the case of band calculation");
                bksamp = false;
              }
            }
          }
        }
        if(bksamp){
          addResString("valid k-sampling method");
        }
        bres = bres && bksamp;
        addResString("");
      }
    }
    else if(checkMode == CHECK_FNAMES){
      result = fnames;
      addResString("");
      // Numbers the F_POT entries in the report, starting at 1.
      int ppcount = 1;
      boolean bchgt = false;
      boolean bpot = false;
      boolean bkpoint;

      // Outside band mode bkpoint starts true, so a missing F_KPOINT fails only band runs.
      if(calMode == EkCalChecker.BAND){
        bkpoint = false;
      }
      else{
        bkpoint = true;
      }
      for(int i = 0;i < lineeditor.getNumLines() ;++i){
        StringTokenizer st = new StringTokenizer(lineeditor.getLine(i),"=");
        // Only lines with text on both sides of '=' are examined. The keys are matched
        // case-sensitively by prefix, unlike the CHECK_INFILE tags.
        if(st.countTokens() >= 2){
          String ident = st.nextToken().trim();
          String value = st.nextToken().trim();
          //比較演算で""が無視されてしまう
          // When the value is quoted, drops the first and last characters, which hold the quotes.
          // For example, "\"pot.data\"" becomes pot.data.
          value = Utils.stripQuotes(value);
          System.out.println(ident + ": " + value);
          if(ident.startsWith("F_CHGT")){
            addResString("checking F_CHGT ...");
            bchgt = true;
            // checkFile is placed before && bres so that it always runs and reports, even after an
            // earlier failure.
            bres = checkFile("F_CHGT", value) && bres;
            addResString("");
          }
          if(ident.startsWith("F_POT")){
            addResString("checking PP-file no."+ppcount + " ... ");
            bpot = true;
            ++ppcount;
            bres = checkFile("PP-file", value) && bres;
            addResString("");
          }
          if((calMode == EkCalChecker.BAND)&&(ident.startsWith("F_KPOINT"))){
            addResString("checking F_KPOINT ...");
            bkpoint = true;
            bres = checkFile("F_KPOINT", value) && bres;
            addResString("");
          }
        }
      }
      if(!bchgt){
        addResString("no F_CHGT tag in file_names.data");
        addResString("");
        bres = false;
      }
      if(!bpot){
        addResString("no F_POT tag in file_names.data");
        addResString("");
        bres = false;
      }
      if(!bkpoint&&(calMode == EkCalChecker.BAND)){
        addResString("no F_KPOINT tag in file_names.data");
        addResString("");
        bres = false;
      }
    }

    return bres;
  }

  /**
   * A relative path is resolved against the directory of the checked file. For example, fileName
   * /work/file_names.data with value pot.data gives /work/pot.data. The tests run in order
   * (exists, non-zero length, regular file), and only the first failure is reported.
   */
  private boolean checkFile(String key, String value){
    File file = new File(value);
    if(!file.isAbsolute()){
      file = new File(new File(fileName).getParent(), value);
    }
    boolean bres = true;
    if(!file.exists()){
      addResString("file "+ value + " does not exist");
      bres = false;
    }
    else if(file.length() == 0){
      addResString("file "+ value + " seems to be empty");
      bres = false;
    }
    else if(!file.isFile()){
      addResString("file " + value + " is not a normal file");
      bres = false;
    }
    else{
      addResString("found " + key + ": " +value);
    }
    return bres;
  }

  /**
   * Appends one report line ended by the platform line separator.
   */
  private void addResString(String str){
    result = result + str + LS;
  }

  /**
   * Each call appends another line separator, so repeated calls return growing text.
   */
  public String getResult(){
    result = result + LS;
    return result;
  }
}
