/*
 * Swing panel that browses RemoteFile directories as a JTree. Above the tree sit an ancestor-path
 * combo box and a reload button. init picks the root and createTree builds the tree, combo and
 * listeners. Tree nodes hold single path segments, and getSubDirList joins a TreePath back into a
 * full path using FS. Expanding a node lists its directory and adds each child, with grandchildren
 * one level deeper. Each selection change is forwarded to the registered FileBrowserParent
 * listeners.
 */
package jp.jalrefen.chase.filebrowser;

import com.jcraft.jsch.ChannelSftp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

import jp.jalrefen.chase.settings.PropertiesManager;
import jp.jalrefen.chase.ssh.filechooser.RemoteFile;

import org.apache.log4j.Logger;

public class FileBrowserTree extends JPanel{
	private static Logger logger = Logger.getLogger(FileBrowserTree.class.getName());
	public static final int WINDOWS=0;
	public static final int UNIX=1;
	private int mode=0;
	private int type=0;
	private int os=WINDOWS;
	private String initialDir;
	/**
	 * Starts as the local platform separator; init forces "/" for UNIX.
	 */
	private String FS=System.getProperty("file.separator");
	private int curdir=0;
	/**
	 * Holds the most recent listing before it is stored in work.
	 */
	private RemoteFile[] templist;
	/**
	 * Each expand or collapse stores its listing at the next curdir index. curdir wraps back
	 * to 1 after the last slot and index 0 stays unused.
	 */
	private RemoteFile[][] work=new RemoteFile[512][];
	private RemoteFile root;
	private JScrollPane scrollpane;
	private ComboBoxFileBrowser combo;
	protected JTree tree;
	private Vector listeners = new Vector();
	private boolean isremote=false;
	private ChannelSftp c;
	/**
	 * Set to false by init when the global property file_browser_init_expand is "false", with case
	 * and surrounding spaces ignored.
	 */
	private boolean initExpand = true;
	private FileBrowserParent parent;

	public FileBrowserTree(int os) {
		this.os=os;
		init();
	}

	public FileBrowserTree(int os, String initialDir, FileBrowserParent parent) {
		this.os=os;
		this.initialDir=initialDir;
		this.parent=parent;
		init();
	}

	/**
	 * When isremote is true, init is skipped, so no tree exists until init is called later.
	 */
	public FileBrowserTree(int os, String initialDir, FileBrowserParent parent,boolean isremote) {
		this.os=os;
		this.initialDir=initialDir;
		this.parent=parent;
		this.isremote=isremote;
		this.mode=mode;
		if (isremote) return;
		init();
	}
	
	public FileBrowserTree(int os, String initialDir, FileBrowserParent parent,boolean isremote,ChannelSftp c) {
		this.os=os;
		this.initialDir=initialDir;
		this.parent=parent;
		this.isremote=isremote;
		this.c=c;
		this.mode=mode;
		if (isremote) return;
		init();
	}
	
	public FileBrowserTree(int os, FileBrowserParent parent, int mode) {
		this.os=os;
		this.parent=parent;
		this.mode=mode;
		init();
	}
		
	public FileBrowserTree(int os, String initialDir, FileBrowserParent parent,int mode) {
		this.os=os;
		this.initialDir=initialDir;
		this.parent=parent;
		this.mode=mode;
		init();
	}

	public FileBrowserTree(int os, String initialDir, FileBrowserParent parent,boolean isremote, int mode) {
		this.os=os;
		this.initialDir=initialDir;
		this.parent=parent;
		this.isremote=isremote;
		this.mode=mode;
		if (isremote) return;
		init();
	}
	
	public FileBrowserTree(int os, String initialDir, FileBrowserParent parent,boolean isremote,ChannelSftp c, int mode) {
		this.os=os;
		this.initialDir=initialDir;
		this.parent=parent;
		this.isremote=isremote;
		this.c=c;
		this.mode=mode;
		if (isremote) return;
		init();
	}
	
	public void setChannelSftp(ChannelSftp c) {
		this.c=c;
	}
	
	public void setParent(FileBrowserParent parent) {
		this.parent=parent;
	}
	
