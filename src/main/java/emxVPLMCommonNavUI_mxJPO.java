import com.dassault_systemes.vplm.data.PLMQLNULL;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;
import com.dassault_systemes.vplm.simulationNav.interfaces.IVPLMCommonNav;
import com.dassault_systemes.vplm.simulationNav.interfaces.VPLMCommonNavChild;
import com.dassault_systemes.vplm.simulationNav.service.VPLMCommonNavService;
import com.dassault_systemes.vplm.simulationNav.service.VPLMCommonNavUtil;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.UINavigatorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Common Navigation Engine Utility class implements server CLIENT methods (no actions) used by Web UI
 *
 */
public class emxVPLMCommonNavUI_mxJPO {

   /** cache for instances properties to avoid repeatable queries for the same objects */
   private String cachedObjectId     = null;
   /**
    * Single-entry cache shared by getTreeLabel and getTreeIcon. It holds only the last object
    * loaded, so alternating between two IDs refetches on every call. cachedTreeLabel belongs to
    * cachedObjectId and is cleared whenever a different ID is loaded.
    */
   private String cachedTreeLabel    = null;
   private Map    cachedObjectMap    = null;

  /**
   * Constructor.
   */
  public emxVPLMCommonNavUI_mxJPO (Context context, String[] args) throws Exception {
  }

  /**
   * Returns null for a null map or key, a missing key, or a PLMQLNULL value, so a database null
   * reads the same as an absent attribute. Any other value becomes its toString().
   */
  private String getAttributeAsString(Map attributes, String attributeName) {
    if (attributes == null || attributeName == null) return null;
    
    String value = null;
    Object valueObj = attributes.get(attributeName);
    if (valueObj != null && !(valueObj instanceof PLMQLNULL)) {
      value = valueObj.toString();
    }
    return value;
  }

  /**
   * Return information about the entity with given M1 object ID.
   * 
   * @param jpoArgs
   *   JPO arguments.
   * @return MapList
   *   List containing a single Map instance as result:
   *   {id=<objectId>, PLMID=<plmId>, attributes=<attributes>}
   */
  public MapList getEntity (Context ematrix, String[] jpoArgs) throws Exception {

    Context ctxVplm = VPLMCommonNavUtil.getVPLMCtx(ematrix);

    String        objectId       = (String)((HashMap) JPO.unpackArgs(jpoArgs)).get("objectId");
    MapList       entityMapList  = new MapList(1);

    PLMCoreModelerSession session = VPLMCommonNavService.getSession(ctxVplm);

    try {
      session.openSession();

      IVPLMCommonNav commonNav  = VPLMCommonNavService.getCommonNav(session);
      String        plmId       = commonNav.getPlmId(objectId);
      Hashtable     attributes  = commonNav.getEntity(plmId).getAttributes();

      Map           entityInfo  = new HashMap();
      entityInfo.put("id",          objectId);
      entityInfo.put("PLMID",       plmId);
      entityInfo.put("attributes",  attributes);
      entityMapList.add(entityInfo);
    } finally {
      // Both cleanup steps run even when a lookup throws. The session is closed before the context
      // it was created from is terminated.
      session.closeSession(true);
      VPLMCommonNavUtil.terminateCtx(ctxVplm);
    }

    return entityMapList;
  }

  /**
   * Expand the entity with specified object ID.
   * 
   * @param jpoArgs
   *   JPO arguments.
   * @return MapList
   *   Representation of an expanded item.
   */
  public MapList expandEntity (Context ematrix, String[] jpoArgs) throws Exception {

    Context ctxVplm         = VPLMCommonNavUtil.getVPLMCtx(ematrix);

    String              objectId        = (String)((HashMap) JPO.unpackArgs(jpoArgs)).get("objectId");
    MapList             expandMapList   = new MapList();

    PLMCoreModelerSession session       = VPLMCommonNavService.getSession(ctxVplm);

    try {
      session.openSession();

      IVPLMCommonNav commonNav    = VPLMCommonNavService.getCommonNav(session);
      String              plmId         = commonNav.getPlmId(objectId);
      List                expandResult  = commonNav.expandEntity(ematrix, plmId);
      // A null expand result is treated as having no children.
      int                 nbRefs        = (expandResult != null) ? expandResult.size() : 0;

      for (int i = 0; i < nbRefs; i++) {
        VPLMCommonNavChild expandChild       = (VPLMCommonNavChild)expandResult.get(i);
        PLMxEntityDef      referenceDef      = expandChild.getReference();
        String              referenceId       = commonNav.getObjectId(referenceDef);

        Map                     expandInfo     = new HashMap();
        expandInfo.put("id",          referenceId);
        expandInfo.put("PLMID",       referenceDef.getPLMIdentifier());
        expandInfo.put("attributes",  referenceDef.getAttributes());
        // Only direct children are returned, so every row is marked as level 1.
        expandInfo.put("level",       "1");

        expandMapList.add(expandInfo);
      }
    } finally {
      session.closeSession(true);
      VPLMCommonNavUtil.terminateCtx(ctxVplm);
    }

    return expandMapList;
  }

