/*
 * Presents an existing JSch ChannelSftp as a new ChannelSftp object that also carries the Sftp it
 * belongs to. Every method overridden here passes its arguments unchanged to the wrapped channel c
 * and returns c's result. Directory changes, transfers, attribute calls and the connection
 * lifecycle therefore all act on c's session state, not on the state the wrapper inherits.
 * Exceptions from c propagate untouched. Code that receives the wrapper where a plain ChannelSftp
 * is expected can reach the owning Sftp through getSftp.
 */
package jp.jalrefen.chase.ssh.sftp;

import com.jcraft.jsch.ChannelSftp;

public class ChannelSftpWrapper extends com.jcraft.jsch.ChannelSftp {
    /**
     * The channel every overridden call is forwarded to; it is set once in the constructor and
     * never replaced.
     */
    private ChannelSftp c;
    /**
     * Reference to the owning Sftp, kept only so getSftp can return it; no forwarded call reads
     * it.
     */
    private Sftp sftp;
    /**
     * Neither argument is checked: with a null c, each forwarding method throws
     * NullPointerException on first use, and the wrapper reflects whatever connection state c has
     * at that moment.
     */
    public ChannelSftpWrapper(ChannelSftp c, Sftp sftp) {
	this.c = c;
	this.sftp = sftp;
    }
    /**
     * Returns the Sftp passed to the constructor, which may be null.
     */
    public Sftp getSftp() { return sftp; }
    /**
     * Changes c's remote working directory, so later relative paths in ls, get, put and the rest
     * resolve against it.
     */
    public void cd(java.lang.String p1) throws com.jcraft.jsch.SftpException {
	 c.cd(p1);
    }
    public void chgrp(int p1, java.lang.String p2) throws com.jcraft.jsch.SftpException {
	 c.chgrp(p1, p2);
    }
    public void chmod(int p1, java.lang.String p2) throws com.jcraft.jsch.SftpException {
	 c.chmod(p1, p2);
    }
    public void chown(int p1, java.lang.String p2) throws com.jcraft.jsch.SftpException {
	 c.chown(p1, p2);
    }
    /**
     * connect, disconnect, start, quit and exit all act on c's channel; the wrapper never calls
     * the inherited versions.
     */
    public void connect() throws com.jcraft.jsch.JSchException {
	 c.connect();
    }
    public void disconnect() {
	 c.disconnect();
    }
    public void init() {
	 c.init();
    }
    /**
     * lcd and lpwd change and read c's local working directory, against which relative local paths
     * in get and put resolve.
     */
    public void lcd(java.lang.String p1) throws com.jcraft.jsch.SftpException {
	 c.lcd(p1);
    }
    public java.lang.String lpwd() {
	 java.lang.String ret_v = c.lpwd();
	return ret_v;
    }
    public boolean isConnected() {
	 boolean ret_v = c.isConnected();
	return ret_v;
    }
    public java.util.Vector ls(java.lang.String p1) throws com.jcraft.jsch.SftpException {
	 java.util.Vector ret_v = c.ls(p1);
	return ret_v;
    }
    /**
     * lstat reports on a symbolic link itself, while stat further down follows it; both return c's
     * SftpATTRS object as is.
     */
    public com.jcraft.jsch.SftpATTRS lstat(java.lang.String p1) throws com.jcraft.jsch.SftpException {
	com.jcraft.jsch.SftpATTRS ret_v = c.lstat(p1);
	return ret_v;
    }
    public void mkdir(java.lang.String p1) throws com.jcraft.jsch.SftpException {
	 c.mkdir(p1);
    }
    /**
     * Each put overload forwards to the matching ChannelSftp.put, and an int argument is the
     * transfer mode, such as ChannelSftp.OVERWRITE. The forms returning an OutputStream leave
     * writing and closing that stream to the caller.
     */
    public java.io.OutputStream put(java.lang.String p1) throws com.jcraft.jsch.SftpException {
	java.io.OutputStream ret_v = c.put(p1);
	return ret_v;
    }
    public void put(java.io.InputStream p1, java.lang.String p2) throws com.jcraft.jsch.SftpException {
	 c.put(p1, p2);
    }
    public java.io.OutputStream put(java.lang.String p1, int p2) throws com.jcraft.jsch.SftpException {
	java.io.OutputStream ret_v = c.put(p1, p2);
	return ret_v;
    }
    public void put(java.lang.String p1, java.lang.String p2) throws com.jcraft.jsch.SftpException {
	 c.put(p1, p2);
    }
    public void put(java.io.InputStream p1, java.lang.String p2, com.jcraft.jsch.SftpProgressMonitor p3) throws com.jcraft.jsch.SftpException {
	 c.put(p1, p2, p3);
    }
    public void put(java.io.InputStream p1, java.lang.String p2, int p3) throws com.jcraft.jsch.SftpException {
	 c.put(p1, p2, p3);
    }
    public java.io.OutputStream put(java.lang.String p1, com.jcraft.jsch.SftpProgressMonitor p2, int p3) throws com.jcraft.jsch.SftpException {
	java.io.OutputStream ret_v = c.put(p1, p2, p3);
	return ret_v;
    }
    public void put(java.lang.String p1, java.lang.String p2, com.jcraft.jsch.SftpProgressMonitor p3) throws com.jcraft.jsch.SftpException {
	 c.put(p1, p2, p3);
    }
    public void put(java.lang.String p1, java.lang.String p2, int p3) throws com.jcraft.jsch.SftpException {
	 c.put(p1, p2, p3);
    }
    public void put(java.io.InputStream p1, java.lang.String p2, com.jcraft.jsch.SftpProgressMonitor p3, int p4) throws com.jcraft.jsch.SftpException {
	 c.put(p1, p2, p3, p4);
    }
    public void put(java.lang.String p1, java.lang.String p2, com.jcraft.jsch.SftpProgressMonitor p3, int p4) throws com.jcraft.jsch.SftpException {
	 c.put(p1, p2, p3, p4);
    }
    public java.lang.String pwd() {
	 java.lang.String ret_v = c.pwd();
	return ret_v;
    }
    public boolean isEOF() {
	 boolean ret_v = c.isEOF();
	return ret_v;
    }
    public void rename(java.lang.String p1, java.lang.String p2) throws com.jcraft.jsch.SftpException {
	 c.rename(p1, p2);
    }
    public void quit() {
	 c.quit();
    }
    public void rm(java.lang.String p1) throws com.jcraft.jsch.SftpException {
	 c.rm(p1);
    }
    public void rmdir(java.lang.String p1) throws com.jcraft.jsch.SftpException {
	 c.rmdir(p1);
    }
    public void run() {
	 c.run();
    }
    /**
     * Declared to throw Exception because the method it overrides does; anything c throws passes
     * straight through.
     */
    public void sendSignal(java.lang.String p1) throws java.lang.Exception {
	 c.sendSignal(p1);
    }
    public void setExtOutputStream(java.io.OutputStream p1) {
	 c.setExtOutputStream(p1);
    }
    public void setInputStream(java.io.InputStream p1) {
	 c.setInputStream(p1);
    }
    public void setMtime(java.lang.String p1, int p2) throws com.jcraft.jsch.SftpException {
	 c.setMtime(p1, p2);
    }
    public void setOutputStream(java.io.OutputStream p1) {
	 c.setOutputStream(p1);
    }
    public void setStat(java.lang.String p1, com.jcraft.jsch.SftpATTRS p2) throws com.jcraft.jsch.SftpException {
	 c.setStat(p1, p2);
    }
    public void symlink(java.lang.String p1, java.lang.String p2) throws com.jcraft.jsch.SftpException {
	 c.symlink(p1, p2);
    }
    /**
     * Returns c's text, so logging the wrapper shows the wrapped channel's description.
     */
    public java.lang.String toString() {
	java.lang.String ret_v = c.toString();
	return ret_v;
    }
    public com.jcraft.jsch.SftpATTRS stat(java.lang.String p1) throws com.jcraft.jsch.SftpException{
	com.jcraft.jsch.SftpATTRS ret_v = c.stat(p1);
	return ret_v;
    }
    public java.lang.String version() {
	java.lang.String ret_v = c.version();
	return ret_v;
    }
    public void exit() {
	c.exit();
    }
    /**
     * Equality is whatever c.equals answers for the argument, and hashCode below is c's hash, so
     * the two stay consistent with each other.
     */
    public boolean equals(java.lang.Object p1) {
	boolean ret_v = c.equals(p1);
	return ret_v;
    }
    /**
     * Each get overload forwards to the matching ChannelSftp.get. The String-destination forms
     * write a local file, the OutputStream forms copy into the stream given, and the
     * InputStream-returning forms hand an open stream to the caller.
     */
    public java.io.InputStream get(java.lang.String p1) throws com.jcraft.jsch.SftpException {
	java.io.InputStream ret_v = c.get(p1);
	return ret_v;
    }
    public java.io.InputStream get(java.lang.String p1, int p2) throws com.jcraft.jsch.SftpException {
	java.io.InputStream ret_v = c.get(p1, p2);
	return ret_v;
    }
    public void get(java.lang.String p1, java.io.OutputStream p2) throws com.jcraft.jsch.SftpException {
	c.get(p1, p2);
    }
    public void get(java.lang.String p1, java.lang.String p2) throws com.jcraft.jsch.SftpException {
	c.get(p1, p2);
    }
    public java.io.InputStream get(java.lang.String p1, com.jcraft.jsch.SftpProgressMonitor p2, int p3) throws com.jcraft.jsch.SftpException {
	java.io.InputStream ret_v = c.get(p1, p2, p3);
	return ret_v;
    }
    public void get(java.lang.String p1, java.io.OutputStream p2, com.jcraft.jsch.SftpProgressMonitor p3) throws com.jcraft.jsch.SftpException {
	c.get(p1, p2, p3);
    }
    public void get(java.lang.String p1, java.lang.String p2, com.jcraft.jsch.SftpProgressMonitor p3) throws com.jcraft.jsch.SftpException {
	c.get(p1, p2, p3);
    }
    public void get(java.lang.String p1, java.lang.String p2, com.jcraft.jsch.SftpProgressMonitor p3, int p4) throws com.jcraft.jsch.SftpException {
	c.get(p1, p2, p3, p4);
    }
    public int getExitStatus() {
	int ret_v = c.getExitStatus();
	return ret_v;
    }
    public java.io.InputStream getExtInputStream() throws java.io.IOException {
	java.io.InputStream ret_v = c.getExtInputStream();
	return ret_v;
    }
    /**
     * The stream getters and setters here all reach c's streams, not the wrapper's own.
     */
    public java.io.InputStream getInputStream() throws java.io.IOException {
	java.io.InputStream ret_v = c.getInputStream();
	return ret_v;
    }
    public java.io.OutputStream getOutputStream() throws java.io.IOException {
	java.io.OutputStream ret_v = c.getOutputStream();
	return ret_v;
    }
    public void setXForwarding(boolean p1) {
	c.setXForwarding(p1);
    }
    public int hashCode() {
	int ret_v = c.hashCode();
	return ret_v;
    }
    public void start() throws com.jcraft.jsch.JSchException {
	c.start();
    }
    /**
     * Finalizing the wrapper runs the inherited finalizer; the wrapped channel is finalized on its own.
     */
    public void finalize() throws java.lang.Throwable {
	super.finalize();
    }
}
