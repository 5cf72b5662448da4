// Stand-in for the ENOVIA platform: the value of an unset attribute.
package com.dassault_systemes.vplm.data;

import java.io.Serializable;

/**
 * Stands for an unset attribute value, since a Hashtable holds no null.
 */
public class PLMQLNULL implements Serializable {
}
