/*
 * Parses nfenergy output line by line into a table. Header lines for num_kpoints, num_bands,
 * nspin, Valence and Fermi are kept as header text. Each ik line gives one k point's index and
 * coordinates, and the other tokens are eigenvalues stored by spin. The constructor reads
 * b-vectors from bandkpoint.in beside the file, or from one the user picks, so a running |k| path
 * length can be computed. processData then emits the column names and one row per UP k point: ik,
 * kx, ky, kz, |k|, the UP eigenvalues and, for nspin 2, the DOWN ones.
 */
package jp.jalrefen.chase.common;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.jalrefen.chase.mainpanel.Desktop;

public class NfenergyParser extends OutputParser{

	/****************************************************
	NfenergyParser class - parse nfenergy output
	****************************************************/

	private int numColumns, numRows;

	// information
	private int numEig=0;
	private int numBands=0;
	private int nspin=1;
	private final String UP="UP";
	private final String DOWN="DOWN";
	/**
	 * Spin label of the eigenvalues being read. It changes only when nspin is 2, taken from the
	 * token after kz on each ik line, so with nspin 1 every eigenvalue goes to eigUp.
	 */
	private String updown=UP;              // information used for nspin=2
	private int numKpoints=0;
	/**
	 * Number of kinfo entries per k point and of leading columns per row; it must match the five
	 * values parseString adds for each UP k point.
	 */
	private final int numKdata=5;          // ik, kx, ky, kz, |k|

	private boolean isColumnNameSet=false;

	// temporary storages
	private Vector colNametmp=new Vector();
	private Vector kinfo=new Vector();      // 5 data per 1 k point
	private Vector eigUp=new Vector();   
	private Vector eigDown=new Vector();   

	// |k| info
	private double dk=0.0;
	private double dkp=0.0;
	private double dkxp=0.0;      // pre point
	private double dkyp=0.0;
	private double dkzp=0.0;
	/**
	 * Path length at the first k point, subtracted from every |k| so that the first row reads 0.
	 */
	private double korigin=0.0;
	private boolean iskoriginSet=false;
	/**
	 * Three b-vectors stored as rows, read from bandkpoint.in; row j scales the change in the j-th
	 * k coordinate.
	 */
	private double[][] bvec;
	/**
	 * True only while bvec was read without error; when false, every |k| is written as "0.0".
	 */
	private boolean calrk=false;

	// information in band case
	private String projdir=new String();

	// FS
	private String FS=System.getProperty("file.separator");

	// default template path
	private String defaultkinPath=System.getProperty("user.home")
		+FS+".chase"+FS+"templates"+FS+"kpoints";


	public NfenergyParser(String filename){
		super(filename);

		bvec=new double[3][3];

		// firstly add ik kx ky kz to colNametmp, 
		// and the secondly add remainders
		colNametmp.addElement("ik");
		colNametmp.addElement("kx");
		colNametmp.addElement("ky");
		colNametmp.addElement("kz");

		// get bvec from bandkpoint.in
		File file=new File(filename);
		projdir=file.getParent();
		// Looks for bandkpoint.in in the same directory as the parsed file; if it is missing, the
		// dialog is shown instead.
		file=new File(projdir+System.getProperty("file.separator")
			+"bandkpoint.in");
		if (file.exists()){
			readBandKpointIn(file);
		}
		else{
			askForBandKpointIn();
		}
		// Added after the b-vector lookup so the column order ik, kx, ky, kz, |k| matches the
		// order in which parseString stores k data; the eigenvalue columns follow it.
		colNametmp.addElement("|k|");
	}

