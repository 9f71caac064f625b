/**
 * Entry point: main only constructs Start and returns.
 */
public class Kvart  {

    public  static void main(String[] args){
    new Start();
    }

}
