package jp.jalrefen.chase.projectbrowser.fileinfo;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import jp.jalrefen.chase.common.RegExpedString;

/**
   This abstract class provides abstraction for File info parsers.
*/

public abstract class FileInfoParser {
    protected DefaultFileInfo fileinfo;         // File info.
    protected File filefile;                    // File file.
    protected URL filefileurl;                  // an URL to the file file.
    protected boolean useURL = false;           // expression indicationg wether or not to use
                                                // URL.

    protected boolean parseFromFile = true;     // A Flag which indicates wether or not to parse
                                                // from a file in a disc.
    
    /**
       defaultParent is a directory pathname from which relative path names under the element
       appears in a keepout file info or lay info file info should be calculated.
    */
    protected File defaultParent;               

    // vector of file info items.
    private Vector fileinfovec;                 
    
    /**
       Creates File info parser for project info representation file.
       @param file java.io.File class instance, which represents project info repsentation file.
       @param defaultParent defaultParent is a directory pathname from which relative path names
                            under the element appears in a keepout file info or lay info file info
                            should be calculated.
       @param fileinfo holding container of parsed entities.
     */
    
    public FileInfoParser(File file, File defaultParent, DefaultFileInfo fileinfo) {
	// Reads from a file on disk: useURL stays false and parseFromFile stays true.
	this.filefile = file;
        this.defaultParent = defaultParent;
        this.fileinfo = fileinfo;
        // addFileInfo and removeFileInfo act on the vector fetched here, once, at construction.
        this.fileinfovec = fileinfo.getFileInfoVec();
    }

    /**
       Creates File Info parser for URL to the file.
       
       @param fileurl java.net.URL class instance,
       which represents URL to the file representing instance of class which extends FileInfo.
       @param defaultParent is a directory pathname from which relative path names
                           under the element appears in a keepout file info or lay info file info
                           should be calculated.
       @param fileinfo container of parsed files.
     */

    public FileInfoParser(URL fileurl, File defaultParent, DefaultFileInfo fileinfo) {
	this.filefileurl = fileurl;
        this.defaultParent = defaultParent;
        this.fileinfo = fileinfo;
        this.fileinfovec = fileinfo.getFileInfoVec();
        // Reads from a URL; filefile stays null.
        this.useURL = true;
    }

    /**
     * Parser with no source: parseFromFile is false and both filefile and filefileurl stay null.
     */
    public FileInfoParser(File defaultParent, DefaultFileInfo fileinfo) {
        this.defaultParent = defaultParent;
        this.fileinfo = fileinfo;
        this.fileinfovec = fileinfo.getFileInfoVec();
        this.parseFromFile = false;
    }

    /**
       @return returns defaultParent.
     */
    public File getDefaultParent() { return this.defaultParent; }

    /**
     * Returns the first info whose identifier equals the given string, or null when there is no
     * match or no infos. Every info must have a non-null identifier, or the equals call throws.
     */
    public FileInfo getFileInfo(String identifier) {
        FileInfo[] fileinfos = this.getFileInfos();
        if(fileinfos == null || fileinfos.length == 0)
            return null;

        for(int i = 0; i < fileinfos.length; i++) {
            RegExpedString ident = fileinfos[i].getIdentifier();
            if(ident.equals(identifier))
                return fileinfos[i];
        }
        return null;
    }

    /**
       Shared accessor so that subclasses do not need to declare their own.
    */
    
    public FileInfo[] getFileInfos() {
	return this.fileinfo.getFileInfos();
    }

    /**
     * Appends without checking for duplicates, so the same info can be held twice.
     */
    public void addFileInfo(FileInfo inf) {
	this.fileinfovec.addElement(inf);
    }

    /**
     * Matches by identity (==), not equals. Only the first occurrence is removed, and nothing
     * happens when the info is absent.
     */
    public void removeFileInfo(FileInfo inf) {
	for(int i = 0; i < this.fileinfovec.size(); i++) {
	    if(this.fileinfovec.elementAt(i) == inf) {
		this.fileinfovec.remove(i);
		return;
	    }
	}
    }

    /**
       returns a name of file info represented by this file info handler.
       
       @return displayed name of the file info.
     */
    public abstract String getFileInfoName();

    /**
       saves all modifications to the file.
       
       @return false when the file could not be written.
    */

    public abstract boolean save();
}
