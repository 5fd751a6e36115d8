/*
 * Internal frame for editing one host's file transfer scheme through a FileTransferSchemeManager:
 * a target dir field at the top, a table of the files' shown properties, and buttons to save or
 * close. Text in the target field reaches the manager as it is typed, while table edits reach the
 * files' properties only when "save to disk" is pressed.
 */
package jp.jalrefen.chase.ssh.remotehostexecuter;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import jp.jalrefen.chase.common.InputPanel;
import jp.jalrefen.chase.mainpanel.InternalFrameChase;

import org.apache.log4j.Logger;

public class FileTransferSchemePanel extends InternalFrameChase {

	private Logger logger = Logger.getLogger(FileTransferSchemePanel.class
			.getName());
	private FileTransferSchemeTableModel tableModel;
	private InputPanel target;
	private InputPanel local;
	private FileTransferSchemeManager manager;

	public FileTransferSchemePanel(FileTransferSchemeManager manager) {

		super("edit file transfer scheme", true, true, true, true, new Dimension(
				800, 450));

		this.manager = manager;

		init();

	}

	private void init() {

		Container cont = getContentPane();
		cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));

		cont.add(createPathViewers());
		cont.add(createTable());
		cont.add(createButtons());

	}

	private JPanel createPathViewers() {

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		target = new InputPanel("target dir for "
				+ manager.getHostInfo().getName(), 0, 10);
		target.setValue(manager.getTargetDir());
		// Each caret move, including every typed character, pushes the current text into the
		// manager, so closing without saving still leaves the new target dir in the manager.
		target.getTextField().addCaretListener(new CaretListener() {

			public void caretUpdate(CaretEvent ce) {

				manager.setTargetDir(target.getValue());

			}

		});

		panel.add(target);

		panel.setPreferredSize(new Dimension(800, 60));
		panel.setMinimumSize(new Dimension(800, 60));
		panel.setMaximumSize(new Dimension(800, 60));

		return panel;

	}

	private JPanel createTable() {

		logger.debug("at createtable");

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1));

		int numfiles = manager.getNumFiles();
		String[] colnames = manager.getColNames();
		// Null means the manager has no files; the panel stays empty and tableModel stays null, so
		// a later save rebuilds the element from the properties alone.
		if (colnames == null) {

			logger.error("invalid file transfer scheme ...");
			return panel;

		}

		// One row per file and one column per shown property tag.
		tableModel = new FileTransferSchemeTableModel(colnames, numfiles);

		// Row 0 must hold values before the table uses the model, since
		// FileTransferSchemeTableModel takes each column's class from it.
		manager.createTableModel(tableModel);

		FileTransferSchemeTable table = new FileTransferSchemeTable(tableModel,
				manager);

		JScrollPane scrpane = new JScrollPane();
		scrpane.getViewport().setView(table);
		panel.add(scrpane);

		return panel;

	}

	private JPanel createButtons() {

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 2));

		JButton btnsave = new JButton("save to disk");
		JButton btnclose = new JButton("close");

		btnsave.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				manager.saveToDisk(tableModel);

			}

		});

		btnclose.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				dispose();

			}

		});

		panel.add(btnsave);
		panel.add(btnclose);

		return panel;

	}

}
