// Stand-in for the Reflection library: calls a method of Target with one argument of a named type.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> cls;
        Object value;
        switch (type) {
            case "java.lang.boolean":
                cls = boolean.class;
                value = Boolean.parseBoolean(arg);
                break;
            case "java.lang.int":
                cls = int.class;
                value = Integer.parseInt(arg);
                break;
            // Only boolean and int are parsed as primitives; the library handles more.
            default:
                cls = Class.forName(type);
                value = arg;
        }
        return Target.getClass().getMethod(method, cls).invoke(Target, value);
    }
}
