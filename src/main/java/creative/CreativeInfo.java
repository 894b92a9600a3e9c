/*
 * Has no fields. It is Serializable so an ad unit holding one can be serialized.
 */
package creative;

import java.io.Serializable;

/**
 * The creative behind an ad unit.
 */
public class CreativeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
