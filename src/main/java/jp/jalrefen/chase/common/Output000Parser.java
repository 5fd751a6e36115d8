package jp.jalrefen.chase.common;

import java.util.StringTokenizer;

/**
 * Parses standard output in one of three modes fixed at construction: TYPE_ENERGY (0), TYPE_CPU
 * (1) or TYPE_CHARGE (2).
 */
public class Output000Parser extends OutputParser {

	// the number of energy columns to create
	private int numColumns = 2;
	
	private int numRows;

	private boolean totalEnergy = false;

	private boolean ki = false;

	private boolean ha = false;

	private boolean xc = false;

	private boolean lo = false;

	private boolean nl = false;

	private boolean ew = false;

	private boolean pc = false;

	private boolean edeltb = false;

	private int iter_elec = 0;

	/**
	 * Starts at 1, so rows read before the first "! iteration_ionic" line belong to ionic step 1.
	 */
	private int iter_ionic = 1;

	public final static int TYPE_ENERGY = 0;
	public final static int TYPE_CPU = 1;
	public final static int TYPE_CHARGE = 2;
	
	private int type;

	private String identTOTAL = "TOTAL ENERGY FOR";

	private String identKI = "KI=";

	private String identHA = "HA=";

	private String identXC = "XC=";

	private String identLO = "LO=";

	private String identNL = "NL=";

	private String identEW = "EW=";

	private String identPC = "PC=";

	private String identIter = "ITER=";

	private String identIterIon = "! iteration_ionic";

	private String identEdeltb = "! edeltb =";

	private String identCPU = "<< CPU Time Consumption";

	/**
	 * 0 means no energy block is open, 1 means a TOTAL ENERGY FOR line opened one, and 2 means the
	 * edeltb line was read and the row is flushed on the same call.
	 */
	private int readingBlock = 0;

	/**
	 * 0 means outside a ranking table, and 1 is set by the header line. Each following line is
	 * read as a ranking row and increments it, so the reset at 11 allows at most ten rows per
	 * table.
	 */
	private int readingCPU = 0;

	private int readingCharge = 0;

	private String cpuIterCount;

	private int chargeIterCount;

	private String identCharge = "!NEW total charge";

	/**
	 * For energy, the two ID columns are named here and the field numColumns starts at 2 to match
	 * them. The other modes name all their columns in calculateNumColumns. A type outside 0..2
	 * gets no header.
	 */
	public Output000Parser(final String filename, final int type) {
		super(filename);

		this.type = type;

		if (type == TYPE_ENERGY) {
			addHeader("# energy_stdout" + CR);
			addColumnName("iter_ionic");
			addColumnName("iter_electronic");
		} else if (type == TYPE_CPU) {
			addHeader("# CPU_statistics_stdout" + CR);
		} else if (type == TYPE_CHARGE) {
			addHeader("# charge_data_stdout" + CR);
		}
	}

	public void setTotalEnergy(final boolean totalEnergy) {
		this.totalEnergy = totalEnergy;
	}

	public boolean getTotalEnergy() {
		return totalEnergy;
	}

	public void setKI(final boolean ki) {
		this.ki = ki;
	}

	public boolean getKI() {
		return ki;
	}

	public void setHA(final boolean ha) {
		this.ha = ha;
	}

	public boolean getHA() {
		return ha;
	}

	public void setXC(final boolean xc) {
		this.xc = xc;
	}

	public boolean getXC() {
		return xc;
	}

	public void setLO(final boolean lo) {
		this.lo = lo;
	}

	public boolean getLO() {
		return lo;
	}

	public void setNL(final boolean nl) {
		this.nl = nl;
	}

	public boolean getNL() {
		return nl;
	}

	public void setEW(final boolean ew) {
		this.ew = ew;
	}

	public boolean getEW() {
		return ew;
	}

	public void setPC(final boolean pc) {
		this.pc = pc;
	}

	public boolean getPC() {
		return pc;
	}

	public void setEdeltb(final boolean edeltb) {
		this.edeltb = edeltb;
	}

