/**
 * Made by F_Jtree and F_JTree_Tab when the tree file is absent; the tree then starts empty and
 * the file is written on the first save. Nothing reads it.
 */
public class F_ini {

    public F_ini() {
    }
}
