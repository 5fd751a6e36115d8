/*
 * Keeps each host's file transfer scheme in a filetransferscheme.xml file in a local directory: a
 * "project" root holding one "filetransferscheme" element per host, each with a "targetdir" child
 * and one "file" element per ChaseFile. Construction runs init, which either loads this host's
 * element and replaces the holder's files with ones built from it, or rebuilds that element from
 * the current files and writes the document out. The editing panel reads column names and row
 * values from the files' properties, and saveToDisk copies the edited table back into them,
 * regenerates this host's element and rewrites the whole document.
 */
package jp.jalrefen.chase.ssh.remotehostexecuter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

import jp.jalrefen.chase.common.TaggedString;
import jp.jalrefen.chase.ssh.hosts.HostInfo;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class FileTransferSchemeManager {

	private static Logger logger = Logger.getLogger(FileTransferSchemeManager.class.getName());

	private HostInfo hostinfo;
	private ChaseFileHolder parent;
	/**
	 * Row i of the table and "file" element i of the scheme both map to files[i]; readFromDisk
	 * swaps in files parsed from the XML, so this may stop being the holder's own array.
	 */
	private ChaseFile[] files;
	private String localdir;
	/**
	 * Null until read from the scheme or set by the panel; getTargetDir derives and caches a
	 * default while it is still null.
	 */
	private String targetdir;

	private Document doc;
	private File xmlfile;
	private Vector filevec = new Vector();

	/**
	 * The holder must have at least one ChaseFile, since init reads files[0] for the default local
	 * directory.
	 */
	public FileTransferSchemeManager(HostInfo hostinfo, ChaseFileHolder parent) {

		this.hostinfo = hostinfo;
		this.parent = parent;
		this.files = parent.getChaseFiles();

		init();

	}

	public FileTransferSchemeManager(HostInfo hostinfo, ChaseFileHolder parent, String localdir) {

		this.hostinfo = hostinfo;
		this.parent = parent;
		this.localdir = localdir;
		this.files = parent.getChaseFiles();

		init();

	}

	/**
	 * Loads the scheme file. If it is missing, cannot be parsed, has no scheme for this host, or
	 * has a different file count, this host's scheme is rebuilt from the holder's files and written
	 * out.
	 */
	private void init() {

		// Example: with no local dir given and a first file at /home/u/proj/a.in, the scheme file
		// becomes /home/u/proj/filetransferscheme.xml.
		if (localdir == null || localdir.length() == 0) {

			localdir = files[0].getFile().getParent();

		}

		String filename = localdir + System.getProperty("file.separator") + "filetransferscheme.xml";
		xmlfile = new File(filename);

		boolean docvalid = true;

		if (xmlfile.exists()) {

			//read from disk

			if (!readFromDisk()) {

				docvalid = false;

			}

		} else {

			docvalid = false;

		}

		// Reached when the file is missing or unparsable, has no element for this host, has a
		// different file count, or has a file element that ChaseFile cannot be built from.
		if (!docvalid) {

			// Only this host's scheme is rebuilt; a file that was read keeps the schemes of
			// other hosts.
			if (doc == null) {
				doc = new Document();
				doc.addContent(new Element("project"));
			}
			Element root = doc.getRootElement();
			// Copied to an array because JDOM's getChildren list is live and elements are removed
			// while looping.
			Object[] schemes = root.getChildren("filetransferscheme").toArray();
			for (int i = 0; i < schemes.length; ++i) {
				if (hostinfo.getName().equals(((Element) schemes[i]).getAttributeValue("hostname"))) {
					root.removeContent((Element) schemes[i]);
				}
			}
			// Built without a table, so it records the files' current property values and the
			// target dir from getTargetDir.
			root.addContent(createFileTransferElement(null));

			//output to disk

			FileWriter writer;

			try {

				// The whole document is written back, other hosts' schemes included; on failure
				// the rebuilt element stays only in memory.
				writer = new FileWriter(xmlfile);
				XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
				try {
					outputter.output(doc, writer);
				} finally {
					writer.close();
				}

			} catch (IOException ioe) {

				logger.error("failed to save file transfer scheme to disk.");
				ioe.printStackTrace();
				return;

			}

			logger.info("saved filetransferinfo.");

		}
	}

	/**
	 * Row i of the table is written into files[i], each cell going to every property whose tag
	 * equals the column name, so the table must not have more rows than there are files; the
	 * element is then built from all properties of every file.
	 */
	Element createFileTransferElement(TableModel tableModel) {

		if (tableModel != null) {

			int row = tableModel.getRowCount();
			int col = tableModel.getColumnCount();

			for (int i = 0; i < row; ++i) {

				ChaseFileProperty[] props = files[i].getChaseFileProperties();

				for (int j = 0; j < col; ++j) {

					String colname = tableModel.getColumnName(j);
					Object ovalue = tableModel.getValueAt(i, j);
					// Cells that are neither String nor Boolean, such as null, are stored as an
					// empty string.
					String value = "";

					if (ovalue instanceof String) {

						value = (String) ovalue;

					} else if (ovalue instanceof Boolean) {

						value = ((Boolean) ovalue).toString();

					}

					for (int k = 0; k < props.length; ++k) {

						TaggedString ts = props[k].getProp();

						if (ts.getTag().equals(colname)) {

							props[k].getProp().setValue(value);

						}

					}

				}

			}

		}

		Element ret = new Element("filetransferscheme");
		ret.setAttribute("hostname", hostinfo.getName());
		ret.addContent(new Element("targetdir").addContent(getTargetDir()));

		for (int i = 0; i < files.length; ++i) {

			ChaseFileProperty[] props = files[i].getChaseFileProperties();
			Element elemfile = new Element("file");

			for (int j = 0; j < props.length; ++j) {

				TaggedString ts = props[j].getProp();
				String value = null;

				// A NullPointerException here skips only this property; the file element is still
				// added with the rest.
				try {

					value = ts.getValue();

				} catch (NullPointerException npe) {

					//inhibit null from stored in xml.
					continue;

				}

				String ident = ts.getTag();

				//1 = stored as attribute, 0 = stored as child element
				if (props[j].getAttrorElem() == 1) {

					elemfile.setAttribute(new Attribute(ident, value));

				}

				// Properties with any other attrorElem value are not written to the XML.
				if (props[j].getAttrorElem() == 0) {

					elemfile.addContent(new Element(ident).addContent(value));

				}

			}

			ret.addContent(elemfile);

		}

		return ret;

	}

	//if corresponding "filetransferscheme" does not fit with given "file",
	//returns null.
	static Element getCorrespondingElement(Document doc, File xmlfile,
			HostInfo hostinfo, ChaseFileHolder cfholder) {

		// Returns the first "filetransferscheme" child whose hostname matches the host, or null
		// when there is none, when the holder has no files or when its "file" count differs. Each
		// file element's "filename" text is then set to the holder's trimmed filename at the same
		// index, so names match by position only; the change lives in doc and reaches disk only on
		// a later write.
		Element root = doc.getRootElement();
		List children = root.getChildren();

		if (children == null) {

			logger.debug("no 'filetransferscheme'");
			return null;

		}

		int numscheme = children.size();

		if (numscheme == 0) {

			logger.debug("no scheme.");
			return null;

		}

		boolean found = false;
		Element element;
		String str;
		Element filetransferinfo = null;

		for (int i = 0; i < numscheme; ++i) {

			element = (Element) children.get(i);
			str = element.getName();

			if (str.equals("filetransferscheme")) {

				if (element.getAttribute("hostname").getValue().equals(
						hostinfo.getName())) {

					found = true;
					filetransferinfo = element;
					logger.debug("found " + hostinfo.getName());
					break;

				}

			}

		}

		if (!found) {

			return null;

		}

		ChaseFile[] cfiles = cfholder.getChaseFiles();

		if (cfiles == null) {

			return null;

		}

		//filetransferinfo points to "filetransferscheme" element for given hostinfo.

		List fileElements = filetransferinfo.getChildren("file");

		//checkif number of files match
		if (fileElements.size() != cfiles.length) {

			return null;

		}

		//check if filenames match
		//if not, try to match filenames to "the structure" from "cfholder".
		for (int i = 0; i < fileElements.size(); ++i) {

			String filenameFromFile = ((Element) fileElements.get(i))
					.getChild("filename").getTextTrim();
			String filenameFromCF = cfiles[i].getChaseFileProperty("filename")
					.getProp().getValue().trim();
			if (!filenameFromFile.equals(filenameFromCF)) {

				((Element) fileElements.get(i)).getChild("filename").setText(
						filenameFromCF);

			}

		}

		return filetransferinfo;

	}

	/**
	 * Parses xmlfile into doc, then takes targetdir and builds one ChaseFile per "file" element of
	 * this host's scheme; any false return makes init rebuild this host's scheme.
	 */
	private boolean readFromDisk() {

		SAXBuilder builder = new SAXBuilder();
		//never resolve external entities
		builder.setEntityResolver(new EntityResolver() {

			// Any external entity reference is replaced by empty input, so parsing never fetches
			// outside content.
			public InputSource resolveEntity(String publicId, String systemId) {

				return new InputSource(new StringReader(""));

			}

		});

		try {

			doc = builder.build(xmlfile);

		} catch (JDOMException jde) {

			logger.error("failed to parse " + xmlfile);
			return false;

		} catch (IOException ioe) {

			logger.error("failed to parse " + xmlfile);
			return false;

		}

		//hostinfo is checked at this point.
		Element filetransferinfo = getCorrespondingElement(doc, xmlfile,
				hostinfo, parent);
		if (filetransferinfo == null) {

			return false;

		}

		// Set before the later checks, so if they fail the rebuilt element keeps the stored target
		// dir; a missing "targetdir" child gives null, and getTargetDir then derives a default.
		targetdir = filetransferinfo.getChildText("targetdir");
		int filecount = 0;
		List transspecs;

		transspecs = filetransferinfo.getChildren("file");

		int numFilesinFile = transspecs.size();
		if (numFilesinFile != getNumFiles()) {

			logger.info("number of files have changed ... will re-initialize file transfer scheme.");
			return false;

		}

		Vector chasefilevec = new Vector();
		// i advances only after a successful build; a NullPointerException ends the method
		// instead.
		for (int i = 0; i < transspecs.size();) {
			try {
				chasefilevec.addElement(ChaseFile
						.createChaseFile((Element) transspecs.get(i)));

				++i;
			} catch (NullPointerException npe) {
				logger.error("parse error in: " + xmlfile);
				logger.error("using default file transfer scheme.");
				return false;

			}
		}

		files = new ChaseFile[chasefilevec.size()];
		for (int i = 0; i < chasefilevec.size(); ++i) {

			files[i] = (ChaseFile) chasefilevec.elementAt(i);

		}

		return true;

	}

	public int getNumFiles() {

		return files.length;

	}

	//return null when no files are set.
	//return String array only with the "tag" of props, which have
	//"showOnTable()" set with true.
	public String[] getColNames() {

		// Tags of the first file's properties with showOnTable set, in property order; for example
		// tags a, b, c with only a and c shown give {a, c}. Every file is taken to share that
		// layout, since rows and editors follow the same rule.
		String[] ret = null;
		Vector tmpvec = new Vector();
		int col = 0;
		if (files == null || files.length == 0) {

			return ret;

		}

		ChaseFileProperty[] props = files[0].getChaseFileProperties();

		for (int i = 0; i < props.length; ++i) {

			if (props[i].showOnTable()) {

				tmpvec.addElement(props[i].getProp().getTag());
				++col;

			}

		}

		ret = new String[tmpvec.size()];

		for (int i = 0; i < ret.length; ++i) {

			ret[i] = (String) tmpvec.elementAt(i);

		}

		return ret;

	}

	//does NOT return anything and table model is NOT set to table.
	public void createTableModel(TableModel tableModel) {

		// Fills row i from files[i], putting each shown property into the next column in
		// getColNames order; a property whose tag or value cannot be read is skipped without
		// advancing col.
		for (int i = 0; i < files.length; ++i) {

			ChaseFileProperty[] props = files[i].getChaseFileProperties();
			int col = 0;

			for (int j = 0; j < props.length; ++j) {

				logger.debug(props[j]);
				TaggedString str = props[j].getProp();

				try {

					str.getTag();
					str.getValue();

				} catch (NullPointerException npe) {

					continue;

				}

				//1 = true/false, represented by a check box; others are set as text.
				if (props[j].showOnTable()) {

					if (props[j].getTableEditorScheme() == 1) {

						// Boolean(String) is true only for "true" in any letter case, so any other
						// stored text shows as an unticked box.
						tableModel.setValueAt(new Boolean(str.getValue()), i,
								col);

					} else {

						tableModel.setValueAt(str.getValue(), i, col);

					}

					++col;

				}

			}

		}

	}

	//falls back to the parent dir of the first file when not set.
	public String getLocalDir() {

		if (localdir == null || localdir.length() == 0) {

			localdir = files[0].getFile().getParent();

		}

		return localdir;

	}

	public String getTargetDir() {

		// Example: with no "basedir" host property and local dir /home/u/proj, the target dir
		// becomes "$HOME/proj"; the result is kept in targetdir.
		if (targetdir == null) {

			String localdir = getLocalDir();
			String basedir = hostinfo.getProperty("basedir");

			if (basedir == null || basedir.length() == 0) {

				basedir = "$HOME";

			}

			targetdir = basedir + "/" + new File(localdir).getName();

		}

		return targetdir;

	}

	public ChaseFile[] getFiles() {

		return files;

	}

	public HostInfo getHostInfo() {

		return hostinfo;

	}

	public void setLocalDir(String localdir) {

		this.localdir = localdir;

	}

	public void setTargetDir(String targetdir) {

		this.targetdir = targetdir;

	}

	public void setFiles(ChaseFile[] files) {

		this.files = files;

	}

	/**
	 * Needs doc from init. This host's element is replaced by one built from the table, and the
	 * file is rewritten even when no element for the host is found.
	 */
	public void saveToDisk(TableModel tableModel) {

		logger.info("saving filetransfer info to file: " + xmlfile);

		Element root = doc.getRootElement();
		List filetransferschemes = root.getChildren("filetransferscheme");

		for (int i = 0; i < filetransferschemes.size(); ++i) {

			Element el = (Element) filetransferschemes.get(i);

			if (el.getAttribute("hostname").getValue().equals(
					hostinfo.getName())) {

				root.removeContent(el);
				root.addContent(createFileTransferElement(tableModel));

			}

		}

		//output to disk

		FileWriter writer;

		try {

			writer = new FileWriter(xmlfile);
			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
			try {
				outputter.output(doc, writer);
			} finally {
				writer.close();
			}

		} catch (IOException ioe) {

			logger.error("failed to save file transfer scheme to disk.");
			ioe.printStackTrace();
			return;

		}

		logger.info("saved filetransferinfo.");

	}

}