	public boolean getEdeltb() {
		return edeltb;
	}

	/**
	 * Call this after the setters and before readFile. Names are appended, so calling it twice
	 * duplicates them and counts twice. Example: with only totalEnergy and edeltb set there are 4
	 * columns: iter_ionic, iter_electronic, total_enery, edeltb.
	 */
	public void calculateNumColumns() {

		if (type == TYPE_ENERGY) {	// energy

			// Names are appended in this fixed order, and the values read from the file must
			// arrive in the same order to land under the right name.
			if (totalEnergy) {
				numColumns++;
				addColumnName("total_enery");
			}
			if (ki) {
				numColumns++;
				addColumnName("KI_energy");
			}
			if (ha) {
				numColumns++;
				addColumnName("HA_energy");
			}
			if (xc) {
				numColumns++;
				addColumnName("XC_energy");
			}
			if (lo) {
				numColumns++;
				addColumnName("LO_energy");
			}
			if (nl) {
				numColumns++;
				addColumnName("NL_energy");
			}
			if (ew) {
				numColumns++;
				addColumnName("EW_energy");
			}
			if (pc) {
				numColumns++;
				addColumnName("PC_energy");
			}
			if (edeltb) {
				numColumns++;
				addColumnName("edeltb");
			}

			setNumColumns(numColumns);

		} else if (type == TYPE_CPU) {	// CPU

			addColumnName("iteration");
			addColumnName("rank");
			addColumnName("name_of_subroutine");
			addColumnName("time(sec)");
			addColumnName("percentage(%)");

			setNumColumns(5);

		} else if (type == TYPE_CHARGE) {	// charge

			addColumnName("iteration");
			addColumnName("up");
			addColumnName("down");
			addColumnName("sum");

			setNumColumns(4);

		} else {

			System.out.println("invalid specification for argument 'type'");

		}

	}

	public void parseString(String str) {

		if (type == TYPE_ENERGY) {

			extractEnergy(str);
			
		} else if (type == TYPE_CPU) {

			extractCPUStats(str);

		} else if (type == TYPE_CHARGE) {

			extractChargeData(str);

		} else {

			System.out.println("invalid type");

		}

	}

