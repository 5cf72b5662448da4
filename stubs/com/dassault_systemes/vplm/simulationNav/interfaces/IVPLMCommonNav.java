// Stand-in for the ENOVIA platform: the common navigation's access to PLM entities.
package com.dassault_systemes.vplm.simulationNav.interfaces;

import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;

import java.util.List;

import matrix.db.Context;

/**
 * Finds PLM entities and their children for the common navigation.
 */
public interface IVPLMCommonNav {

  /**
   * @return String
   *   the PLM identifier of the object with the given M1 object ID.
   */
  String getPlmId (String objectId);

  /**
   * @return PLMxEntityDef
   *   the entity with the given PLM identifier.
   */
  PLMxEntityDef getEntity (String plmId);

  /**
   * @return List
   *   a VPLMCommonNavChild for each direct child of the entity, in the order they were added.
   */
  List expandEntity (Context context, String plmId);

  /**
   * @return String
   *   the M1 object ID of the entity.
   */
  String getObjectId (PLMxEntityDef entity);
}
