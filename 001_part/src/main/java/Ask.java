/*
 * A modal question dialog with "Да" and "Нет" buttons, an optional "Отмена" button, and an
 * optional labelled text field. The constructor only stores the settings and works out the
 * geometry; Dialog() builds the components and shows them. Because the dialog is modal, Dialog()
 * blocks until a button hides it. It then returns 1 for yes, 2 for no, 3 for cancel, or 0 if the
 * window was closed another way. Text passes through Start.retDialog in both directions: the field
 * is prefilled from it, and it is overwritten on yes.
 */
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Ask extends JDialog {
	private JButton jButton_OK;
	private JButton jButton_no;
	private JButton jButton_cancel;
	private JLabel labq;
	private JLabel labp;
	private JPanel panel;
	private JTextField name;

	/**
	 * Stays 0 unless a button handler sets it to 1, 2 or 3 before hiding the dialog.
	 */
	private int ret = 0;
	int type;
	int x, y, ybut, xbut, xq = 10, yq = 10, inse = 5;
	int width, heigh;

	String title, ques, prev;
	JFrame frm;

	Ask(
			JFrame fr_, int type_, int x_, int y_, String title_, String ques_,
			String prev_
	) {
		super(fr_, title_, true);
		frm = fr_;
		type = type_;
		title = title_;
		ques = ques_;
		prev = prev_;
		width = 300;

		// Buttons are 80 wide with a 5-pixel gap. With two buttons (type 0) they start at 65,
		// landing at 65 and 150. With three they start at 20, landing at 20, 105 and 190.
		if (type_ == 0)
			xbut = 65;
		else
			xbut = 20;

		// The dialog is placed 100 pixels right and down from the owner frame's corner, plus the
		// given offsets.
		x = x_ + fr_.getX() + 100;
		y = y_ + fr_.getY() + 100;
	// An empty prev means no text field, giving buttons at y 40 and a 100-high dialog. With a
	// field, the buttons drop to 80 and the dialog grows to 150.
	if (prev.equals(""))
	{	ybut=40;heigh=100;}
	else {	
		ybut=80;
		heigh=150;}
}

	public int Dialog() { 
		setBounds(x,y,width,heigh);	
		setLayout(null);
		panel = new JPanel();
		// Leaves room for the window frame: a 300 × 100 dialog gives a 290 × 65 panel.
		panel.setBounds(2, 2, getWidth() - 10, getHeight() - 35);
		panel.setLayout(null);
		panel.setBorder(BorderFactory.createEtchedBorder());
		labq = new JLabel();
		labp = new JLabel();

		jButton_OK = new JButton();
		jButton_OK.setText("Да");
		jButton_OK.setBounds(xbut, ybut, 80, 20);
		jButton_OK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// при наличии поля ввода закрываться только с непустым текстом
				if (prev.equals("")
						|| (!prev.equals("") && name.getText().length() > 0)) {
					if (!prev.equals("")) {
						
						// The entered text goes to Start.retDialog, where the caller reads it
						// after Dialog() returns 1.
						Start.retDialog =name.getText();
					}
					ret = 1;
					setVisible(false);
				}
			}
		});

		jButton_no = new JButton();
		jButton_no.setText("Нет");
		jButton_no.setBounds(xbut + jButton_OK.getWidth() + inse, ybut, 80, 20);
		jButton_no.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ret = 2;
				setVisible(false);
			}
		});

		// The cancel button exists only for type 1; jButton_cancel stays null otherwise.
		if (type == 1) {
			jButton_cancel = new JButton();
			jButton_cancel.setText("Отмена");
			jButton_cancel.setBounds(xbut + 2 * jButton_OK.getWidth() + 2
					* inse, ybut, 80, 20);

			panel.add(jButton_no);

			jButton_cancel
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent evt) {
								ret = 3;
								setVisible(false);
						}
					});
		}
		
		if (!prev.equals("")) {
			labp.setText(prev);
			labp.setBounds(xq, yq, labp.getPreferredSize().width, 20);
			labp.setForeground(new java.awt.Color(6, 100, 88));

			name = new JTextField();
			// Reuses the last entered text as the initial field value.
			if (Start.retDialog.length()>0) name.setText(Start.retDialog);
			name.setBounds(xq + 3, yq + 25, 180, 20);
			// Moves the question below the field: yq goes from 10 to 55.
			yq += 45;
		}
		labq.setText(ques);
		// The label is as wide as its text in its font, centred in 290.
		labq.setBounds(
				xq + (290 - labq.getPreferredSize().width) / 2,
				yq,
				labq.getPreferredSize().width, 20);

		labq.setForeground(new java.awt.Color(6, 100, 88));

		setAlwaysOnTop(true);
		setResizable(false);

		panel.add(jButton_OK);
		
		panel.add(jButton_no);
		if (type == 1)
			panel.add(jButton_cancel);

		panel.add(labq);
		if (!prev.equals("")) {
			panel.add(labp);
			panel.add(name);
		}
		add(panel);

		  // For a modal dialog this call blocks until setVisible(false) in a button handler, so
		  // ret holds the user's choice when it is returned.
		  setVisible ( true ) ;
 
    	return ret;
	}

}
