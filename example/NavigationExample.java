// The web UI's part: fills the stand-in database with a small simulation, then navigates it through the JPOs.
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;
import com.dassault_systemes.vplm.simulationNav.service.VPLMCommonNavService;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Navigates a small simulation as the VPLM navigation web UI does, by JPO.invoke with packed arguments.
 */
public class NavigationExample {

  /**
   * Print the root node's label and icon, then a line for each child: name, type, icon, date.
   */
  public static void main (String[] args) throws Exception {
    // The English locale goes to each JPO call through navigate, and the program reads it from
    // this one context.
    Context context = new Context(Locale.ENGLISH);

    // All entities must be added before any navigate call, because the service answers from the
    // static maps that addEntity fills. Object "1" has a null parent and is the root, and objects
    // "2" to "6" are its direct children, kept in the order they are added here.
    addEntity("1", null, "SIMObjSimulationObjectGeneric.1", "Simulation-0001");
    addEntity("2", "1",  "SIMObjSimulationCategoryReference.2", "Category-0002", "V_SimObj_CategoryType", "Scenario");
    addEntity("3", "1",  "PRODUCT_PLMCoreRepReference.3", "Shape-0003", "V_discipline", "Design", "V_usage", "3DShape");
    addEntity("4", "1",  "SIMObjSimulationV5RepReference.4", "V5Rep-0004", "V_usage", "Mesh");
    addEntity("5", "1",  "SIMObjSimulationRepReference.5", "Rep-0005", "V_usage", "Analysis");
    addEntity("6", "1",  "SIMObjSimulationFolder.6", "Folder-0006");

    Map       request   = new HashMap();
    request.put("objectId", "1");
    // getEntity and expandEntity both read only objectId, so one request map serves both calls.
    MapList   root      = (MapList) navigate(context, "getEntity", request, MapList.class);
    MapList   children  = (MapList) navigate(context, "expandEntity", request, MapList.class);

    // getTreeLabel reads the object ID from paramMap, and getTreeIcon reads the objects in
    // objectList, so one map carries both keys.
    Map       node      = new HashMap();
    node.put("paramMap", request);
    node.put("objectList", root);
    String    label     = (String)  navigate(context, "getTreeLabel", node, String.class);
    MapList   icon      = (MapList) navigate(context, "getTreeIcon", node, MapList.class);
    // Each icon map is keyed by object ID, so get("1") picks the root's icon file name.
    System.out.println(label + " [" + icon.get(0).get("1") + "]");

    // key names the attribute to read from each child, and format "date" turns the C_modified
    // seconds into a date string. Without key, getAttributeValues throws an
    // IllegalArgumentException that names the column, here "Modified".
    Map       settings  = new HashMap();
    settings.put("key",    "C_modified");
    settings.put("format", "date");
    Map       column    = new HashMap();
    column.put("name",     "Modified");
    column.put("settings", settings);
    Map       table     = new HashMap();
    table.put("objectList", children);
    table.put("columnMap",  column);
    // Each call returns one entry per child in the order of children, so index i lines up name,
    // type, icon and date.
    StringList  names   = (StringList) navigate(context, "getNameValues", table, StringList.class);
    StringList  types   = (StringList) navigate(context, "getTypeValues", table, StringList.class);
    MapList     icons   = (MapList)    navigate(context, "getCustomIcons", table, MapList.class);
    StringList  dates   = (StringList) navigate(context, "getAttributeValues", table, StringList.class);
    for (int i = 0; i < children.size(); i++) {
      Object id = children.get(i).get("id");
      System.out.println("  " + names.get(i) + " | " + types.get(i) + " | " + icons.get(i).get(id) + " | " + dates.get(i));
    }
  }

  /**
   * JPO.invoke loads class emxVPLMCommonNavUI_mxJPO by reflection and calls method(Context,
   * String[]). It casts the result to returnType, so a mismatch throws ClassCastException. args is
   * serialized, so every value in it must be Serializable.
   */
  private static Object navigate (Context context, String method, Map args, Class returnType) throws Exception {
    return JPO.invoke(context, "emxVPLMCommonNavUI", null, method, JPO.packArgs(args), returnType);
  }

  /**
   * attributes are name/value pairs, and an odd count throws ArrayIndexOutOfBoundsException at
   * attributes[i + 1].
   */
  private static void addEntity (String objectId, String parentObjectId, String plmId, String externalId,
                                 String... attributes) {
    Hashtable values = new Hashtable();
    values.put("PLM_ExternalID", externalId);
    // objectId must be numeric, or parseInt throws NumberFormatException. Each object is 86400
    // seconds later than the previous one, so object "3" gets 1767225600 + 259200 = 1767484800.
    values.put("C_modified",     String.valueOf(1767225600L + 86400L * Integer.parseInt(objectId)));
    for (int i = 0; i < attributes.length; i += 2) {
      values.put(attributes[i], attributes[i + 1]);
    }
    VPLMCommonNavService.addEntity(objectId, parentObjectId, new PLMxEntityDef(plmId, values));
  }
}
