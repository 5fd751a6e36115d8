/*
 * Builds a supercell from a small cell of atoms read from a keyword-based text file, then writes
 * the enlarged cell vectors and atom list to a second file. Calls must run in order: setFiles
 * parses the input into instance fields, run fills the large arrays from those fields, and
 * saveToFile formats them. The three steps share state only through fields, so run needs a
 * completed read and saveToFile needs a completed run. Any read or write error prints a message
 * and ends the process with status 1.
 */
package jp.jalrefen.supercell;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

public class SupercellCreater {
  private String inputFile = "input";
  private String outputFile = "output";
  private String PRIMITIVE = "primitive";
  private String BRAVAIS = "bravais";
  
  private int numAt = 0;
  private double [][] AtomicConfig = new double[1][3];
  private double [][] AtomicConfigLarge = new double[1][3];
  private double [][] cellVec = new double[3][3];
  private int [] magnify = new int[3];
  /**
   * Set by run and used by writeTo as the exact number of atom lines to print.
   */
  private int numAtLarge = 1;
  private double latticeConstant = 1.0;
  private String [] element = new String[1];
  private String [] elementLarge = new String [1];
  private String latticeSystem = PRIMITIVE;
  private String coordSystem = "cartesian";
  private String Symmetry = "bcc";
  
  public void SupercellCreater(){}
  
  public void SupercellCreater(String inputFile, String outputFile){
    this.inputFile = inputFile;
    this.outputFile = outputFile;
    
    readFromInputFile();
  }
  
  public void setFiles(String inputFile, String outputFile ){
    this.inputFile = inputFile;
    this.outputFile = outputFile;
    
    readFromInputFile();
  }

  /**
   * Each keyword is matched with startsWith on the trimmed line, and its data is taken from the
   * line or lines after it by further readLine calls. Those data lines are never tested as
   * keywords, and lines that match no keyword are skipped.
   */
  private void readFromInputFile(){
    String readString = new String();
    try{
      BufferedReader br = new BufferedReader(new FileReader(inputFile));
      while( (readString = br.readLine()) != null ){
        readString = readString.trim();
        if( readString.startsWith("NumAt") ){
          String num = br.readLine();
          StringTokenizer st = new StringTokenizer(num);
          // Only the first token counts. A NumAt block must come before AtomicConfig, because that
          // block sizes its arrays and its loop by numAt.
          numAt = Integer.parseInt(st.nextToken());
        }
        if( readString.startsWith("AtomicConfig")){
          AtomicConfig = new double [numAt][3]; 
          element = new String [numAt];
          for(int i=0; i<numAt; i++){
            String ac = br.readLine();
            StringTokenizer st = new StringTokenizer(ac);
            // With exactly three tokens the atom has an empty label. With four or more, the first
            // token is the label and any tokens after the coordinates are ignored. Fewer than
            // three tokens throw during parsing and end the program.
            if( st.countTokens()==3 ) element[i] = "";
            if( st.countTokens() >3 ) element[i] = st.nextToken();
            AtomicConfig[i][0] = Double.parseDouble(st.nextToken());
            AtomicConfig[i][1] = Double.parseDouble(st.nextToken());
            AtomicConfig[i][2] = Double.parseDouble(st.nextToken());
          }
        }
        if( readString.startsWith("LatticeSystem")){
          // The whole line is kept as read, with no trimming, and run compares it exactly to
          // "bravais" and to "bcc" or "fcc".
          latticeSystem = br.readLine();
        }
        if( readString.startsWith("CoordinateSystem")){
          coordSystem = br.readLine();
        }
        if( readString.startsWith("Symmetry") ){
          Symmetry = br.readLine();
        }
        if( readString.startsWith("LatticeConstant")){
          String lattice = br.readLine();
          // This check sees coordSystem only if a CoordinateSystem block came earlier in the file.
          // Otherwise the default "cartesian" applies and the value is parsed.
          if( !coordSystem.equals("internal") ){
            latticeConstant = Double.parseDouble(lattice);
          }else{
            latticeConstant = 1.0;
          }
        }
        if( readString.startsWith("CellVec")){
          for(int i=0; i<3; i++){
            String cell = br.readLine();
            StringTokenizer st = new StringTokenizer(cell);
            // Row i holds the i-th cell vector, in units of the lattice constant.
            cellVec[i][0] = Double.parseDouble(st.nextToken());
            cellVec[i][1] = Double.parseDouble(st.nextToken());
            cellVec[i][2] = Double.parseDouble(st.nextToken());
          }
        }
        if( readString.startsWith("Magnify") ){
          String mag = br.readLine();
          StringTokenizer st = new StringTokenizer(mag);
          for(int i=0; i<3; i++){
            magnify[i] = Integer.parseInt(st.nextToken());
          }
        }
      }
      br.close();
    }catch(Exception exc){
      System.out.println("failed read from input file: " + exc);
      System.exit(1);
    }
    
    System.out.println("num. At: " + numAt);
    System.out.println("atomic configuration: ");
    for(int i=0; i<numAt; i++){
      System.out.println(AtomicConfig[i][0] + " " + AtomicConfig[i][1] +" " + AtomicConfig[i][2]);
    }
    System.out.println("cellvector: ");
    for(int i=0; i<3; i++){
      System.out.println(cellVec[i][0] +" " + cellVec[i][1] + " " + cellVec[i][2]);
    }
    System.out.println("magnify:");
    for(int i=0; i<3; i++){
      System.out.print(magnify[i]+ " ");
    }
    System.out.println();
    System.out.println("lattice constant: " + latticeConstant);
  }
  
