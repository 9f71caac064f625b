import java.awt.geom.Point2D;
import java.awt.print.Printable;
import java.io.File;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PanelGra extends JPanel implements Printable {


    public Shema shema;


    /**
     * Writes the shapes under the name st_ as one "n>" block into the file at pa.
     */
    public class writeUser {

        File dir;
        JTextArea textout, textb, textf, textend;
        String st;

        Point2D[] po; ShapeMaker shp; ObShape ob;
        TextData td;

        writeUser(String st_, int neo, Vector<ObOb> vect, String pa, JFrame fr) {

            if (getData(st_, neo,pa)) {

                // textf and textend already hold copies of the old text, so textout can be emptied
                // and rebuilt.
                textout.selectAll(); textout.setText("");
                textb = new JTextArea();

                st = "n>"+st_+"\r\n";  textb.append(st);

                // Only the first element of vect is written. Each of its shapes becomes a record
                // that opens with "tp-" and closes with "end_b".
                for (int i = 0; i < vect.firstElement().obSh.size(); ++i) {

                    st = "tp-"+Integer.toString(((ObShape)
                            vect.firstElement().obSh.elementAt(i)).type)+"\r\n"; textb.append(st);

                    if ((vect.firstElement().obSh.elementAt(i)) instanceof ObShape){

                        ob = (ObShape) vect.firstElement().obSh.elementAt(i);
                        shp = ob.shp; td = null; po = shp.points;

                    }
                    else {td = (TextData) vect.firstElement().obSh.elementAt(i);
                        shp = null; po = td.point;
                    }

                    for (int j =0; j<po.length; ++j) {

                        st ="po|"+Integer.toString(j)+"|"+Double.toString(po[j].getX())+
                                "|"+Double.toString(po[j].getY())+"\r\n";  textb.append(st);
                    }

                    if (td == null) {
                        // This keeps colorL's string form from "[" onward.
                        st = "c"+ob.colorL.toString().substring(ob.colorL.toString().indexOf("["))+"\r\n";

                        textb.append(st);
                        st = "f"+Integer.toString(ob.fillL)+"\r\n";  textb.append(st);
                        st = "p"+Integer.toString(ob.paternL)+"\r\n"; textb.append(st);
                        st = "s"+Float.toString(ob.strokeL)+"\r\n"; textb.append(st);


                    }


                    st = "end_b\r\n"; textb.append(st);

                }


                // The order is text before, the new block, then text after. With neo 0 the
                // selected block is replaced, with neo 1 it is appended, and with neo 2 the file
                // holds only this block.
                if (textf!=null) {
                    textout.append(textf.getText());

                }


                textout.append(textb.getText());

                if (textend!=null) {
                    textout.append(textend.getText());



                }

                new F_files().writeT(dir, textout);
                shema.getBoxUs();


            }
            else {
                JOptionPane.showMessageDialog(fr, "Ошибка! Отсутствует файл figure.bs");

            }


        }


        // Reads the file and splits its text around the selected "n>" block
        // into textf (before) and textend (after), depending on neo.
        public boolean getData(String st_, int neo, String pa) {

            boolean yes = false;

            boolean yesn = false;

            boolean en = true;

            int ind;

            // inc starts at -1 so the first "n>" line counts as 0, matching the zero-based
            // selected index ind.
            int inc = -1;

            int in;

            int numf=0;

            int nume=0;

            dir = new File(pa);

            if (dir.isFile()) {

                textout = F_table.Read_File(pa);

                yes = true;

                if (neo == 1&&textout.getLineCount()>0) {

                    textf = new JTextArea();
                    textf.setText(textout.getText());
                }
                else

                    if (neo == 0&&textout.getLineCount()>0) {
                        textf = new JTextArea();
                        textend = new JTextArea();
                        ind = shema.box_us.getSelectedIndex();


                        for (int i = 0; i < textout.getLineCount(); ++i) {



                            st = (Start.util.GetSub(textout.getText(), "\r\n", i+1));

                            // nume is the running end offset of the lines read so far, adding one
                            // character per line break.
                            nume = nume+st.length()+1;

                            if (!yesn) {


                                in = st.indexOf("n>");


                                if (in>-1) {
                                    ++inc;

                                    if (inc == ind) {
                                        yesn = true;
                                        // textf gets everything before the line of the selected
                                        // "n>" block.
                                        textout.select(0, nume - st.length());
                                        textf.setText(textout.getSelectedText());
                                    }
                                }
                            }

                            else {
                                if (en) {
                                    in = st.indexOf("n>");

                                    if (in > -1) {
                                        // textend starts at the first "n>" line after the selected
                                        // block.
                                        numf = nume - st.length();
                                        en = false;
                                    }
                                }
                            }

                        }

                        textout.select(numf, nume); textend.setText(textout.getSelectedText());
                    }

            }
            // Parsed as (!yes && neo==1) || neo==2. neo 2 always starts from an empty text, even
            // if the file exists. neo 1 with no file also starts empty. neo 0 with no file returns
            // false, which shows the error dialog.
            if (!yes && neo==1 || neo==2) {

                yes = true;
                textout = new JTextArea();

            }
            return yes;
        }

    }



}
