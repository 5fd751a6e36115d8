/*
 * A fixed-size panel that reads a job status file every 5 seconds and shows its status, iteration,
 * iter_ionic, iter_elec and elapsed_time values in five fields. The Swing timer starts in the
 * constructor and runs reload on the event dispatch thread until stop is called. reload returns
 * early until setExtension has built the file path, and that path uses the projdir set before it,
 * so setProjDir must come first.
 */
package jp.jalrefen.chase.phase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

class JobStatusMoniter extends JPanel {

  public static final String JOBSTATUS_FILE = "jobstatus";

  private PhaseFrame parent;
  private String projdir;
  private String statusFile;
  private String extension;
  private TFJobStatus status, iteration, iter_ionic, iter_elec, elapsed_time;
  private Timer timer;
  /**
   * Timer period in milliseconds.
   */
  private final int REFRESH = 5000;

  public JobStatusMoniter ( PhaseFrame parent ) {
    this.parent = parent;
    this.setLayout(new FlowLayout() );
    add ( createPanel() );
    this.setMaximumSize( new Dimension ( 520, 70 ) );
    this.setMinimumSize( new Dimension ( 520, 70 ) );
    this.setSize( new Dimension ( 520, 70 ) );
    timer = new Timer ( REFRESH, new ActionListener() {
      public void actionPerformed (ActionEvent ev) {
        reload();
      }
    });
    timer.start();
  }

  void setProjDir ( String projdir ) {
    this.projdir = projdir;
  }

  void setExtension ( String extension ) {
    this.extension = extension;
    // The path is built once, from projdir, "jobstatus" and the extension, so "run/" with "_1"
    // gives "run/jobstatus_1"; a later setProjDir call does not change it.
    statusFile = projdir + JOBSTATUS_FILE + extension;
    // A blank extension only changes the message; statusFile is still set and polled.
    if (extension.trim().length() == 0)
      System.out.println("jobstatus file: (not available)");
    else
      System.out.println("jobstatus file: " + statusFile);
  }

  void stop () {
    timer.stop();
  }

  void reload () {
    // nothing to read until a result directory is chosen
    if (statusFile == null)
      return;

    java.io.File file = new java.io.File ( statusFile );
    boolean statusExists = file.exists();

    // Each field starts empty, so when the file is missing, all five displays are cleared; on a
    // read error, only the values parsed before the failure are kept.
    String str_status = new String();
    String str_iteration = new String();
    String str_iter_ionic = new String();
    String str_iter_elec = new String();
    String str_elapsed_time = new String();

    if ( statusExists ) {

      this.setBorder ( new TitledBorder ("jobstatus file: " + file.getName() ) );
      try (BufferedReader br = new BufferedReader (new FileReader ( statusFile ))) {
        String readString;

        while ( ( ( readString = br.readLine() ) != null ) ) {
          // Lines split on "=", so "iteration = 12" gives "12"; lines with fewer than two tokens
          // and unknown keys are skipped, a repeated key keeps its last value, and in "a=b=c" only
          // "b" is used.
          StringTokenizer st = new StringTokenizer ( readString, "=");
          if ( st.countTokens() >= 2 ) {
            String ident = st.nextToken().trim();
            if ( ident.equals("status") ) {
              str_status = st.nextToken().trim();
            } else if ( ident.equals("iteration") ) {
              str_iteration = st.nextToken().trim();
            } else if ( ident.equals("iter_ionic") ) {
              str_iter_ionic = st.nextToken().trim();
            } else if ( ident.equals("iter_elec") ) {
              str_iter_elec = st.nextToken().trim();
            } else if ( ident.equals("elapsed_time") ) {
              str_elapsed_time = st.nextToken().trim();
            }
          }
        }

      } catch ( Exception exc ) {
        System.out.println("failed read from: " + statusFile );
      }
    } else {

      this.setBorder ( new TitledBorder ("jobstatus file: (not available)" ) );

    }
    // All five displays are overwritten on every tick, even with empty strings.
    status.setText ( str_status );
    iteration.setText ( str_iteration );
    iter_ionic.setText ( str_iter_ionic );
    iter_elec.setText ( str_iter_elec );
    elapsed_time.setText ( str_elapsed_time );

    changeTextFieldProps ( statusExists );
  }

  private void changeTextFieldProps ( boolean b ) {
    int intc = 230;
    Color color = new Color(intc, intc, intc);
    if ( b )
      color = Color.white;
  }

  private JPanel createPanel ( ) {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout ( panel, BoxLayout.X_AXIS ) );
    int width = 13;
    status = new TFJobStatus ( "status", width );
    iteration = new TFJobStatus ( "iteration", width );
    iter_ionic = new TFJobStatus ( "iter_ionic", width );
    iter_elec = new TFJobStatus ( "iter_elec", width );
    elapsed_time = new TFJobStatus ( "elapsed_time", width );
    panel.add ( status );
    panel.add ( iteration );
    panel.add ( iter_ionic );
    panel.add ( iter_elec );
    panel.add ( elapsed_time );
    return panel;
  }
}
