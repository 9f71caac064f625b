/**
 * Stand-in for a protection class that this version does not hold. It decodes nothing and
 * returns 0; the branch of EditText that creates it cannot run.
 */
public class abc2 {

    public long Ini() {
        return 0;
    }
}