  /**
   * Return the values of a requested attribute for the entities with specified IDs.
   * 
   * @param jpoArgs
   *   JPO arguments:
   *   -> objectList : list of maps representing the objects:
   *                   [ {id=<objectId 1> (, PLMID=<plmId 1>)} .. {id=<objectId n> (, PLMID=<plmId n>)} ]
   *   -> columnMap  : map for the attribute column containing a key named 'settings':
   *                   { name=<attributeName>, field_choices=[], settings={.., key=<attributeKey>, ..} }
   * @return StringList
   *   list of objects containing attribute values (all types of attributes seem to be treated as strings)
   */
  public StringList getAttributeValues (Context ematrix, String[] jpoArgs) throws Exception {

    Map           jpoArgsMap      = (Map)JPO.unpackArgs(jpoArgs);

    MapList       objectList      = (MapList)jpoArgsMap.get("objectList");
    Map           columnMap       = (Map)    jpoArgsMap.get("columnMap");
    Map           attrSettingsMap = (Map)    columnMap.get("settings");

    // retrieve the key identifying the attribute
    String        attributeKey = getAttributeAsString(attrSettingsMap, "key");
    if (attributeKey == null || attributeKey.length() == 0) {
      // ** should not happen **
      // the only case is if the client has not called the declarative JPO to retrieve the columns
      String  attributeName = getAttributeAsString(columnMap, "name");
      String  error         = "Invalid key setting for column: " + attributeName;
      throw new IllegalArgumentException(error);
    }

    // Conversion is enabled only when the column's format setting is exactly "date"; otherwise
    // values pass through unchanged. The pattern renders in the server's default time zone.
    SimpleDateFormat fmat = "date".equals(getAttributeAsString(attrSettingsMap, "format")) ? new SimpleDateFormat("MM/dd/yyyy HH:mm:ss") : null;

    // retrieve the attribute value for the entities
    int           nbObjects             = (objectList != null) ? objectList.size() : 0;
    StringList    attributeValuesList   = new StringList(nbObjects);

    for (int i = 0; i < nbObjects; i++) {
      Map       objectDef         = (Map)objectList.get(i);
      Map       attributesMap     = (Map)objectDef.get("attributes");
      String    attributeValue    = getAttributeAsString(attributesMap, attributeKey);
      // Missing and PLMQLNULL values become an empty string, which also skips date conversion.
      // This keeps one output entry per input object, in the same order.
      String    formattedValue    = (attributeValue != null) ? attributeValue : "";
      if (fmat != null && formattedValue.length() > 0) {
        // date values are stored in seconds
        long    timeMillis    = Long.parseLong(formattedValue) * 1000L;
        formattedValue        =  fmat.format(new Date(timeMillis));
      }
      attributeValuesList.add(formattedValue);
    }

    return attributeValuesList;
  }

