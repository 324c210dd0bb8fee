/*
 * Holds one ad, identified only by its drawable resource id, which getmypicture returns.
 */
package talking.toy.teddy.bear.myads;

/**
 * ad domain
 */

public class AdDomain {
    int myId;
    public AdDomain(int id){
        this.myId = id;
    }

    public int getmypicture() {
        return myId;
    }


}
