/**
 * Stand-in for a protection class that this version does not hold. It decodes nothing and
 * returns 0; the branch of EditTextSm that creates it cannot run.
 */
public class abc3 {

    public double dou() {
        return 0;
    }
}
