/*
 * Checks each method of the emxVPLMCommonNavUI program by invoking it through JPO.invoke with a
 * packed map, as the web UI calls it. fillDatabase runs once before the tests and adds a root R
 * with seven direct children to VPLMCommonNavService. It also records each object's map (id,
 * PLMID, attributes) in objects, which the helpers turn into object lists by ID. Attributes that
 * are absent or set to PLMQLNULL are expected back as empty strings.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dassault_systemes.vplm.data.PLMQLNULL;
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;
import com.dassault_systemes.vplm.simulationNav.service.VPLMCommonNavService;
import com.matrixone.apps.domain.util.MapList;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the navigation JPOs, called as the web UI calls them: JPO.invoke with packed arguments.
 */
public class NavigationTest {

  /**
   * Each map holds the same Hashtable instance as its entity, so the JPO and the assertions see
   * one set of attributes.
   */
  private static final Map<String, Map> objects = new HashMap<>();

  @BeforeClass
  public static void fillDatabase () {
    // The order of the add calls fixes the child order: C1 comes first and F seventh, as the
    // expandEntity test checks.
    add("R",   null, "SIMObjSimulationObjectGeneric.100",     "PLM_ExternalID", "Root");
    add("C1",  "R",  "SIMObjSimulationCategoryReference.101", "PLM_ExternalID", "Cat-101",
        "V_SimObj_CategoryType", "Results", "C_modified", "1767225600", "V_usage", new PLMQLNULL());
    add("C2",  "R",  "SIMObjSimulationCategoryReference.102", "PLM_ExternalID", "Cat-102",
        "V_SimObj_CategoryType", "Unknown");
    add("P1",  "R",  "PRODUCT_PLMCoreRepReference.103",       "PLM_ExternalID", "Shape-103",
        "V_discipline", "Design", "V_usage", "3DShape");
    add("P2",  "R",  "PRODUCT_PLMCoreRepReference.104",       "PLM_ExternalID", "Shape-104",
        "V_discipline", "Unknown", "V_usage", "Unknown");
    add("V5",  "R",  "SIMObjSimulationV5RepReference.105",    "PLM_ExternalID", "V5-105", "V_usage", "Mesh");
    add("REP", "R",  "SIMObjSimulationRepReference.106",      "PLM_ExternalID", "Rep-106", "V_usage", "Analysis");
    // F's external ID is PLMQLNULL, so its name falls back to "".
    add("F",   "R",  "SIMObjSimulationFolder.107",            "PLM_ExternalID", new PLMQLNULL());
  }

  private static void add (String objectId, String parentObjectId, String plmId, Object... attributes) {
    // A Hashtable rejects null values with NullPointerException, which is why unset attributes are
    // passed as PLMQLNULL.
    Hashtable values = new Hashtable(map(attributes));
    VPLMCommonNavService.addEntity(objectId, parentObjectId, new PLMxEntityDef(plmId, values));
    objects.put(objectId, map("id", objectId, "PLMID", plmId, "attributes", values));
  }

