package jp.jalrefen.chase.phase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.jalrefen.chase.common.ExternalProgramExecuter;
import jp.jalrefen.chase.common.MyMessageBox;
import jp.jalrefen.chase.common.Utils;

/**
 * Holds the contents of a file_names.data, one file name per known identifier plus the F_POT
 * pp-file list, and writes it back with relative or absolute paths.
 */
public class FileNamesData {

   // file_names.data file name
   public static final String FN_DATA = "file_names.data";

   // constants for pp files
   public static final int COPY=1;
   public static final int DELETE=2;

   // window for unexpected message
   private MyMessageBox mbox = new MyMessageBox();

   // current file_names.data file reference
   private String fndata = new String();

   // known identifiers of the program
   private String[] identifiers = {"F_INP","F_DYNM","F_ENF","F_CHR","F_DOS",
                                   "F_ENERG","F_ZAJ","F_CHGT","F_CNTN", "F_CNTN_BIN","F_KPOINT"};

   // number of known identifiers
   private int numIdent = identifiers.length;

   // default file names of the known identifiers
   private String[] fileNames={"nfinp.data","nfdynm.data","nfene.data","nfchr.cube",
                               "dos.data","nfenergy.data","nfzaj.data",
                               "nfchgt.data","continue.data","continue_bin.data","kpoint.data"};

   /**
    * ppVector keeps F_POT paths as read, and ppVectorAbs keeps them resolved to absolute paths;
    * readFrom fills both in step.
    */
   private Vector ppVector = new Vector();
   private Vector ppVectorAbs = new Vector();

   private String FS = System.getProperty("file.separator");

   /**
    * By default ordinary files are written relative and pp-files absolute. Reading a relative
    * F_POT switches pp-files to relative.
    */
   private boolean byRelativePath=true;
   private boolean byRelativePathPP=false;

   // path of the current project directory
   private String projdir=System.getProperty("user.home");

   // Constructor
   public FileNamesData() {

   }

   // Constructor with file_names.data as an argument. It does not read from.
   public FileNamesData(String fndata) {
      this.fndata=fndata;
   }

   // reads from current file_names.data
   public void read() {
      readFrom(fndata);
   }

   // reads from a given file_names.data
   public void readFrom(String file) {
      // A missing file leaves all names and pp lists unchanged.
      if (!(new File(file)).exists()) {
         System.out.println("file_names.data non-existent!");
         return;
      }
      String ident = new String();
      String value = new String();

      // Both pp lists are cleared here so they stay in step.
      ppVector.clear();
      ppVectorAbs.clear();
      BufferedReader br = null;
      try {
         br = new BufferedReader(new FileReader(file));
         String entry;

         while ((entry=br.readLine()) != null) {
            StringTokenizer st = new StringTokenizer(entry,"=");
            if (st.countTokens() >= 2) {

               ident = st.nextToken().trim();
               value = st.nextToken().trim(); // expected format for case F_POT(\d) : str = 'xxx'
               // Strips the surrounding quotes: 'pp/Si.pp' gives pp/Si.pp. An unquoted value is
               // kept as it is.
               value = Utils.stripQuotes(value);
               // Known identifiers keep only the bare name; their folder is rebuilt from the write
               // mode when writing.
               String valueName = new File(value).getName();

               for (int i=0; i<numIdent; i++) {
                  // Case-insensitive, so f_inp also matches, while the F_POT( test below is
                  // case-sensitive.
                  if (ident.equalsIgnoreCase(identifiers[i])) {
                     fileNames[i]=valueName;
                  }
               } // end-of-for

               if (ident.startsWith("F_POT(")) {
		  // manage pp-files paths
                  File ppFile = new File(value);
                  String valueAbs = value;
                  System.out.println("pp-file "+ppFile+" is specified by relative path: "+(!ppFile.isAbsolute()));
                  if (!ppFile.isAbsolute()) {
                     // Relative pp paths resolve against the folder of the file passed in.
                     // With file /p/ek/file_names.data, pp/Si.pp becomes
                     // /p/ek/pp/Si.pp.
                     valueAbs=(new File(file)).getAbsoluteFile().getParent()+FS+value;
                     byRelativePathPP=true;
                  }
                  ppFile = new File(valueAbs);
                  // A pp-file that cannot be found is reported and left out of both lists, so
                  // later F_POT numbers shift down when written back.
                  if (!ppFile.exists()) {
                     mbox.setText("pp-file "+valueAbs+" does not exist.");
                     continue;
                  }

                  ppVector.addElement(value);
                  ppVectorAbs.addElement(valueAbs);
               }
            } // end-of-if
         } // end-of-while
      } catch (Exception e) {
          e.printStackTrace();
          System.out.println("failed read from: "+file);
      } finally {
          if (br != null) {
             try { br.close(); } catch (Exception e) { }
          }
      }
   } // end-of-read

   // method provided for convenience: writes to the given fndata
   public void write() {
      writeTo(fndata);
   }

   // set the write mode for all paths except the pp-file vector
   public void setWriteMode(boolean byRelativePath) {
      this.byRelativePath=byRelativePath;
   }

   // set the write mode for the pp-files paths
   public void setPPWriteMode(boolean byRelativePathPP) {
      this.byRelativePathPP=byRelativePathPP;
   }

   // returns true, if pp-files are saved by relative path
   public boolean getPPWriteMode() {
       System.out.println("write pp by relative path: "+byRelativePathPP);
      return byRelativePathPP;
   }

   // manage the project directory
   public void setProjDir(String projdir) {
      this.projdir=projdir;
   }