	/**
	 * invoked if type == 'energy'
	 * 
	 * example:
	 * (TOTAL ENERGY answer) HA 
	 * iter*  nstep      TOTAL_ENERGY  
	 *  1      9      -5566.04826       
	 * ...
	 * <    ITER= 1 RITZNC= 4 >  KI= 1540.82613 HA= 6884.23001 XC=-557.8066
	 * ...
	 * < iteration_ionic= 5 >  ITER= 18 RITZNCR=   9 NRESUP=   0 SUM=  4918
	 * ...
   * NL= -28.3711 EW= [8554.65019] PC= .589641 edeltb = 2.77466E-08
   * (= -5563.45983)
   * (= -5551.03866)
	 * 
	 * <p>(=xxx) is edeltb
	 * 
	 * @param str	the line extracted from file
	 */
	private void extractEnergy(String str) {

		final StringTokenizer st = new StringTokenizer(str);
		String strdata = new String();

		// Opens a new row. iter_elec is never reset when iter_ionic advances, so it counts across
		// the whole file.
		if (str.trim().startsWith(identTOTAL)) {

			iter_elec++;
			addDataColumn(Integer.toString(iter_ionic));
			addDataColumn(Integer.toString(iter_elec));

			readingBlock = 1;

			while (st.hasMoreTokens()) {

				strdata = st.nextToken();

				// A tag matches as a whole token followed by whitespace, or with its value glued to
				// it, as in "XC=-557.8066".
				if (strdata.startsWith(identIter) && totalEnergy)
					addDataColumn(tagValue(strdata, identIter, st));

			}

		} else if (str.trim().startsWith(identKI) && readingBlock == 1) {

			while (st.hasMoreTokens()) {

				strdata = st.nextToken();

				if (strdata.startsWith(identKI) && ki)
					addDataColumn(tagValue(strdata, identKI, st));
				else if (strdata.startsWith(identHA) && ha)
					addDataColumn(tagValue(strdata, identHA, st));
				else if (strdata.startsWith(identXC) && xc)
					addDataColumn(tagValue(strdata, identXC, st));
				else if (strdata.startsWith(identLO) && lo) 
					addDataColumn(tagValue(strdata, identLO, st));

			}

		} else if (str.trim().startsWith(identNL) && readingBlock == 1) {
			
			while (st.hasMoreTokens()) {
				
				strdata = st.nextToken();
				
				if (strdata.startsWith(identNL) && nl)
					addDataColumn(tagValue(strdata, identNL, st));
				else if (strdata.startsWith(identEW) && ew)
					addDataColumn(tagValue(strdata, identEW, st));
				else if (strdata.startsWith(identPC) && pc)
					addDataColumn(tagValue(strdata, identPC, st));

			}

		} else if (str.trim().startsWith(identEdeltb) && readingBlock == 1) {

			while (st.hasMoreTokens()) {

				strdata = st.nextToken();

				// The value is the token after "(=", without a closing ")". The Fortran exponent
				// letter is turned into E so it parses as a Java double, for example 2.77466D-08
				// becomes 2.77466E-08.
				if (strdata.startsWith("(=")) {
				
					strdata = st.nextToken();
					strdata = strdata.replace('D', 'E');
					strdata = strdata.replace('d', 'E');
					strdata = strdata.replace(")", "");
	
					addDataColumn(strdata);
					break;

				}

			}
			// Only the edeltb line closes a row. A block that never reaches it stays pending, and
			// its values run on into the next block's row.
			readingBlock = 2;

		} else if (str.trim().startsWith(identIterIon)) {
			iter_ionic++;
		}

		if (readingBlock == 2) {
			addDataRow();
			readingBlock = 0;
		}
		
		// EFermi lines are copied into the header with a leading "#", whatever the block state.
		if (str.trim().startsWith("EFermi")) {
			addHeader("#" + str + CR);
		}

	}

	private String tagValue(final String token, final String tag, final StringTokenizer st) {
		return token.length() > tag.length() ? token.substring(tag.length()) : st.nextToken();
	}

