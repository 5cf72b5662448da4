// Stand-in for the ENOVIA platform: the common navigation service, over an in-memory database.
package com.dassault_systemes.vplm.simulationNav.service;

import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;
import com.dassault_systemes.vplm.simulationNav.interfaces.IVPLMCommonNav;
import com.dassault_systemes.vplm.simulationNav.interfaces.VPLMCommonNavChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Hands out modeler sessions and the common navigation, which answers from the stand-in database
 * that the host's part fills with addEntity.
 */
public class VPLMCommonNavService implements IVPLMCommonNav {

  /** the entities, by M1 object ID */
  private static final Map<String, PLMxEntityDef> entities = new LinkedHashMap<>();
  /** the direct children, by the parent's M1 object ID, in the order they were added */
  private static final Map<String, List>          children = new HashMap<>();

  /**
   * Add an entity to the database.
   *
   * @param parentObjectId
   *   the parent's M1 object ID, null for a root.
   */
  public static void addEntity (String objectId, String parentObjectId, PLMxEntityDef entity) {
    entities.put(objectId, entity);
    if (parentObjectId != null) {
      children.computeIfAbsent(parentObjectId, id -> new ArrayList()).add(new VPLMCommonNavChild(entity));
    }
  }

  /**
   * @return PLMCoreModelerSession
   *   a new session for the context.
   */
  public static PLMCoreModelerSession getSession (Context context) {
    return new PLMCoreModelerSession();
  }

  /**
   * @return IVPLMCommonNav
   *   the common navigation, answering from the database.
   */
  public static IVPLMCommonNav getCommonNav (PLMCoreModelerSession session) {
    return new VPLMCommonNavService();
  }

  /** {@inheritDoc} */
  public String getPlmId (String objectId) {
    PLMxEntityDef entity = entities.get(objectId);
    if (entity == null) throw new IllegalArgumentException("Unknown object ID: " + objectId);
    return entity.getPLMIdentifier();
  }

  /** {@inheritDoc} */
  public PLMxEntityDef getEntity (String plmId) {
    return entities.get(findObjectId(plmId));
  }

  /** {@inheritDoc} */
  public List expandEntity (Context context, String plmId) {
    return children.getOrDefault(findObjectId(plmId), new ArrayList());
  }

  /** {@inheritDoc} */
  public String getObjectId (PLMxEntityDef entity) {
    return findObjectId(entity.getPLMIdentifier());
  }

  private String findObjectId (String plmId) {
    for (Map.Entry<String, PLMxEntityDef> entry : entities.entrySet()) {
      if (entry.getValue().getPLMIdentifier().equals(plmId)) return entry.getKey();
    }
    throw new IllegalArgumentException("Unknown PLM ID: " + plmId);
  }
}
