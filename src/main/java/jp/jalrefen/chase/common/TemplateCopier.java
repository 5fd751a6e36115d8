/*
 * Lets the user choose a file from the template directory and copies it onto the target path. The
 * target must be set, through the two-argument constructor or setToCopy, and setTemplatePath
 * called before copyTemplate.
 */
package jp.jalrefen.chase.common;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.jalrefen.chase.mainpanel.Desktop;

public class TemplateCopier {

	/**
	 * Cast to Component when the dialog opens, so it must be a Component or null.
	 */
	private Object parent;
	private String toCopy;
	private String toCopyName;
	private String curDir;
	private String templateDir;
	private String selectedFile;
	private String selectedFileName;
	
	private final String FS = System.getProperty("file.separator");
	
	public TemplateCopier(final Object parent) {
		this.parent = parent;
	}
		
	public TemplateCopier(final Object parent, final String toCopy) {
		this.parent = parent;
		this.toCopy = toCopy;
		final File file = new File(toCopy);
		curDir = file.getParent();
		toCopyName = file.getName();
	}
		
	public void setToCopy(final String toCopy) {
		this.toCopy = toCopy;
		final File file = new File(toCopy);
		curDir = file.getParent();
		toCopyName = file.getName();
	}

	public void setTemplatePath(final String templateDir) {
		this.templateDir = templateDir;
	}

	public boolean copyTemplate() {
		
		final JFileChooser filechooser = new JFileChooser();
		filechooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
		filechooser.setDialogTitle("copy template file");
		filechooser.setCurrentDirectory(new File(templateDir));
		filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		final int dlgstatus = filechooser.showDialog((Component)parent, "open");

		// Cancelling or closing the chooser returns false and copies nothing.
		if (dlgstatus != JFileChooser.APPROVE_OPTION)
			return false;

		selectedFile = filechooser.getSelectedFile().getAbsolutePath();
		selectedFileName = new File(selectedFile).getName();
		// Starts equal to JOptionPane.YES_OPTION (0). A target that does not exist is therefore
		// copied without asking, while an existing one is overwritten only after the user answers
		// Yes.
		int selected = 0;
		if (new File(toCopy).exists())
			selected = JOptionPane.showInternalConfirmDialog(
					Desktop.getDesktop(),
					"overwrite?",
					"confirmation",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);

		if(selected == JOptionPane.YES_OPTION) {
			try {
				// The method returns true only when this copy finishes without throwing, and any
				// exception is printed and gives false.
				ExternalProgramExecuter.copy(selectedFile, toCopy);
				return true;
			} catch (Exception exception) {
				exception.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
		
	}

}
