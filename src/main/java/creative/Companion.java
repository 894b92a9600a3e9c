/*
 * Has no fields. It is Serializable so it can be serialized along with an ad's companion list.
 */
package creative;

import java.io.Serializable;

/**
 * A companion banner shown beside a video ad.
 */
public class Companion implements Serializable {

    private static final long serialVersionUID = 1L;
}
