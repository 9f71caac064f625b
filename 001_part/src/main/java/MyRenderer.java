/*
 * Renders every cell as a borderless text field aligned by column from the ali array, shows цена
 * values through F_table.addZero and shades the focused cell light gray.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

	 class MyRenderer extends JTextField implements TableCellRenderer {

	 	private String st;
	 	int[] ali = new int [0];
	 	F_table clt_;


	 	MyRenderer(int[] ali_,F_table clt){

		ali=ali_;
		clt_=clt;

	 	}

		public Component getTableCellRendererComponent(final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus, final int row, final int column){

			setBorder(null);
			setText((value != null) ? value.toString() : "");

                        String namec=table.getModel().getColumnName(column);
                            setHorizontalAlignment(ali[column]);

		    if(namec.equals("цена") && value!=null) {
		    st = clt_.addZero(value.toString());
		   setText((st != null) ? st : "");
		    }

			// One component paints every cell, so the background is reset on each call; otherwise
			// the gray would carry over to later cells.
			setBackground(hasFocus ? Color.LIGHT_GRAY : null);
			return this;

		}
	}
