/*
 * Edits an input-file text through LineEditor so it suits an ek run. It makes sure there is a
 * Control block whose condition is a fixed-charge value, and an accuracy block with an
 * ek_convergence block. initializeLineEditor must run before any other method, because they all
 * use lineeditor. selectTag sets tagStart, which modify then uses as the search start and insert
 * point. Each editing method stores the text back with setString.
 */
package jp.jalrefen.chase.phase;

import java.util.StringTokenizer;
import java.util.Vector;

import jp.jalrefen.chase.common.LineEditor;

class F_INPParserEkCal extends FileParserEkCal {

   private LineEditor lineeditor;
   private Vector tagVec;
   /**
    * Starts at 0, so modify works from the top until selectTag finds a tag.
    */
   private int tagStart;

   public F_INPParserEkCal(String fileName) {
      super(fileName);
   }

   public void initializeLineEditor() {
      lineeditor = new LineEditor(super.getString());
   }

   @Override
   public boolean checkAndModify() {
      boolean bmod=false;

      int icontroltag = lineeditor.findIgnoreCase("control");
      if (icontroltag==-1) {
         // An empty Control block is inserted at the top, so the condition line below goes inside
         // it.
         lineeditor.addLine(0,"Control{");
         lineeditor.addLine(1,"}");
         icontroltag=0;
         bmod=true;
      }

      // The search starts at the control line, so a "condition" text above it is not matched.
      int icondtag=lineeditor.findIgnoreCase(icontroltag,"condition");
      if (icondtag == -1) {
		// condition tag non existent
         lineeditor.addLine(icontroltag+1,"     condition = fixed_charge");
         bmod=true;
      } else {
		// explicit condition tag found
         String condition = lineeditor.getLine(icondtag);
         StringTokenizer st = new StringTokenizer(condition,"=");
         // A condition line without "=" is only reported and left unchanged.
         if (st.countTokens() < 2) {
            System.out.println("invalid condition tag!");
         } else {
            st.nextToken(); // lhs of equation
            String value = st.nextToken().trim();
            value = value.toLowerCase().trim();
            // Matching is by prefix on the lower-cased value, so "Fixed_Charge" and "2" pass,
            // while "condition = 1" is replaced by fixed_charge.
            if (value.startsWith("fixed_charge") ||
               value.startsWith("fixed_charge_continuation") ||
               value.startsWith("2")||
               value.startsWith("3")) { // desired value found!
            } else {
               lineeditor.replaceLine(icondtag, "     condition = fixed_charge");
               bmod=true;
            }
         }
      }


      int iaccuracytag = lineeditor.findIgnoreCase("accuracy");
      if (iaccuracytag==-1) {
         lineeditor.addLine(0,"accuracy{");
         lineeditor.addLine(1,"}");
         iaccuracytag=0;
         bmod=true;
      }

      int iek_convtag=lineeditor.findIgnoreCase("ek_convergence");
      if (iek_convtag == -1) {
      // ek_conv tag non existent

         lineeditor.addLine(iaccuracytag+1, "     ek_convergence{");
         // The six lines go straight after the accuracy line, in the order they are written.
         lineeditor.addLine(iaccuracytag+2, "          num_max_iteration = 500");
         lineeditor.addLine(iaccuracytag+3, "          sw_eval_eig_diff = on");
         lineeditor.addLine(iaccuracytag+4, "          delta_eigenvalue = 1.e-6 hartree");
         lineeditor.addLine(iaccuracytag+5, "          succession = 2");
         lineeditor.addLine(iaccuracytag+6, "     }");
         bmod=true;
      }

      super.setString(lineeditor.getFullString());

      return bmod;
   }

   // selects some tag of interest, returns false if not found
   public boolean selectTag(String tag) {
      // On a miss the earlier tagStart is restored, so later modify calls still target the last
      // tag found.
      int tagStartBuf=tagStart;
      tagStart=lineeditor.findIgnoreCase(tag);
      if (tagStart == -1) {
         tagStart=tagStartBuf;
         return false;
      }
      return true;
   }

   public int getTagStart() {
      return tagStart;
   }

   // add a line below the tag specified by tag start
   public void addLine(int addTag, String value) {
      // addTag is a line index, and the new line goes directly below it.
      lineeditor.addLine(addTag+1,value);
      super.setString(lineeditor.getFullString());
   }

   public void modify(String key, String value, int offset) {
      String whiteSpace = new String();
      String space = " ";
      // offset is the number of leading spaces: offset 5 gives "     key = value".
      for (int i=0; i<offset; i++) whiteSpace+=space;

      // If the key is found, its whole line is replaced; otherwise the line is inserted just below
      // tagStart.
      int imod=lineeditor.findIgnoreCase(tagStart, key);
      if (imod == -1) {
		// tag not found
         lineeditor.addLine(tagStart+1, whiteSpace+key+" = "+value);
      } else {
         lineeditor.replaceLine(imod, whiteSpace+key+" = "+value);
      }
      super.setString(lineeditor.getFullString());
   }

}
