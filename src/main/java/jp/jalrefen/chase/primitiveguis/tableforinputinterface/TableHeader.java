/*
 * Replaces the table header so that a right-click offers a popup of check items, one for each
 * hideable spec column, ticked when that column is shown. execute receives events as a Command and
 * reacts only to button-3 mouse events. Each item is given the owning table and the column name,
 * and visibility is judged by matching the shown header text against the spec column names.
 */
package jp.jalrefen.chase.primitiveguis.tableforinputinterface;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import jp.jalrefen.chase.common.Command;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTableColumns;

import org.apache.log4j.Logger;

class TableHeader extends JTableHeader
        implements Command
{
    private Logger logger =
            Logger.getLogger(TableHeader.class.getName());
    private TableColumnModel model;
    private InputInterfaceTableColumns[] columns;
    private TableForInputInterface table;
    int[] map;

    protected TableHeader(TableForInputInterface table,
                          InputInterfaceTableColumns[] columns,
                          int[] map)
    {
        super(table.getColumnModel());
        this.table = table;
        // The same column model the header was built on, read when building the menu.
        model = (TableColumnModel) table.getColumnModel();
        this.columns = columns;
        this.map = map;
        addMouseListener(new ColumnHeaderMouseListener());
    }

    /**
     * Non-mouse events and other buttons are ignored.
     */
    public void execute(EventObject e)
    {
        if (e instanceof MouseEvent)
        {
            MouseEvent me = (MouseEvent) e;
            logger.debug("at: tableheader...");
            if (me.getButton() == MouseEvent.BUTTON3)
            {
                logger.debug("right-clicked table header...");
                showMenu((MouseEvent) e);
            }
        }
    }

    /**
     * Goes through all spec columns, not just displayed ones; an item starts checked, then
     * setState replaces that with whether some shown header text equals the trimmed column name
     * ignoring case. Header values must be Strings, otherwise the cast fails. An empty popup is
     * not shown.
     */
    private void showMenu(MouseEvent e)
    {
        JPopupMenu popup = new JPopupMenu();
        int numCol = model.getColumnCount();
        for (int i = 0; i < columns.length; i++)
        {
            if (columns[i].isHideable())
            {
                ColumnHeaderCheckBox item =
                        new ColumnHeaderCheckBox(table,
                                ((InputInterfaceTableColumns)
                                        columns[i]).getName(),
                                true);
                // a column counts as visible when a shown header carries its name
                boolean vis = false;
                for (int j = 0; j < numCol; j++)
                {
                    if (((String) model.getColumn(j).getHeaderValue()).
                            equalsIgnoreCase(((InputInterfaceTableColumns)columns[i]).getName().trim()))
                    {
                        vis = true;
                        break;
                    }
                }
                item.setState(vis);
                popup.add(item);
            }
        }
        if (popup.getComponentCount() > 0)
        {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