	// read bandkpoint.in to get information of b-vector
	private void readBandKpointIn(File file){
		String readString=new String();
		calrk=true;
		BufferedReader rein=null;
		try{
			System.out.println("reading "+file+" ...");
			FileReader freader=new FileReader(file);
			rein=new BufferedReader(freader);

			// The first line is skipped; each of the next three must hold at least three numbers,
			// for example "1.0 0.0 0.0".
			readString=rein.readLine();
			System.out.println(readString);

			// make bvec from bandkpoint.in
			for (int i=0; i<3; i++){
				readString=rein.readLine();
				System.out.println(readString);
				StringTokenizer st=new StringTokenizer(readString);
				bvec[i][0]=Double.parseDouble(st.nextToken());
				bvec[i][1]=Double.parseDouble(st.nextToken());
				bvec[i][2]=Double.parseDouble(st.nextToken());
			}
		}
		catch (Exception e){
			// Any read or number error, including a short file, turns off the |k| calculation
			// instead of failing the constructor.
			System.out.println("failed read from: "+file);
			calrk=false;
		}
		finally{
			if (rein!=null){
				try{
					rein.close();
				}
				catch (Exception e){
				}
			}
		}
	}

	// ask the user to figure out bandkpoint.in
	private void askForBandKpointIn(){

		Object[] init = {
			"specify input file" ,
				"ignore"
		};
		Component component=null;
		new ImageIcon("logo.png");
		int ret = JOptionPane.showInternalOptionDialog(Desktop.getDesktop(),
				"couldn't find input file for band_kpoint.pl!",
				"warning",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				init, init[0]);
		// Index 0 is "specify input file"; choosing "ignore" or closing the dialog leaves calrk
		// false.
		if (ret == 0){
			ChaseFileChooser fdlg=new ChaseFileChooser();
			fdlg.setDialogType(JFileChooser.CUSTOM_DIALOG);
			fdlg.setDialogTitle("Open");
			fdlg.setCurrentDirectory(new File(projdir));
			fdlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (fdlg.showDialog(component,"open") !=
					JFileChooser.APPROVE_OPTION) {
				System.out.println("no specification for bandkpoint.in ...");
				calrk=false;
			}
			else{
				String bandkpointin=fdlg.getSelectedFile().getAbsolutePath();
				readBandKpointIn(new File(bandkpointin));
			}
		}
		else{
			System.out.println("no specification for bandkpoint.in ...");
			calrk=false;
		}
	}

