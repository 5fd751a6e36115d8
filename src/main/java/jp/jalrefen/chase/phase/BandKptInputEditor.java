/*
 * Internal frame for editing a band-structure k-point file, with a delta k field, a 3-row table of
 * reciprocal lattice vectors and a 100-row table of symmetry points. The constructor builds the
 * editor and button panels and, if the file exists, fills them through readInput(); display() then
 * shows the frame. saveInput() writes the same line layout that readInput() parses, so a saved
 * file reads back into the same cells. The save & close button relies on saveInput()'s saved flag.
 */
package jp.jalrefen.chase.phase;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

import jp.jalrefen.chase.common.ExcelAdapter;
import jp.jalrefen.chase.common.InputPanel;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;

/**
 * バンド計算用のk点入力エディタ
 */
class BandKptInputEditor extends InternalFrameChase{
	private Container cont;

	private String fileName;
	private File file;

	private int sizex=500;
  	private int sizey=350;

	private InputPanel ipdeltK;
	private InputPanel ipn1;
	private InputPanel ipn2;
	private InputPanel ipn3;

	private InputPanel ipnd;
	private InputPanel ipSymbol;


	private JTable tbl_kvec;
	private JTable tbl_special;

	// 最初のcol(ｘｙｚ)は編集不可のエディタをつけておく
	private String[] colNameK={"", "b1", "b2", "b3"};
	private String[] colNameSpecial={"n1","n2","n3","nd","symbol"};

	/**
	 * Backing data for up to 100 symmetry points. Unused rows stay null, and saving stops at the
	 * first row whose n1 cell is null.
	 */
	private String[][] rowDataSpecial=new String[100][5];
	private String deltK;
	/**
	 * Column 0 holds the row labels x, y and z, shown through a disabled editor.
	 */
	private String[][] Kvec={{"x","","",""},{"y","","",""},{"z","","",""}};

	private Vector specialKpoints=new Vector();

	/**
	 * True only after the latest saveInput() wrote and closed the file without error.
	 */
	private boolean saved;

    public BandKptInputEditor(String fileName){
   		super(new File(fileName).getName(), true, true, true, true);
   		this.fileName=fileName;
   		file=new File(fileName);

   		cont=getContentPane();
   		cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
		cont.add(createInputEditor());
   		cont.add(createButtonPanel());
   		// A missing file leaves the tables at their initial values.
   		if (file.exists()){
   			readInput();
   		}

        this.setSize(sizex, sizey);
    	this.setVisible(false);
   	 }

	public void display(){
		this.setVisible(true);
  	}

	public void setFileName(String fileName){
    	this.fileName=fileName;
    	this.file=new File(fileName);
   	}

   	private JPanel createInputEditor(){

   		JPanel p=new JPanel();

		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

		ipdeltK=new InputPanel("delta k",0, 10);

   		p.add(ipdeltK);
   		p.add(createTableKVec());
   		p.add(createTableSpecial());

   		return p;
   	}


