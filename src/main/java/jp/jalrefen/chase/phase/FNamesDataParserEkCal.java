/*
 * Takes the file_names.data text held by FileParserEkCal, walks its "ident = value" lines and
 * rewrites paths so they resolve from the folder of the file being edited. The result is stored
 * back with setString. mode picks relative paths (".", "..") or absolute ones built from that
 * folder. ppmode decides whether F_POT lines are touched. Both setters must be called before
 * checkAndModify for their values to apply.
 */
package jp.jalrefen.chase.phase;

import java.io.File;
import java.util.Objects;
import java.util.StringTokenizer;

import jp.jalrefen.chase.common.LineEditor;
import jp.jalrefen.chase.common.Utils;

/**
 * Rewrites the path lines of a file_names.data copy for an ek run: F_CHGT, F_POT and the other
 * paths that point outside the ek folder. F_KPOINT is always set.
 */
class FNamesDataParserEkCal extends FileParserEkCal {

   private LineEditor lineeditor;

   /**
    * true writes relative paths, false writes paths starting with the folder of file.
    */
   private boolean mode=true;
   /**
    * While false, F_POT lines are left as they are.
    */
   private boolean ppmode=false;
   private File file;

   public FNamesDataParserEkCal(String fileName) {
      super(fileName);
      file = new File(fileName);
   }

   public void setFNSaveMode(boolean mode) {
      this.mode=mode;
   }

   public void setPPSaveMode(boolean ppmode) {
      this.ppmode=ppmode;
   }

   @Override
   public boolean checkAndModify() {
      boolean bmod=false;

      boolean kpFound=false;


      String curDir = new String();
      // Stays 0 when there is no F_INP line, so a new F_KPOINT line then goes after the first
      // line.
      int inpIndex=0;
      int ikpIndex=0;

      lineeditor = new LineEditor(super.getString());
      for (int i=0; i<lineeditor.getNumLines(); i++) {
         StringTokenizer st = new StringTokenizer(lineeditor.getLine(i),"=");

         // Lines with no "=" are skipped, and only the text up to a second "=" is kept as the
         // value.
         if (st.countTokens() >= 2) {

            String ident = st.nextToken().trim();
            String value = st.nextToken().trim();
            // Drops the first and last characters when they are quotes: 'a/b.data' becomes
            // a/b.data. An unquoted value is kept as it is.
            value = Utils.stripQuotes(value);

            if (ident.startsWith("F_INP")) {
               curDir = new File(value).getParent();
               inpIndex=i;
            }
            
            if(ident.startsWith("F_KPOINT")) {
	       kpFound=true;
	       ikpIndex=i;
	    }

            if(ident.startsWith("F_CHGT") || ident.startsWith("F_POT")) {
               if (ident.startsWith("F_CHGT")) {
                  File fchgt = new File(value);
                  File parent_ek = new File(file.getParent());
                  // F_CHGT is compared with the folder above the ek folder. With file
                  // /p/ek/file_names.data, /p/nfchgt.data stays, while /q/nfchgt.data becomes
                  // ../nfchgt.data, or /p/nfchgt.data when mode is false.
                  if (!Objects.equals(fchgt.getParent(), parent_ek.getParent())) {
                     String replaceString = new String();
                     replaceString  = " "+ident+" = '";
                     String parentPath = ".."+System.getProperty("file.separator");
                     if (!mode) parentPath=parent_ek.getParent()+System.getProperty("file.separator");
                     replaceString += parentPath+fchgt.getName()+"'";
		     lineeditor.replaceLine(i, replaceString);
                     bmod=true;
                  }
               } else if (ident.startsWith("F_POT")&&ppmode){
		    //save the pp-files in the ek/work folder by relative-path
                    File ppFile = new File(value);
                    // F_POT always gets the relative ../name form, whatever mode is.
                    String replaceString = " "+ident+" = '";
                    replaceString +=".."+System.getProperty("file.separator")+ppFile.getName()+"'";
		    lineeditor.replaceLine(i, replaceString);
		    bmod=true;
	       }
            } else {
               // Every other identifier, F_INP and F_KPOINT included, must sit in the file's own
               // folder. /q/nfinp.data with file in /p/ek becomes ./nfinp.data, or
               // /p/ek/nfinp.data when mode is false.
               File fother = new File(value);
               if (!Objects.equals(fother.getParent(), file.getParent())) {
                  String replaceString = new String();
                  replaceString  = " "+ident+" = '";
                  replaceString += (mode ? "." : file.getParent())+System.getProperty("file.separator")+fother.getName()+"'";
                  lineeditor.replaceLine(i, replaceString);
                  bmod=true;
               }
            }
         } // end of inner-if
      } // end-of-for

      String kpointDataDir = "."+System.getProperty("file.separator");
      if(!mode) kpointDataDir=file.getParent()+System.getProperty("file.separator");
      String kpoint = " F_KPOINT = '"+kpointDataDir+"kpoint.data'";
      // The F_KPOINT line is added after F_INP or overwritten, but this never sets bmod.
      if(!kpFound)
        lineeditor.addLine(inpIndex+1,kpoint);
      else lineeditor.replaceLine(ikpIndex,kpoint);

      super.setString(lineeditor.getFullString());

      return bmod;
   } // end of checkAndModify
}
