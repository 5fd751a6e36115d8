/*
 * Swing table for editing a list of atoms, one per row, with an index column, an element column,
 * three coordinate columns and further attribute columns from column 5 on. The constructor sets
 * selection and sizing. init() must run after the model, a TableModelForAtomPanel, is in place: it
 * fits column widths, puts combo-box editors on columns 1, 5 and 6, and wires BackSpace/Delete to
 * blank the selected cells and close up emptied rows. The getters read the model back and each
 * takes its row count from getNumAt(), so the first fully blank row ends the atom list. getPanel()
 * stacks the header, the check-box table and this table into one panel.
 */
package jp.jalrefen.chase.phase;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jp.jalrefen.chase.atomcoord.AtomCoords;
import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.common.ConstParameters;
import jp.jalrefen.chase.common.ElementInfo;
import jp.jalrefen.chase.common.TaggedString;
import jp.jalrefen.chase.inputinterface.InputInterface;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTable;
import jp.jalrefen.chase.settings.PropertiesManager;

import org.apache.log4j.Logger;

public class AtomTableInputInterface extends TableForInputInterface implements ItemListener {

	private static Logger logger=Logger.getLogger(TableForInputInterface.class.getName());

		private InputInterface input;
		private InputInterfaceTable table;

		private String[] inputSpecifications;
		/**
		 * Check-box table shared with the combo-box editors and shown above this table by
		 * getPanel().
		 */
		private CheckBoxTable tbl_cb;

	private DecimalFormat formater=ConstParameters.formater;

	public static final int ATOMTABLE_COL_WIDTH=100;

	private AtomCoords coords;

	private Vector ignoreThisRow=new Vector();

	/**
	 * 構造パラメータの入力パネル。入力インターフェースに加えて、
	 * コンボボックス用のテーブルも作成する。
	 */
	public AtomTableInputInterface(String[] inputSpecifications, InputInterface input){
		super(inputSpecifications, input);
		this.input=input;
		this.inputSpecifications=inputSpecifications;

		super.setColumnSelectionAllowed(true);
		super.setRowSelectionAllowed(true);
		// Resizing is off so the preferred widths set in init() are kept as given.
		super.setAutoResizeMode(super.AUTO_RESIZE_OFF);

		// テーブルの作成
		this.tbl_cb=new CheckBoxTable();
	}