  /**
   * Return the names for the entities with specified IDs.
   * 
   * @param jpoArgs
   *   JPO arguments.
   * @return StringList
   *   list of objects containing entity names (all types of attributes seem to be treated as strings)
   */
  public StringList getNameValues (Context ematrix, String[] jpoArgs) throws Exception {

    Map       jpoArgsMap      = (Map)JPO.unpackArgs(jpoArgs);
    MapList   objectList      = (MapList)jpoArgsMap.get("objectList");

    // retrieve the names for the objects
    int           nbObjects             = (objectList != null) ? objectList.size() : 0;
    StringList    attributeValuesList   = new StringList(nbObjects);

    for (int i = 0; i < nbObjects; i++) {
      Map       objectDef   = (Map)objectList.get(i);
      // The VPLM.Name JPO is tried first. A null result falls back to PLM_ExternalID and then to
      // an empty string, so every object gets an entry.
      String    name        = VPLMCommonNavUtil.invokeJPO(ematrix, objectDef, "VPLM.Name");
      if (name == null) {
        // the JPO failed
        // then try to get the name, if available, as the NAME attributes of the related PLM object
    	 Map           attributesMap     = (Map)objectDef.get("attributes");
         name        = getAttributeAsString(attributesMap, "PLM_ExternalID");
         if(name == null)
        	 name = "";
      }
      attributeValuesList.add(name);
    }

    return attributeValuesList;
  }

  /**
   * Returns the label associated to the tree node that represents a PLM entity.
   *
   * @param jpoArgs
   *   JPO arguments.
   * @return String
   *   The label that must be displayed for the node.
   * @throws Exception
   */
  public String getTreeLabel (Context ematrix, String[] jpoArgs) throws Exception {

    Context   ctxVplm = VPLMCommonNavUtil.getVPLMCtx(ematrix);


    Map     jpoArgsMap  = (Map)JPO.unpackArgs(jpoArgs);
    Map     paramMap    = (Map)jpoArgsMap.get("paramMap");

    // retrieve the key identifying the object
    String    objectId = getAttributeAsString(paramMap, "objectId");

    // Fills cachedObjectMap for objectId, reusing it when the same ID was loaded last.
    getCachedInfo(ctxVplm, objectId);

    // caching map
    if (cachedTreeLabel == null) {
      String label = VPLMCommonNavUtil.invokeJPO(ctxVplm, cachedObjectMap, "VPLM.Name");
      if (label == null) {
        // the JPO failed
        // then try to get the name, if available, as the NAME attributes of the related PLM object
        Map         attributes  = (Map)cachedObjectMap.get("attributes");
        label =  getAttributeAsString(attributes, "PLM_ExternalID");
        if(label == null)
        	label = "";
      }
      // update the cache
      cachedTreeLabel = label;
    }

    VPLMCommonNavUtil.terminateCtx(ctxVplm);

    return cachedTreeLabel;
  }

  /**
   * Return the icon to be used for the tree node that represents a PLM entity.
   *
   * @param jpoArgs
   *   JPO arguments.
   * @return MapList
   *   List containing a single Map instance:
   *   [ {<objectId>:<iconName>} ]
   * @throws Exception
   */
  public MapList getTreeIcon (Context ematrix, String[] jpoArgs) throws Exception {

    Context ctxVplm         = VPLMCommonNavUtil.getVPLMCtx(ematrix);

    Map             jpoArgsMap      = (Map)JPO.unpackArgs(jpoArgs);
    MapList         objectList      = (MapList)jpoArgsMap.get("objectList");
    // Only the first object is used, and the list must contain at least one entry.
    String          objectId        = getAttributeAsString((Map)objectList.get(0), "id");
    String          iconName        = null;

    getCachedInfo(ctxVplm, objectId);

    // call the JPO to retrieve the icon name, if any
    iconName = VPLMCommonNavUtil.invokeJPO(ctxVplm, cachedObjectMap, "VPLM.Icon");
    // Fallback order is the VPLM.Icon JPO, then the icon property of the M1 type derived from
    // PLMID, then iconSmallDefault.gif. An empty string counts as no icon.
    if (iconName == null || iconName.length() == 0) {
      // the JPO call failed, then retrieve the icon name associated to the M1 Type
      String  objectType = VPLMCommonNavUtil.getM1Type(getAttributeAsString(cachedObjectMap, "PLMID"));
      iconName = UINavigatorUtil.getTypeIconProperty(ctxVplm, objectType);

      if (iconName == null || iconName.length() == 0) {
        // should not happen - defaulting to a default icon
        iconName = "iconSmallDefault.gif";
      }
    }

    MapList   map             = new MapList(1);
    Map       icon            = new HashMap(1);
    icon.put(objectId, iconName);
    map.add(icon);

    VPLMCommonNavUtil.terminateCtx(ctxVplm);

    return map;
  }