	/**
	 * invoked if type == 'CPU'
   * 
   * example:
   *
	 * <p> &lt;&lt; CPU Time Consumption Every SCF Loop &gt;&gt;
	 * <p> Step itern.[time]   rs      sd   cg   re   eh   htps   pc   tn   uv   vt for base 3 1[ 11.2]   0.0  98.9  98.9   0.7   0.6   0.0   0.0   0.0   0.0   0.0   0.0   0.0   1.4  22.6
	 * <p> Step itern.[time]   rs      sd   cg   re   eh   htps   pc   tn   uv   vt for base 3 2[ 14.7]   0.0  83.4  83.2   0.5   1.8   0.3  12.0   0.0   0.0   0.0   0.0   0.0   2.9  24.4
	 * <p> Step itern.[time]   rs      sd   cg   re   eh   htps   pc   tn   uv   vt for base 3 3[ 23.9]   0.0  90.4  90.1   0.5   1.5   0.5   5.5   0.0   0.0   0.0   0.0   0.0   1.6  52.3
	 * <p> Step itern.[time]   rs      sd   cg   re   eh  htps   pc   tn   uv   vt for spin     [ 13.0]   0.0  78.3  77.9   0.5   0.0   0.4  17.9   0.0   0.0   0.0   0.0   0.0   2.4   8.8
   * <p> fs_fft                177.43  <- 4 3 5 5 27680
   * <p> Iteration summary true_time=   8.6034  user_time(CPU)=   8.6030 loop=   3
   * <p> Interval between scf calculations true_time=   0.0024  user_time(CPU)=   0.0000 loop=   3
   * <p> Total cpu time =   8.6030
   * <p> << CPU Time Consumption >>
   * <p> Subroutines called:   280  ops=         0
   * <p> Rank  time(sec)   %      name of subroutine
   * <p> 1     3.449  41.5  kb_x2_vtm
   * <p> 2     1.192  14.3  cg_droton
   * <p> 3     0.929  11.2  fs_fft
   * <p> 4     0.681   8.2  sd_sk
   * <p> 5     0.536   6.5  kb_faddf
   * <p> 6     0.503   6.1  kb_faddx
   * <p> 7     0.293   3.5  kb_initc
   * <p> 8     0.155   1.9  fs_dgemm
   * <p> 9     0.076   0.9  fs_rmbcast
   * <p> 10    0.0131  0.2  re_slide_wrap
   *
	 * <p> This is invoked repeatedly for each iteration in a phase.
	 */
	private void extractCPUStats(String str) {
		
		// A "Total cpu time" line ends any ranking table in progress.
		if (!str.trim().startsWith("Total cpu time")) {
	
			final StringTokenizer st = new StringTokenizer(str); // white space is delimiter.
			String strdata = new String();
			String strdata1 = new String();
			String strdata2 = new String();
	
			// This check runs before the header test below, so the header line itself is never
			// taken as a row.
			if (readingCPU >= 1 && readingCPU <= 10) {
	
				addDataColumn(cpuIterCount);						// iteration
				// A blank line still yields a row holding only the iteration value.
				if (st.hasMoreTokens()) {
					addDataColumn(st.nextToken());					// rank
					st.nextToken();
					strdata = st.nextToken();
					strdata1 = st.nextToken();
					// A subroutine name starting with xc_pot spans two tokens, which are joined
					// with "_". The time and percentage then move one token to the right.
					if (strdata1.startsWith("xc_pot")) {
						addDataColumn(strdata + "_" + strdata1);	// name of subroutine
						strdata = st.nextToken();
						char[] ch = strdata.toCharArray();
						// The last six characters are dropped from the time token and the last
						// three from the percentage token. A shorter token throws
						// StringIndexOutOfBoundsException.
						strdata = new String(ch, 0, ch.length - 6);
						strdata1 = st.nextToken();
						char[] ch0 = strdata1.toCharArray();
						strdata1 = new String(ch0, 0, ch0.length - 3);
						addDataColumn(strdata);						// time(sec)
						addDataColumn(strdata1);					// percentage(%)
					} else {
						addDataColumn(strdata);						// name of subroutine
						char[] ch0 = strdata1.toCharArray();
						strdata1 = new String(ch0, 0, ch0.length - 6);
						strdata2 = st.nextToken();
						char[] ch = strdata2.toCharArray();
						strdata2 = new String(ch, 0, ch.length - 3);
						addDataColumn(strdata1);					// time(sec)
						addDataColumn(strdata2);					// percentage(%)
					}
				}
				getDataColumn();
				readingCPU++;
				addDataRow();
	
			}
	
			if (str.trim().startsWith(identCPU) && !str.contains("Every SCF Loop")) {
	
				readingCPU++;
	
				while(st.hasMoreTokens()) {
	
					strdata = st.nextToken();
					if (strdata.equals("Subroutines")) {
	
						st.nextToken();
						// The iteration label is the second token after "Subroutines", minus its
						// last character.
						String cpuIterCount_wk = st.nextToken();
						char[] ch = cpuIterCount_wk.toCharArray();
						cpuIterCount = new String(ch, 0, ch.length - 1);	// drop the last character
	
					}
	
				}
	
			}
	
			if (readingCPU == 11) {
				readingCPU = 0;
			}
	
		} else {
	
			readingCPU = 0;
	
		}

	}

