/**
 * Stand-in for a protection class that this version does not hold. It does nothing; the branch
 * of Shema that creates it cannot run.
 */
public class abc1 {

    public void init(boolean boo) {
    }
}