   	/** saveなどの実行ボタンのパネルをつくる */
   	private JPanel createButtonPanel(){
		JPanel p=new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		// 記憶ボタンをつくる
		JButton btnsave=new JButton("save");
		JButton btnsaveclose=new JButton("save & close");
		JButton btnclose=new JButton("close");

		// それぞれのボタンをパネルに加える。
		p.add(btnsave);
		p.add(btnsaveclose);
		p.add(btnclose);

		// 加えたボタンにリスナを加える。
		btnsave.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){  saveInput();
		}});

		// Closes only when the save succeeded, so a failed write keeps the edits open.
		btnsaveclose.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){
			saveInput();
			if (saved){
				dispose();
			}
		}});

		btnclose.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){
			dispose();
		}});

		return p;
    }

	/** 逆格子ベクトルの表のパネル */
	private JPanel createTableKVec(){
     	JPanel p=new JPanel();
     	p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
     	p.setBorder(new TitledBorder("reciprocal lattice vectors"));

		// 見出しをはじめにいれたデータ・カラム名で作る
		tbl_kvec=new JTable(Kvec,colNameK);
		tbl_kvec.setColumnSelectionAllowed(true);
		tbl_kvec.setRowSelectionAllowed(true);
    	new ExcelAdapter(tbl_kvec);

    	// 0番目のcolは編集不可にする
    	DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
    	dtcr.setHorizontalAlignment(SwingConstants.CENTER);

		// A disabled, grey text field as the editor keeps the labels in column 0 from being typed
		// over.
		JTextField tf = new JTextField("");
		tf.setEnabled(false);
		tf.setBackground(Color.gray.brighter());

		DefaultCellEditor dce = new DefaultCellEditor(tf);
    	tbl_kvec.getColumnModel().getColumn(0).setCellRenderer(dtcr);

    	tbl_kvec.getColumnModel().getColumn(0).setCellEditor(dce);

		JScrollPane scrPane=new JScrollPane();
  		scrPane.getViewport().setView(tbl_kvec);
		p.add(scrPane);

		return p;
	}



	/** 対称点の表のパネル */
	private JPanel createTableSpecial(){
     	JPanel p=new JPanel();
     	p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
     	p.setBorder(new TitledBorder("symmetry points"));

		// 見出しをはじめにいれたデータ・カラム名で作る
		tbl_special=new JTable(rowDataSpecial,colNameSpecial);
		tbl_special.setColumnSelectionAllowed(true);
		tbl_special.setRowSelectionAllowed(true);

    	new ExcelAdapter(tbl_special);

		JScrollPane scrPane=new JScrollPane();
  		scrPane.getViewport().setView(tbl_special);
		p.add(scrPane);

		return p;
	}

	private void readInput(){
		int lineCountK=0;
		int lineCountS=0;
		BufferedReader breader=null;
		try{
			FileReader freader=new FileReader(fileName);
			breader=new BufferedReader(freader);

			String inpLine;

    	    while ((inpLine=breader.readLine())!=null) {
				StringTokenizer st=new StringTokenizer(inpLine);
				// Lines are told apart by token count: one token is delta k, three are the next
				// reciprocal vector row, and four or more are a symmetry point. Blank and
				// two-token lines are skipped.
				if (st.countTokens()==1){
					ipdeltK.setValue(st.nextToken());

				}else if (st.countTokens()==3){
					// A fourth three-token line would run past the three rows and end the read
					// through the catch.
					tbl_kvec.getModel().setValueAt(st.nextToken(),lineCountK,1);
					tbl_kvec.getModel().setValueAt(st.nextToken(),lineCountK,2);
					tbl_kvec.getModel().setValueAt(st.nextToken(),lineCountK,3);
					lineCountK++;

				}else if (st.countTokens()>=4){
					tbl_special.getModel().setValueAt(st.nextToken(),lineCountS,0);
					tbl_special.getModel().setValueAt(st.nextToken(),lineCountS,1);
					tbl_special.getModel().setValueAt(st.nextToken(),lineCountS,2);
					tbl_special.getModel().setValueAt(st.nextToken(),lineCountS,3);

					// nexttokenできる＃をskipする
					if (st.hasMoreTokens()){
						String str=st.nextToken();
						String symbol=new String();

						// Only a fifth token starting with # marks a symbol, and the tokens after
						// it are joined with no spaces: "0 0 0 1 # G" gives G, and "# X Y" gives
						// XY. Without a leading # the symbol is set empty.
						if (str.startsWith("#")){
							// symbolの語数が可変なのでループでgetstring
	    					while (st.hasMoreTokens()){
					    		symbol+=st.nextToken();
					    	}
				    	}

						tbl_special.getModel().setValueAt(symbol,lineCountS,4);
					}

					// More than 100 symmetry-point lines would overrun the table and end the read
					// in the catch.
					lineCountS++;
				}
         	}

		}catch(Exception e){
			System.out.println("failed read from: "+fileName);
			e.printStackTrace();
    	}finally{
			if (breader!=null){
				try{ breader.close(); }catch(IOException ex){}
			}
		}
	}


	/** delta k、逆格子ベクトル、対称点を表から読んでファイルに書き出す */
	private void saveInput(){

		int lineCountK=0;
		int lineCountS=0;
		saved=false;
		try{
			PrintWriter fout=new PrintWriter(new BufferedWriter(new FileWriter(fileName)));

				// Written in the order readInput() expects: delta k, three vector lines from
				// columns 1 to 3, then one line per symmetry point.
				fout.println(ipdeltK.getValue());

				// Cells are joined with single spaces, so the token count read back depends on how
				// many cells are non-blank.
				fout.println(tbl_kvec.getModel().getValueAt(lineCountK,1)+" "+tbl_kvec.getModel().getValueAt(lineCountK,2)+" "+tbl_kvec.getModel().getValueAt(lineCountK,3));
				lineCountK++;

				fout.println(tbl_kvec.getModel().getValueAt(lineCountK,1)+" "+tbl_kvec.getModel().getValueAt(lineCountK,2)+" "+tbl_kvec.getModel().getValueAt(lineCountK,3));
				lineCountK++;

				fout.println(tbl_kvec.getModel().getValueAt(lineCountK,1)+" "+tbl_kvec.getModel().getValueAt(lineCountK,2)+" "+tbl_kvec.getModel().getValueAt(lineCountK,3));
				lineCountK++;

				while(true){

					String strExam=(String)tbl_special.getModel().getValueAt(lineCountS,0);
					// The first row whose n1 cell is null ends the list; rows below it are not
					// written.
					if (strExam==null){
						break;
					}
					// The format is n1 n2 n3 nd # symbol, with an empty symbol for a null cell.
					// readInput() therefore sees at least five tokens and finds the #.
					fout.println(tbl_special.getModel().getValueAt(lineCountS,0)+" "+tbl_special.getModel().getValueAt(lineCountS,1)
				+" "+tbl_special.getModel().getValueAt(lineCountS,2)+" "+tbl_special.getModel().getValueAt(lineCountS,3)
				+" # "+(tbl_special.getModel().getValueAt(lineCountS,4)==null ? "" : tbl_special.getModel().getValueAt(lineCountS,4)));

					lineCountS++;

				}

			fout.close();
			// PrintWriter hides I/O errors, so checkError() after close is how a failed write
			// becomes an exception here and leaves saved false.
			if (fout.checkError()){
				throw new IOException("failed write to: "+fileName);
			}
			saved=true;
		}catch(Exception e){
			System.out.println("failed write to: "+fileName);
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "failed write to: "+fileName, "save", JOptionPane.ERROR_MESSAGE);
    	}
	}
}
