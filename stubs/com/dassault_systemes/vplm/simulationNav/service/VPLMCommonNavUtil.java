// Stand-in for the ENOVIA platform: the common navigation's utilities (contexts, types, settings, JPO calls).
package com.dassault_systemes.vplm.simulationNav.service;

import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * Utilities of the common navigation.
 */
public class VPLMCommonNavUtil {

  /** emxSystem.properties, loaded once from the classpath */
  private static Properties systemProperties = null;

  /**
   * @return Context
   *   a new VPLM context with the same locale.
   */
  public static Context getVPLMCtx (Context context) {
    return new Context(context.getLocale());
  }

  /**
   * Terminate a VPLM context: commit a transaction still active on it.
   */
  public static void terminateCtx (Context context) {
    if (context.isTransactionActive()) context.commit();
  }

  /**
   * @param plmId
   *   a PLM identifier: <PLM type>.<number>.
   * @return String
   *   the M1 type (here the PLM type), null for null.
   */
  public static String getM1Type (String plmId) {
    return (plmId != null) ? plmId.split("\\.", 2)[0] : null;
  }

  /**
   * @return String
   *   the value of the key in emxSystem.properties, null when missing.
   */
  public static String getProperty (Context context, String key) throws Exception {
    if (systemProperties == null) {
      Properties properties = new Properties();
      try (InputStream in = VPLMCommonNavUtil.class.getResourceAsStream("/emxSystem.properties")) {
        properties.load(in);
      }
      systemProperties = properties;
    }
    return systemProperties.getProperty(key);
  }

  /**
   * @return String
   *   the value of key + "." + value in emxSystem.properties, null when missing.
   */
  public static String getProperty (Context context, String value, String key) throws Exception {
    return getProperty(context, key + "." + value);
  }

  /**
   * @return String
   *   the string key + "." + value in the bundle emxVPLMCommonNavStringResource for the language, null when missing.
   */
  public static String getI18NString (String value, String key, String language) {
    try {
      return ResourceBundle.getBundle("emxVPLMCommonNavStringResource", new Locale(language)).getString(key + "." + value);
    } catch (MissingResourceException e) {
      return null;
    }
  }

  /**
   * Invoke the program that the setting key + "." + <M1 type of the object> names (program:method)
   * with the object map as argument.
   *
   * @return String
   *   the program's result; null when no program is registered or it fails.
   */
  public static String invokeJPO (Context context, Map object, String key) throws Exception {
    String program = getProperty(context, getM1Type((String) object.get("PLMID")), key);
    if (program == null) return null;

    String[] programMethod = program.split(":");
    try {
      return (String) JPO.invoke(context, programMethod[0], null, programMethod[1], JPO.packArgs(object), String.class);
    } catch (Exception e) {
      return null;
    }
  }
}
