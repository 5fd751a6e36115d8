package jp.jalrefen.chase.ssh.remotehostexecuter;

/**
 *  Interface for classes which holds files to transfer by ChaseSSH
 */
public interface ChaseFileHolder
{
  /**
   * Values for the mode argument of preProcess and postProcess.
   */
  public final static int DOWNLOAD = 0;
  public final static int UPLOAD = 1;

  /**
   *  Gets the chaseFile attribute of the ChaseFileHolder interface.
   *  This method returns a ChaseFile instance which is
   *  denoted by the given identifier. If there is no corresponding
   *  ChaseFile instance, then returns null.
   *
   *@return        The chaseFile value
   */
  public ChaseFile getChaseFile(String ident);


  /**
   *  Gets the chaseFiles attribute of the ChaseFileHolder interface.
   *  This method returns a array of the all ChaseFile instances which
   *  the this instance holds.
   *
   *@return    The chaseFiles value
   */
  public ChaseFile[] getChaseFiles();


  /*
   *  These two methods are invoked before and after an upload or
   *  download; the parameter "mode" (DOWNLOAD or UPLOAD) tells
   *  which of the two it is.
   */
  public void preProcess(int mode);


  /**
   * Does not follow every preProcess: BatchFileTransferer returns early without it when no scheme,
   * host or files are found.
   */
  public void postProcess(int mode);
}
