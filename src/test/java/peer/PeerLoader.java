package peer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/**
 * One program of a meeting (a client or the session server) inside the test JVM: the project's
 * classes (com.zenvotro.*) are loaded afresh, so each instance has its own naming tree and
 * services, as a process of its own would. The user classes that travel in messages
 * (com.zenvotro.concepts.*, UserIDImpl) are shared.
 */
public class PeerLoader extends ClassLoader
{
    public PeerLoader()
    {
        super(PeerLoader.class.getClassLoader());
    }

    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        if (!name.startsWith("com.zenvotro.") || name.startsWith("com.zenvotro.concepts.")
            || name.equals("com.zenvotro.sonicmq.UserIDImpl"))
            return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name))
        {
            Class<?> c = findLoadedClass(name);
            if (c == null)
            {
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class"))
                {
                    if (in == null)
                        throw new ClassNotFoundException(name);
                    byte[] b = in.readAllBytes();
                    c = defineClass(name, b, 0, b.length);
                }
                catch (IOException e)
                {
                    throw new ClassNotFoundException(name, e);
                }
            }
            if (resolve)
                resolveClass(c);
            return c;
        }
    }

    /** Calls a public static method of this program's class, with this program as the thread's loader. */
    public Object call(String className, String method, Object... args) throws Exception
    {
        return invoke(loadClass(className), null, method, args);
    }

    /** Calls a public method of an object of this program. */
    public Object invoke(Object target, String method, Object... args) throws Exception
    {
        return invoke(target.getClass(), target, method, args);
    }

    private Object invoke(Class<?> type, Object target, String method, Object... args) throws Exception
    {
        for (Class<?> c = type; c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(method) && m.getParameterCount() == args.length
                    && Modifier.isStatic(m.getModifiers()) == (target == null) && accepts(m.getParameterTypes(), args))
                {
                    m.setAccessible(true);
                    return inside(() -> m.invoke(target, args));
                }
        throw new NoSuchMethodException(type.getName() + "." + method);
    }

    private static boolean accepts(Class<?>[] types, Object[] args)
    {
        for (int i = 0; i < types.length; i++)
            if (args[i] != null && !java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i]))
                return false;
        return true;
    }

    private <T> T inside(Callable<T> work) throws Exception
    {
        Thread t = Thread.currentThread();
        ClassLoader before = t.getContextClassLoader();
        t.setContextClassLoader(this);
        try
        {
            return work.call();
        }
        finally
        {
            t.setContextClassLoader(before);
        }
    }
}