  public void run(){
    double []addvec = new double[3];
    double []trans1 = new double[3];
    double []trans2 = new double[3];
    double []trans3 = new double[3];

    // Example: numAt 2 with magnify 3 3 1 gives 18 atoms. The bravais bcc case doubles this to 36
    // and fcc makes it 72. A zero in magnify gives no atoms.
    numAtLarge = numAt*magnify[0]*magnify[1]*magnify[2];
    if( latticeSystem.equals(BRAVAIS) ){
      if( Symmetry.equals("bcc") ) numAtLarge *= 2;
      else if( Symmetry.equals("fcc") ) numAtLarge *= 4;
    }
    AtomicConfigLarge = new double[numAtLarge][3];
    elementLarge = new String[numAtLarge];
    int ilarge=0;
    for(int ia=0; ia<magnify[0]; ia++){
      for(int ib=0; ib<magnify[1]; ib++){
        for(int ic=0; ic<magnify[2]; ic++){
          for(int i=0; i<3; i++){
            // The offset of image (ia, ib, ic) is ia*a + ib*b + ic*c. It is multiplied by
            // latticeConstant below, but the basis coordinates are added unscaled.
            addvec[i] = ia*cellVec[0][i] 
                      + ib*cellVec[1][i] 
                      + ic*cellVec[2][i];
          }
          for(int i=0; i<numAt; i++){
            for(int j=0; j<3; j++){
              AtomicConfigLarge[ilarge][j] = AtomicConfig[i][j]
                                           + addvec[j]*latticeConstant;
            }
            elementLarge[ilarge] = element[i];
            ilarge++;
          }
        }
      }
    }
    // Marks where the lattice images end. The bcc and fcc copies read only indices below this
    // point, so copies are never translated again.
    int Nlarge = ilarge;
    if( latticeSystem.equals(BRAVAIS) ){
      if( Symmetry.equals("bcc") ){
        for(int i=0; i<3; i++){
          // Only the diagonal entries are used. Cell vectors (1,0,0), (0,1,0), (0,0,1) with
          // latticeConstant 2.0 give a body-center shift of (1.0, 1.0, 1.0).
          trans1[i] = cellVec[i][i]*0.5;
        }
        for(int i=0; i<Nlarge; i++){
          for(int j=0; j<3; j++){
            AtomicConfigLarge[ilarge][j] = AtomicConfigLarge[i][j]
                                         + trans1[j]*latticeConstant;
          }
          elementLarge[ilarge] = elementLarge[i];
          ilarge++;
        }
      }else if( Symmetry.equals("fcc") ){
        // There are three face-center shifts, each taking half of two diagonal entries. Each image
        // gets its three copies appended one after another, so the original and its copies make
        // four atoms.
        trans1[0] = cellVec[0][0]*0.5;
        trans1[1] = cellVec[1][1]*0.5;
        trans1[2] = 0.0;

        trans2[0] = cellVec[0][0]*0.5;
        trans2[1] = 0.0;
        trans2[2] = cellVec[2][2]*0.5;

        trans3[0] = 0.0;
        trans3[1] = cellVec[1][1]*0.5;
        trans3[2] = cellVec[2][2]*0.5;

        for(int i=0; i<Nlarge; i++){
          for(int j=0; j<3; j++){
            AtomicConfigLarge[ilarge][j] = AtomicConfigLarge[i][j]
                                         + trans1[j]*latticeConstant;
          }
          elementLarge[ilarge] = elementLarge[i];
          ilarge++;
          for(int j=0; j<3; j++){
            AtomicConfigLarge[ilarge][j] = AtomicConfigLarge[i][j]
                                         + trans2[j]*latticeConstant;
          }
          elementLarge[ilarge] = elementLarge[i];
          ilarge++;
          for(int j=0; j<3; j++){
            AtomicConfigLarge[ilarge][j] = AtomicConfigLarge[i][j]
                                         + trans3[j]*latticeConstant;
          }
          elementLarge[ilarge] = elementLarge[i];
          ilarge++;
        }                                 
      }
    }
  }
 