  /**
   * Arguments alternate key and value, and an odd count throws ArrayIndexOutOfBoundsException.
   */
  private static HashMap map (Object... keysAndValues) {
    HashMap map = new HashMap();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  /**
   * An unknown ID adds a null entry, since objects.get returns null.
   */
  private static MapList objectList (String... objectIds) {
    MapList list = new MapList();
    for (String objectId : objectIds) {
      list.add(objects.get(objectId));
    }
    return list;
  }

  /**
   * Each call gets a new English Context, and the result is typed Object, so callers compare it
   * directly or cast it.
   */
  private static Object navigate (String method, Object... args) throws Exception {
    return JPO.invoke(new Context(Locale.ENGLISH), "emxVPLMCommonNavUI", null, method,
                      JPO.packArgs(map(args)), Object.class);
  }

  private static List names (String... objectIds) throws Exception {
    return (List) navigate("getNameValues", "objectList", objectList(objectIds));
  }

  private static List icons (String... objectIds) throws Exception {
    return (List) navigate("getCustomIcons", "objectList", objectList(objectIds));
  }

  /**
   * The column name "Modified" is what the missing-key error message reports.
   */
  private static Object attributeValues (Map settings, String... objectIds) throws Exception {
    return navigate("getAttributeValues", "objectList", objectList(objectIds),
                    "columnMap", map("name", "Modified", "settings", settings));
  }

  @Test
  public void getEntityGivesTheObjectMap () throws Exception {
    assertEquals(asList(objects.get("R")), navigate("getEntity", "objectId", "R"));
  }

  @Test
  public void expandEntityGivesTheDirectChildrenAtLevelOne () throws Exception {
    List children = (List) navigate("expandEntity", "objectId", "R");
    assertEquals(7, children.size());
    // The expected map is C1's object map with level "1" added.
    Map expected = new HashMap(objects.get("C1"));
    expected.put("level", "1");
    assertEquals(expected, children.get(0));
    assertEquals("F", ((Map) children.get(6)).get("id"));
    // F has no children, so the service's getOrDefault gives an empty list.
    assertEquals(Collections.emptyList(), navigate("expandEntity", "objectId", "F"));
  }

  @Test
  public void getAttributeValuesGivesTheKeyedAttributeAndEmptyForNullOrMissing () throws Exception {
    assertEquals(asList("Shape-103", ""), attributeValues(map("key", "PLM_ExternalID"), "P1", "F"));
    // V5 has Mesh, C1's V_usage is PLMQLNULL and R has no V_usage, and the last two both come back
    // as "".
    assertEquals(asList("Mesh", "", ""), attributeValues(map("key", "V_usage"), "V5", "C1", "R"));
  }

  @Test
  public void getAttributeValuesFormatsDateSecondsAndLeavesMissingBlank () throws Exception {
    assertEquals(asList("01/01/2026 00:00:00", ""),
                 attributeValues(map("key", "C_modified", "format", "date"), "C1", "C2"));
  }

  @Test
  public void getAttributeValuesWithoutKeyNamesTheColumn () {
    // JPO.invoke rethrows the method's own exception unwrapped, so assertThrows sees the
    // IllegalArgumentException itself.
    Exception e = assertThrows(IllegalArgumentException.class, () -> attributeValues(map(), "C1"));
    assertEquals("Invalid key setting for column: Modified", e.getMessage());
  }

  @Test
  public void getNameValuesFallsBackToTheExternalId () throws Exception {
    // C2's category type Unknown and P1 both yield their external IDs, and F's PLMQLNULL ID yields
    // "".
    assertEquals(asList("Cat-102", "Shape-103", ""), names("C2", "P1", "F"));
  }

  @Test
  public void getTypeValuesGivesTheM1Types () throws Exception {
    assertEquals(asList("SIMObjSimulationCategoryReference", "PRODUCT_PLMCoreRepReference"),
                 navigate("getTypeValues", "objectList", objectList("C1", "P1")));
  }

  @Test
  public void getCustomIconsFallsBackToTheTypeIconThenTheDefault () throws Exception {
    // C2's Unknown category gets its type's icon, and F gets the default icon.
    assertEquals(asList(map("C2", "iconSmallSimCategory.gif"), map("F", "iconSmallDefault.gif")), icons("C2", "F"));
  }

  @Test
  public void getTreeLabelGivesTheName () throws Exception {
    assertEquals("Root", navigate("getTreeLabel", "paramMap", map("objectId", "R")));
  }

  @Test
  public void getTreeIconGivesTheIconOfTheFirstObject () throws Exception {
    assertEquals(asList(map("V5", "iconSmallSimV5Rep.gif")),
                 navigate("getTreeIcon", "objectList", objectList("V5")));
  }

  @Test
  public void getCategoryNameNamesTheCategory () throws Exception {
    assertEquals(asList("Results"), names("C1"));
  }

  @Test
  public void getCategoryIconGivesTheCategoryIcon () throws Exception {
    assertEquals(asList(map("C1", "iconSmallSimResults.gif")), icons("C1"));
  }

  @Test
  public void getProductRepIconFallsBackToTheDefaultIcon () throws Exception {
    // P1's usage 3DShape selects its icon, while P2, whose discipline and usage are Unknown, gets
    // the rep reference icon.
    assertEquals(asList(map("P1", "iconSmall3DShape.gif"), map("P2", "iconSmallRepReference.gif")), icons("P1", "P2"));
  }

  @Test
  public void getV5RepRefNameNamesTheUsage () throws Exception {
    // The V5 rep's name joins "V5" with its usage, Mesh.
    assertEquals(asList("V5 Mesh"), names("V5"));
  }

  @Test
  public void getRepRefNameNamesTheUsage () throws Exception {
    // The rep reference is named by its usage alone.
    assertEquals(asList("Analysis"), names("REP"));
  }
}
