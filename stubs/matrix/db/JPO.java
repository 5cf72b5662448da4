// Stand-in for the ENOVIA platform: how the host packs arguments and invokes a program object (JPO).
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Base64;

/**
 * Packs JPO arguments and invokes a JPO method by program name.
 */
public class JPO {

  /**
   * Pack an argument (serializable) into the string array that a JPO method receives.
   *
   * @param args
   *   the argument, most often a Map.
   * @return String[]
   *   one string: the serialized argument, in Base64.
   */
  public static String[] packArgs (Object args) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(args);
    }
    return new String[] { Base64.getEncoder().encodeToString(bytes.toByteArray()) };
  }

  /**
   * Unpack the argument that packArgs packed.
   *
   * @param args
   *   the packed arguments.
   * @return Object
   *   the argument.
   */
  public static Object unpackArgs (String[] args) throws Exception {
    byte[] bytes = Base64.getDecoder().decode(args[0]);
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
      return in.readObject();
    }
  }

  /**
   * Load the program (class program + "_mxJPO"), build it and call one of its methods.
   * An exception thrown by the method is thrown on as it is.
   *
   * @return Object
   *   the method's result, of the given return type.
   */
  public static Object invoke (Context context, String program, String[] initArgs, String methodName,
                               String[] args, Class returnType) throws Exception {
    Class<?>  jpoClass  = Class.forName(program + "_mxJPO");
    Object    jpo       = jpoClass.getConstructor(Context.class, String[].class).newInstance(context, initArgs);
    Method    method    = jpoClass.getMethod(methodName, Context.class, String[].class);
    try {
      return returnType.cast(method.invoke(jpo, context, args));
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof Error) throw (Error) e.getCause();
      throw (Exception) e.getCause();
    }
  }
}
