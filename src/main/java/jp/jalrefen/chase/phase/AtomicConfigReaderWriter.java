/*
 * Loads a structure from a file into protected arrays: Atoms, with rows of element symbol and
 * three coordinates, the atom count NumAt, and cell data in CellVec (vectors) or CellVec2 (lengths
 * and angles). Callers set the file with setFile() and, where needed, the cell and coordinate
 * schemes, then call readFile() with the type "xyz", "cif" or "cell"; the arrays are read
 * afterwards. The CIF path hands the file to Pmodel and formats its numbers with the shared
 * DecimalFormat.
 */
package jp.jalrefen.chase.phase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.MyMessageBox;
import jp.jalrefen.pmodel.Pmodel;
import jp.jalrefen.pmodel.PmodelException;

/**
 * CHASEの構造入力用クラス。
 */
public class AtomicConfigReaderWriter{
	private File file;
	private PhaseInputFrame phaseinpfrm;
	private MyMessageBox mbox=new MyMessageBox();
	private PrintWriter fout;

	private final String FS=System.getProperty("file.separator");
  	private final String homeDir=System.getProperty("user.home");

  	private DecimalFormat formater=ConstParameters.formater;
	// 0(短い形式)か、1(長い形式)を実際の入力スキームとしてセットする
	private int icellscheme=0;
	/**
	 * Next Atoms row to fill in parseParsedCIF().
	 */
	private int icount=0;

	private String Comment=new String();

	// 原子数
	protected int NumAt;
	protected String[][] Atoms;
	/* [ベクトルのインデックス(a, b, c, aO)][成分] */
	protected String[][] CellVec=new String[4][3];
	/* [データを書き込む行のインデックス（長さ、角度）,成分(x, y, z)] */
	protected String[][] CellVec2=new String[2][3];

	private String a,b,c,alpha,beta,gamma;
    /**
     * Chooses which positions the CIF path takes, "cartesian" or "internal", compared ignoring
     * case.
     */
    private String coordScheme="internal";

	public AtomicConfigReaderWriter(PhaseInputFrame phaseinpfrm){
	    this.phaseinpfrm=phaseinpfrm;
	}

	public AtomicConfigReaderWriter(){
	}


	/** readFile, writeFileを行うためファイルをセット。ファイル選択はCoordsReadDialog, CoordsWriteDialog
	 * などのBootから現在の状態依存の判断をしてセットすること。
	 */
	public void setFile(File file){
		this.file=file;
	}

   	/**
   	 * 構造をファイルから読み込む
   	 * @param type 構造フォーマットのタイプ
   	 */
   	public boolean readFile(String type){

		String str=new String();
		FileReader reader=null;

		try{
			reader=new FileReader(file);
			BufferedReader br=new BufferedReader(reader);

		   	if (type.equals("xyz")){

				str=br.readLine();
				str=str.trim();
				NumAt = Integer.parseInt(str);

				str=br.readLine();
				Comment=str;

				/* 配列初期化 */
				Atoms=new String[NumAt][4];

				for (int i=0; i<NumAt; i++){
					str=br.readLine();
					StringTokenizer st = new StringTokenizer(str);
					Atoms[i][0]=st.nextToken();
					Atoms[i][1]=st.nextToken();
					Atoms[i][2]=st.nextToken();
					Atoms[i][3]=st.nextToken();
				}

			}else if (type.equals("cif")){

				// The CIF path returns directly, and the finally block still closes the reader.
				if(bootCIFParser()) return true; else return false;

			}else if (type.equals("cell")){


				// Fresh arrays, so values from an earlier read do not mix with this one.
				CellVec=new String[4][3];
				CellVec2=new String[2][3];

				/* 以下ループはテーブルに格子を入力する */
				int i=0;
				while(true){
					str=br.readLine();
					if (str==null){
						break;
					}if (str.startsWith("#")){
						;	// コメント行は読み飛ばす
					}else{
						/* 短いスキームで読み込むか、長いスキームで読み込むかで動作を変える。 */
						if (icellscheme==0){
							// Scheme 0 fills CellVec rows a, b, c and aO in order; scheme 1 fills
							// CellVec2 rows for lengths, then angles. An extra data line overflows
							// the array, and a line with fewer than three tokens also fails; both
							// end in the catch with false.
							StringTokenizer st = new StringTokenizer(str);
							CellVec[i][0]=st.nextToken();
							CellVec[i][1]=st.nextToken();
							CellVec[i][2]=st.nextToken();
						}else if (icellscheme==1){
							StringTokenizer st = new StringTokenizer(str);
							CellVec2[i][0]=st.nextToken();
							CellVec2[i][1]=st.nextToken();
							CellVec2[i][2]=st.nextToken();
						}
						i++;
					}
				}

		   }
		   // Any other type reads nothing and still returns true.
		   return true;
		}catch(Exception e){
		    // ファイルがセットされている場合のみメッセージ出力
		    if (file!=null){
				// Any failure, from a missing file to a bad count or a short line, lands here and
				// yields false.
				mbox.setText("import from "+file+" failed.");
				System.out.println(e);
			}
		   return false;
		}finally{
		    if (reader!=null){
				try{ reader.close(); }catch(Exception ce){}
			}
		}

   	}


