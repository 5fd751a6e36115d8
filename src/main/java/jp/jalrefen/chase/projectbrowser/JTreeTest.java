/*
 * Browses the file system with a tree on the left and a list of directory contents on the right.
 * Nodes are filled lazily. Expanding a node lists its directory, pushes that listing onto the work
 * history and shows it in the list. Collapsing a node pushes and shows its parent's listing. The
 * history button steps curdir back through earlier listings, and selecting a file in the list
 * shows its name in a dialog.
 */
package jp.jalrefen.chase.projectbrowser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

public class JTreeTest extends InternalFrameChase {

  private static Logger logger = Logger.getLogger (JTreeTest.class.getName());

  JList list;
  JScrollPane spane1, spane2;
  JPanel panel;
  JSplitPane spltpane;
  JTree tree;
  DefaultMutableTreeNode treenode;
  Container cont;

  /**
   * work is the directory-listing history and curdir indexes the newest entry. Every listing
   * pushed by expand or collapse takes one slot, and the array grows when it is full.
   */
  File roots[], templist[], work[][] = new File[512][], temp;
  /**
   * Starts at slot 0, the base entry, below which the history button never goes.
   */
  int curdir = 0; // 選択されているディレクトリの現在位置
  JButton btn1;
  /**
   * One-shot switch set by the history button and cleared by the list listener on its next event.
   */
  boolean bFreezeFlag = false;

  /**
   * Builds the path by concatenating node names, e.g. root "C:\" plus "Users" plus "x" gives
   * "C:\Users\x". The first join adds no separator because the root name already ends with one.
   */
  File getSubDirList(TreePath tpcursor) {
    if (tpcursor == null) return null;
    String newfilename = tpcursor.getPathComponent(0).toString();
    for (int j = 1, count = tpcursor.getPathCount(); j < count; j++) {
      newfilename += tpcursor.getPathComponent(j).toString();
      if (j + 1 == count) break; // ( j + 1 ) == count to break loop before appending the seperator
      newfilename += "\\";
    }
    logger.debug("subdirlist: " + newfilename);

    return new File(newfilename);
  }

  /**
   * Runs before a node expands: it lists the node's directory, records it in the history, shows it
   * and rebuilds the node's children from it.
   */
  void addExpandTree(TreePath tpcursor, File file) {
    if (file == null) return;
    DefaultMutableTreeNode cursor = (DefaultMutableTreeNode)tpcursor.getLastPathComponent();
    logger.debug(cursor.toString());
    if (cursor == null) return;
    if (file.isDirectory()) {
      templist = file.listFiles();
      // An empty or unlistable directory changes neither history nor tree, so the node keeps
      // whatever children it already had.
      if (templist == null || templist.length == 0) return; // no entries in this directory
      // Doubles the history when the next slot would be past the end, e.g. curdir 511 in a
      // 512-slot array grows it to 1024 before pushing.
      if (curdir + 1 == work.length) work = Arrays.copyOf(work, work.length * 2);
      curdir++;
      work[curdir] = templist;
      // sort mydir
      Arrays.sort(work[curdir]);
      list.setListData(work[curdir]);

      // update subentries
      cursor.removeAllChildren(); // remove the dummy entry
      for (int i =0; i < work[curdir].length; i++) {
        DefaultMutableTreeNode temp = new DefaultMutableTreeNode(work[curdir][i].getName());
        logger.debug(temp.toString());
        cursor.add(temp);
        if (work[curdir][i].isDirectory()) { // add its entries so that jtree treats this node as expandable
          File[] templist1 = work[curdir][i].listFiles();
          if (templist1 == null) continue;
          if (templist1.length == 0) continue; // no entries in this directory
          Arrays.sort(templist1);
          // These grandchildren are placeholders; they are replaced when their own node expands.
          for (int j = 0; j < templist1.length; j++) {
            DefaultMutableTreeNode tempsub = new DefaultMutableTreeNode(templist1[j].getName());
            temp.add(tempsub);
          }
        }
      }
    }
  }

