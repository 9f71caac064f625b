/*
 * Serves a JTable from a shared Vector of Object[] rows, keeping the row count apart from the
 * vector so an empty table can still show one blank row. Edits write into the row arrays and set
 * Start.treetab.yes_check_tab. addStr appends a numbered blank row and passes the vector to the
 * F_table, and removeRow deletes the row selected in that F_table's table.
 */
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class TableModel extends AbstractTableModel {

    int row = 1;
    int col = 4;
    Vector<Object[]> data;
    Object[][] data_buf = new Object[0][];
    String[] columnNames = new String[0];
    JTable table_;
    F_table clt_;
    boolean edit;
    JComboBox box;

    /**
     * Non-positive row_ or col_ keep the defaults of one row and four columns; data_ is stored as
     * given, so the model and the caller share one vector.
     */
    TableModel(int row_, int col_, Vector<Object[]> data_, String[] columnNames_, boolean edit_, F_table clt) {
        if (row_ > 0) {
            row = row_;
        }
        if (col_ > 0) {
            col = col_;
        }
        data = data_;
        columnNames = columnNames_;
        edit = edit_;
        clt_ = clt;
    }

    @Override
    public int getRowCount() {
        return row;
    }

    @Override
    public int getColumnCount() {
        return col;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // With empty data every cell reads null, so the default single row shows blank.
        if (!data.isEmpty()) {
            return data.elementAt(rowIndex)[columnIndex];
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // A value typed into the blank row of empty data first makes that row a real one.
        if (data.isEmpty()) addStr();
        Object buf_[] = data.elementAt(rowIndex);
        buf_[columnIndex] = value;
        // Any edit marks the tree table as changed through the shared flag in Start.treetab.
        data.setElementAt(buf_, rowIndex);
        if (!Start.treetab.yes_check_tab) {
            Start.treetab.yes_check_tab = true;
        }
    }

    @Override
    public String getColumnName(int ind) {
        return columnNames[ind];
    }

    public void setRowCount(int row_) {
        row = row_;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return edit;  // редактируемость всех ячеек задаётся признаком edit
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Only the column headed "ед.изм." reports JComboBox; every other column reports String.
        if (columnNames[columnIndex].equals("ед.изм.")) {
            return JComboBox.class;
        }
        return String.class;
    }

    /**
     * The argument is ignored and the table's selected row is removed. The view's row is turned
     * into the model's, since a filter or sort reorders the view.
     */
    public void removeRow(int ind) {
        table_ = clt_.getTable();
        int inn = table_.getSelectedRow();
        if (inn == -1) {
            JOptionPane.showMessageDialog(null, "Ошибка! Не выбрана строка");
            return;
        } else {
            inn = table_.convertRowIndexToModel(inn);
            // row never goes below 0, and data loses an element only when the model index lies
            // inside it; numbers in the first column are not renumbered.
            if (row > 0) {
                row--;
            }
            if (inn < data.size()) {
                data.remove(inn);
            }
            fireTableDataChanged();
        }
    }

    public void addStr() {
        Object[] buf_ = new Object[columnNames.length];
        // The new row is numbered one past the current size, for example "4" when three rows
        // exist, and the other cells start as empty strings.
        buf_[0] = String.valueOf(data.size() + 1);
        for (int i = 1; i < buf_.length; i++) {
            buf_[i] = "";
        }
        data.add(buf_);
        // row is set to the vector's size again, so a blank placeholder row is no longer counted.
        row = data.size();
        clt_.setData(data);
        fireTableDataChanged();
    }

    public void setBox(JComboBox box_) {
        box = box_;
    }
}