   	public void writeFile(String type, String Comment){
   	}

	/** 格子定数を表に書き込み長い形式で書き込む場合は、Cellの表フォーマットを指定 */
	public void setCellScheme(int icellscheme){
	    this.icellscheme=icellscheme;
	}

	/** getter & setter */
	public int getCellScheme(){
	    return icellscheme;
	}

	public void setCoordScheme(String coordScheme){
	    this.coordScheme=coordScheme;
	}


	/** Pmodelを使ったcifパーサ */
	private boolean bootCIFParser(){
		boolean bret = true;

		String fileName=file.getAbsolutePath();

		System.out.println("parsing cif file... "+fileName);

		Pmodel pmodel=new Pmodel();
		
		try{

			// makeLattice parses the CIF file. A PmodelException is reported as an unsupported
			// symmetry.
			pmodel.makeLattice(fileName);

		}catch(PmodelException exception){


			mbox.setText("unsupported symmetry type");
			return false;
		}


		NumAt=pmodel.getNumberOfAtoms();
		Atoms=new String[NumAt][4];
		double[][] DAtom=pmodel.getInternalPosition();
		String[] Symbols=pmodel.getSymbol();

        // DAtom starts as the internal positions, so an unknown scheme only prints a notice and
        // keeps them.
        if (coordScheme.equalsIgnoreCase("cartesian")){
			DAtom=pmodel.getCartesianPosition();

		}else if (coordScheme.equalsIgnoreCase("internal")){
		    DAtom=pmodel.getInternalPosition();

		}else{
		    System.out.println("wrong specification for 'coordScheme'");
		}

        for (int i=0; i<NumAt; i++){
        	Atoms[i][0]=Symbols[i];
    	    for (int j=0; j<3; j++){
    	        try{
        			Atoms[i][j+1]=formater.format(DAtom[i][j]);
    	        }catch(NumberFormatException ne){
    	            ne.printStackTrace();
	                System.out.println("failed to cast pos data; may not be a number");
        	        return false;
    	        }
	        }
        }

		double[] cellAngle=pmodel.getCellAngle();
		double[] cellLength=pmodel.getCellLength();
		double[][] cellVec=pmodel.getCellVec();

		// CellVec2 row 0 gets lengths a, b and c, and row 1 gets the three angles. A formatting
		// failure here is only logged, while the atom and vector loops return false.
		CellVec2=new String[2][3];
		for (int i=0; i<3; i++){
		    try{
				CellVec2[0][i]=formater.format(cellLength[i]);
				CellVec2[1][i]=formater.format(cellAngle[i]);
		    }catch(NumberFormatException ne){
			    ne.printStackTrace();
		        System.out.println("failed to cast cell data; may not be a number");
		    }
		}

		// Only rows 0 to 2 are filled from the lattice vectors; row 3 stays null.
		CellVec=new String[4][3];
		for (int i=0; i<3; i++){
		    for (int j=0; j<3; j++){
    		    try{
			        CellVec[i][j]=formater.format(cellVec[i][j]);
        	    }catch(NumberFormatException ne){
	    	        ne.printStackTrace();
                    System.out.println("failed to cast cell data; may not be a number");
	                return false;
	            }
	        }
		}
		return true;
	}


	/** パース済みのcifデータ1行を識別子ごとに解析するパーサ */
	private void parseParsedCIF(String strRow){
		StringTokenizer st = new StringTokenizer(strRow);
		String ident=st.nextToken();

		// Each line starts with an identifier: celllength and cellangle set three strings each,
		// numAt sizes Atoms, and xyz stores the element and x, y, z at row icount. A numAt line
		// must come before any xyz line, or Atoms may be null or too small.
		if (ident.equals("celllength")){
			a=st.nextToken();
			b=st.nextToken();
			c=st.nextToken();
			System.out.println(a+" "+b+" "+c);

		}else if (ident.equals("numAt")){
			NumAt=Integer.parseInt(st.nextToken());
			Atoms=new String[NumAt][4];

		}else if (ident.equals("cellangle")){
			alpha=st.nextToken();
			beta=st.nextToken();
			gamma=st.nextToken();
			System.out.println(alpha+" "+beta+" "+gamma);

		}else if (ident.equals("xyz")){
			String element=st.nextToken();
			String x=st.nextToken();
			String y=st.nextToken();
			String z=st.nextToken();
			Atoms[icount][0]=element;
			Atoms[icount][1]=x;
			Atoms[icount][2]=y;
			Atoms[icount][3]=z;
			icount++;
			System.out.println(element+" "+x+" "+y+" "+z);
		}
	}

}
