import com.dassault_systemes.vplm.data.PLMQLNULL;
import com.dassault_systemes.vplm.simulationNav.service.VPLMCommonNavUtil;

import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * Simulation Navigation Engine Utility class implements server CLIENT methods (no actions) used by Web UI
 *
 */
public class emxVPLMSimulationNavUI_mxJPO {

  /**
   * Constructor.
   */
  public emxVPLMSimulationNavUI_mxJPO (Context context, String[] args) throws Exception {
  }

  /**
   * Same rule as in the common navigation class: an absent value and a PLMQLNULL value both give
   * null.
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
   * Retrieves the category name for the specified PLM entity of type SIMObjSimulationCategoryReference class.
   *
   * @param jpoArgs
   *   JPO arguments.
   * @return String
   *   The category name.
   * @throws Exception
   */
  public String getCategoryName (Context ematrix, String[] jpoArgs) throws Exception {
    Map jpoArgsMap        = (Map)JPO.unpackArgs(jpoArgs);
    Map attributesMap     = (Map)jpoArgsMap.get("attributes");
    String referenceType  = getAttributeAsString(attributesMap, "V_SimObj_CategoryType");
    String nameI18NKey    = "VPLM.Name.SIMObjSimulationCategoryReference";
    // The label is looked up by category type under the SIMObjSimulationCategoryReference key, in
    // the language of the session locale.
    String categoryName   = VPLMCommonNavUtil.getI18NString(referenceType, nameI18NKey, ematrix.getLocale().getLanguage());
    return categoryName;
  }

  /**
   * Retrieves the icon name for the category defined by the specified PLM entity of type SIMObjSimulationCategoryReference class.
   *
   * @param jpoArgs
   *   JPO arguments.
   * @return String
   *   The icon name.
   * @throws Exception
   */
  public String getCategoryIcon (Context ematrix, String[] jpoArgs) throws Exception {
    Map jpoArgsMap        = (Map)JPO.unpackArgs(jpoArgs);
    Map attributesMap     = (Map)jpoArgsMap.get("attributes");
    String referenceType  = getAttributeAsString(attributesMap, "V_SimObj_CategoryType");
    String iconKey        = "VPLM.Icon.SIMObjSimulationCategoryReference";
    // The icon is looked up by category type, with no fallback here.
    String iconName       = VPLMCommonNavUtil.getProperty(ematrix, referenceType, iconKey);
    return iconName;
  }

  /**
   * Retrieves the icon name for the specified PLM entity of type PRODUCT_PLMCoreRepReference class.
   *
   * @param jpoArgs
   *   JPO arguments.
   * @return String
   *   The icon name.
   */
  public String getProductRepIcon (Context ematrix, String[] jpoArgs) throws Exception {
    Map jpoArgsMap        = (Map)JPO.unpackArgs(jpoArgs);
    Map attributesMap     = (Map)jpoArgsMap.get("attributes");
    String usage          = getAttributeAsString(attributesMap, "V_usage");
    String discipline     = getAttributeAsString(attributesMap, "V_discipline");

    StringBuffer  referenceType = new StringBuffer();
    // The lookup key is discipline and usage joined by a dot; for example, discipline A and usage
    // B give "A.B".
    referenceType.append(discipline).append(".").append(usage);
    String        iconKey     = "VPLM.Icon.PRODUCT_PLMCoreRepReference";
    String        iconName    = VPLMCommonNavUtil.getProperty(ematrix, referenceType.toString(), iconKey);
    // A null result is retried with the ".Default.Default" suffix on the same base key.
    if (iconName == null) {
      // fall back to the default icon property
      iconName = VPLMCommonNavUtil.getProperty(ematrix, iconKey + ".Default.Default");
    }
    return iconName;
  }

  /**
   * Retrieves the representation name for the specified PLM entity of type SIMObjSimulationV5RepReference class.
   *
   * @param jpoArgs
   *   JPO arguments.
   * @return String
   *   The representation name.
   */
  public String getV5RepRefName (Context ematrix, String[] jpoArgs) throws Exception {
    Map   jpoArgsMap        = (Map)JPO.unpackArgs(jpoArgs);
    Map   attributesMap     = (Map)jpoArgsMap.get("attributes");
    // V_usage selects the label. V5 representations use the Generic key, while getRepRefName uses
    // GenericDS.
    String repName          = getAttributeAsString(attributesMap, "V_usage");

    String nameI18NKey      = "VPLM.Name.SIMObjSimulationV5RepReferenceGeneric";
    // The label is resolved in the language of the session locale.
    String repType          = VPLMCommonNavUtil.getI18NString(repName, nameI18NKey, ematrix.getLocale().getLanguage());

    return repType;
  }

  /**
   * Retrieves the representation name for the specified PLM entity of type SIMObjSimulationRepReference class.
   *
   * @param jpoArgs
   *   JPO arguments.
   * @return String
   *   The representation name.
   */
  public String getRepRefName (Context ematrix, String[] jpoArgs) throws Exception {
    Map   jpoArgsMap        = (Map)JPO.unpackArgs(jpoArgs);
    Map   attributesMap     = (Map)jpoArgsMap.get("attributes");
    // Same lookup as getV5RepRefName, but under the GenericDS key.
    String repName          = getAttributeAsString(attributesMap, "V_usage");

    String nameI18NKey      = "VPLM.Name.SIMObjSimulationRepReferenceGenericDS";
    String repType          = VPLMCommonNavUtil.getI18NString(repName, nameI18NKey, ematrix.getLocale().getLanguage());

    return repType;
  }

}
