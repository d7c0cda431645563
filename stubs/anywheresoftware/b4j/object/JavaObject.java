// Stand-in for the JavaObject library: calls a method by name on the wrapped object, or on a class
// for a static one.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;

public class JavaObject {
    private Object target;
    private Class<?> cls;

    public void InitializeStatic(String className) throws ClassNotFoundException {
        cls = Class.forName(className);
        // Leaves getObject null in this stub, unlike the JavaObject library, which wraps the Class
        // itself after InitializeStatic.
        target = null;
    }

    public void setObject(Object o) {
        target = o;
        cls = o.getClass();
    }

    public Object getObject() {
        return target;
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : cls.getMethods())
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), a))
                return m.invoke(target, a);
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType()
                    : types[i];
            if (args[i] != null && !t.isInstance(args[i]))
                return false;
        }
        return true;
    }
}
