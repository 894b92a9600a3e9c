/*
 * Has no fields. It is Serializable so the media-file maps of ads and settings can be serialized.
 */
package model;

import java.io.Serializable;

/**
 * One encoding of an ad's media.
 */
public class MediaFile implements Serializable {

    private static final long serialVersionUID = 1L;
}