  void showDirectory(TreePath tpcursor, File file) {
    // Reached when the root collapses: its parent path is null, so a one-slot array with no File
    // is pushed and shown.
    if (file == null) {
      templist = new File[1];
      if (curdir + 1 == work.length) work = Arrays.copyOf(work, work.length * 2);
      curdir++;
      work[curdir] = templist;
      list.setListData(work[curdir]);
      return;
    }
    DefaultMutableTreeNode cursor = (DefaultMutableTreeNode)tpcursor.getLastPathComponent();
    if (cursor == null) return;
    if (file.isDirectory()) {
      templist = file.listFiles();
      if (templist == null || templist.length == 0) return; // no entries in this directory
      if (curdir + 1 == work.length) work = Arrays.copyOf(work, work.length * 2);
      curdir++;
      work[curdir] = templist;
      // sort mydir
      Arrays.sort(work[curdir]);
      list.setListData(work[curdir]);
    }
  }

  public static void main (String args[]) {
    JTreeTest window = new JTreeTest();
    window.setSize(400, 200);
    window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    window.setVisible(true);
  }

  public JTreeTest() {
    super("ツリーとリストを使ったディレクトリ探索", true, true, true, true, new Dimension(600, 300));

    cont = getContentPane();
    ((BorderLayout)cont.getLayout()).setVgap(5);

    // history button panel
    panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    btn1 = new JButton("履歴");
    btn1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Steps back one listing without removing newer ones, so the next push overwrites the slot
        // just above curdir.
        curdir--;
        if (curdir == -1) {
          curdir = 0;
          Toolkit.getDefaultToolkit().beep(); // no older history
        }
        // Makes the list listener skip the selection-clearing event, when a selection exists.
        bFreezeFlag = !list.isSelectionEmpty();
        list.setListData(work[curdir]);
      }
    });
    panel.add(btn1);

    cont.add(panel, BorderLayout.NORTH);

    // tree
    spane1 = new JScrollPane();

    roots = File.listRoots();
    // Uses the second entry of File.listRoots(), or the only one where there is just one.
    treenode = new DefaultMutableTreeNode(roots[Math.min(1, roots.length - 1)]);
    tree =new JTree(treenode);
    // 下にダミーの子を登録する.
    treenode.add(new DefaultMutableTreeNode(""));
    tree.addTreeWillExpandListener(new TreeWillExpandListener()
    {
      // Fires before expansion, so the real children replace the dummy before the node is drawn
      // open.
      public void treeWillExpand(TreeExpansionEvent e) {
        TreePath tp = e.getPath();
        // get complete subdirs
        File file = getSubDirList(tp);
        addExpandTree(tp, file);
      }
      public void treeWillCollapse(TreeExpansionEvent e) {
        // 子ディレクトリを一覧表示するようにする
        TreePath tp = e.getPath().getParentPath();
        // add this directory to our dir history
        File file = getSubDirList(tp);
        showDirectory(tp, file);
      }
    });

    spane1.setViewportView(tree);

    // list
    spane2 = new JScrollPane();

    list = new JList(work[curdir]);
    // Slot 0 holds a single empty entry, the listing that the history button stops at.
    templist = new File[1];
    work[curdir] = templist;
    list.setListData(work[curdir]);
    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Swallows one event, the one caused by setListData clearing the selection.
        if (bFreezeFlag) {
          bFreezeFlag = false;
          return;
        }
        if (list.getSelectedValue() == null)
          return;
        // Directories are ignored here; they are opened through the tree.
        if (((File)list.getSelectedValue()).isFile()) {
          JOptionPane.showMessageDialog(cont, list.getSelectedValue() + "が選択されました");
        }
      }
    });
    spane2.setViewportView(list);

    spltpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, spane1, spane2);
    spltpane.setOneTouchExpandable(true);
    spltpane.setDividerLocation(300);

    cont.add(spltpane, BorderLayout.CENTER);
  }
}
