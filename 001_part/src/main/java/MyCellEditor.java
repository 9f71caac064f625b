import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

class MyCellEditor  extends AbstractCellEditor implements  TableCellEditor {

	private JTextField editor = new JTextField();
	F_table clt_;
 	String st;
	public MyCellEditor(final F_table clt){
	    editor.addKeyListener(new MyKeyListener());
	    clt_=clt;
	}

	/**
	 * Shows the value in addZero form. A null value leaves the text from the previous edit.
	 */
	public Component getTableCellEditorComponent(final JTable table, Object value, final boolean isSelected,int row, int column){
		if (value!=null){
		st = clt_.addZero(value.toString());
		}

		editor.setText(st);
		return editor;
	}

	/**
	 * Typing on a selected cell starts no edit: the table would hand its keys to the editor past
	 * MyKeyListener.
	 */
	public boolean isCellEditable(EventObject e){
		return !(e instanceof KeyEvent);
	}

	/**
	 * Returns the typed text as it is, without addZero.
	 */
	public Object getCellEditorValue(){
		return editor.getText();
	}
}