	/**
	 * Returns null when nothing is selected; otherwise it returns one RemoteFile per selected
	 * path, in selection order.
	 */
	public RemoteFile[] getSelectedFiles() {
		TreePath[] paths=tree.getSelectionPaths();
		if (paths == null || paths.length == 0) {
			logger.info("no file selected!");
			return null;
		}
		RemoteFile[] ret=new RemoteFile[paths.length];
		for (int i=0;i<paths.length;i++)
			ret[i]=getSubDirList(paths[i]);
 		return ret;
	}
	
	/**
	 * Returns null with no selection; a selected plain file yields its parent directory instead.
	 */
	public RemoteFile getCurrentDir() {
		TreePath path=tree.getSelectionPath();
		RemoteFile f=getSubDirList(path);
		if (f == null) return null;
		
		logger.debug("file: "+f+", isDir: "+f.isDirectory());
		RemoteFile ret = f;
		if (!f.isDirectory()) {
			ret=(RemoteFile) f.getParentFile();
			logger.debug("dir at getcurrentdir: "+ret);
		}
		return ret;
	}
	
	public void setRemote(boolean isremote) {
		this.isremote=isremote;
	}
	
	public boolean isRemote() {
		return isremote;
	}
	
	public void addFileBrowserListener(FileBrowserParent fbl) {listeners.addElement(fbl);}

	public void init(String initialDir) {
		this.initialDir=initialDir;
		init();
	}
	
	public void setMode(int mode) {
		this.mode=mode;
	}
	
	/**
	 * Rebuilds the whole panel. It can run more than once, since reload calls it.
	 */
	public void init() {
		// For any other mode, type keeps its previous value, which starts at SFTP_CLIENT.
		if (mode == FileBrowserParent.LOCAL_PANE || mode == FileBrowserParent.REMOTE_PANE)
			type=FileBrowserNode.SFTP_CLIENT;
		
		if (os==UNIX)  FS="/";

		String exp = PropertiesManager.getGlobalProperties(0).getProperty("file_browser_init_expand");
		if (exp != null && exp.trim().equalsIgnoreCase("false"))
			initExpand=false;
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		
		// The root is chosen only while it is unset, so reload keeps the current root.
		if (root == null) {
			if (initialDir != null && new RemoteFile(initialDir, c).exists()) {
				// The separator is appended, so initialDir "/home/u" on UNIX becomes "/home/u/".
				root = new RemoteFile(initialDir+FS, c);
			}else if (os==WINDOWS) {
				RemoteFile[] roots=(RemoteFile[])  RemoteFile.listRoots();
				// Takes the second entry of listRoots(), or the only one where there is just one.
				root =roots[Math.min(1, roots.length-1)];
			}else {
				root =new RemoteFile("/", c);
			}
		}
		createTree();
	}