   // write to a given file_names.data
   public void writeTo(String file) {
      System.out.println("saving file_names.data at: "+file);

      // use "./" as path parent for file in "<ProjectDir>/ek"
      String dirString = projdir;
      // Relative mode puts "./" before each name. Absolute mode joins projdir directly to the
      // name, so projdir needs a trailing separator.
      if(byRelativePath) dirString="."+FS;
      if(!byRelativePath && projdir==null) {
          System.out.println("invalid specification of project directory!");
          return;
      }

      try {
         PrintWriter fout = new PrintWriter(new BufferedWriter(new FileWriter(file)));

	 // write to file
         fout.println("&fnames");
         fout.println(" "+identifiers[0]+" ='"+dirString+fileNames[0]+"'");
         // F_POT indices are renumbered from 1 in list order, whatever numbers the input used.
         for (int i=0; i<ppVector.size(); i++) {
            int ii = i+1;
            String ppWrite = (String)ppVector.get(i);
            File ppfiletmp = new File(ppWrite);
            // Absolute pp mode prefixes projdir to relative entries, and relative mode keeps only
            // the name after "./". Entries already in the requested form pass unchanged.
            if(!byRelativePathPP&&!ppfiletmp.isAbsolute()) ppWrite=projdir+ppWrite;
            if(byRelativePathPP&&ppfiletmp.isAbsolute()) ppWrite = "."+FS+ppfiletmp.getName();

            fout.println(" F_POT("+ii+") = '"+ppWrite+"'");
         }
         // Starts at 1 because F_INP was written above. Identifiers with a blank name are left
         // out.
         for (int i=1; i<numIdent; i++) {
		 // ignore F_INP identifier at this point
                if(fileNames[i].trim().length()!=0)
                    fout.println(" "+identifiers[i]+" = '"+dirString+fileNames[i]+"'");
         }
         fout.println("&end");
         fout.close();
      } catch (Exception exc) {
          System.out.println("failed write to: "+file);
      }
   }

   // copy or delete the pp-files in the 'projdir' directory
   public boolean manipulatePPFiles(int COPY_OR_DELETE,Vector ppvec) {
      String originalPP = new String();
      String ppName = new String();
      String ppPath = new String();

      for (int i=0; i<ppvec.size(); i++) {
         originalPP = (String)ppvec.get(i);
         ppName = new File(originalPP).getName();
         ppPath = projdir+ppName;

         if (COPY_OR_DELETE == COPY) {
            System.out.println("copying pp-files (if non-existent) to : "+projdir);
            if (!(new File(ppPath)).exists()) {
               try {
                  ExternalProgramExecuter.copy(originalPP,ppPath);
                  System.out.println("copied "+originalPP+" to: "+projdir);
               } catch (Exception exc) {
                  System.out.println("failed copy of: "+originalPP);
                  return false;
               }
            }
         } else if (COPY_OR_DELETE == DELETE) {
            new File(ppPath).delete();
         } // end-of-else if
      }
      return true;
   }

   // get the current file names.data
   public String getFNData() {
      return fndata;
   }

   // set the file names.data
   public void setFNData(String fndata) {
      this.fndata=fndata;
   }

   // get a filename
   public String getFileName(String ident) {
      ident=ident.trim();

      for (int i=0; i<numIdent; i++) {
         if (ident.equalsIgnoreCase(identifiers[i])) {
            return fileNames[i];
         }
      }
      return "";
   }

   // get all filenames
   public String[] getFileNames() {
      // Returns the live array, so changes made by the caller alter what writeTo writes.
      return fileNames;
   }

   // get all identifiers
   public String[] getIdentifiers() {
      return identifiers;
   }

   // set a filename
   public boolean setFileName(String ident, String name) {
      ident = ident.trim();
      boolean bset=false;
      for (int i=0; i<numIdent; i++) {
         if (ident.equalsIgnoreCase(identifiers[i])) {
            fileNames[i]=name;
            bset=true;
            break;
         }
      }
      return bset;
   }

   // get the vector of relative path pp-files
   public Vector getPPVector() {
      // Returns the live list, not a copy.
      return ppVector;
   }

   // get the vector of absolute path pp-files
   public Vector getPPVectorAbs() {
      return ppVectorAbs;
   }

   // get the pp-file string by relative path associated with the index 'i'
   public String getPPString(int i) {
      // An index past the end gives an empty string; a negative index throws.
      if(i>=ppVector.size()) return "";
      return (String)ppVector.get(i);
   }

   // get the pp-file string by absolute path associated with the index 'i'
   public String getPPStringAbs(int i) {
      if(i>=ppVectorAbs.size()) return "";
      return (String)ppVectorAbs.get(i);
   }

   // set the vector of relative pp-files paths
   public void setPPVector(Vector ppVector) {
      // Keeps the caller's vector itself, so later changes on either side are shared.
      this.ppVector=ppVector;
   }

   // add a relative pp-file path
   public void setPPString(String ppString) {
      ppVector.addElement(ppString);
   }

   // set the vector of absolute pp-files paths
   public void setPPVectorAbs(Vector ppVectorAbs) {
      this.ppVectorAbs=ppVectorAbs;
   }

   // add an absolute pp-file path
   public void setPPStringAbs(String ppStringAbs) {
      this.ppVectorAbs.addElement(ppStringAbs);
   }

   // clear pp-vector
   public void clearPPVector() {
      ppVector.clear();
   }

   // clear absolute pp-vector
   public void clearPPVectorAbs() {
      ppVectorAbs.clear();
   }


}
