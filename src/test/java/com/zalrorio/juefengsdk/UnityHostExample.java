/*
 * Replays a script of calls against the launched app, with the script lines giving what Unity
 * would call. The app is launched and settled once. Then each line that is neither blank nor a #
 * comment is parsed as a JSON array and resolved to a public method by reflection. Its arguments
 * are converted from JSON and it is invoked. A non-null result is printed, and the server and
 * looper are settled before the next line, so each call's requests and messages finish first.
 */
package com.zalrorio.juefengsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: the app launches as on a device, then each line of the script (property "script",
 * one JSON array a line: ["Class.method", arg, ...]) is called as Unity would call it. A class
 * without a package is MwiZalbetroSdkBridge's package; static methods are called on the class,
 * others on one object of the class. Run by name: mvn test -Dtest=UnityHostExample.
 */
public class UnityHostExample extends SdkTestBase {
    /**
     * One instance per class, made on first use by its no-argument constructor and kept for the
     * whole run, so state set by one script line is seen by later lines.
     */
    private final Map<Class<?>, Object> objects = new HashMap<>();

    @Test
    public void run() throws Exception {
        launch();
        // Settles so that the requests and messages from startup finish before the first script
        // line runs.
        settle(server);
        String script = System.getProperty("script", "src/test/java/com/zalrorio/juefengsdk/sample-script.txt");
        for (String line : Files.readAllLines(Paths.get(script))) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            JsonArray call = JsonParser.parseString(line).getAsJsonArray();
            Object result = call(call);
            if (result != null) {
                System.out.println("returned " + result);
            }
            settle(server);
        }
    }

    private Object call(JsonArray call) throws Exception {
        String target = call.get(0).getAsString();
        // Everything before the last dot is the class. "MwiZalbetroSdkBridge.initialize" gives
        // class MwiZalbetroSdkBridge, to which the package is added. "a.b.C.m" is used as given.
        String className = target.substring(0, target.lastIndexOf('.'));
        Class<?> cls = Class.forName(className.contains(".") ? className : "com.zalrorio.juefengsdk." + className);
        String name = target.substring(target.lastIndexOf('.') + 1);
        // Only public methods, inherited ones included, are searched. The first one whose name and
        // parameter count match is used, so overloads with the same count are picked in getMethods
        // order.
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == call.size() - 1) {
                Object[] args = new Object[call.size() - 1];
                for (int i = 0; i < args.length; i++) {
                    args[i] = argument(call.get(i + 1), method.getParameterTypes()[i]);
                }
                Object owner = Modifier.isStatic(method.getModifiers()) ? null
                        : objects.computeIfAbsent(cls, c -> newInstance(c));
                return method.invoke(owner, args);
            }
        }
        throw new NoSuchMethodException(target + " with " + (call.size() - 1) + " arguments");
    }

    private static Object argument(JsonElement value, Class<?> type) {
        if (value.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            // A JSON string or number arrives as its text, and an object or array arrives as its
            // JSON text, so ["X.m", {"a":1}] passes "{\"a\":1}".
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        if (type == boolean.class) {
            return value.getAsBoolean();
        }
        if (type == int.class) {
            return value.getAsInt();
        }
        if (type == long.class) {
            return value.getAsLong();
        }
        // Only String, boolean, int and long parameters are supported; JSON null gives null for
        // any type.
        throw new IllegalArgumentException("unsupported parameter type " + type);
    }

    private static Object newInstance(Class<?> cls) {
        try {
            // Is wrapped in an unchecked exception because it runs inside computeIfAbsent's
            // lambda, which cannot throw checked exceptions.
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