	/**
	 * called if type == 'charge'
	 * 
	 * example:
	 * 
	 * <p> !NEW total charge= =   63     63   107
	 * <p> TOTAL ENERGY for fn =  1 fmin= -5.049837E-04 fmax= 1.156985E-03 gnormk= 1.595399E-03
	 * <p> !NEW total charge= =   59     59     89
	 * <p> TOTAL ENERGY for fn =  2 fmin= -2.504648E-02 fmax= 2.532836E-02 gnormk= 2.278597E-02
	 * <p> !NEW total charge= =   59     59     99
	 * <p> TOTAL ENERGY for fn =  3 fmin= -2.612640E-02 fmax= 2.832375E-02 gnormk= 1.880279E-02
	 * <p> !NEW total charge= =   63     63    106
	 * <p> TOTAL ENERGY for fn =  4 fmin= -3.945244E-02 fmax= 5.675305E-02 gnormk= 1.510795E-02
	 * <p> !NEW total charge= =   59     59     89
	 * <p> TOTAL ENERGY for fn =  5 fmin= -5.341173E-02 fmax= 3.969735E-02 gnormk= 5.622320E-03
	 * <p> !NEW total charge= =   59     59     94
	 * <p> TOTAL ENERGY for fn =  6 fmin= -6.798788E-02 fmax= 7.018413E-02 gnormk= 2.978696E-03
	 * <p> !NEW total charge= =   59     59     89
	 * <p> TOTAL ENERGY for fn =  7 fmin= -9.490070E-02 fmax= 8.813935E-02 gnormk= 2.212529E-03
	 * <p> !NEW total charge= =   63     63    107
	 * <p> TOTAL ENERGY for fn =  8 fmin= -1.080645E-01 fmax= 1.319231E-01 gnormk= 2.544672E-03
	 * <p> !NEW total charge= =   61     61     94
	 * <p> TOTAL ENERGY for fn =  9 fmin= -1.623575E-01 fmax= 1.107163E-01 gnormk= 1.735501E-03
	 * <p> !NEW total charge= =   61     61    101
	 * <p> TOTAL ENERGY for fn = 10 fmin= -1.878462E-01 fmax= 1.771956E-01 gnormk= 1.823275E-03
	 * <p> !NEW total charge= =  111    111     56
	 * <p> TOTAL ENERGY for fn = 11 fmin= -2.518229E-01 fmax= 1.953846E-01 gnormk= 2.966886E-03
	 * <p> !NEW total charge= =   63     63    116
	 * <p> TOTAL ENERGY for fn = 12 fmin= -1.563028E-01 fmax= 1.261057E-01 gnormk= 2.088200E-03
	 * <p> !NEW total charge= =   60     60     94
	 * <p> TOTAL ENERGY for fn = 13 fmin= -1.401578E-01 fmax= 1.983738E-01 gnormk= 2.741861E-03
	 * <p> !NEW total charge= =   69     69    114
	 * <p> TOTAL ENERGY for fn = 14 fmin= -1.655958E-01 fmax= 1.564557E-01 gnormk= 1.059492E-03
	 * <p> !NEW total charge= =  169     0169     75
	 * <p> TOTAL ENERGY for fn = 15 fmin= -2.010724E-01 fmax= 1.278568E-01 gnormk= 6.443077E-03
	 * <p> !NEW total charge= =   71     71    103
	 * <p> TOTAL ENERGY for fn = 16 fmin= -1.406525E-01 fmax= 1.022180E-01 gnormk= 1.311122E-03
	 * 
	 */
	private void extractChargeData(String str) {

		final StringTokenizer st = new StringTokenizer(str);
		String strdata = new String();

		// The charge line is parsed and flushed within this same call, so readingCharge is 1 only
		// during one call.
		if (str.trim().startsWith(identCharge)) {
			
			readingCharge = 1;
									
		}

		if (readingCharge == 1) {
			
			addDataColumn(Integer.toString(chargeIterCount));
			
			while (st.hasMoreTokens()) {
				
				strdata = st.nextToken();

				// The tokens after "=" are up, down and sum, and a line with fewer tokens throws
				// NoSuchElementException.
				if (strdata.startsWith("=")) {
					
					// up
					addDataColumn(st.nextToken());

					// down
					addDataColumn(st.nextToken());

					// sum
					addDataColumn(st.nextToken());

				}

			}

		}

		if (str.trim().toUpperCase().startsWith(identTOTAL)) {

			// Charge rows are numbered by the count of earlier TOTAL ENERGY FOR lines, starting at
			// 0.
			chargeIterCount++;

		}

		if (readingCharge == 1) {

			addDataRow();
			readingCharge = 0;

		}

	}

}
