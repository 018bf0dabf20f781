package standin;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Records the callbacks of a driver listener, for tests that drive a reader through its stand-in.
 */
public class Calls implements InvocationHandler {

    private final List<String> names = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    public <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] arguments) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == arguments[0] : method.getName().equals("hashCode") ? 0 : "Calls";
        }
        names.add(method.getName());
        args.add(arguments == null ? new Object[0] : arguments);
        return null;
    }

    /**
     * Runs the main looper until the callback name has come, and returns its arguments.
     */
    public Object[] await(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (this) {
                int i = names.indexOf(name);
                if (i >= 0) {
                    return args.get(i);
                }
            }
            Thread.sleep(10);
        }
        fail("no " + name + " among " + names() + " " + java.util.Arrays.deepToString(args.toArray()));
        return null;
    }

    public synchronized List<String> names() {
        return new ArrayList<>(names);
    }
}
