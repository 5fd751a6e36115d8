/*
 * Read-only, centered text field with a caller-given column count, framed by a titled border; the
 * field text and the title share one bold 12-point monospaced font.
 */
package jp.jalrefen.chase.phase;

import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class TFJobStatus extends JTextField{
    
    public TFJobStatus(String title,int column){        
        super(column);
        setEditable(false);
        setHorizontalAlignment(JTextField.CENTER);
        Font font=new Font("Monospaced",Font.BOLD,12);
        setFont(font);
        TitledBorder titledBorder=new TitledBorder(title);
        titledBorder.setTitleFont(font);
        setBorder(titledBorder);
    }/* TFJobStatus */
    

}
