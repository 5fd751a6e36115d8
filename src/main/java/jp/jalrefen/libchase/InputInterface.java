package jp.jalrefen.libchase;

/** \brief input interface library (for crystal data file).
 * - native C functions corresponding to the J functions give below.
 */

public class InputInterface {

	static {
		// The native library loads once, when the class is initialised. If it cannot be found,
		// UnsatisfiedLinkError is thrown and no method here can be used.
		System.loadLibrary("inputinterface");
	}

	/** \brief Read a data file.
	 * @param str File name.
	 */
	public native int c_openInputFile(String str);

	/** \brief Close the data file.
	 */
	public native int c_closeInputFile();

	/** \brief Allocate the memory block for the tag list.
	 */
	public native int c_allocTagList();

	/** \brief Deallocate the memory block for the tag list.
	 */
	public native int c_deallocTagList();

	/** \brief Activate the tag check.
	 * @param active TRUE to activate.
	 */
	public native int c_setTagCheck(int active);

	/** \brief Deinitialization of the tag list.
	 */
	public native int c_clearTagList();

	/** \brief Add a tag to the current list.
	 * @param tag Tag to be added.
	 */
	public native int c_addTagList(String tag);

	/** \brief Set the selected block on the data file as the
	 * top block.
	 */
	public native int c_selectTop();

	/** \brief Set the first block having the designated parent
	 * block as the selected block.
	 * @param parentBlock Designated parent block.
	 */
	public native int c_selectBlock(String parentBlock);

	/** \brief Return the number of units in the selected
	 * parent block which match the designated unit name.
	 * @param unitName Designated unit name.
	 */
	public native int c_getNumBlockUnits(String unitName);

	/** \brief Set the <I>units</I>-th unit in the selected parent
	 * block as the selected block.
	 * @param parentBlock Designated parent block.
	 * @param units Designated <I>units</I>.
	 */
	public native String c_getBlockUnit(String parentBlock, int units);

	/** \brief Set the parent unit of the current one as the
	 * selected block.
	 */
	public native int c_selectParentBlock();

	/** \brief Read the integer value from the selected block.
	 * @param tag	Tag.
	 * @param value Pointer to value.
	 */
	public native int c_getIntValue(String tag, int value[]);

	/** \brief Read the integer vector from the selected block.
	 * @param tag	Tag.
	 * @param pvalue Pointer to value.
	 */
	public native int c_getIntVectorValue(String tag, int pvalue[]);

	/** \brief Read the real value from the selected block.
	 * @param tag	Tag.
	 * @param pvalue Pointer to value.
	 * @param unitName	 Unit name.
	 */
	public native int c_getRealValue(String tag, double pvalue[], String unitName);

	/** \brief Read the real value from the selected block.
	 * @param tag	Tag.
	 * @param pvalue Pointer to value.
	 * @param unitName	 Unit name.
	 */
	public native String getRealValue(String tag, double pvalue[], String unitName);
	/**
	 * Same arguments as getRealValue, but returns the int status instead of a String.
	 */
	public native int getRealValueStatus(String tag, double pvalue[], String unitName);

	/** \brief Read the real vector from the selected block.
	 * @param tag	Tag.
	 * @param pvalue Pointer to value.
	 * @param unitName	 Unit name.
	 */
	public native int c_getRealVectorValue(String tag, double pvalue[], String unitName);

	/** \brief Read the real vector from the selected block.
	 * @param tag	Tag.
	 * @param pvalue Pointer to value.
	 * @param unitName	 Unit name.
	 */
	public native String getRealVectorValue(String tag, double pvalue[], String unitName);
	/**
	 * Same arguments as getRealVectorValue, but returns the int status instead of a String.
	 */
	public native int getRealVectorValueStatus(String tag, double pvalue[], String unitName);

	/** \brief Read the string value from the selected block.
	 * @param tag Tag.
	 * @param convfg Case conversion flag.
	 * @param status Receives the status code.
	 */
	private native String c_getStringValue(String tag, int convfg, int[] status);

	/** \brief Set the top line of the selected table as the selected
	 * line.
	 */
	public native int c_selectFirstTableLine();

	/** \brief Set the next line of the selected table as the selected
	 * line.
	 */
	public native int c_selectNextTableLine();

	/** \brief Read lattice parameters (a, b, c, alpha, beta, gamma) from the selected
	 * table.
	 * @param valuea a
	 * @param valueb b
	 * @param valuec c
	 * @param valuealpha alpha
	 * @param valuebeta beta
	 * @param valuegamma gamma
	 * @param lvector1 Base vector #1
	 * @param lvector2 Base vector #2
	 * @param lvector3 Base vector #3
	 * @param unitName Unit name
	 */
	public native int c_readUnitCell(double[] valuea, double[] valueb, double[] valuec, double[] valuealpha, double[] valuebeta,
			double[] valuegamma, double[] lvector1, double[] lvector2, double[] lvector3, String unitName);

	/** \brief Read symmetry operation (Gi) from the selected table.
	 */
	public native int c_readSymmetryGenerator(int nOp, int[] gi11, int[] gi12, int[] gi13, int[] gi21, int[] gi22, int[] gi23, int[] gi33);

	/**
	 * Native code writes results into the caller's arrays, so the caller must allocate them large
	 * enough before the call.
	 */
	public native int c_readKPoints(double[] kvcs, int[] kDiv);
	/**
	 * Returns only the value and drops the status code. Getting both means calling this and
	 * getStringValueStatus, which reads from the native side twice.
	 */
	public String getStringValue(String tag, int convfg) {
		// A one-element array acts as an out-parameter that receives the status from native code.
		int[] ret = new int[1];
		String s = new String();
		
		s = c_getStringValue(tag, convfg, ret);
		
		return s;
	}
	/**
	 * Does the same native read as getStringValue but returns only the status code and drops the
	 * value.
	 */
	public int getStringValueStatus(String tag, int convfg) {
		int[] ret = new int[1];
		String s = new String();
		
		s = c_getStringValue(tag, convfg, ret);
		
		int retv = ret[0];
		return retv;
	}
}