  private void getCachedInfo(Context ctxVplm, String objectId) throws Exception {
    // Records whether a transaction was already open, so that only a transaction started here is
    // committed here and a caller's transaction is left alone.
    boolean tx = ctxVplm.isTransactionActive();
    // simple caching information
    if (!objectId.equals(cachedObjectId)) {
      PLMCoreModelerSession session = VPLMCommonNavService.getSession(ctxVplm);

      try {
        session.openSession();

        // start a new transaction
        if (! tx) ctxVplm.start(true);

        IVPLMCommonNav commonNav  = VPLMCommonNavService.getCommonNav(session);
        String              plmId       = commonNav.getPlmId(objectId);
        Hashtable           attributes  = commonNav.getEntity(plmId).getAttributes();

        Map objectMap = new HashMap();
        objectMap.put("id",          objectId);
        objectMap.put("PLMID",       plmId);
        objectMap.put("attributes",  attributes);

        // These assignments run only after every lookup above has succeeded, so a failure leaves
        // the previous entry intact. Clearing cachedTreeLabel forces getTreeLabel to rebuild it
        // for the new object. cachedObjectId is assigned last, after the map it keys.
        cachedObjectId  = null;
        cachedTreeLabel = null;
        cachedObjectMap = objectMap;
        cachedObjectId  = objectId;
      }
      finally {
        // Commits only the transaction started above, and does so before the session is closed.
        if (! tx) ctxVplm.commit();
        session.closeSession(true);
      }
    }

  }

  /**
   * Return custom icons for the entities represented by the specified IDs.
   * TODO: optimize by calling to the JPO with a list of objects
   * 
   * @param jpoArgs
   *   JPO arguments.
   * @return MapList
   *   List of Map instances representing the retrieved icons.
   *   [{objectId1=icon1}, .., {objectIdn=iconn}]
   */
  public MapList getCustomIcons (Context ematrix, String[] jpoArgs) throws Exception {
    // Same icon fallback as getTreeIcon, but applied to every object. It runs on the Matrix
    // context directly, with no VPLM context and no cache.
    MapList       objectList    = (MapList)((Map) JPO.unpackArgs(jpoArgs)).get("objectList");
    int           nbObjects     = (objectList != null) ? objectList.size() : 0;
    MapList       customIcons   = new MapList(nbObjects);

    for (int i = 0; i < nbObjects; i++) {
      Map         objectInfo    = (Map)objectList.get(i);
      String      iconName      = null;

      // call the JPO to retrieve the icon name, if any
      // TODO: call to the JPO with the full list of objects for optimization
      iconName = VPLMCommonNavUtil.invokeJPO(ematrix, objectInfo, "VPLM.Icon");
      if (iconName == null || iconName.length() == 0) {
        // the JPO call failed, then retrieve the icon name from the type
        String  objectType = VPLMCommonNavUtil.getM1Type(getAttributeAsString(objectInfo, "PLMID"));
        iconName = UINavigatorUtil.getTypeIconProperty(ematrix, objectType);
        if (iconName == null || iconName.length()==0) {
          // should not happen - defaulting to a default icon
          iconName=  "iconSmallDefault.gif";
        }
      }

      Map objectIcon = new HashMap(1);
      // Each result map is keyed by the object's id, so duplicate ids produce separate
      // single-entry maps.
      objectIcon.put(objectInfo.get("id"), iconName);
      customIcons.add(objectIcon);
    }

    return customIcons;
  }

  /**
   * Return M1 type for the specified PLM entities.
   * 
   * @param jpoArgs
   *   JPO arguments.
   * @throws Exception
   * @return StringList
   *   list of objects containing M1 types.
   */
  public StringList getTypeValues (Context ematrix, String[] jpoArgs) throws Exception {
    Map           jpoArgsMap    = (Map)JPO.unpackArgs(jpoArgs);
    MapList       objectList    = (MapList)jpoArgsMap.get("objectList");
    int           nbObjects     = (objectList != null) ? objectList.size() : 0;
    StringList    typeValueList = new StringList(nbObjects);

    for (int i = 0; i < nbObjects; i++) {
      // The M1 type is derived from each object's PLMID attribute. A missing PLMID is passed on as
      // null.
      String    plmType   = getAttributeAsString((Map)objectList.get(i), "PLMID");
      String    m1Type    = VPLMCommonNavUtil.getM1Type(plmType);
      typeValueList.add(m1Type);
    }
    return typeValueList;
  }

}