  /**
   * Any exception while opening or writing prints the output path and ends the process with status
   * 1.
   */
  public void saveToFile(){
    try{
      PrintWriter fout =
        new PrintWriter(
            new BufferedWriter(
                new FileWriter(outputFile)));
      writeTo(fout);
      fout.close();
    }catch(Exception exc){
      System.out.println("failed write to: " + outputFile + ": " + exc);
      System.exit(1);
    }
  }
 
  private void writeTo(PrintWriter fout){
    // Every number is printed with exactly four decimal places.
    DecimalFormat formater = new DecimalFormat("0.0000");
    fout.println("# cellvec");
    for(int i=0; i<3; i++){
      for(int j=0; j<3; j++){
        // cellVec is overwritten in place with the supercell vectors, row i scaled by magnify[i]
        // and the lattice constant. Later reads see the scaled values.
        cellVec[i][j] = magnify[i]*cellVec[i][j]*latticeConstant;
      }
    }
    for(int i=0; i<3; i++){
      fout.println(formater.format(cellVec[i][0]) + " " 
                 + formater.format(cellVec[i][1]) + " "
                 + formater.format(cellVec[i][2]));
    }
    fout.println("# atomic configuration");
    for(int i=0; i<numAtLarge; i++){
      // An atom with an empty label produces a line that starts with a space.
      fout.println(elementLarge[i] + " " 
                   + formater.format(AtomicConfigLarge[i][0]) + " "
                   + formater.format(AtomicConfigLarge[i][1]) + " "
                   + formater.format(AtomicConfigLarge[i][2]));
    }
  }
 
  public static void main(String args[]){
    String inpFile = "input"; // default
    String outFile = "output";
    if( args.length > 0 ){
      inpFile = args[0];
      if( args.length > 1 ) outFile = args[1];
    }
    // This only prints a warning. Execution continues, and the read in setFiles then fails and
    // exits.
    if( ! new File(inpFile).exists()){
      System.out.println("no such file: " + inpFile);
    }
    
    SupercellCreater creater = new SupercellCreater();
    creater.setFiles(inpFile,outFile);
    creater.run();
    creater.saveToFile();
  }
}