	private void createTree() {
		// The root node's label is the root's absolute path; the nodes below it hold only names.
		FileBrowserNode treenode = FileBrowserNode.getInstance(root.getAbsolutePath(),type);
		tree =new JTree(treenode);
		tree.setSelectionRow(0);
		// The empty placeholder child makes the root look expandable until addExpandTree replaces
		// it.
		FileBrowserNode treenode_tmp = FileBrowserNode.getInstance("",type);
		treenode.add(treenode_tmp);
		tree.addTreeWillExpandListener(new TreeWillExpandListener(){
			public void treeWillExpand(TreeExpansionEvent e) {
				TreePath tp=e.getPath();
				RemoteFile file=getSubDirList(tp);
				addExpandTree(tp, file);	
			}
			// Works on the collapsing node's parent path. Collapsing the top node gives a null
			// path, and showDirectory then receives null.
			public void treeWillCollapse(TreeExpansionEvent e) {
				TreePath tp=e.getPath().getParentPath();
				RemoteFile file=getSubDirList(tp);
				showDirectory(tp, file);
			}
		});
		
		tree.addTreeSelectionListener(new TreeSelectionListener(){ 
			public void valueChanged(TreeSelectionEvent e) { 
				notifyListeners();				
			} 
		});
	
		// The listener keeps the parent and mode in effect now; a later setParent takes effect
		// only after the tree is rebuilt.
		tree.addMouseListener(new MouseListenerTree(parent, mode)); 
		removeAll();
		scrollpane=new JScrollPane(tree);
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		// Built after root is set, because the combo reads getCurrentRoot during construction.
		combo=new ComboBoxFileBrowser(this,c);
		JButton btnreload = new JButton("reload"); 
		p.add(combo);
		p.add(btnreload);
		add(p);
		add(scrollpane);
		if (initExpand)
			tree.expandRow(0);
		revalidate();
		// Reload reruns init, which rebuilds the tree from the same root, so expansion state is
		// lost.
		btnreload.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				init(); 
			}
		});
	}
	
	/**
	 * Each listener receives the same event, with this tree as its source, in the order it was
	 * added.
	 */
	private void notifyListeners() {
		FileBrowserEvent fbe=new FileBrowserEvent(this);
		for (int i=0;i<listeners.size();i++)
			((FileBrowserParent)listeners.elementAt(i)).directoryHasChanged(fbe);
	}

	/**
	 * A plain file, or an empty or unreadable directory, leaves the node's children unchanged.
	 */
	private void addExpandTree(TreePath tp, RemoteFile file) {
		if (file==null) return;
		FileBrowserNode node=(FileBrowserNode)tp.getLastPathComponent();
		logger.debug("at addExpandTree: "+node.toString());
		if (node==null) return;
		
		if (file.isDirectory()){ 
			templist=(RemoteFile[])file.listFiles();
			if (templist==null || templist.length==0) return;
			// The counter wraps within 1 to 511: for example, 511 gives 511 % 511 + 1 = 1.
			curdir=curdir%(work.length-1)+1;
			work[curdir]=templist;
			logger.debug("templist");
			for (int i=0;i<templist.length;i++)
				logger.debug("templist: "+templist[i].getAbsolutePath()); 
			// Sorting uses the natural ordering of RemoteFile, and the child nodes follow that
			// order.
			Arrays.sort(work[curdir]);
			node.removeAllChildren();
			for (int i=0;i<work[curdir].length;i++){
				FileBrowserNode temp=FileBrowserNode.getInstance(work[curdir][i].getName(),type);
				logger.debug("at addExpandTree: "+temp.toString());
				node.add(temp);
				// Each child directory is listed at once, and its entries become leaf nodes so
				// that it shows as expandable. This costs one listing per subdirectory.
				if (work[curdir][i].isDirectory()){
					RemoteFile[] files=(RemoteFile[])work[curdir][i].listFiles();
					if (files==null || files.length==0) continue;
					Arrays.sort(files);
					for (int j=0;j<files.length;j++){
						FileBrowserNode tempsub=FileBrowserNode.getInstance(files[j].getName(), type);  
						logger.debug("tempsub: "+tempsub.toString());
						temp.add(tempsub);
					}
				}
			}
		}
	}

	/**
	 * Only caches the sorted listing in work; the tree nodes themselves are not changed.
	 */
	private void showDirectory(TreePath tp, RemoteFile file) {
		if (file==null) {
			templist = new RemoteFile[1];
			curdir=curdir%(work.length-1)+1;
			work[curdir]=templist;
			return;
		}
		FileBrowserNode node=(FileBrowserNode)tp.getLastPathComponent();
		if (node==null) return;
		
		if (file.isDirectory()){ 
			templist = (RemoteFile[])file.listFiles();
			if (templist==null || templist.length==0) return;
			curdir=curdir%(work.length-1)+1;
			work[curdir]=templist;
			Arrays.sort(work[curdir]);
		}
	}
		
	/**
	 * Joins the segments with FS. For the path "/", "home", "u" on UNIX, the result is "/home/u",
	 * with no trailing separator.
	 */
	private RemoteFile getSubDirList(TreePath treepath){
		if (treepath==null) return null;

		String string=treepath.getPathComponent(0).toString(); 
		// The separator is added only when the root label does not already end with it, so it is
		// never doubled.
		if (!string.trim().endsWith(FS)) string=string+FS;
		int count=treepath.getPathCount(); 
		for (int i=1;i<count;i++){
			string=string+treepath.getPathComponent(i).toString(); 
			if (i+1==count) break; 
			string=string+FS; 
		}
		logger.debug("subdirlist: "+string);
		return new RemoteFile(string,c);
	}
	
	protected RemoteFile getCurrentRoot() {
		return root;
	}
	
	/**
	 * Called by the combo box. It replaces the tree, scroll pane and combo with new ones built
	 * from newRoot.
	 */
	protected void setNewRoot(RemoteFile newRoot) {
		root=newRoot;
		createTree();
	}
	
	protected ChannelSftp getChannelSftp() {
		return c;
	}
}