	public void parseString(String line){

		StringTokenizer st=new StringTokenizer(line);
		String strdata=new String();
		boolean bloopisData=false;

		// Header values sit in the third token, as in "num_bands = 8", so two tokens are skipped;
		// a value that cannot be parsed leaves the field unchanged and only prints a message.
		if (line.trim().startsWith("num_kpoints")){
			st.nextToken();
			st.nextToken();
			try{
				numKpoints=Integer.parseInt(st.nextToken());
			}
			catch (Exception e){
				System.out.println("invalid num_kpoints!");
			}
			addHeader(line);
			addHeader(OutputParser.CR);
			bloopisData=false;
		}
		else if (line.trim().startsWith("num_bands")){
			st.nextToken();
			st.nextToken();
			try{
				numBands=Integer.parseInt(st.nextToken());
			}
			catch (Exception e){
				System.out.println("invalid num_bands!");
			}
			addHeader(line);
			addHeader(OutputParser.CR);
			bloopisData=false;
		}
		else if (line.trim().startsWith("nspin")){
			st.nextToken();
			st.nextToken();
			try{
				nspin=Integer.parseInt(st.nextToken());
			}
			catch (Exception e){
				System.out.println("invalid nspin!");
			}
			addHeader(line);
			addHeader(OutputParser.CR);
			bloopisData=false;
		}
		else if (line.trim().startsWith("Valence")){
			addHeader(line);
			addHeader(OutputParser.CR);
			bloopisData=false;
		}
		else if (line.trim().startsWith("===")){
			// Separator lines are dropped and not kept as header.
			bloopisData=false;
		}
		else if (line.trim().startsWith("Fermi")){
			bloopisData=false;
			addHeader(line);
			addHeader(OutputParser.CR);
		}
		else{
			while (st.hasMoreTokens()){
				strdata=st.nextToken();
				// An ik line is read by position: the token after "ik" is skipped, then the index
				// is read, one more token is skipped, then kx, ky and kz, with a trailing ")" cut
				// from kz. The method returns here, so an ik line carries no eigenvalues.
				if (strdata.trim().startsWith("ik")){

					st.nextToken();
					String ik=st.nextToken();
					st.nextToken();
					String kx=st.nextToken();
					String ky=st.nextToken();
					String kz=st.nextToken();
					if (kz.endsWith(")")){
						char[] ch=kz.toCharArray();
						kz=new String(ch, 0, ch.length-1);
					}

					// UP or DOWN information
					String next=st.nextToken();
					// With nspin 1 the label token is still read but ignored, so updown stays UP.
					if (nspin==2){
						updown=next;
					}

					// DOWN ik lines add nothing to kinfo, so rows count UP k points only.
					if (updown.equals(UP)){
						kinfo.addElement(ik);
						kinfo.addElement(kx);
						kinfo.addElement(ky);
						kinfo.addElement(kz);
						// calculate |k| 
						if (calrk){
							double dkx=Double.parseDouble(kx);
							double dky=Double.parseDouble(ky);
							double dkz=Double.parseDouble(kz);
							double[] dkc=new double[3];
							for (int i=0; i<3; i++){
								// Cartesian step from the previous k point: component i sums
								// component i of each bvec row times the change in k. |k|
								// accumulates path length.
								dkc[i]=bvec[0][i]*(dkxp-dkx)
									+bvec[1][i]*(dkyp-dky)
									+bvec[2][i]*(dkzp-dkz);
							}
							// Example with bvec as identity: the first k (0.5, 0, 0) gives dk 0.5,
							// which becomes korigin, so |k| is 0.0; the next k (0.5, 0.5, 0) adds
							// 0.5, giving dk 1.0 and |k| 0.5.
							dk=dkp+Math.sqrt(Math.pow(dkc[0], 2)
								+Math.pow(dkc[1], 2)+Math.pow(dkc[2], 2));
							if (!iskoriginSet){
								korigin=dk;
								iskoriginSet=true;
							}

							kinfo.addElement(Double.toString(dk-korigin));
							dkxp=dkx;            // store previous kx, ky, kz
							dkyp=dky;
							dkzp=dkz;
							dkp=dk;              // previous k
						}
						else{
							kinfo.addElement("0.0");
						}
					}
					bloopisData=false;
					return;
				}
				// otherwise the token is an eigenvalue
				numEig++;
				bloopisData=true;
				if (updown.equals(UP)){
					eigUp.addElement(strdata);
				}
				else if (updown.equals(DOWN)){
					eigDown.addElement(strdata);
				}
				// Names are added only during the first full set of eigenvalues and are numbered
				// across lines, so with 4 bands and nspin 2 they run eig1 UP to eig4 UP, then eig5
				// DOWN to eig8 DOWN.
				if (!isColumnNameSet){
					if (nspin==1){
						colNametmp.addElement("eig"+numEig);
					}
					else if (nspin==2){
						colNametmp.addElement("eig"+numEig+" "+updown);
					}
				}
			}
		}

		// store columnName
		if (bloopisData && numEig==numBands*nspin){
			// Reached once numBands*nspin eigenvalues have been counted since the last reset;
			// after this numEig keeps counting and is reset at each full set, but no more names
			// are added.
			this.isColumnNameSet=true;	
			numEig=0;
		}
	}

	/**
	 * <p>process data to digest standard format (nfenergy)
	 * 
	 */
	protected void processData(){
		int numcols=colNametmp.size();
		for (int i=0; i<numcols; i++){
			addColumnName((String)colNametmp.get(i));
		}
		setNumColumns(numcols);

		// process data
		int numData=kinfo.size();
		// Rows come from kinfo, one per UP k point; the eigenvalues are indexed on the basis that
		// each k point gave exactly numBands values per spin, in the same order.
		int numLoop=numData/numKdata;     // no. loop
		for (int i=0; i<numLoop; i++){
			for (int j=0; j<numKdata; j++){
				addDataColumn((String)kinfo.get(i*numKdata+j));   // w/o band eig
			}
			for (int j=0; j<numBands; j++){
				addDataColumn((String)eigUp.get(i*numBands+j));
			}
			// DOWN values follow all the UP values in each row.
			if (nspin==2){
				for (int j=0; j<numBands; j++){
					addDataColumn((String)eigDown.get(i*numBands+j));
				}
			}
			addDataRow();
		}
	}
}
