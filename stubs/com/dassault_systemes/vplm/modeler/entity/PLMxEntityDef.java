// Stand-in for the ENOVIA platform: a PLM entity.
package com.dassault_systemes.vplm.modeler.entity;

import java.util.Hashtable;

/**
 * A PLM entity: its PLM identifier and its attributes.
 */
public class PLMxEntityDef {

  private final String    plmId;
  private final Hashtable attributes;

  /**
   * Constructor.
   */
  public PLMxEntityDef (String plmId, Hashtable attributes) {
    this.plmId      = plmId;
    this.attributes = attributes;
  }

  /**
   * @return String
   *   the PLM identifier, e.g. SIMObjSimulationCategoryReference.12.
   */
  public String getPLMIdentifier () {
    return plmId;
  }

  /**
   * @return Hashtable
   *   the attributes by name; PLMQLNULL for an unset one.
   */
  public Hashtable getAttributes () {
    return attributes;
  }
}
