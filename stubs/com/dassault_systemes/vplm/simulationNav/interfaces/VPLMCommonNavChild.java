// Stand-in for the ENOVIA platform: a child found by expanding an entity.
package com.dassault_systemes.vplm.simulationNav.interfaces;

import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;

/**
 * A direct child of an expanded entity.
 */
public class VPLMCommonNavChild {

  private final PLMxEntityDef reference;

  /**
   * Constructor.
   */
  public VPLMCommonNavChild (PLMxEntityDef reference) {
    this.reference = reference;
  }

  /**
   * @return PLMxEntityDef
   *   the child's reference entity.
   */
  public PLMxEntityDef getReference () {
    return reference;
  }
}