	/** コンストラクタで設定した内容での画面表示の初期化 */
	public void init(){

		coords=((TableModelForAtomPanel)super.getModel()).getAtomCoords();

        ElementInfo eI=new ElementInfo();

		int num_elements=eI.num_elements;

		// Index 0 stays the blank choice, so an element can be cleared, and symbols fill indices 1
		// to num_elements-1. Math.max keeps the array at least one long when num_elements is 0.
		String[] elements_list=new String[Math.max(num_elements,1)];
		elements_list[0]="";
        for (int i=1; i<num_elements; i++){
        	elements_list[i]=eI.getSymbolFromNumber(i);
        }


		for (int i=0; i<ConstParameters.COLNAME_ATOM.length; i++){
			TableColumn column=super.getColumnModel().getColumn(i);
			column.setPreferredWidth(ATOMTABLE_COL_WIDTH);
		}

		/* 元素名の列にコンボボックスを設定 */
		TableColumn column=super.getColumnModel().getColumn(1);
		// Each combo gets its column index and this object as its item listener, so a choice
		// arrives at itemStateChanged().
		ComboBoxApplyToAll comboAtom=new ComboBoxApplyToAll(elements_list, tbl_cb, this, coords, 1, this);
		column.setCellEditor(new DefaultCellEditor(comboAtom));


		/* mobileの列にコンボボックスを設定 */
		column=super.getColumnModel().getColumn(5);
		ComboBoxApplyToAll comboMobile=new ComboBoxApplyToAll(ConstParameters.ZERO_OR_ONE, tbl_cb, this, coords, 5, this);
		column.setCellEditor(new DefaultCellEditor(comboMobile));

		/* weightの列にコンボボックスを設定*/
		column=super.getColumnModel().getColumn(6);
		ComboBoxApplyToAll comboWeight=new ComboBoxApplyToAll(ConstParameters.ONE_OR_TWO, tbl_cb, this, coords, 6, this);
		column.setCellEditor(new DefaultCellEditor(comboWeight));

		// BackSpace/Deleteで選択セルを消去し、空になった行を詰める
		addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if ((e.getKeyCode()==KeyEvent.VK_BACK_SPACE) || (e.getKeyCode()==KeyEvent.VK_DELETE)){
					int[] selectedRows=getSelectedRows();
					int numSelectedRows=selectedRows.length;
					int[] selectedColumns=getSelectedColumns();
					int numSelectedColumns=selectedColumns.length;

					// Rows are walked from the bottom up. shiftUp() moves only rows below the
					// given one, so the selected rows still to be handled, which lie above, keep
					// their indices.
					for (int i=numSelectedRows-1; i>=0; i--){
						for (int j=0; j<ConstParameters.COLNAME_ATOM.length; j++){
							if (isCellSelected(selectedRows[i], j)){
								TableModel model=getModel();
						    	model.setValueAt("", selectedRows[i], j);
							}
						}
						// A row is closed up only when all its cells past column 0 are blank.
						if (isColumnEmpty(selectedRows[i])){
							shiftUp(selectedRows[i]);
						}
					}
				}
			}
		});

		super.setInputToModel();

	}

	/**
	 * モデルから原子座標を読み出して原子数を返す。モデルに登録されているのが原子座標のみ（たとえば不純物濃度も登録されていたら困る）
	 * という約束のもとでは原子座標は1つしか存在せず、うまく動く。
	 */
	public int getNumAt(){
		TableModel model=(TableModel)super.getModel();
		int numRow=model.getRowCount();

		int numCol=model.getColumnCount();
		int nullCount=0;

		// 先頭の行から順に調べ、全てのセルが空の行が見つかったらその行番号を原子数として返す。
		for (int i=0; i<numRow; i++){
			for (int j=0; j<numCol; j++){
				String test=(String)model.getValueAt(i, j);
				if ((test==null) || (test.trim().length()==0)){
					nullCount++;
				}
			}
 			// Example: with rows 0 and 1 filled and row 2 all blank, the method returns 2. If no
 			// row is blank it returns the row count. A single non-blank cell keeps a row counted.
 			if (nullCount==numCol){
         		return i;
       		}

			// The counter is reset for each row, so blanks never carry over from one row to the
			// next.
			nullCount=0;
		}

		return numRow;
	}

	/**
	 * モデルから原子座標を読み出して配列を返す
	 * @returns 原子座標を配列にして返す
	 */
	public double[][] getPos(){
		int numAt=getNumAt();
		double[][] Dpos=new double[numAt][3];

		TableModel model=(TableModel)super.getModel();
		getElements();
		for (int i=0; i<numAt; i++){
			try{
				for (int j=0; j<3; j++){
					// Columns 2 to 4 hold x, y and z. Text that does not parse leaves 0.0 and logs
					// a warning. A null cell makes Double.parseDouble throw NullPointerException;
					// that is caught outside the column loop, so the rest of that row stays 0.0.
					String pos=(String)model.getValueAt(i, j+2);
					double p=0.0;
					try{
						p = Double.parseDouble(pos);
						Dpos[i][j]=p;
					}catch(NumberFormatException nfe){
						logger.warn("failed to convert table data");
					}
				}
			}catch(NullPointerException npe){
				logger.error("failed to get pos data");
			}
		}

		return Dpos;
	}

	/**
	 * モデルから元素名を読み出して配列を返す
	 * @returns 元素名を配列にして返す
	 */
	public String[] getElements(){
		int numAt=getNumAt();

		String[] elements=new String[numAt];

		TableModel model=(TableModel)super.getModel();
		for (int i=0; i<numAt; i++){

				String elem=(String)model.getValueAt(i, 1);
				elements[i]=elem;
		}

		return elements;
	}

	/**
	 * モデルから番号、元素名、座標以外の属性値を読み出す
	 * @returns 属性値をカラム名付きのTaggedStringの配列にして返す
	 */
	public TaggedString[][] getAuxils(){

		TableModel model=(TableModel)super.getModel();
		int numCols=model.getColumnCount();

		int numAt=getNumAt();

		// 行に対して自動的に付加している、スタート番号、元素、ｘ、ｙ、ｚを除く
		int numauxs=numCols-5;

		String[] names=getColumnNames();

		// Rows whose element is null or blank keep null entries. Example: with 7 columns, numauxs
		// is 2, and model columns 5 and 6 land at indices 0 and 1, each tagged with its column
		// name.
		TaggedString[][] auxils=new TaggedString[numAt][numauxs];

		String[] elems=getElements();
		for (int i=0; i<numAt; i++){
			if ((elems[i]!=null) && !(elems[i].trim().length()==0)){	// 元素名が空の場合はなにも行わない
				for (int j=5; j<numCols; j++){	// 5は番号、元素名、ｘ、ｙ、ｚ
					String au=(String)model.getValueAt(i, j);
					auxils[i][j-5]=new TaggedString(names[j], au);
				}
			}
		}

		return auxils;
	}

	/**
	 * 0から番号を振ったラベルを返す
	 */
	public String[] getLabel(){
		int numAt=getNumAt();

		String[] retstring=new String[numAt];
		for (int i=0; i<numAt; i++){
			retstring[i]=String.valueOf(i);
		}

		return retstring;
	}


	/**
	 * ItemListener インターフェースの実装。イベントの発生元であるコンボボックス用の
	 * Command を実行する。
	 * @param e イベントオブジェクト
	 */
	public void itemStateChanged(ItemEvent e){
		// The event source must implement Command, or this cast throws ClassCastException.
		Command command=(Command) e.getSource();
		command.execute(e);
	}

	/** カラム名を全て取得 */
	private String[] getColumnNames(){
		int numCols=super.getModel().getColumnCount();
		String[] retstring=new String[numCols];
		for (int i=0; i<numCols; i++){
			retstring[i]=super.getColumnName(i);
		}
		return retstring;

	}

	 /**
     * モデルにデータをセットする。セルの値は数値だったら書式を整えた文字列に変換して設定。
     * @param data	dataをセットする
     * @param row	セルの行
     * @param col	セルのカラム
     */
    public void setValueAndFormatAt(Object data, int row, int col){
    	Object formatedData;
    	if (data instanceof Double){
    		formatedData=formater.format(((Double)data).doubleValue());
    	}else if (data instanceof String){
    		// A string that parses as a number is reformatted with the shared formatter. Any other
    		// string, such as an element symbol, is stored unchanged.
    		try{
    			Double d=Double.valueOf((String)data);
    			formatedData=formater.format(d.doubleValue());
    		}catch(NumberFormatException ne){
        		formatedData=data;
    		}
    	}else{
    		formatedData=data;
    	}

    	super.getModel().setValueAt(formatedData, row, col);
    }


    /** 指定した行が空か（原子座標が存在しないか）否か判断。 */
	private boolean isColumnEmpty(int rowIndex){
		for (int j=1; j<ConstParameters.COLNAME_ATOM.length; j++){
			String length=(String)getModel().getValueAt(rowIndex, j);
			// Only an empty or whitespace string counts as blank, so a null cell makes the row
			// count as not empty. Column 0 is not checked.
			if ((length!=null) && (length.trim().length()==0)){
				;	// 何もしない
			}else{
				return false;
			}
		}
		return true;
	}


	/** 原子座標を１つ上に詰める。属性値もコピーすること */
	private void shiftUp(int rowIndex){
		// The row limit comes from the global NUMAT_MAX_PHASE property. A missing or non-numeric
		// value makes parseInt throw.
		int MaxAt = Integer.parseInt(PropertiesManager.getGlobalProperties(2).getProperty("NUMAT_MAX_PHASE"));

		// Each row from rowIndex to MaxAt-2 takes the values of the row below in columns 1 on, and
		// its column 0 is blanked.
		for (int i=rowIndex; i<MaxAt-1; i++){
			for (int j=1; j<ConstParameters.COLNAME_ATOM.length; j++){
				getModel().setValueAt(getModel().getValueAt(i+1, j), i, j);
			}
			getModel().setValueAt("", i, 0);
		}
	}


	/** 行と列のタイトルを表に入れて、さらにコンボボックス用のパネルを加えてjPanelにして返す。 */
	public JPanel getPanel(){

    	JPanel panel=new JPanel();
    	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    	// The header is added by hand because the table sits straight in the panel rather than in
    	// a scroll pane that would show it.
    	panel.add(getTableHeader());
    	panel.add(tbl_cb);
    	panel.add(this);

    	return panel;
	}

	/** 原子配置の表を空にする */
	public void clearAtomConfigTable(){
        TableModel model=getModel();

        int numCols=model.getColumnCount();
	    // Only rows before the first fully blank row are cleared, as counted by getNumAt() before
	    // any change.
	    int numAt=getNumAt();

        for (int i=0; i<numAt; i++){
            for (int j=0; j<numCols; j++){
                model.setValueAt("",i,j);
            }
        }
	}
}
